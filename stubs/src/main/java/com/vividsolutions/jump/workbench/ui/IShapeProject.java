// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the shape-file project of a task frame (layer name -> .shp paths, saved and loaded as XML),
// implemented by the project.
package com.vividsolutions.jump.workbench.ui;

import java.util.List;

public interface IShapeProject {

    boolean save(String file);

    boolean load(String pathProject);

    boolean add(String layerName, String shpPath);

    List get(String layerName);

    boolean remove(String layerName, String shpPath);

    boolean remove(String layerName);

    List getLayers();

    String getNameProject();

    String toHtml();

    String getPathRootDirectory();

    void setPathRootDirectory(String path);

    void loadPathDirectory();
}
