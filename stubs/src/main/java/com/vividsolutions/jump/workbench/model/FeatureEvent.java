// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of some features of a layer.
package com.vividsolutions.jump.workbench.model;

import java.util.Collection;

public class FeatureEvent {

    private final Collection features;
    private final FeatureEventType type;
    private final Layer layer;

    public FeatureEvent(Collection features, FeatureEventType type, Layer layer) {
        this.features = features;
        this.type = type;
        this.layer = layer;
    }

    public Collection getFeatures() {
        return features;
    }

    public FeatureEventType getType() {
        return type;
    }

    public Layer getLayer() {
        return layer;
    }
}
