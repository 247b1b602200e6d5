/*
 * Symbolizer for points that holds one Graphic, which at runtime is a subclass such as Mark or
 * ExternalGraphic.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Simbolizador de puntos.
 */
public class PointSymbolizer extends Symbolizer {

    private Graphic graphic;

    public PointSymbolizer() {
    }

    public Graphic getGraphic() {
        return graphic;
    }

    public void setGraphic(Graphic graphic) {
        this.graphic = graphic;
    }
}
