// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a multi-click tool that draws a polygon (closed on the first point).
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public abstract class PolygonTool extends MultiClickTool {

    private static final GeometryFactory FACTORY = new GeometryFactory();

    public PolygonTool() {
    }

    /** The polygon of the clicked points (IllegalArgumentException with fewer than three). */
    protected Polygon getPolygon() throws NoninvertibleTransformException {
        List ring = new ArrayList(getCoordinates());
        if (!ring.isEmpty() && !ring.get(0).equals(ring.get(ring.size() - 1))) {
            ring.add(new Coordinate((Coordinate) ring.get(0)));
        }
        return FACTORY.createPolygon(
                FACTORY.createLinearRing((Coordinate[]) ring.toArray(new Coordinate[ring.size()])), null);
    }

    /**
     * At least three points; an invalid polygon is refused only when the workbench rolls back invalid
     * edits.
     */
    protected boolean checkPolygon() throws NoninvertibleTransformException {
        if (getCoordinates().size() < 3) {
            getPanel().getContext().warnUser("El polígono debe tener al menos 3 puntos");
            return false;
        }
        if (!getPolygon().isValid() && ((WorkbenchFrame) getPanel().getContext()).getContext().getBlackboard()
                .get(EditTransaction.ROLLING_BACK_INVALID_EDITS_KEY, false)) {
            getPanel().getContext().warnUser("El polígono no es válido");
            return false;
        }
        return true;
    }

    protected Shape getShape() throws NoninvertibleTransformException {
        return path(true);
    }
}
