/*
 * Serializable bean for a line or outline stroke, held by LineSymbolizer, PolygonSymbolizer and
 * Mark: color, width, opacity, cap and join codes, a dash pattern and an optional Graphic. Each
 * value stays null until it is set and is never validated.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

import java.math.BigDecimal;

/**
 * Trazo.
 */
public class Stroke implements java.io.Serializable {

    private Long idStroke;
    private String strokeColor;
    /**
     * A whole Integer, so a fractional width cannot be held.
     */
    private Integer strokeWidth;
    private Double strokeOpacity;
    /**
     * The line cap and line join are integer codes rather than names; this class defines no
     * mapping between codes and styles.
     */
    private Integer strokeLinecap;
    private Integer strokeLinejoin;
    /**
     * The dash pattern is kept as one unparsed string.
     */
    private String strokeDasharray;
    private Graphic graphics;

    public Stroke() {
    }

    public Long getIdStroke() {
        return idStroke;
    }

    public void setIdStroke(Long idStroke) {
        this.idStroke = idStroke;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Integer getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(Integer strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public Double getStrokeOpacity() {
        return strokeOpacity;
    }

    /**
     * Overloaded with a BigDecimal version, so a bare null literal passed here will not compile
     * without a cast.
     */
    public void setStrokeOpacity(Double strokeOpacity) {
        this.strokeOpacity = strokeOpacity;
    }

    public Integer getStrokeLinecap() {
        return strokeLinecap;
    }

    public void setStrokeLinecap(Integer strokeLinecap) {
        this.strokeLinecap = strokeLinecap;
    }

    public Integer getStrokeLinejoin() {
        return strokeLinejoin;
    }

    public void setStrokeLinejoin(Integer strokeLinejoin) {
        this.strokeLinejoin = strokeLinejoin;
    }

    public String getStrokeDasharray() {
        return strokeDasharray;
    }

    public void setStrokeDasharray(String strokeDasharray) {
        this.strokeDasharray = strokeDasharray;
    }

    public Graphic getGraphics() {
        return graphics;
    }

    public void setGraphics(Graphic graphics) {
        this.graphics = graphics;
    }

    /**
     * Los estilos construidos desde JUMP dan la opacidad como BigDecimal.
     */
    public void setStrokeOpacity(BigDecimal strokeOpacity) {
        // Converts through doubleValue, so 0.5 is stored as Double 0.5, and digits beyond double
        // precision are lost. A null argument throws NullPointerException and leaves the previous
        // value in place.
        this.strokeOpacity = Double.valueOf(strokeOpacity.doubleValue());
    }
}
