package es.obnenia.sig.catalog.geodatabase;

/**
 * Imagen servida por un servlet de tipo WMS.
 */
public class RasterServletDataAccesor extends RasterDataAccesor {

    private String url;

    public RasterServletDataAccesor() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
