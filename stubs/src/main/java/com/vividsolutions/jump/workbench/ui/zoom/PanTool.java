// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// moves the map by the dragged distance.
package com.vividsolutions.jump.workbench.ui.zoom;

import java.awt.Cursor;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

import com.vividsolutions.jump.workbench.ui.cursortool.DragTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class PanTool extends DragTool {

    public PanTool() {
    }

    public String getName() {
        return "Desplazar";
    }

    public Icon getIcon() {
        return IconLoader.icon("Hand.gif");
    }

    public Cursor getCursor() {
        return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    /** A line from the press point to the mouse. */
    protected Shape getShape() throws NoninvertibleTransformException {
        return isDragging() && !wasClick() ? new Line2D.Double(getViewSource(), getViewDestination()) : null;
    }

    protected void gestureFinished() throws NoninvertibleTransformException {
        reportNothingToUndoYet();
        if (!wasClick()) {
            getPanel().getViewport().pan(getModelSource().x - getModelDestination().x,
                    getModelSource().y - getModelDestination().y);
        }
    }
}
