// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// attribute types of a feature schema (type-safe enum with a LONG member).
package com.vividsolutions.jump.feature;

import java.io.Serializable;
import java.util.Date;

import com.vividsolutions.jts.geom.Geometry;

public class AttributeType implements Serializable {

    public static final AttributeType STRING = new AttributeType("STRING", String.class);
    public static final AttributeType GEOMETRY = new AttributeType("GEOMETRY", Geometry.class);
    public static final AttributeType INTEGER = new AttributeType("INTEGER", Integer.class);
    public static final AttributeType LONG = new AttributeType("LONG", Long.class);
    public static final AttributeType DOUBLE = new AttributeType("DOUBLE", Double.class);
    public static final AttributeType DATE = new AttributeType("DATE", Date.class);
    public static final AttributeType OBJECT = new AttributeType("OBJECT", Object.class);

    private static final AttributeType[] ALL = {STRING, GEOMETRY, INTEGER, LONG, DOUBLE, DATE, OBJECT};

    private final String name;
    private final Class javaClass;

    private AttributeType(String name, Class javaClass) {
        this.name = name;
        this.javaClass = javaClass;
    }

    /** The type with that name (case is ignored), or null when there is none. */
    public static AttributeType toAttributeType(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].name.equalsIgnoreCase(n)) {
                return ALL[i];
            }
        }
        return null;
    }

    public Class toJavaClass() {
        return javaClass;
    }

    public String toString() {
        return name;
    }

    private Object readResolve() {
        return toAttributeType(name);
    }
}
