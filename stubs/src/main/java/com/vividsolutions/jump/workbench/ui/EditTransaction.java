// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a set of geometry changes to the features of a layer, committed as one undoable edit of the
// panel's undo history. Invalid geometries are refused when the workbench blackboard says so.
package com.vividsolutions.jump.workbench.ui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

public class EditTransaction {

    /** Blackboard key (boolean, default false): refuse edits that make a geometry invalid. */
    public static final String ROLLING_BACK_INVALID_EDITS_KEY = EditTransaction.class.getName()
            + " - ROLLING_BACK_INVALID_EDITS";

    private final String name;

    private final LayerViewPanel panel;

    /** Feature -> new Geometry, in the order given. */
    private final Map newGeometries = new LinkedHashMap();

    public EditTransaction(Layer layer, String name, LayerViewPanel panel) {
        this.name = name;
        this.panel = panel;
    }

    public void setGeometry(Feature feature, Geometry geometry) {
        newGeometries.put(feature, geometry);
    }

    /** Applies the changes and records them for undo; false (nothing changed) when refused. */
    public boolean commit() {
        if (rollingBackInvalidEdits()) {
            for (Iterator i = newGeometries.values().iterator(); i.hasNext();) {
                if (!((Geometry) i.next()).isValid()) {
                    panel.getContext().warnUser("Geometría no válida: " + name);
                    return false;
                }
            }
        }
        final Map oldGeometries = new LinkedHashMap();
        for (Iterator i = newGeometries.keySet().iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            oldGeometries.put(feature, feature.getGeometry());
        }
        final Map changes = new LinkedHashMap(newGeometries);
        apply(changes);
        panel.getUndoManager().addEdit(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                apply(oldGeometries);
            }

            public void redo() {
                super.redo();
                apply(changes);
            }

            public String getPresentationName() {
                return name;
            }
        });
        return true;
    }

    private void apply(Map featureToGeometry) {
        for (Iterator i = featureToGeometry.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            ((Feature) entry.getKey()).setGeometry((Geometry) entry.getValue());
        }
        panel.repaint();
    }

    private boolean rollingBackInvalidEdits() {
        return panel.getContext() instanceof WorkbenchFrame
                && ((WorkbenchFrame) panel.getContext()).getContext().getBlackboard()
                        .get(ROLLING_BACK_INVALID_EDITS_KEY, false);
    }
}
