// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// labels each feature with the values of one or more attributes joined by a separator, inside its
// own scale range (view width in model units), placed by an anchor point (0..1 of the text box)
// on the feature's interior point.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.ui.Viewport;

public class LabelStyle extends AbstractStyle {

    private ArrayList attributeLabels;
    private String separator = " ";
    private Font font = new Font("Dialog", Font.PLAIN, 12);
    private Color color = Color.BLACK;
    private float anchorX = 0.5f;
    private float anchorY = 0.5f;
    private double minScale = 0;
    private double maxScale = Double.MAX_VALUE;

    public LabelStyle() {
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Geometry geometry = f.getGeometry();
        AffineTransform t = Java2D.modelToView(viewport);
        if (attributeLabels == null || t == null || !isVisibleInScale(Java2D.viewWidth(viewport))) {
            return;
        }
        Coordinate anchor = Java2D.anchor(geometry);
        String text = text(f);
        if (anchor == null || text.length() == 0) {
            return;
        }
        Point2D p = Java2D.toView(anchor, t);
        g.setFont(font);
        g.setColor(color);
        FontMetrics fm = g.getFontMetrics();
        float x = (float) (p.getX() - anchorX * fm.stringWidth(text));
        float y = (float) (p.getY() + anchorY * fm.getAscent());
        g.drawString(text, x, y);
    }

    /** The label of the feature: its label attribute values (the ones it has) joined by the separator. */
    private String text(Feature f) {
        StringBuffer b = new StringBuffer();
        FeatureSchema schema = f.getSchema();
        for (Iterator i = attributeLabels.iterator(); i.hasNext();) {
            String name = (String) i.next();
            Object value = schema.hasAttribute(name) ? f.getAttribute(name) : null;
            if (value != null) {
                if (b.length() > 0 && separator != null) {
                    b.append(separator);
                }
                b.append(value);
            }
        }
        return b.toString();
    }

    /** True when the view width (model units) lies within the label's scale range. */
    public boolean isVisibleInScale(double scale) {
        return scale >= minScale && scale <= maxScale;
    }

    public Object clone() {
        LabelStyle copy = (LabelStyle) super.clone();
        copy.attributeLabels = attributeLabels == null ? null : new ArrayList(attributeLabels);
        return copy;
    }

    /** Adds a labelling attribute (each call adds one more). */
    public void setAttribute(String attribute) {
        if (attributeLabels == null) {
            attributeLabels = new ArrayList();
        }
        attributeLabels.add(attribute);
    }

    /** The first labelling attribute, null when there is none. */
    public String getAttribute() {
        return attributeLabels == null || attributeLabels.isEmpty() ? null : (String) attributeLabels.get(0);
    }

    /** The labelling attribute names, null when none was set. */
    public List getAttributeLabels() {
        return attributeLabels;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String s) {
        this.separator = s;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font f) {
        this.font = f;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color c) {
        this.color = c;
    }

    /** Labels keep their font size at every scale: the callers only ask for that (false). */
    public void setScaling(boolean b) {
    }

    public void setAnchorPoint(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public void setMinScale(double d) {
        this.minScale = d;
    }

    public void setMaxScale(double d) {
        this.maxScale = d;
    }
}
