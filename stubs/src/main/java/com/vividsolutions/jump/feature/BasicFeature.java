// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a feature whose attribute values are kept in an array in schema order.
package com.vividsolutions.jump.feature;

import com.vividsolutions.jts.geom.Geometry;

public class BasicFeature implements Feature {

    private static int lastID = 0;

    private FeatureSchema schema;
    private Object[] attributes;
    private final int id;

    public BasicFeature(FeatureSchema featureSchema) {
        this.schema = featureSchema;
        this.attributes = new Object[featureSchema.getAttributeCount()];
        this.id = nextID();
    }

    private static synchronized int nextID() {
        return ++lastID;
    }

    public FeatureSchema getSchema() {
        return schema;
    }

    public Object getAttribute(String name) {
        return getAttribute(schema.getAttributeIndex(name));
    }

    public Object getAttribute(int i) {
        return attributes[i];
    }

    public Object[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Object[] attributes) {
        this.attributes = attributes;
    }

    public void setAttribute(String attributeName, Object newAttribute) {
        setAttribute(schema.getAttributeIndex(attributeName), newAttribute);
    }

    public void setAttribute(int attributeIndex, Object newAttribute) {
        attributes[attributeIndex] = newAttribute;
    }

    /** The value of the schema's geometry attribute; null when the schema has none. */
    public Geometry getGeometry() {
        int i = schema.getGeometryIndex();
        return i < 0 ? null : (Geometry) attributes[i];
    }

    public void setGeometry(Geometry geometry) {
        setAttribute(schema.getGeometryIndex(), geometry);
    }

    /** Unique per feature object created in this run. */
    public int getID() {
        return id;
    }

    /** Orders by ID. */
    public int compareTo(Object o) {
        int other = ((Feature) o).getID();
        return getID() < other ? -1 : (getID() == other ? 0 : 1);
    }

    /** A new feature (new ID) with the same schema, copies of the geometry and the other values. */
    public Object clone() {
        BasicFeature copy = new BasicFeature(schema);
        for (int i = 0; i < attributes.length; i++) {
            Object value = attributes[i];
            copy.attributes[i] = value instanceof Geometry ? ((Geometry) value).clone() : value;
        }
        return copy;
    }

    public String toString() {
        return "Feature " + getID();
    }
}
