/*
 * Bean linking one Application to one geodatabase Layer, with two Boolean flags for selection and
 * editing. Although the field names are plural, each holds a single object.
 */
package es.obnenia.sig.catalog.control;

import es.obnenia.sig.catalog.geodatabase.Layer;

/**
 * Capa de una aplicacion.
 */
public class ApplicationLayer implements java.io.Serializable {

    private Long idApplicationLayer;
    /**
     * These are Boolean wrappers that are null until set, so unboxing them in a condition throws
     * NullPointerException.
     */
    private Boolean selectionable;
    private Boolean edit;
    private Application applications;
    private Layer layers;

    public ApplicationLayer() {
    }

    public Long getIdApplicationLayer() {
        return idApplicationLayer;
    }

    public void setIdApplicationLayer(Long idApplicationLayer) {
        this.idApplicationLayer = idApplicationLayer;
    }

    public Boolean getSelectionable() {
        return selectionable;
    }

    public void setSelectionable(Boolean selectionable) {
        this.selectionable = selectionable;
    }

    public Boolean getEdit() {
        return edit;
    }

    public void setEdit(Boolean edit) {
        this.edit = edit;
    }

    public Application getApplications() {
        return applications;
    }

    public void setApplications(Application applications) {
        this.applications = applications;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }
}
