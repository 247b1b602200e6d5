// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// drags a vertex of a selected feature of an editable layer to a new place (one undoable edit).
package com.vividsolutions.jump.workbench.ui.cursortool.editing;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.util.Iterator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;

public class MoveVertexTool extends DragTool {

    /** Pixels within which the press must be of a vertex. */
    private static final int TOLERANCE_PIXELS = 5;

    /**
     * The check factory is ignored in this stub; in JUMP the tool keeps it to build the checks it
     * runs before moving a vertex.
     */
    public MoveVertexTool(EnableCheckFactory checkFactory) {
    }

    public String getName() {
        return "Mover vértice";
    }

    protected void gestureFinished() throws Exception {
        if (wasClick()) {
            return;
        }
        double tolerance = TOLERANCE_PIXELS / getPanel().getViewport().getScale();
        for (Iterator i = getPanel().getLayerManager().getLayers().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (!layer.isEditable()) {
                continue;
            }
            for (Iterator j = getPanel().getSelectionManager().getFeatureSelection()
                    .getFeaturesWithSelectedItems(layer).iterator(); j.hasNext();) {
                Feature feature = (Feature) j.next();
                final Coordinate vertex = nearestVertex(feature.getGeometry(), tolerance);
                if (vertex == null) {
                    continue;
                }
                Geometry moved = (Geometry) feature.getGeometry().clone();
                moved.apply(new CoordinateFilter() {
                    public void filter(Coordinate c) {
                        if (c.equals2D(vertex)) {
                            c.x = getModelDestination().x;
                            c.y = getModelDestination().y;
                        }
                    }
                });
                moved.geometryChanged();
                EditTransaction transaction = new EditTransaction(layer, getName(), getPanel());
                transaction.setGeometry(feature, moved);
                transaction.commit();
                return;
            }
        }
    }

    private Coordinate nearestVertex(Geometry geometry, double tolerance) {
        Coordinate nearest = null;
        Coordinate[] vertices = geometry.getCoordinates();
        for (int i = 0; i < vertices.length; i++) {
            double d = vertices[i].distance(getModelSource());
            if (d <= tolerance && (nearest == null || d < nearest.distance(getModelSource()))) {
                nearest = vertices[i];
            }
        }
        return nearest == null ? null : new Coordinate(nearest);
    }

    /** A line from the vertex to the mouse while dragging. */
    protected Shape getShape() throws NoninvertibleTransformException {
        if (!isDragging() || wasClick()) {
            return null;
        }
        return new Line2D.Double(getViewSource(), getViewDestination());
    }
}
