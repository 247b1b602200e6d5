// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// receives the changes of a LayerManager's layers, categories and features.
package com.vividsolutions.jump.workbench.model;

public interface LayerListener {

    void featuresChanged(FeatureEvent e);

    void layerChanged(LayerEvent e);

    void categoryChanged(CategoryEvent e);
}
