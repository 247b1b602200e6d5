// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// something that has a layer view panel.
package com.vividsolutions.jump.workbench.ui;

public interface LayerViewPanelProxy {

    LayerViewPanel getLayerViewPanel();
}
