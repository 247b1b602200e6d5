// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// model-to-view conversion shared by the styles. It uses only the viewport's visible envelope and
// its panel width: scale = panel width / envelope width, view y grows downwards from the envelope top.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.workbench.ui.Viewport;

final class Java2D {

    private Java2D() {
    }

    /** The model-to-view transform of the viewport, or null when the view has no size. */
    static AffineTransform modelToView(Viewport viewport) {
        Envelope env = viewport.getEnvelopeInModelCoordinates();
        int width = viewport.getPanel() == null ? 0 : viewport.getPanel().getWidth();
        if (env == null || env.isNull() || env.getWidth() <= 0 || width <= 0) {
            return null;
        }
        double scale = width / env.getWidth();
        return new AffineTransform(scale, 0, 0, -scale, -env.getMinX() * scale, env.getMaxY() * scale);
    }

    /** Width of the visible extent in model units (what the project calls the scale). */
    static double viewWidth(Viewport viewport) {
        Envelope env = viewport.getEnvelopeInModelCoordinates();
        return env == null ? 0 : env.getWidth();
    }

    static Point2D toView(Coordinate c, AffineTransform t) {
        return t.transform(new Point2D.Double(c.x, c.y), null);
    }

    /** The lines and rings of the geometry as a view-space shape (points give an empty shape). */
    static Shape toShape(Geometry g, AffineTransform t) {
        GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        append(path, g, t);
        return path;
    }

    private static void append(GeneralPath path, Geometry g, AffineTransform t) {
        if (g instanceof Polygon) {
            Polygon p = (Polygon) g;
            appendLine(path, p.getExteriorRing().getCoordinates(), t, true);
            for (int i = 0; i < p.getNumInteriorRing(); i++) {
                appendLine(path, p.getInteriorRingN(i).getCoordinates(), t, true);
            }
        } else if (g instanceof LineString) {
            appendLine(path, g.getCoordinates(), t, false);
        } else if (!(g instanceof Point)) {
            for (int i = 0; i < g.getNumGeometries(); i++) {
                if (g.getGeometryN(i) != g) {
                    append(path, g.getGeometryN(i), t);
                }
            }
        }
    }

    private static void appendLine(GeneralPath path, Coordinate[] coords, AffineTransform t, boolean close) {
        for (int i = 0; i < coords.length; i++) {
            Point2D p = toView(coords[i], t);
            if (i == 0) {
                path.moveTo((float) p.getX(), (float) p.getY());
            } else {
                path.lineTo((float) p.getX(), (float) p.getY());
            }
        }
        if (close && coords.length > 0) {
            path.closePath();
        }
    }

    /** The point a symbol or label of the geometry is drawn at (interior point), null when empty. */
    static Coordinate anchor(Geometry g) {
        if (g == null || g.isEmpty()) {
            return null;
        }
        if (g.getDimension() == 2) {
            Point c = g.getCentroid();
            return g.contains(c) ? c.getCoordinate() : g.getInteriorPoint().getCoordinate();
        }
        return g.getInteriorPoint().getCoordinate();
    }
}
