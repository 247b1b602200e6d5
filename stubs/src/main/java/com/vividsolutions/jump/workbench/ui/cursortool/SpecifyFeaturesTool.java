// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a drag tool that picks the features under a click or inside a dragged box.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

public abstract class SpecifyFeaturesTool extends DragTool {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    public SpecifyFeaturesTool() {
    }

    /**
     * Layer -> List of the layer's features whose geometry intersects the box, over the given layers
     * (null entries are skipped); layers without such features are left out.
     */
    public static Map layerToSpecifiedFeaturesMap(Iterator layerIterator, Envelope boxInModelCoordinates) {
        Geometry box = FACTORY.toGeometry(boxInModelCoordinates);
        Map map = new LinkedHashMap();
        while (layerIterator.hasNext()) {
            Layer layer = (Layer) layerIterator.next();
            if (layer == null) {
                continue;
            }
            List features = new ArrayList();
            for (Iterator i = layer.getFeatureCollectionWrapper().query(boxInModelCoordinates).iterator(); i.hasNext();) {
                Feature feature = (Feature) i.next();
                if (feature.getGeometry() != null && feature.getGeometry().intersects(box)) {
                    features.add(feature);
                }
            }
            if (!features.isEmpty()) {
                map.put(layer, features);
            }
        }
        return map;
    }

    /** The features of the candidate layers under the gesture's box. */
    protected Map layerToSpecifiedFeaturesMap() throws NoninvertibleTransformException {
        return layerToSpecifiedFeaturesMap(candidateLayersIterator(), getBoxInModelCoordinates());
    }

    /** The visible layers of the panel. */
    protected Iterator candidateLayersIterator() {
        return getPanel().getLayerManager().getVisibleLayers(false).iterator();
    }
}
