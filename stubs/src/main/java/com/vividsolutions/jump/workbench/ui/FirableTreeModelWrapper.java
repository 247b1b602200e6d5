// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a tree model that passes on the wrapped model's events only while firing is on.
package com.vividsolutions.jump.workbench.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class FirableTreeModelWrapper implements TreeModel {

    private final TreeModel model;

    private final List listeners = new ArrayList();

    private boolean firingEvents = true;

    public FirableTreeModelWrapper(TreeModel model) {
        this.model = model;
        model.addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                for (Iterator i = listeners(); i.hasNext();) {
                    ((TreeModelListener) i.next()).treeNodesChanged(e);
                }
            }

            public void treeNodesInserted(TreeModelEvent e) {
                for (Iterator i = listeners(); i.hasNext();) {
                    ((TreeModelListener) i.next()).treeNodesInserted(e);
                }
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                for (Iterator i = listeners(); i.hasNext();) {
                    ((TreeModelListener) i.next()).treeNodesRemoved(e);
                }
            }

            public void treeStructureChanged(TreeModelEvent e) {
                for (Iterator i = listeners(); i.hasNext();) {
                    ((TreeModelListener) i.next()).treeStructureChanged(e);
                }
            }
        });
    }

    private Iterator listeners() {
        return firingEvents ? new ArrayList(listeners).iterator() : new ArrayList().iterator();
    }

    /** The wrapped model. */
    public TreeModel getModel() {
        return model;
    }

    public void setFiringEvents(boolean firingEvents) {
        this.firingEvents = firingEvents;
    }

    public Object getRoot() {
        return model.getRoot();
    }

    public Object getChild(Object parent, int index) {
        return model.getChild(parent, index);
    }

    public int getChildCount(Object parent) {
        return model.getChildCount(parent);
    }

    public boolean isLeaf(Object node) {
        return model.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        model.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return model.getIndexOfChild(parent, child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }
}
