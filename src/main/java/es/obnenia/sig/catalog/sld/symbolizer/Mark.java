/*
 * A Graphic drawn as a shape chosen by the type string, with its own Fill and Stroke for the
 * interior and the outline.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Simbolo de nombre conocido (square, circle, triangle, star, cross, x, bar).
 */
public class Mark extends Graphic {

    /**
     * A free string; nothing here checks it against the shape names listed in the class comment.
     */
    private String type;
    private Fill fill;
    private Stroke stroke;

    public Mark() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill(Fill fill) {
        this.fill = fill;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
