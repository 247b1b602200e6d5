// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the colour box drawn before a layer name in the layer tree, implemented by the project.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Graphics;

import com.vividsolutions.jump.workbench.model.Layer;

public interface IFirstLevelLegendColorPanel {

    void draw(Graphics g, Layer layer);
}
