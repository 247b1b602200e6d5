/*
 * Serializable bean for one style of a Layer: name, feature type name, style type string, title,
 * the owning Layer and a raw Set of rules. ThemeLayerStyle points to it to attach it to a theme.
 * It holds no logic; each accessor reads or writes one field.
 */
package es.obnenia.sig.catalog.sld;

import es.obnenia.sig.catalog.geodatabase.Layer;
import java.util.Set;

/**
 * Estilo (SLD) de una capa.
 */
public class LayerStyle implements java.io.Serializable {

    private Long idLayerStyle;
    private String name;
    private String featureTypeName;
    private String typeLayerStyle;
    private String title;
    private Layer layers;
    /**
     * Raw Set with no element type, so reads need a cast; the getter hands back the stored Set
     * itself, so changes through it alter this style.
     */
    private Set rules;

    public LayerStyle() {
    }

    public Long getIdLayerStyle() {
        return idLayerStyle;
    }

    public void setIdLayerStyle(Long idLayerStyle) {
        this.idLayerStyle = idLayerStyle;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeatureTypeName() {
        return featureTypeName;
    }

    public void setFeatureTypeName(String featureTypeName) {
        this.featureTypeName = featureTypeName;
    }

    public String getTypeLayerStyle() {
        return typeLayerStyle;
    }

    public void setTypeLayerStyle(String typeLayerStyle) {
        this.typeLayerStyle = typeLayerStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public Set getRules() {
        return rules;
    }

    public void setRules(Set rules) {
        this.rules = rules;
    }
}
