// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a vertex symbol drawn as a square.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class SquareVertexStyle extends VertexStyle {

    public SquareVertexStyle() {
    }

    protected Shape getShape(double x, double y, int size) {
        return new Rectangle2D.Double(x - size / 2.0, y - size / 2.0, size, size);
    }
}
