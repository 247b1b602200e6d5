// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the transformation between model coordinates (metres, y up) and the view (pixels, y down) of a layer
// view panel, with zooming and the zoom history used by the previous/next zoom plug-ins.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

public class Viewport {

    private final LayerViewPanel panel;

    /** Pixels per model unit. */
    private double scale = 1;

    /** Model coordinates of the view's lower-left corner. */
    private double originX = 0;

    private double originY = 0;

    /** Envelopes zoomed to, oldest first; historyIndex is the current one. */
    private final List history = new ArrayList();

    private int historyIndex = -1;

    public Viewport(LayerViewPanel panel) {
        this.panel = panel;
    }

    public LayerViewPanel getPanel() {
        return panel;
    }

    /** Pixels per model unit. */
    public double getScale() {
        return scale;
    }

    private int width() {
        return Math.max(1, panel.getWidth());
    }

    private int height() {
        return Math.max(1, panel.getHeight());
    }

    public AffineTransform getModelToViewTransform() {
        AffineTransform transform = new AffineTransform();
        transform.translate(0, height());
        transform.scale(scale, -scale);
        transform.translate(-originX, -originY);
        return transform;
    }

    public Point2D toViewPoint(Coordinate modelCoordinate) {
        return getModelToViewTransform().transform(new Point2D.Double(modelCoordinate.x, modelCoordinate.y), null);
    }

    public Coordinate toModelCoordinate(Point2D viewPoint) throws NoninvertibleTransformException {
        Point2D p = getModelToViewTransform().inverseTransform(viewPoint, null);
        return new Coordinate(p.getX(), p.getY());
    }

    /** The geometry as a Java2D shape in view coordinates (polygons with their holes, even-odd). */
    public Shape toViewShape(Geometry geometry) {
        Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        appendPath(geometry, path);
        return getModelToViewTransform().createTransformedShape(path);
    }

    private static void appendPath(Geometry geometry, Path2D.Double path) {
        if (geometry instanceof Polygon) {
            Polygon polygon = (Polygon) geometry;
            appendCoordinates(polygon.getExteriorRing().getCoordinates(), path, true);
            for (int i = 0; i < polygon.getNumInteriorRing(); i++) {
                appendCoordinates(polygon.getInteriorRingN(i).getCoordinates(), path, true);
            }
        } else if (geometry instanceof LineString) {
            appendCoordinates(geometry.getCoordinates(), path, false);
        } else if (geometry instanceof Point) {
            if (!geometry.isEmpty()) {
                Coordinate c = geometry.getCoordinate();
                path.moveTo(c.x, c.y);
                path.lineTo(c.x, c.y);
            }
        } else {
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                appendPath(geometry.getGeometryN(i), path);
            }
        }
    }

    private static void appendCoordinates(Coordinate[] coordinates, Path2D.Double path, boolean close) {
        for (int i = 0; i < coordinates.length; i++) {
            if (i == 0) {
                path.moveTo(coordinates[i].x, coordinates[i].y);
            } else {
                path.lineTo(coordinates[i].x, coordinates[i].y);
            }
        }
        if (close && coordinates.length > 0) {
            path.closePath();
        }
    }

    /** The visible extent in model coordinates. */
    public Envelope getEnvelopeInModelCoordinates() {
        return new Envelope(originX, originX + width() / scale, originY, originY + height() / scale);
    }

    /**
     * Shows the whole envelope, centred, keeping the aspect ratio. A point envelope is centred at the
     * current scale.
     */
    public void zoom(Envelope modelEnvelope) throws NoninvertibleTransformException {
        setEnvelope(modelEnvelope);
        if (modelEnvelope != null && !modelEnvelope.isNull()) {
            record(modelEnvelope);
        }
    }

    private void setEnvelope(Envelope modelEnvelope) throws NoninvertibleTransformException {
        if (modelEnvelope == null || modelEnvelope.isNull()) {
            return;
        }
        if (modelEnvelope.getWidth() > 0 || modelEnvelope.getHeight() > 0) {
            double sx = modelEnvelope.getWidth() > 0 ? width() / modelEnvelope.getWidth() : Double.MAX_VALUE;
            double sy = modelEnvelope.getHeight() > 0 ? height() / modelEnvelope.getHeight() : Double.MAX_VALUE;
            scale = Math.min(sx, sy);
        }
        if (scale <= 0 || Double.isInfinite(scale) || Double.isNaN(scale)) {
            throw new NoninvertibleTransformException("Scale " + scale);
        }
        Coordinate centre = modelEnvelope.centre();
        originX = centre.x - width() / scale / 2;
        originY = centre.y - height() / scale / 2;
        panel.setViewportInitialized(true);
        panel.repaint();
    }

    /** Centres the view on a view point and multiplies the scale by the factor (1 keeps the zoom). */
    public void zoomToViewPoint(Point2D centre, double zoomFactor) throws NoninvertibleTransformException {
        Coordinate modelCentre = toModelCoordinate(centre);
        double newScale = scale * zoomFactor;
        double w = width() / newScale;
        double h = height() / newScale;
        zoom(new Envelope(modelCentre.x - w / 2, modelCentre.x + w / 2, modelCentre.y - h / 2, modelCentre.y + h / 2));
    }

    /** Moves the view by the given model distances, keeping the scale. */
    public void pan(double dx, double dy) throws NoninvertibleTransformException {
        Envelope e = getEnvelopeInModelCoordinates();
        zoom(new Envelope(e.getMinX() + dx, e.getMaxX() + dx, e.getMinY() + dy, e.getMaxY() + dy));
    }

    /** Shows all the features of the visible layers. */
    public void zoomToFullExtent() throws NoninvertibleTransformException {
        Envelope extent = panel.fullExtent();
        if (!extent.isNull()) {
            zoom(extent);
        }
    }

    /** Repaints the panel now. */
    public void update() throws NoninvertibleTransformException {
        panel.repaint();
    }

    private void record(Envelope envelope) {
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(new Envelope(envelope));
        historyIndex = history.size() - 1;
    }

    /** When the panel gets its first size, the last zoom is done again for that size. */
    void panelSized() throws NoninvertibleTransformException {
        if (historyIndex >= 0) {
            setEnvelope((Envelope) history.get(historyIndex));
        }
    }

    public boolean hasPreviousZoom() {
        return historyIndex > 0;
    }

    public boolean hasNextZoom() {
        return historyIndex < history.size() - 1;
    }

    public void zoomPrevious() throws NoninvertibleTransformException {
        if (hasPreviousZoom()) {
            historyIndex--;
            setEnvelope((Envelope) history.get(historyIndex));
        }
    }

    public void zoomNext() throws NoninvertibleTransformException {
        if (hasNextZoom()) {
            historyIndex++;
            setEnvelope((Envelope) history.get(historyIndex));
        }
    }
}
