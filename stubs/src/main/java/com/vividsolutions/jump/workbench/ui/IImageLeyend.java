// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// symbol of sub-legend entry numLeyend of a layer in the layer tree, implemented by the project.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Graphics;

import com.vividsolutions.jump.workbench.model.Layer;

public interface IImageLeyend {

    void draw(Graphics g, Layer layer, int numLeyend);
}
