// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a multi-click tool whose gesture ends after n clicks.
package com.vividsolutions.jump.workbench.ui.cursortool;

public abstract class NClickTool extends MultiClickTool {

    private final int n;

    public NClickTool(int n) {
        this.n = n;
    }

    protected boolean isFinishingClick() {
        return getCoordinates().size() == n;
    }
}
