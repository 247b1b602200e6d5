/*
 * Serializable bean pairing an id with a format name string; the text is stored as given and is
 * not checked against any list of formats.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Formato de imagen (TIFF, ...).
 */
public class RasterFormat implements java.io.Serializable {

    private Long idRasterFormat;
    private String format;

    public RasterFormat() {
    }

    public Long getIdRasterFormat() {
        return idRasterFormat;
    }

    public void setIdRasterFormat(Long idRasterFormat) {
        this.idRasterFormat = idRasterFormat;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
