// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a feature row (geometry and attributes described by a FeatureSchema).
package com.vividsolutions.jump.feature;

import java.io.Serializable;

import com.vividsolutions.jts.geom.Geometry;

public interface Feature extends Cloneable, Comparable, Serializable {

    FeatureSchema getSchema();

    Object getAttribute(String name);

    Object getAttribute(int i);

    Object[] getAttributes();

    void setAttribute(String attributeName, Object newAttribute);

    void setAttribute(int attributeIndex, Object newAttribute);

    void setAttributes(Object[] attributes);

    Geometry getGeometry();

    void setGeometry(Geometry geometry);

    int getID();
}
