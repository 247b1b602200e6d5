/*
 * Symbolizer for lines, which adds a single Stroke to the name, classifier and rule it inherits.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Simbolizador de lineas.
 */
public class LineSymbolizer extends Symbolizer {

    private Stroke stroke;

    public LineSymbolizer() {
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
