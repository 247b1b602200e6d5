// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a tool whose gesture is a press, an optional drag and a release; a drag draws its box.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

public abstract class DragTool extends AbstractCursorTool {

    private static final Logger LOGGER = Logger.getLogger(DragTool.class);

    /** Press and release closer than this many pixels make a click. */
    private static final int CLICK_PIXELS = 2;

    protected Coordinate modelSource;

    protected Coordinate modelDestination;

    private Point2D viewSource;

    private Point2D viewDestination;

    private boolean dragging = false;

    protected Coordinate getModelSource() {
        return modelSource;
    }

    protected Coordinate getModelDestination() {
        return modelDestination;
    }

    protected Point2D getViewSource() {
        return viewSource;
    }

    protected Point2D getViewDestination() {
        return viewDestination;
    }

    protected boolean isDragging() {
        return dragging;
    }

    /** True when press and release were (almost) at the same point. */
    protected boolean wasClick() {
        return viewSource != null && viewDestination != null && viewSource.distance(viewDestination) <= CLICK_PIXELS;
    }

    /** Half-size of the box around a click, in model units (two pixels). */
    protected double modelClickBuffer() {
        return 2 / getPanel().getViewport().getScale();
    }

    /** The dragged box, or the click point widened by modelClickBuffer() on each side. */
    protected Envelope getBoxInModelCoordinates() throws NoninvertibleTransformException {
        Envelope box = new Envelope(modelSource, modelDestination);
        if (wasClick()) {
            box.expandBy(modelClickBuffer());
        }
        return box;
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        try {
            viewSource = e.getPoint();
            viewDestination = viewSource;
            modelSource = snap(viewSource);
            modelDestination = modelSource;
            dragging = true;
        } catch (NoninvertibleTransformException ex) {
            LOGGER.error("Press", ex);
        }
    }

    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        if (!dragging) {
            return;
        }
        try {
            viewDestination = e.getPoint();
            modelDestination = snap(viewDestination);
            getPanel().repaint();
        } catch (NoninvertibleTransformException ex) {
            LOGGER.error("Drag", ex);
        }
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (!dragging) {
            return;
        }
        dragging = false;
        try {
            viewDestination = e.getPoint();
            modelDestination = snap(viewDestination);
        } catch (NoninvertibleTransformException ex) {
            LOGGER.error("Release", ex);
            return;
        }
        fireGestureFinished();
        getPanel().repaint();
    }

    public void cancelGesture() {
        dragging = false;
        super.cancelGesture();
    }

    /** The dragged box. */
    protected Shape getShape() throws NoninvertibleTransformException {
        if (!dragging || wasClick()) {
            return null;
        }
        return new Rectangle2D.Double(Math.min(viewSource.getX(), viewDestination.getX()),
                Math.min(viewSource.getY(), viewDestination.getY()),
                Math.abs(viewSource.getX() - viewDestination.getX()),
                Math.abs(viewSource.getY() - viewDestination.getY()));
    }
}
