// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// zooms in two times on a click (out with Shift) or to a dragged box.
package com.vividsolutions.jump.workbench.ui.zoom;

import java.awt.Cursor;
import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class ZoomTool extends DragTool {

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

    protected void gestureFinished() throws NoninvertibleTransformException {
        reportNothingToUndoYet();
        if (wasClick()) {
            getPanel().getViewport().zoomToViewPoint(getViewSource(), wasShiftPressed() ? 0.5 : 2);
        } else {
            getPanel().getViewport().zoom(getBoxInModelCoordinates());
        }
    }
}
