// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a named piece of work owning one LayerManager.
package com.vividsolutions.jump.workbench.model;

public class Task implements LayerManagerProxy {

    private final LayerManager layerManager = new LayerManager();
    private String name = "";

    public Task() {
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
