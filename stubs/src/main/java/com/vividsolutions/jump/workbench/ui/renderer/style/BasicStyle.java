// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// fill and outline of a feature's geometry (points as a 3-pixel square).
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.ui.Viewport;

public class BasicStyle extends AbstractStyle {

    private Color fillColor;
    private Color lineColor;
    private int alpha = 150;
    private int lineWidth = 1;
    private boolean renderingFill = true;
    private boolean renderingLine = true;
    private String name;

    public BasicStyle() {
        this(new Color(0, 0, 255));
    }

    /** Fill with the given colour, outline with a darker one. */
    public BasicStyle(Color fillColor) {
        setEnabled(true);
        this.fillColor = fillColor;
        this.lineColor = fillColor.darker();
    }

    /** Fills polygons (colour with the style's alpha) and outlines every line and ring. */
    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Geometry geometry = f.getGeometry();
        AffineTransform t = Java2D.modelToView(viewport);
        if (geometry == null || geometry.isEmpty() || t == null) {
            return;
        }
        g.setStroke(new BasicStroke(lineWidth));
        if (geometry.getDimension() == 0) {
            Coordinate[] points = geometry.getCoordinates();
            for (int i = 0; i < points.length; i++) {
                Point2D p = Java2D.toView(points[i], t);
                paint(g, new Rectangle2D.Double(p.getX() - 1.5, p.getY() - 1.5, 3, 3), true);
            }
            return;
        }
        paint(g, Java2D.toShape(geometry, t), geometry.getDimension() == 2);
    }

    private void paint(Graphics2D g, Shape shape, boolean fill) {
        if (fill && renderingFill && fillColor != null) {
            g.setColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(),
                    Math.max(0, Math.min(255, alpha))));
            g.fill(shape);
        }
        if (renderingLine && lineColor != null && lineWidth > 0) {
            g.setColor(lineColor);
            g.draw(shape);
        }
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color c) {
        this.fillColor = c;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color c) {
        this.lineColor = c;
    }

    /** Opacity of the fill, 0..255. */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int a) {
        this.alpha = a;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(int w) {
        this.lineWidth = w;
    }

    public boolean isRenderingFill() {
        return renderingFill;
    }

    public void setRenderingFill(boolean b) {
        this.renderingFill = b;
    }

    public void setRenderingLine(boolean b) {
        this.renderingLine = b;
    }

    public void setName(String name) {
        this.name = name;
    }
}
