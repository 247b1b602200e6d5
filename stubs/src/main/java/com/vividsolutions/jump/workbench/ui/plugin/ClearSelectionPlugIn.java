// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// clears the map's selection.
package com.vividsolutions.jump.workbench.ui.plugin;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public class ClearSelectionPlugIn extends AbstractPlugIn {

    public ClearSelectionPlugIn() {
    }

    public boolean execute(PlugInContext context) throws Exception {
        reportNothingToUndoYet(context);
        context.getLayerViewPanel().getSelectionManager().clear();
        return true;
    }
}
