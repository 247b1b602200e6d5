// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the layer tree of a task frame, as the plug-ins see it.
package com.vividsolutions.jump.workbench.ui;

import java.util.Collection;

import com.vividsolutions.jump.workbench.model.Layer;

public interface LayerNamePanel {

    /** The selected layers, in tree order. */
    Layer[] getSelectedLayers();

    /** The selected tree nodes that are instances of the class. */
    Collection selectedNodes(Class c);
}
