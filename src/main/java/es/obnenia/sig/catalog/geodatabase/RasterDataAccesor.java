/*
 * Abstract Serializable base holding only an id; RasterFileDataAccesor, RasterRemoteDataAccesor
 * and RasterServletDataAccesor extend it with where the image comes from.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Accesor a los datos de una capa raster.
 */
public abstract class RasterDataAccesor implements java.io.Serializable {

    private Long idRasterDataAccesor;

    public RasterDataAccesor() {
    }

    public Long getIdRasterDataAccesor() {
        return idRasterDataAccesor;
    }

    public void setIdRasterDataAccesor(Long idRasterDataAccesor) {
        this.idRasterDataAccesor = idRasterDataAccesor;
    }
}
