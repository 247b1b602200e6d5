/*
 * Symbolizer for labels: a separator string, a Font, a LabelPlacement, a text Fill, a Halo and a
 * set of LabelProperty objects. The set has no order, so each LabelProperty records its own
 * position, and each one also points back here through a field set separately.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

import java.util.Set;

/**
 * Simbolizador de etiquetas.
 */
public class TextSymbolizer extends Symbolizer {

    /**
     * Stored as given; this class never joins label attributes with it.
     */
    private String labelSeparator;
    private Font font;
    /**
     * LabelPlacement is abstract, so this holds a LinePlacement, a PointPlacement or null.
     */
    private LabelPlacement labelPlacement;
    private Fill fill;
    private Halo halo;
    /**
     * A raw Set of LabelProperty objects; callers must cast each element and order them by their
     * order field. Replacing the set does not update the textSymbolizer field of its elements.
     */
    private Set labelProperties;

    public TextSymbolizer() {
    }

    public String getLabelSeparator() {
        return labelSeparator;
    }

    public void setLabelSeparator(String labelSeparator) {
        this.labelSeparator = labelSeparator;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public LabelPlacement getLabelPlacement() {
        return labelPlacement;
    }

    public void setLabelPlacement(LabelPlacement labelPlacement) {
        this.labelPlacement = labelPlacement;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill(Fill fill) {
        this.fill = fill;
    }

    public Halo getHalo() {
        return halo;
    }

    public void setHalo(Halo halo) {
        this.halo = halo;
    }

    public Set getLabelProperties() {
        return labelProperties;
    }

    public void setLabelProperties(Set labelProperties) {
        this.labelProperties = labelProperties;
    }
}
