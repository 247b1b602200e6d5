// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a legend node of the customised layer tree: sub-legend entry numLeyend of a layer (child of the
// layer in LayerTreeModel).
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.Layer;

public class Leyends {

    private final Layer layer;

    private final int numLeyend;

    public Leyends(Layer layer, int numLeyend) {
        this.layer = layer;
        this.numLeyend = numLeyend;
    }

    public Layer getLayer() {
        return layer;
    }

    public int getNumLeyend() {
        return numLeyend;
    }

    public boolean equals(Object o) {
        return o instanceof Leyends && ((Leyends) o).layer == layer && ((Leyends) o).numLeyend == numLeyend;
    }

    public int hashCode() {
        return System.identityHashCode(layer) * 31 + numLeyend;
    }

    public String toString() {
        return layer.getName() + " #" + numLeyend;
    }
}
