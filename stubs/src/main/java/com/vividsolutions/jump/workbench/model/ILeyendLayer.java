// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// counts the legend sub-entries the layer tree shows under a layer (customised host interface).
package com.vividsolutions.jump.workbench.model;

public interface ILeyendLayer {

    int countSubLeyends(Layer layer);
}
