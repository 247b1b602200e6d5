// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of a layerable; the layerable is null for "anything may have changed" (sent when a
// LayerManager turns event firing back on).
package com.vividsolutions.jump.workbench.model;

public class LayerEvent {

    private final Layerable layerable;
    private final LayerEventType type;
    private final Category category;
    private final int layerableIndex;

    public LayerEvent(Layerable layerable, LayerEventType type, Category category, int layerableIndex) {
        this.layerable = layerable;
        this.type = type;
        this.category = category;
        this.layerableIndex = layerableIndex;
    }

    public Layerable getLayerable() {
        return layerable;
    }

    public LayerEventType getType() {
        return type;
    }

    public Category getCategory() {
        return category;
    }

    public int getLayerableIndex() {
        return layerableIndex;
    }
}
