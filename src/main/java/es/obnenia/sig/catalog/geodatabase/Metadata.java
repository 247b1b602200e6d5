/*
 * Serializable bean holding one name and value string pair for a Layer; nothing here keeps names
 * unique within a layer.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Metadato de una capa.
 */
public class Metadata implements java.io.Serializable {

    private Long idMetadata;
    private String name;
    private String value;
    /**
     * Reference to the owning Layer; the Layer's metadatas Set is a separate field, so setting one
     * side does not update the other.
     */
    private Layer layers;

    public Metadata() {
    }

    public Long getIdMetadata() {
        return idMetadata;
    }

    public void setIdMetadata(Long idMetadata) {
        this.idMetadata = idMetadata;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }
}
