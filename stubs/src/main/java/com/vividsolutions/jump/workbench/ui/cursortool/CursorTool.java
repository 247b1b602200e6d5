// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a tool that handles the mouse on the map while it is the panel's current tool.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.Cursor;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

public interface CursorTool extends MouseListener, MouseMotionListener {

    Cursor getCursor();

    Icon getIcon();

    String getName();

    void activate(LayerViewPanel layerViewPanel);

    void deactivate();

    void cancelGesture();
}
