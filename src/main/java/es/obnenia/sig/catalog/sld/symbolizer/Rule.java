/*
 * Serializable bean for one rule of a style: a name and title, a filter kept as SQL text and as
 * URL text, a scale range, a graphic, the owning LayerStyle and a set of symbolizers. Symbolizer
 * objects point back here through their own rule field, and neither setter updates the other side.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

import es.obnenia.sig.catalog.sld.LayerStyle;
import java.util.Set;

/**
 * Regla de un estilo.
 */
public class Rule implements java.io.Serializable {

    private Long idRule;
    private String name;
    private String title;
    /**
     * The two filter forms are independent fields; setting one does not derive or clear the other,
     * so a change must update both to keep them consistent.
     */
    private String sqlFilter;
    private String urlFilter;
    /**
     * Both scale limits are stored as given, with no check that the minimum is below the maximum.
     */
    private Double minScaleDenominator;
    private Double maxScaleDenominator;
    /**
     * A reference to one LayerStyle despite the plural name.
     */
    private LayerStyle layerStyles;
    private Graphic graphics;
    /**
     * A raw Set, so the compiler does not check element types; any code that reads it must cast
     * each element. Assigning a new set does not set the rule field of the symbolizers it
     * contains.
     */
    private Set symbolizers;

    public Rule() {
    }

    public Long getIdRule() {
        return idRule;
    }

    public void setIdRule(Long idRule) {
        this.idRule = idRule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSqlFilter() {
        return sqlFilter;
    }

    public void setSqlFilter(String sqlFilter) {
        this.sqlFilter = sqlFilter;
    }

    public String getUrlFilter() {
        return urlFilter;
    }

    public void setUrlFilter(String urlFilter) {
        this.urlFilter = urlFilter;
    }

    public Double getMinScaleDenominator() {
        return minScaleDenominator;
    }

    public void setMinScaleDenominator(Double minScaleDenominator) {
        this.minScaleDenominator = minScaleDenominator;
    }

    public Double getMaxScaleDenominator() {
        return maxScaleDenominator;
    }

    public void setMaxScaleDenominator(Double maxScaleDenominator) {
        this.maxScaleDenominator = maxScaleDenominator;
    }

    public LayerStyle getLayerStyles() {
        return layerStyles;
    }

    public void setLayerStyles(LayerStyle layerStyles) {
        this.layerStyles = layerStyles;
    }

    public Graphic getGraphics() {
        return graphics;
    }

    public void setGraphics(Graphic graphics) {
        this.graphics = graphics;
    }

    public Set getSymbolizers() {
        return symbolizers;
    }

    public void setSymbolizers(Set symbolizers) {
        this.symbolizers = symbolizers;
    }
}
