// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the selection of whole features.
package com.vividsolutions.jump.workbench.ui;

public class FeatureSelection extends AbstractSelection {

    public FeatureSelection(SelectionManager selectionManager) {
        super(selectionManager);
    }
}
