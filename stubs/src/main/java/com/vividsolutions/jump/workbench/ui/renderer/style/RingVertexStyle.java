// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a vertex symbol drawn as a circle.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public class RingVertexStyle extends VertexStyle {

    public RingVertexStyle() {
    }

    protected Shape getShape(double x, double y, int size) {
        return new Ellipse2D.Double(x - size / 2.0, y - size / 2.0, size, size);
    }
}
