// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// anything that can give the current LayerManager.
package com.vividsolutions.jump.workbench.model;

public interface LayerManagerProxy {

    LayerManager getLayerManager();
}
