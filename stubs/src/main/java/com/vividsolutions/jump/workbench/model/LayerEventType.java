// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// kinds of layer and category changes.
package com.vividsolutions.jump.workbench.model;

public final class LayerEventType {

    public static final LayerEventType ADDED = new LayerEventType("ADDED");
    public static final LayerEventType REMOVED = new LayerEventType("REMOVED");
    public static final LayerEventType VISIBILITY_CHANGED = new LayerEventType("VISIBILITY_CHANGED");
    public static final LayerEventType APPEARANCE_CHANGED = new LayerEventType("APPEARANCE_CHANGED");
    public static final LayerEventType METADATA_CHANGED = new LayerEventType("METADATA_CHANGED");

    private final String name;

    private LayerEventType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
