/*
 * Serializable bean pairing an id with a geometry type name string; it stores the text as given
 * and checks no value.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Tipo de geometria (POINT, LINESTRING, POLYGON, ...).
 */
public class GeometryType implements java.io.Serializable {

    private Long idGeometryType;
    /**
     * Same name as the class, so getGeometryType returns this String, not a GeometryType.
     */
    private String geometryType;

    public GeometryType() {
    }

    public Long getIdGeometryType() {
        return idGeometryType;
    }

    public void setIdGeometryType(Long idGeometryType) {
        this.idGeometryType = idGeometryType;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }
}
