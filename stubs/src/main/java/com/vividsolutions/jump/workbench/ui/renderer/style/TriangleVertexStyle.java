// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a vertex symbol drawn as an upward triangle.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class TriangleVertexStyle extends VertexStyle {

    public TriangleVertexStyle() {
    }

    protected Shape getShape(double x, double y, int size) {
        double h = size / 2.0;
        GeneralPath p = new GeneralPath();
        p.moveTo((float) x, (float) (y - h));
        p.lineTo((float) (x + h), (float) (y + h));
        p.lineTo((float) (x - h), (float) (y + h));
        p.closePath();
        return p;
    }
}
