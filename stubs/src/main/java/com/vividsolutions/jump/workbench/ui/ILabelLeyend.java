// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// text and visibility of sub-legend entry numLeyend of a layer in the layer tree, implemented by the project.
package com.vividsolutions.jump.workbench.ui;

import com.vividsolutions.jump.workbench.model.Layer;

public interface ILabelLeyend {

    String write(Layer layer, int numLeyend);

    boolean isVisible(Layer layer, int numLeyend);
}
