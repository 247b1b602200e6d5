/*
 * Serializable bean for a one-to-many relationship of a Layer: an origin field name, a destination
 * field name and the RelationshipsRules that applies. Field names are plain strings; nothing here
 * checks that they exist among the layer's attributes.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Relacion 1-n de una capa.
 */
public class Relationships1n implements java.io.Serializable {

    private Long idRelationships1n;
    private String fieldOrigen;
    private String fieldDestino;
    /**
     * The single Layer reference; there is no second Layer field, so the destination is given only
     * as a field name.
     */
    private Layer layers;
    private RelationshipsRules relationshipsRules;

    public Relationships1n() {
    }

    public Long getIdRelationships1n() {
        return idRelationships1n;
    }

    public void setIdRelationships1n(Long idRelationships1n) {
        this.idRelationships1n = idRelationships1n;
    }

    public String getFieldOrigen() {
        return fieldOrigen;
    }

    public void setFieldOrigen(String fieldOrigen) {
        this.fieldOrigen = fieldOrigen;
    }

    public String getFieldDestino() {
        return fieldDestino;
    }

    public void setFieldDestino(String fieldDestino) {
        this.fieldDestino = fieldDestino;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public RelationshipsRules getRelationshipsRules() {
        return relationshipsRules;
    }

    public void setRelationshipsRules(RelationshipsRules relationshipsRules) {
        this.relationshipsRules = relationshipsRules;
    }
}
