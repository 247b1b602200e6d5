/*
 * Serializable bean for one attribute name that forms part of a label, with its position number
 * and a reference to the TextSymbolizer whose labelProperties set it belongs to.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Atributo que forma parte de una etiqueta.
 */
public class LabelProperty implements java.io.Serializable {

    private Long idLabelProperty;
    private String labelProperty;
    /**
     * TextSymbolizer keeps these objects in a Set, which by its interface has no index, so this
     * number is the only record of the attribute's position in the label.
     */
    private Long order;
    /**
     * Setting this reference does not add the object to that symbolizer's labelProperties set, and
     * the reverse is also true, so both sides must be set.
     */
    private TextSymbolizer textSymbolizer;

    public LabelProperty() {
    }

    public Long getIdLabelProperty() {
        return idLabelProperty;
    }

    public void setIdLabelProperty(Long idLabelProperty) {
        this.idLabelProperty = idLabelProperty;
    }

    public String getLabelProperty() {
        return labelProperty;
    }

    public void setLabelProperty(String labelProperty) {
        this.labelProperty = labelProperty;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public TextSymbolizer getTextSymbolizer() {
        return textSymbolizer;
    }

    public void setTextSymbolizer(TextSymbolizer textSymbolizer) {
        this.textSymbolizer = textSymbolizer;
    }
}
