// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// zooms in two times on a click (out with Shift or on a right click) or to a dragged box.
package com.vividsolutions.jump.workbench.ui.zoom;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class ZoomTool extends DragTool {

    /** The point of a right click while it zooms out. */
    private Point2D rightClick;

    public ZoomTool() {
    }

    public String getName() {
        return "Zoom";
    }

    public Icon getIcon() {
        return IconLoader.icon("Magnify.gif");
    }

    public Cursor getCursor() {
        return createCursor(IconLoader.icon("MagnifyCursor.gif").getImage());
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        if (SwingUtilities.isRightMouseButton(e)) {
            rightClick = e.getPoint();
            fireGestureFinished();
            rightClick = null;
        }
    }

    protected void gestureFinished() throws NoninvertibleTransformException {
        reportNothingToUndoYet();
        if (rightClick != null) {
            getPanel().getViewport().zoomToViewPoint(rightClick, 0.5);
        } else if (wasClick()) {
            getPanel().getViewport().zoomToViewPoint(getViewSource(), wasShiftPressed() ? 0.5 : 2);
        } else {
            getPanel().getViewport().zoom(getBoxInModelCoordinates());
        }
    }
}
