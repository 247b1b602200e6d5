// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a way of drawing the features of a layer. paint() draws in view (pixel) coordinates.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Graphics2D;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.Viewport;

public interface Style extends Cloneable {

    void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception;

    /** Called when the style is added to a layer. */
    void initialize(Layer layer);

    Object clone();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
