// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// shows all the features of the visible layers.
package com.vividsolutions.jump.workbench.ui.zoom;

import javax.swing.ImageIcon;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class ZoomToFullExtentPlugIn extends AbstractPlugIn {

    public ZoomToFullExtentPlugIn() {
    }

    public String getName() {
        return "Extensión completa";
    }

    public ImageIcon getIcon() {
        return IconLoader.icon("World.gif");
    }

    public boolean execute(PlugInContext context) throws Exception {
        reportNothingToUndoYet(context);
        context.getLayerViewPanel().getViewport().zoomToFullExtent();
        return true;
    }

    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        return new MultiEnableCheck()
                .add(new EnableCheckFactory(workbenchContext).createTaskWindowMustBeActiveCheck());
    }
}
