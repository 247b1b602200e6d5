// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// shows all the features of the layers selected in the layer tree.
package com.vividsolutions.jump.workbench.ui.zoom;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public class ZoomToLayerPlugIn extends AbstractPlugIn {

    public ZoomToLayerPlugIn() {
    }

    public String getName() {
        return "Zoom a capa";
    }

    public boolean execute(PlugInContext context) throws Exception {
        reportNothingToUndoYet(context);
        Layer[] layers = context.getLayerNamePanel().getSelectedLayers();
        Envelope envelope = new Envelope();
        for (int i = 0; i < layers.length; i++) {
            Envelope e = layers[i].getFeatureCollectionWrapper().getEnvelope();
            if (e != null && !e.isNull()) {
                envelope.expandToInclude(e);
            }
        }
        if (envelope.isNull()) {
            return false;
        }
        context.getLayerViewPanel().getViewport().zoom(envelope);
        return true;
    }
}
