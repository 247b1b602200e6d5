// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// draws each feature with the style mapped to the value of one attribute (the map keys may be the
// values or their text); features with no mapped style use the default style when it is enabled.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;

public class ColorThemingStyle extends AbstractStyle {

    private String attributeName;
    private Map attributeValueToStyleMap;
    private Style defaultStyle;

    public ColorThemingStyle(String attributeName, Map attributeValueToStyleMap, Style defaultStyle) {
        this.attributeName = attributeName;
        this.attributeValueToStyleMap = attributeValueToStyleMap == null ? new HashMap() : attributeValueToStyleMap;
        this.defaultStyle = defaultStyle;
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Style style = getStyle(f);
        if (style != null) {
            style.paint(f, g, viewport);
        } else if (defaultStyle != null && defaultStyle.isEnabled()) {
            defaultStyle.paint(f, g, viewport);
        }
    }

    /** The style mapped to the feature's value of the attribute (looked up as is, then as text). */
    private Style getStyle(Feature f) {
        if (attributeName == null || !f.getSchema().hasAttribute(attributeName)) {
            return null;
        }
        Object value = f.getAttribute(attributeName);
        Style style = (Style) attributeValueToStyleMap.get(value);
        if (style == null && value != null) {
            style = (Style) attributeValueToStyleMap.get(value.toString());
            if (style == null && value instanceof Number
                    && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
                style = (Style) attributeValueToStyleMap.get(String.valueOf(((Number) value).longValue()));
            }
        }
        return style;
    }

    public void initialize(Layer layer) {
        for (Iterator i = attributeValueToStyleMap.values().iterator(); i.hasNext();) {
            ((Style) i.next()).initialize(layer);
        }
        if (defaultStyle != null) {
            defaultStyle.initialize(layer);
        }
    }

    public Object clone() {
        ColorThemingStyle copy = (ColorThemingStyle) super.clone();
        copy.attributeValueToStyleMap = new HashMap();
        for (Iterator i = attributeValueToStyleMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            copy.attributeValueToStyleMap.put(e.getKey(), ((Style) e.getValue()).clone());
        }
        copy.defaultStyle = defaultStyle == null ? null : (Style) defaultStyle.clone();
        return copy;
    }

    public String getAttributeName() {
        return attributeName;
    }

    /** Attribute value (or its text) to Style. */
    public Map getAttributeValueToStyleMap() {
        return attributeValueToStyleMap;
    }

    public void setDefaultStyle(Style s) {
        this.defaultStyle = s;
    }
}
