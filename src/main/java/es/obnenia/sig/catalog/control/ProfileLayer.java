/*
 * Bean tying one Profile to one geodatabase Layer, with visible and active flags.
 */
package es.obnenia.sig.catalog.control;

import es.obnenia.sig.catalog.geodatabase.Layer;

/**
 * Capa de un perfil.
 */
public class ProfileLayer implements java.io.Serializable {

    private Long idProfileLayer;
    /**
     * The flags are Boolean wrappers that are null until set, so unboxing them unguarded throws
     * NullPointerException.
     */
    private Boolean visible;
    private Boolean active;
    private Profile profiles;
    private Layer layers;

    public ProfileLayer() {
    }

    public Long getIdProfileLayer() {
        return idProfileLayer;
    }

    public void setIdProfileLayer(Long idProfileLayer) {
        this.idProfileLayer = idProfileLayer;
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

    public Profile getProfiles() {
        return profiles;
    }

    public void setProfiles(Profile profiles) {
        this.profiles = profiles;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }
}
