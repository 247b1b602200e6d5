// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a named group of layerables in a LayerManager (first = drawn on top).
package com.vividsolutions.jump.workbench.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Category {

    private String name;
    private final List layerables = new CopyOnWriteArrayList();

    public Category(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A copy of the layerables, top first. */
    public List getLayerables() {
        return new ArrayList(layerables);
    }

    public boolean contains(Layerable layerable) {
        return layerables.contains(layerable);
    }

    public int indexOf(Layerable layerable) {
        return layerables.indexOf(layerable);
    }

    void add(int index, Layerable layerable) {
        layerables.add(index, layerable);
    }

    void remove(Layerable layerable) {
        layerables.remove(layerable);
    }

    public String toString() {
        return name;
    }
}
