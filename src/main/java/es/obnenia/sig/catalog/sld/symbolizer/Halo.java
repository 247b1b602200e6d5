/*
 * Serializable bean for a label halo as used by TextSymbolizer: a radius and one Fill, both null
 * until set.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Halo de las etiquetas.
 */
public class Halo implements java.io.Serializable {

    private Long idHalo;
    private Double radius;
    /**
     * Holds a single Fill despite the plural name; the halo's color and opacity are kept in that
     * Fill.
     */
    private Fill fills;

    public Halo() {
    }

    public Long getIdHalo() {
        return idHalo;
    }

    public void setIdHalo(Long idHalo) {
        this.idHalo = idHalo;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public Fill getFills() {
        return fills;
    }

    public void setFills(Fill fills) {
        this.fills = fills;
    }
}
