/*
 * Bean for one layer shown in a session, with a drawing order, a separate pick order, and visible
 * and active flags.
 */
package es.obnenia.sig.catalog.control;

import es.obnenia.sig.catalog.geodatabase.Layer;

/**
 * Tema: una capa dentro de una sesion.
 */
public class Theme implements java.io.Serializable {

    private Long idTheme;
    /**
     * order and orderPick are independent boxed Longs, and nothing here keeps them unique or
     * consistent within a session.
     */
    private Long order;
    private Long orderPick;
    private Boolean visible;
    private Boolean active;
    private Layer layers;
    /**
     * This is a back reference, and setting it does not add the theme to that session's themes
     * set.
     */
    private Sessiongis sessiongis;

    public Theme() {
    }

    public Long getIdTheme() {
        return idTheme;
    }

    public void setIdTheme(Long idTheme) {
        this.idTheme = idTheme;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public Long getOrderPick() {
        return orderPick;
    }

    public void setOrderPick(Long orderPick) {
        this.orderPick = orderPick;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public Sessiongis getSessiongis() {
        return sessiongis;
    }

    public void setSessiongis(Sessiongis sessiongis) {
        this.sessiongis = sessiongis;
    }
}
