/*
 * Symbolizer for polygons, with an outline Stroke and an interior Fill; nothing here requires
 * either one to be set.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Simbolizador de poligonos.
 */
public class PolygonSymbolizer extends Symbolizer {

    private Stroke stroke;
    private Fill fill;

    public PolygonSymbolizer() {
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill(Fill fill) {
        this.fill = fill;
    }
}
