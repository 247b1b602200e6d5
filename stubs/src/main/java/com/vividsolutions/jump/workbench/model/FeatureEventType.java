// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// kinds of feature changes.
package com.vividsolutions.jump.workbench.model;

public final class FeatureEventType {

    public static final FeatureEventType ADDED = new FeatureEventType("ADDED");
    public static final FeatureEventType DELETED = new FeatureEventType("DELETED");
    public static final FeatureEventType GEOMETRY_MODIFIED = new FeatureEventType("GEOMETRY_MODIFIED");
    public static final FeatureEventType ATTRIBUTES_MODIFIED = new FeatureEventType("ATTRIBUTES_MODIFIED");

    private final String name;

    private FeatureEventType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
