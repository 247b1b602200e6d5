// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the features selected in each layer of a layer view panel.
package com.vividsolutions.jump.workbench.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.vividsolutions.jump.workbench.model.Layer;

public abstract class AbstractSelection {

    /** Layer -> Set of selected Feature, in selection order. */
    private final Map layerToFeatures = new LinkedHashMap();

    private final SelectionManager selectionManager;

    protected AbstractSelection(SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    /** The features of the layer that are selected (a copy). */
    public Collection getFeaturesWithSelectedItems(Layer layer) {
        Set features = (Set) layerToFeatures.get(layer);
        return features == null ? new ArrayList() : new ArrayList(features);
    }

    /** The selected features of all layers. */
    public Collection getFeaturesWithSelectedItems() {
        Collection all = new ArrayList();
        for (Iterator i = layerToFeatures.values().iterator(); i.hasNext();) {
            all.addAll((Set) i.next());
        }
        return all;
    }

    /** The layers with at least one selected feature. */
    public Collection getLayersWithSelectedItems() {
        return new ArrayList(layerToFeatures.keySet());
    }

    public void selectItems(Layer layer, Collection features) {
        if (features.isEmpty()) {
            return;
        }
        Set selected = (Set) layerToFeatures.get(layer);
        if (selected == null) {
            selected = new LinkedHashSet();
            layerToFeatures.put(layer, selected);
        }
        selected.addAll(features);
        selectionManager.selectionChanged();
    }

    /** Clears this selection. */
    public void unselectItems() {
        if (!layerToFeatures.isEmpty()) {
            layerToFeatures.clear();
            selectionManager.selectionChanged();
        }
    }
}
