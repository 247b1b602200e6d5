/*
 * Serializable bean for a fill, held by Mark, PolygonSymbolizer, TextSymbolizer and Halo: a type
 * code, a color string, an opacity and an optional Graphic, each null until set and never checked.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

import java.math.BigDecimal;

/**
 * Relleno.
 */
public class Fill implements java.io.Serializable {

    private Long idFill;
    private Integer fillType;
    private String fillColor;
    /**
     * Filled either by the Double setter or by the BigDecimal overload below; both end up storing
     * a Double here.
     */
    private Double fillOpacity;
    /**
     * Graphic is abstract, so this holds a subclass such as Mark or ExternalGraphic, or null.
     */
    private Graphic graphics;

    public Fill() {
    }

    public Long getIdFill() {
        return idFill;
    }

    public void setIdFill(Long idFill) {
        this.idFill = idFill;
    }

    public Integer getFillType() {
        return fillType;
    }

    public void setFillType(Integer fillType) {
        this.fillType = fillType;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public Double getFillOpacity() {
        return fillOpacity;
    }

    /**
     * Because of the BigDecimal overload, a call with a bare null literal is ambiguous and will
     * not compile; it needs a cast to Double or BigDecimal.
     */
    public void setFillOpacity(Double fillOpacity) {
        this.fillOpacity = fillOpacity;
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
    public void setFillOpacity(BigDecimal fillOpacity) {
        // Converts through doubleValue, so digits beyond double precision are lost; for example,
        // BigDecimal 0.75 becomes Double 0.75. A null argument throws NullPointerException before
        // the field changes.
        this.fillOpacity = Double.valueOf(fillOpacity.doubleValue());
    }
}
