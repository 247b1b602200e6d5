/*
 * Serializable bean pairing an id with a raster type name string; getRasterType returns that
 * String, not a RasterType, and no value is checked.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Tipo de imagen (GRAY, RGB).
 */
public class RasterType implements java.io.Serializable {

    private Long idRasterType;
    private String rasterType;

    public RasterType() {
    }

    public Long getIdRasterType() {
        return idRasterType;
    }

    public void setIdRasterType(Long idRasterType) {
        this.idRasterType = idRasterType;
    }

    public String getRasterType() {
        return rasterType;
    }

    public void setRasterType(String rasterType) {
        this.rasterType = rasterType;
    }
}
