// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// told of a layer view panel's selection changes, cursor moves and paints.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Graphics;

public interface LayerViewPanelListener {

    void selectionChanged();

    /** Model coordinates of the mouse, formatted. */
    void cursorPositionChanged(String x, String y);

    /** Called after each paint of the panel, with the panel's graphics. */
    void painted(Graphics graphics);
}
