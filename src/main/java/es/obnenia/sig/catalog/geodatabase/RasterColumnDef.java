/*
 * Serializable bean tying a raster Layer to how its images are reached and described: a
 * RasterDataAccesor, a RasterFormat, a RasterType and a multiple flag. It holds no logic; each
 * accessor reads or writes one field.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Definicion de la columna raster de una capa de imagen.
 */
public class RasterColumnDef implements java.io.Serializable {

    private Long idRasterColumnDef;
    /**
     * Boxed Boolean, so null is a third state beside true and false.
     */
    private Boolean multiple;
    private Layer layers;
    /**
     * Typed by the abstract base, so a file, remote or servlet accessor can be stored; callers
     * must check the subclass before reading its location, address or URL.
     */
    private RasterDataAccesor rasterDataAccesors;
    private RasterFormat rasterFormats;
    private RasterType rasterTypes;

    public RasterColumnDef() {
    }

    public Long getIdRasterColumnDef() {
        return idRasterColumnDef;
    }

    public void setIdRasterColumnDef(Long idRasterColumnDef) {
        this.idRasterColumnDef = idRasterColumnDef;
    }

    public Boolean getMultiple() {
        return multiple;
    }

    public void setMultiple(Boolean multiple) {
        this.multiple = multiple;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public RasterDataAccesor getRasterDataAccesors() {
        return rasterDataAccesors;
    }

    public void setRasterDataAccesors(RasterDataAccesor rasterDataAccesors) {
        this.rasterDataAccesors = rasterDataAccesors;
    }

    public RasterFormat getRasterFormats() {
        return rasterFormats;
    }

    public void setRasterFormats(RasterFormat rasterFormats) {
        this.rasterFormats = rasterFormats;
    }

    public RasterType getRasterTypes() {
        return rasterTypes;
    }

    public void setRasterTypes(RasterType rasterTypes) {
        this.rasterTypes = rasterTypes;
    }
}
