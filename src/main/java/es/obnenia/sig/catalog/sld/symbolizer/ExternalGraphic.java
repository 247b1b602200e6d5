/*
 * A Graphic subtype that adds two strings, url and format, to the inherited identifier, opacity,
 * rotation and size; both start null and are stored exactly as given.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Imagen externa.
 */
public class ExternalGraphic extends Graphic {

    private String url;
    private String format;

    public ExternalGraphic() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
