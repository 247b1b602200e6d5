// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of some features of a layer.
package com.vividsolutions.jump.workbench.model;

public class FeatureEvent {

    private final Layer layer;

    public FeatureEvent(Layer layer) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }
}
