// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a point symbol drawn at every vertex of a feature's geometry (at the point for point features),
// with fill colour, border colour and border width; subclasses give the symbol's outline.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;

public abstract class VertexStyle extends AbstractStyle {

    private int size = 4;
    private Color fillColor;
    private Color borderColor;
    private int widthBorder = 1;
    private String name;
    private Layer layer;

    /** The symbol outline of the given size centred on (x, y), in view coordinates. */
    protected abstract Shape getShape(double x, double y, int size);

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Geometry geometry = f.getGeometry();
        AffineTransform t = Java2D.modelToView(viewport);
        if (geometry == null || geometry.isEmpty() || t == null) {
            return;
        }
        Color fill = fillColor;
        Color border = borderColor;
        if (layer != null && layer.getBasicStyle() != null) {
            fill = fill == null ? layer.getBasicStyle().getFillColor() : fill;
            border = border == null ? layer.getBasicStyle().getLineColor() : border;
        }
        Coordinate[] coords = geometry.getCoordinates();
        for (int i = 0; i < coords.length; i++) {
            Point2D p = Java2D.toView(coords[i], t);
            Shape shape = getShape(p.getX(), p.getY(), size);
            if (fill != null) {
                g.setColor(fill);
                g.fill(shape);
            }
            if (border != null && widthBorder > 0) {
                g.setColor(border);
                g.setStroke(new BasicStroke(widthBorder));
                g.draw(shape);
            }
        }
    }

    public void initialize(Layer layer) {
        this.layer = layer;
    }

    /** Symbol size in pixels. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color c) {
        this.fillColor = c;
    }

    public void setBorderColor(Color c) {
        this.borderColor = c;
    }

    public void setWidthBorder(int w) {
        this.widthBorder = w;
    }

    public String getName() {
        return name;
    }
}
