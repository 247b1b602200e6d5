/*
 * Serializable bean linking one Theme to one LayerStyle, with an active flag; it holds no logic,
 * and each getter returns exactly the reference or value its setter last stored.
 */
package es.obnenia.sig.catalog.control;

import es.obnenia.sig.catalog.sld.LayerStyle;

/**
 * Estilo de un tema.
 */
public class ThemeLayerStyle implements java.io.Serializable {

    private Long idThemeLayerStyle;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers testing it should not
     * unbox it without a null check.
     */
    private Boolean active;
    private Theme themes;
    private LayerStyle layerStyles;

    public ThemeLayerStyle() {
    }

    public Long getIdThemeLayerStyle() {
        return idThemeLayerStyle;
    }

    public void setIdThemeLayerStyle(Long idThemeLayerStyle) {
        this.idThemeLayerStyle = idThemeLayerStyle;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Theme getThemes() {
        return themes;
    }

    public void setThemes(Theme themes) {
        this.themes = themes;
    }

    public LayerStyle getLayerStyles() {
        return layerStyles;
    }

    public void setLayerStyles(LayerStyle layerStyles) {
        this.layerStyles = layerStyles;
    }
}
