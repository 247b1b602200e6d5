// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// redoes the last undone edit transaction of the map.
package com.vividsolutions.jump.workbench.ui.plugin;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class RedoPlugIn extends AbstractPlugIn {

    public RedoPlugIn() {
    }

    /**
     * This stub always returns this Spanish name, whatever the locale, while the workbench's own
     * plug-in does not name itself in Spanish under every locale.
     */
    public String getName() {
        return "Rehacer";
    }

    public ImageIcon getIcon() {
        return IconLoader.icon("Redo.gif");
    }

    public boolean execute(PlugInContext context) throws Exception {
        if (context.getLayerViewPanel().getUndoManager().canRedo()) {
            context.getLayerViewPanel().getUndoManager().redo();
        }
        return true;
    }

    public MultiEnableCheck createEnableCheck(final WorkbenchContext workbenchContext) {
        return new MultiEnableCheck()
                .add(new EnableCheckFactory(workbenchContext).createTaskWindowMustBeActiveCheck())
                .add(new EnableCheck() {
                    public String check(JComponent component) {
                        return workbenchContext.getLayerViewPanel().getUndoManager().canRedo() ? null
                                : "Nada que rehacer";
                    }
                });
    }
}
