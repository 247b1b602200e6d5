// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the layer tree: root -> Category -> Layerable -> legend nodes (workbench.ui.Leyends), one per
// sub-legend counted by the registered ILeyendLayer. Any change in the LayerManager is reported to
// the tree listeners as a structure change of the root.
package com.vividsolutions.jump.workbench.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.workbench.ui.Leyends;

public class LayerTreeModel implements TreeModel {

    private static final Logger LOGGER = Logger.getLogger(LayerTreeModel.class);

    private final Object root = new Object() {
        public String toString() {
            return "Root";
        }
    };
    private final LayerManager layerManager;
    private final EventListenerList listenerList = new EventListenerList();
    private ILeyendLayer leyendLayer;
    /** Legend nodes of each layer, kept so that the tree sees the same node objects each time. */
    private final Map legendNodes = new WeakHashMap();
    private boolean structureChangePending = false;

    public LayerTreeModel(LayerManager layerManager) {
        this.layerManager = layerManager;
        layerManager.addLayerListener(new LayerListener() {
            public void featuresChanged(FeatureEvent e) {
                if (!laterIfNotOnEventThread()) {
                    fireLayerNodeChanged(e.getLayer(), false);
                }
            }

            public void layerChanged(LayerEvent e) {
                if (laterIfNotOnEventThread()) {
                    return;
                }
                if (e.getLayerable() == null || e.getType() == LayerEventType.ADDED
                        || e.getType() == LayerEventType.REMOVED) {
                    fireStructureChanged();
                } else {
                    fireLayerNodeChanged(e.getLayerable(), e.getType() == LayerEventType.APPEARANCE_CHANGED);
                }
            }

            public void categoryChanged(CategoryEvent e) {
                if (!laterIfNotOnEventThread()) {
                    fireStructureChanged();
                }
            }
        });
    }

    /**
     * Changes made outside the Swing event thread are reported later on that thread, all at once, as
     * one structure change. Returns true when the change was handled so.
     */
    private boolean laterIfNotOnEventThread() {
        if (SwingUtilities.isEventDispatchThread()) {
            return false;
        }
        synchronized (this) {
            if (structureChangePending) {
                return true;
            }
            structureChangePending = true;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                synchronized (LayerTreeModel.this) {
                    structureChangePending = false;
                }
                fireStructureChanged();
            }
        });
        return true;
    }

    /** Registers what counts the legend nodes of each layer (null: layers have no legend nodes). */
    public void setLeyendLayer(ILeyendLayer leyendLayer) {
        this.leyendLayer = leyendLayer;
        fireStructureChanged();
    }

    public Object getRoot() {
        return root;
    }

    /** Categories of the root, layerables of a category, legend nodes of a layer; else empty. */
    public List getChildren(Object parent) {
        if (parent == root) {
            return layerManager.getCategories();
        }
        if (parent instanceof Category) {
            return ((Category) parent).getLayerables();
        }
        if (parent instanceof Layer) {
            return legends((Layer) parent);
        }
        return Collections.EMPTY_LIST;
    }

    private List legends(Layer layer) {
        int count = 0;
        if (leyendLayer != null) {
            try {
                count = Math.max(0, leyendLayer.countSubLeyends(layer));
            } catch (RuntimeException e) {
                LOGGER.warn("Cannot count the legends of " + layer.getName() + ": " + e);
            }
        }
        synchronized (legendNodes) {
            List nodes = (List) legendNodes.get(layer);
            if (nodes == null || nodes.size() != count) {
                nodes = new ArrayList();
                for (int i = 0; i < count; i++) {
                    nodes.add(new Leyends(layer, i));
                }
                legendNodes.put(layer, nodes);
            }
            return new ArrayList(nodes);
        }
    }

    public Object getChild(Object parent, int index) {
        List children = getChildren(parent);
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public int getChildCount(Object parent) {
        return getChildren(parent).size();
    }

    public boolean isLeaf(Object node) {
        return node != root && !(node instanceof Category) && getChildCount(node) == 0;
    }

    public int getIndexOfChild(Object parent, Object child) {
        return getChildren(parent).indexOf(child);
    }

    /** Renames the edited category or layerable. */
    public void valueForPathChanged(TreePath path, Object newValue) {
        Object node = path.getLastPathComponent();
        String name = String.valueOf(newValue);
        if (node instanceof Layerable) {
            ((Layerable) node).setName(name);
        } else if (node instanceof Category) {
            ((Category) node).setName(name);
            layerManager.fireCategoryChanged();
        }
    }

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /** Tells the tree listeners that the whole tree may have changed. */
    public void fireStructureChanged() {
        TreeModelEvent e = new TreeModelEvent(this, new Object[] {root});
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < l.length; i++) {
            l[i].treeStructureChanged(e);
        }
    }

    /**
     * Tells the tree listeners that a layerable's node changed: its legend nodes too (structure
     * change below it) when legends is true, else only the node itself.
     */
    private void fireLayerNodeChanged(Layerable layerable, boolean legends) {
        Category category = layerable == null ? null : layerManager.getCategory(layerable);
        if (category == null) {
            return;
        }
        TreeModelEvent e = legends ? new TreeModelEvent(this, new Object[] {root, category, layerable})
                : new TreeModelEvent(this, new Object[] {root, category}, new int[] {category.indexOf(layerable)},
                        new Object[] {layerable});
        TreeModelListener[] l = listenerList.getListeners(TreeModelListener.class);
        for (int i = 0; i < l.length; i++) {
            if (legends) {
                l[i].treeStructureChanged(e);
            } else {
                l[i].treeNodesChanged(e);
            }
        }
    }
}
