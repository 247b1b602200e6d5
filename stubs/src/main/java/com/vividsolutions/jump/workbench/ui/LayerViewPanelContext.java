// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// where a layer view panel reports to (the workbench frame's status bar).
package com.vividsolutions.jump.workbench.ui;

public interface LayerViewPanelContext {

    void setStatusMessage(String message);

    void warnUser(String warning);
}
