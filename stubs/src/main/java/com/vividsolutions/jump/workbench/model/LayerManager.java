// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the layers of a task, grouped in categories (first layer = drawn on top), with listeners told of
// every change while event firing is on.
package com.vividsolutions.jump.workbench.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.vividsolutions.jump.feature.FeatureCollection;

public class LayerManager {

    private static final Color[] COLORS = {new Color(0, 0, 255), new Color(0, 153, 0), new Color(204, 0, 0),
        new Color(153, 102, 0), new Color(153, 0, 153), new Color(0, 153, 153)};

    private final List categories = new CopyOnWriteArrayList();
    private final ArrayList listeners = new ArrayList();
    private boolean firingEvents = true;
    private boolean changedWhileNotFiring = false;
    private int colorIndex = 0;

    public LayerManager() {
    }

    // ---- listeners and events

    public synchronized void addLayerListener(LayerListener listener) {
        listeners.add(listener);
    }

    private synchronized LayerListener[] listeners() {
        return (LayerListener[]) listeners.toArray(new LayerListener[listeners.size()]);
    }

    /**
     * Turns events off and on around bulk changes. Turning them back on after changes sends one
     * layerChanged event with a null layerable (anything may have changed).
     */
    public void setFiringEvents(boolean firingEvents) {
        boolean resumed = firingEvents && !this.firingEvents;
        this.firingEvents = firingEvents;
        if (resumed && changedWhileNotFiring) {
            changedWhileNotFiring = false;
            LayerListener[] l = listeners();
            for (int i = 0; i < l.length; i++) {
                l[i].layerChanged(new LayerEvent(null, LayerEventType.APPEARANCE_CHANGED));
            }
        }
    }

    /** Tells the listeners about a change of a layerable this manager holds. */
    public void fireLayerChanged(Layerable layerable, LayerEventType type) {
        Category category = getCategory(layerable);
        if (category == null && type != LayerEventType.REMOVED) {
            return;
        }
        if (!firingEvents) {
            changedWhileNotFiring = true;
            return;
        }
        fireLayerEvent(new LayerEvent(layerable, type));
    }

    private void fireLayerEvent(LayerEvent e) {
        if (!firingEvents) {
            changedWhileNotFiring = true;
            return;
        }
        LayerListener[] l = listeners();
        for (int i = 0; i < l.length; i++) {
            l[i].layerChanged(e);
        }
    }

    public void fireCategoryChanged() {
        if (!firingEvents) {
            changedWhileNotFiring = true;
            return;
        }
        CategoryEvent e = new CategoryEvent();
        LayerListener[] l = listeners();
        for (int i = 0; i < l.length; i++) {
            l[i].categoryChanged(e);
        }
    }

    public void fireFeaturesChanged(Layer layer) {
        if (!firingEvents) {
            changedWhileNotFiring = true;
            return;
        }
        FeatureEvent e = new FeatureEvent(layer);
        LayerListener[] l = listeners();
        for (int i = 0; i < l.length; i++) {
            l[i].featuresChanged(e);
        }
    }

    // ---- categories

    /** The categories in order (a copy). */
    public List getCategories() {
        return new ArrayList(categories);
    }

    /** The category with that name, null when there is none. */
    public Category getCategory(String name) {
        for (Iterator i = categories.iterator(); i.hasNext();) {
            Category c = (Category) i.next();
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** The category holding the layerable, null when none does. */
    public Category getCategory(Layerable layerable) {
        for (Iterator i = categories.iterator(); i.hasNext();) {
            Category c = (Category) i.next();
            if (c.contains(layerable)) {
                return c;
            }
        }
        return null;
    }

    /** The category with that name, created (at the end) when missing. */
    public Category addCategory(String name) {
        return addCategory(name, categories.size());
    }

    /** The category with that name, created at that position (0 = top) when missing. */
    public Category addCategory(String name, int index) {
        Category c = getCategory(name);
        if (c == null) {
            c = new Category(name);
            categories.add(index, c);
            fireCategoryChanged();
        }
        return c;
    }

    // ---- layers

    /** Adds the layer at the top of the category (created when missing). */
    public Layer addLayer(String categoryName, Layer layer) {
        Category old = getCategory(layer);
        if (old != null) {
            old.remove(layer);
        }
        Category category = addCategory(categoryName);
        category.add(0, layer);
        layer.setLayerManager(this);
        fireLayerEvent(new LayerEvent(layer, LayerEventType.ADDED));
        return layer;
    }

    /** A new layer over the collection, added at the top of the category (created when missing). */
    public Layer addLayer(String categoryName, String layerName, FeatureCollection featureCollection) {
        Color color = COLORS[colorIndex++ % COLORS.length];
        return addLayer(categoryName, new Layer(layerName, color, featureCollection, this));
    }

    public void remove(Layerable layerable) {
        Category category = getCategory(layerable);
        if (category == null) {
            return;
        }
        category.remove(layerable);
        fireLayerEvent(new LayerEvent(layerable, LayerEventType.REMOVED));
    }

    /** The layerables of the class, category by category, top first. */
    public List getLayerables(Class c) {
        ArrayList result = new ArrayList();
        for (Iterator i = categories.iterator(); i.hasNext();) {
            for (Iterator j = ((Category) i.next()).getLayerables().iterator(); j.hasNext();) {
                Object o = j.next();
                if (c.isInstance(o)) {
                    result.add(o);
                }
            }
        }
        return result;
    }

    /** All layers, top first. */
    public List getLayers() {
        return getLayerables(Layer.class);
    }

    /** The visible layers, top first (there is no fence layer: the flag changes nothing). */
    public List getVisibleLayers(boolean includeFence) {
        ArrayList result = new ArrayList();
        for (Iterator i = getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (layer.isVisible()) {
                result.add(layer);
            }
        }
        return result;
    }

    /** The first layer with that name, null when none. */
    public Layer getLayer(String name) {
        for (Iterator i = getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (layer.getName() != null && layer.getName().equals(name)) {
                return layer;
            }
        }
        return null;
    }

    /** Position in getLayers(), -1 when absent. */
    public int indexOf(Layer layer) {
        return getLayers().indexOf(layer);
    }
}
