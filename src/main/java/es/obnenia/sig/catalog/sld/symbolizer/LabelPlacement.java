/*
 * Abstract base for label placement that holds only an identifier; TextSymbolizer keeps one, and a
 * LinePlacement or PointPlacement subclass carries the actual values.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Colocacion de las etiquetas.
 */
public abstract class LabelPlacement implements java.io.Serializable {

    private Long idLabelPlacement;

    public LabelPlacement() {
    }

    public Long getIdLabelPlacement() {
        return idLabelPlacement;
    }

    public void setIdLabelPlacement(Long idLabelPlacement) {
        this.idLabelPlacement = idLabelPlacement;
    }
}
