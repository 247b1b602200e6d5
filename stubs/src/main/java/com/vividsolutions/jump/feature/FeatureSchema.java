// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// attribute names and types of a feature collection, with the customised name and display order.
package com.vividsolutions.jump.feature;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureSchema implements Cloneable, Serializable {

    private List names = new ArrayList();
    private List types = new ArrayList();
    private Map nameToIndex = new HashMap();
    private int geometryIndex = -1;
    private ArrayList fieldOrdered;
    private String name;

    public FeatureSchema() {
    }

    public void addAttribute(String attributeName, AttributeType attributeType) {
        if (AttributeType.GEOMETRY.equals(attributeType) && geometryIndex == -1) {
            geometryIndex = names.size();
        }
        nameToIndex.put(attributeName, new Integer(names.size()));
        names.add(attributeName);
        types.add(attributeType);
    }

    public int getAttributeCount() {
        return names.size();
    }

    public String getAttributeName(int attributeIndex) {
        return (String) names.get(attributeIndex);
    }

    /** @throws IllegalArgumentException when the schema has no attribute with that name */
    public int getAttributeIndex(String attributeName) {
        Integer index = (Integer) nameToIndex.get(attributeName);
        if (index == null) {
            throw new IllegalArgumentException("Unrecognized attribute name: " + attributeName);
        }
        return index.intValue();
    }

    public boolean hasAttribute(String attributeName) {
        return nameToIndex.containsKey(attributeName);
    }

    public AttributeType getAttributeType(int attributeIndex) {
        return (AttributeType) types.get(attributeIndex);
    }

    public AttributeType getAttributeType(String attributeName) {
        return getAttributeType(getAttributeIndex(attributeName));
    }

    /** Index of the (first) geometry attribute, -1 when there is none. */
    public int getGeometryIndex() {
        return geometryIndex;
    }

    /** Attribute display order (list of the catalogue's attribute descriptions), null when unset. */
    public ArrayList getFieldOrdered() {
        return fieldOrdered;
    }

    public void setFieldOrdered(ArrayList l) {
        this.fieldOrdered = l;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object clone() {
        try {
            FeatureSchema copy = (FeatureSchema) super.clone();
            copy.names = new ArrayList(names);
            copy.types = new ArrayList(types);
            copy.nameToIndex = new HashMap(nameToIndex);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
