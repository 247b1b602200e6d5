// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a tool that selects the features under a click or inside a dragged box; with Shift held the new
// features are added to the selection, otherwise they replace it.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.AbstractSelection;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

public abstract class SelectTool extends SpecifyFeaturesTool {

    protected AbstractSelection selection;

    protected SelectTool(String rendererID) {
        setColor(java.awt.Color.YELLOW);
    }

    public void activate(LayerViewPanel layerViewPanel) {
        super.activate(layerViewPanel);
        selection = layerViewPanel.getSelectionManager().getFeatureSelection();
    }

    /** Selects in the visible layers. */
    protected void gestureFinished() throws NoninvertibleTransformException {
        gestureFinished(new ArrayList(getPanel().getLayerManager().getVisibleLayers(false)));
    }

    /** Selects only in the given layers. */
    protected void gestureFinished(List layers) throws NoninvertibleTransformException {
        reportNothingToUndoYet();
        AbstractSelection featureSelection = getPanel().getSelectionManager().getFeatureSelection();
        Map map = layerToSpecifiedFeaturesMap(layers.iterator(), getBoxInModelCoordinates());
        if (!wasShiftPressed()) {
            featureSelection.unselectItems();
        }
        for (Iterator i = map.keySet().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            featureSelection.selectItems(layer, (Collection) map.get(layer));
        }
    }
}
