// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of a layerable; the layerable is null for "anything may have changed" (sent when a
// LayerManager turns event firing back on).
package com.vividsolutions.jump.workbench.model;

public class LayerEvent {

    private final Layerable layerable;
    private final LayerEventType type;

    public LayerEvent(Layerable layerable, LayerEventType type) {
        this.layerable = layerable;
        this.type = type;
    }

    public Layerable getLayerable() {
        return layerable;
    }

    public LayerEventType getType() {
        return type;
    }
}
