// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a layer of features with its styles, and the customised members: scale range (view width in
// model units), rules, SQL filter, geometry type code (0 point, 1 line, 2 polygon), renderizable
// flag and the back-link to the project's catalogue object.
package com.vividsolutions.jump.workbench.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureCollectionWrapper;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ImageStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import com.vividsolutions.jump.workbench.ui.renderer.style.VertexStyle;

public class Layer implements Layerable {

    private String name = "";
    private LayerManager layerManager;
    private boolean visible = true;
    private boolean editable = false;
    private ArrayList styles = new ArrayList();
    private FeatureCollectionWrapper featureCollectionWrapper;
    private Object originalLayer;
    private int geometryType = -1;
    private boolean renderizable = false;
    private double minScale = 0;
    private double maxScale = Double.MAX_VALUE;
    private final List rules = new ArrayList();
    private String filter;

    /** A layer without name, data or styles. */
    public Layer() {
    }

    /**
     * A layer over the collection, with an enabled BasicStyle of the fill colour, a disabled
     * SquareVertexStyle and a disabled LabelStyle. It is not added to the manager.
     */
    public Layer(String name, Color fillColor, FeatureCollection featureCollection, LayerManager layerManager) {
        this.layerManager = layerManager;
        this.name = name;
        setFeatureCollection(featureCollection);
        addStyle(new BasicStyle(fillColor));
        addStyle(new SquareVertexStyle());
        addStyle(new LabelStyle());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        fireLayerChanged(LayerEventType.METADATA_CHANGED);
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    void setLayerManager(LayerManager layerManager) {
        this.layerManager = layerManager;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        if (this.visible != visible) {
            this.visible = visible;
            fireLayerChanged(LayerEventType.VISIBILITY_CHANGED);
        }
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        if (this.editable != editable) {
            this.editable = editable;
            fireLayerChanged(LayerEventType.METADATA_CHANGED);
        }
    }

    // ---- data

    /** The wrapper over the collection given to the layer; its getUltimateWrappee() is that collection. */
    public FeatureCollectionWrapper getFeatureCollectionWrapper() {
        return featureCollectionWrapper;
    }

    public void setFeatureCollection(FeatureCollection featureCollection) {
        featureCollectionWrapper = new LayerFeatureCollection(featureCollection);
        fireLayerChanged(LayerEventType.APPEARANCE_CHANGED);
    }

    /** Wraps a layer's collection: changes made through it are reported to the layer's manager. */
    private class LayerFeatureCollection extends FeatureCollectionWrapper {

        LayerFeatureCollection(FeatureCollection fc) {
            super(fc);
        }

        public void add(Feature feature) {
            super.add(feature);
            fireFeatures();
        }

        public void addAll(Collection features) {
            super.addAll(features);
            fireFeatures();
        }

        public void remove(Feature feature) {
            super.remove(feature);
            fireFeatures();
        }

        public void removeAll(Collection features) {
            super.removeAll(features);
            fireFeatures();
        }

        public void clear() {
            super.clear();
            fireFeatures();
        }

        private void fireFeatures() {
            if (layerManager != null) {
                layerManager.fireFeaturesChanged(Layer.this);
            }
        }
    }

    // ---- styles

    /** The styles in paint order (a copy). */
    public List getStyles() {
        return new ArrayList(styles);
    }

    /** Adds the style (once; null is ignored) and initialises it for this layer. */
    public void addStyle(Style style) {
        if (style == null || styles.contains(style)) {
            return;
        }
        styles.add(style);
        style.initialize(this);
        fireAppearanceChanged();
    }

    public void removeStyle(Style style) {
        if (styles.remove(style)) {
            fireAppearanceChanged();
        }
    }

    /** Replaces all styles. */
    public void setStyles(Collection newStyles) {
        styles = new ArrayList();
        for (Iterator i = newStyles.iterator(); i.hasNext();) {
            Style style = (Style) i.next();
            if (style != null && !styles.contains(style)) {
                styles.add(style);
                style.initialize(this);
            }
        }
        fireAppearanceChanged();
    }

    /** An ArrayList with a copy of each style. */
    public Collection cloneStyles() {
        ArrayList copies = new ArrayList();
        for (Iterator i = styles.iterator(); i.hasNext();) {
            copies.add(((Style) i.next()).clone());
        }
        return copies;
    }

    /** The first style that is an instance of the class, null when none. */
    public Style getStyle(Class c) {
        for (Iterator i = styles.iterator(); i.hasNext();) {
            Style style = (Style) i.next();
            if (c.isInstance(style)) {
                return style;
            }
        }
        return null;
    }

    public BasicStyle getBasicStyle() {
        return (BasicStyle) getStyle(BasicStyle.class);
    }

    public VertexStyle getVertexStyle() {
        return (VertexStyle) getStyle(VertexStyle.class);
    }

    public LabelStyle getLabelStyle() {
        return (LabelStyle) getStyle(LabelStyle.class);
    }

    public ColorThemingStyle getColorThemingStyle() {
        return (ColorThemingStyle) getStyle(ColorThemingStyle.class);
    }

    public ImageStyle getImageStyle() {
        return (ImageStyle) getStyle(ImageStyle.class);
    }

    // ---- customised members

    public Object getOriginalLayer() {
        return originalLayer;
    }

    public void setOriginalLayer(Object o) {
        this.originalLayer = o;
    }

    /** 0 point, 1 line, 2 polygon; -1 when never set. */
    public int getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(int t) {
        this.geometryType = t;
    }

    public boolean isRenderizable() {
        return renderizable;
    }

    public void setRenderizable(boolean b) {
        this.renderizable = b;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double s) {
        this.minScale = s;
        fireAppearanceChanged();
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double s) {
        this.maxScale = s;
        fireAppearanceChanged();
    }

    /** True when the view width (model units) lies within [getMinScale(), getMaxScale()]. */
    public boolean isVisibleInScale(double scale) {
        return scale >= minScale && scale <= maxScale;
    }

    public void addRule(Rule rule) {
        rules.add(rule);
    }

    /** SQL WHERE fragment restricting the features shown, null when none. */
    public String getFilter() {
        return filter;
    }

    public void setFilter(String sqlFilter) {
        this.filter = sqlFilter;
    }

    // ---- events

    public void fireAppearanceChanged() {
        fireLayerChanged(LayerEventType.APPEARANCE_CHANGED);
    }

    private void fireLayerChanged(LayerEventType type) {
        if (layerManager != null) {
            layerManager.fireLayerChanged(this, type);
        }
    }

    public String toString() {
        return name;
    }
}
