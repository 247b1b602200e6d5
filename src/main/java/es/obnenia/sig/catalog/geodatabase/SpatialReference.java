/*
 * Serializable bean for a spatial reference system whose id field is the SRID itself, with a name
 * and a srtext string; it stores them as given and converts nothing.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Sistema de referencia; el identificador es el SRID.
 */
public class SpatialReference implements java.io.Serializable {

    private Long idSrid;
    private String name;
    private String srtext;

    public SpatialReference() {
    }

    public Long getIdSrid() {
        return idSrid;
    }

    public void setIdSrid(Long idSrid) {
        this.idSrid = idSrid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrtext() {
        return srtext;
    }

    public void setSrtext(String srtext) {
        this.srtext = srtext;
    }
}
