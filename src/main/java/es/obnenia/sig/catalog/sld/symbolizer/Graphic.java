/*
 * Abstract serializable base for Mark and ExternalGraphic, with an identifier, opacity, rotation
 * and size. PointSymbolizer, Fill, Stroke and Rule all refer to graphics through this type, so any
 * field added here reaches every one of those uses.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

import java.math.BigDecimal;

/**
 * Grafico de punto o de relleno.
 */
public abstract class Graphic implements java.io.Serializable {

    private Long idGraphic;
    private Double opacity;
    private Double rotation;
    /**
     * The size is a whole Long, unlike opacity and rotation, which are Doubles.
     */
    private Long graphicSize;

    public Graphic() {
    }

    public Long getIdGraphic() {
        return idGraphic;
    }

    public void setIdGraphic(Long idGraphic) {
        this.idGraphic = idGraphic;
    }

    public Double getOpacity() {
        return opacity;
    }

    public void setOpacity(Double opacity) {
        this.opacity = opacity;
    }

    public Double getRotation() {
        return rotation;
    }

    public void setRotation(Double rotation) {
        this.rotation = rotation;
    }

    public Long getGraphicSize() {
        return graphicSize;
    }

    public void setGraphicSize(Long graphicSize) {
        this.graphicSize = graphicSize;
    }

    /**
     * Los estilos construidos desde JUMP dan la opacidad como BigDecimal.
     */
    public void setOpacity(BigDecimal opacity) {
        // Same conversion as the other BigDecimal setters: doubleValue may drop precision, and a
        // null argument throws NullPointerException. A bare null literal passed to setOpacity will
        // not compile without a cast.
        this.opacity = Double.valueOf(opacity.doubleValue());
    }
}
