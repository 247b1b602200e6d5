// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the selection of a layer view panel; selected features are drawn highlighted over the layers.
package com.vividsolutions.jump.workbench.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Iterator;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

public class SelectionManager {

    private final LayerViewPanel panel;

    private final FeatureSelection featureSelection;

    public SelectionManager(LayerViewPanel panel) {
        this.panel = panel;
        this.featureSelection = new FeatureSelection(this);
    }

    public FeatureSelection getFeatureSelection() {
        return featureSelection;
    }

    public void clear() {
        featureSelection.unselectItems();
    }

    void selectionChanged() {
        panel.fireSelectionChanged();
        panel.repaint();
        if (panel.getContext() instanceof WorkbenchFrame) {
            ((WorkbenchFrame) panel.getContext()).getToolBar().updateEnabledState();
        }
    }

    /** Draws the selected features of visible layers in yellow, vertices as small squares. */
    void paint(Graphics2D g) {
        g.setColor(Color.YELLOW);
        g.setStroke(new BasicStroke(2));
        for (Iterator i = featureSelection.getLayersWithSelectedItems().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            if (!layer.isVisible()) {
                continue;
            }
            for (Iterator j = featureSelection.getFeaturesWithSelectedItems(layer).iterator(); j.hasNext();) {
                Geometry geometry = ((Feature) j.next()).getGeometry();
                if (geometry == null) {
                    continue;
                }
                Shape shape = panel.getViewport().toViewShape(geometry);
                g.draw(shape);
                Coordinate[] coordinates = geometry.getCoordinates();
                for (int k = 0; k < coordinates.length; k++) {
                    java.awt.geom.Point2D p = panel.getViewport().toViewPoint(coordinates[k]);
                    g.fillRect((int) p.getX() - 2, (int) p.getY() - 2, 5, 5);
                }
            }
        }
    }
}
