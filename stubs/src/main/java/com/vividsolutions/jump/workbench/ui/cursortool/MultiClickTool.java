// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a tool whose gesture is a series of clicks, ended by a double click (or by isFinishingClick()); a
// rubber band follows the mouse from the last point.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.vividsolutions.jts.geom.Coordinate;

public abstract class MultiClickTool extends AbstractCursorTool {

    private static final Logger LOGGER = Logger.getLogger(MultiClickTool.class);

    private final List coordinates = new ArrayList();

    /** Model coordinate under the mouse, null when it is not over the map. */
    private Coordinate tentativeCoordinate;

    /** The clicked model coordinates of the gesture so far (a double click at the start leaves one). */
    public List getCoordinates() {
        return Collections.unmodifiableList(coordinates);
    }

    /** True when the last click ends the gesture without a double click. */
    protected boolean isFinishingClick() {
        return false;
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        try {
            // The first click of a double click has already added the point.
            if (e.getClickCount() < 2 || coordinates.isEmpty()) {
                coordinates.add(snap(e.getPoint()));
            }
        } catch (NoninvertibleTransformException ex) {
            LOGGER.error("Click", ex);
            return;
        }
        if (e.getClickCount() >= 2 || isFinishingClick()) {
            finishGesture();
        } else {
            getPanel().repaint();
        }
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        try {
            tentativeCoordinate = getPanel().getViewport().toModelCoordinate(e.getPoint());
        } catch (NoninvertibleTransformException ex) {
            tentativeCoordinate = null;
        }
        if (!coordinates.isEmpty()) {
            getPanel().repaint();
        }
    }

    private void finishGesture() {
        try {
            fireGestureFinished();
        } finally {
            coordinates.clear();
            getPanel().repaint();
        }
    }

    public void cancelGesture() {
        coordinates.clear();
        super.cancelGesture();
    }

    /** The clicked points and the mouse position, joined. */
    protected Shape getShape() throws NoninvertibleTransformException {
        return path(false);
    }

    protected Shape path(boolean closed) {
        if (coordinates.isEmpty()) {
            return null;
        }
        List points = new ArrayList(coordinates);
        if (tentativeCoordinate != null) {
            points.add(tentativeCoordinate);
        }
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < points.size(); i++) {
            Point2D p = getPanel().getViewport().toViewPoint((Coordinate) points.get(i));
            if (i == 0) {
                path.moveTo(p.getX(), p.getY());
            } else {
                path.lineTo(p.getX(), p.getY());
            }
        }
        if (closed) {
            path.closePath();
        }
        return path;
    }
}
