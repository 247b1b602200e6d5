// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a plug-in that shows a toolbox, filled once by initializeToolbox.
package com.vividsolutions.jump.workbench.ui.toolbox;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

public abstract class ToolboxPlugIn extends AbstractPlugIn {

    private ToolboxDialog toolbox;

    protected abstract void initializeToolbox(ToolboxDialog toolbox);

    /** The toolbox, built and filled on first use. */
    public ToolboxDialog getToolbox(WorkbenchContext context) {
        if (toolbox == null) {
            toolbox = new ToolboxDialog(context);
            toolbox.setTitle(getName());
            initializeToolbox(toolbox);
            toolbox.pack();
        }
        return toolbox;
    }

    public boolean execute(PlugInContext context) throws Exception {
        ToolboxDialog dialog = getToolbox(context.getWorkbenchContext());
        dialog.setVisible(true);
        dialog.updateEnabledState();
        return true;
    }
}
