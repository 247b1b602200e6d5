/*
 * Serializable bean linking a Layer to a GeometryType and to the FeatureDataAccesor that supplies
 * its features, plus an allInMemory flag. The accessor field has the abstract base type, so any
 * subclass can be stored.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Columna geometrica de una capa.
 */
public class GeometryColumn implements java.io.Serializable {

    private Long idGeometryColumn;
    /**
     * Boxed Boolean, null until set; unboxing it without a check throws NullPointerException.
     */
    private Boolean allInMemory;
    private Layer layers;
    private GeometryType geometryTypes;
    /**
     * Declared as the abstract type; callers needing table details must check and cast to the
     * concrete subclass.
     */
    private FeatureDataAccesor featureDataAccesors;

    public GeometryColumn() {
    }

    public Long getIdGeometryColumn() {
        return idGeometryColumn;
    }

    public void setIdGeometryColumn(Long idGeometryColumn) {
        this.idGeometryColumn = idGeometryColumn;
    }

    public Boolean getAllInMemory() {
        return allInMemory;
    }

    public void setAllInMemory(Boolean allInMemory) {
        this.allInMemory = allInMemory;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public GeometryType getGeometryTypes() {
        return geometryTypes;
    }

    public void setGeometryTypes(GeometryType geometryTypes) {
        this.geometryTypes = geometryTypes;
    }

    public FeatureDataAccesor getFeatureDataAccesors() {
        return featureDataAccesors;
    }

    public void setFeatureDataAccesors(FeatureDataAccesor featureDataAccesors) {
        this.featureDataAccesors = featureDataAccesors;
    }
}
