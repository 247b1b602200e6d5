/*
 * Serializable bean for the label font that a TextSymbolizer holds: family, style and weight as
 * free strings and a size as a Long, all null until set; no value is validated.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Fuente de las etiquetas.
 */
public class Font implements java.io.Serializable {

    private Long idFont;
    private String family;
    private String style;
    private String weight;
    /**
     * The size is a whole Long, so a fractional font size cannot be stored.
     */
    private Long fontSize;

    public Font() {
    }

    public Long getIdFont() {
        return idFont;
    }

    public void setIdFont(Long idFont) {
        this.idFont = idFont;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public Long getFontSize() {
        return fontSize;
    }

    public void setFontSize(Long fontSize) {
        this.fontSize = fontSize;
    }
}
