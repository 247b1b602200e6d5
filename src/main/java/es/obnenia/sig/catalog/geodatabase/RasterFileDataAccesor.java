package es.obnenia.sig.catalog.geodatabase;

/**
 * Imagen en un fichero local (con su fichero de georreferencia).
 */
public class RasterFileDataAccesor extends RasterDataAccesor {

    private String location;

    public RasterFileDataAccesor() {
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
