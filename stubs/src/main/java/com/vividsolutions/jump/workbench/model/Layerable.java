// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// something a LayerManager holds in a Category and the layer tree shows.
package com.vividsolutions.jump.workbench.model;

public interface Layerable {

    String getName();

    void setName(String name);

    boolean isVisible();

    void setVisible(boolean visible);

    /** The manager the layerable was built for or added to, null when none. */
    LayerManager getLayerManager();
}
