// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// goes forward to the next zoom of the map.
package com.vividsolutions.jump.workbench.ui.zoom;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class ZoomNextPlugIn extends AbstractPlugIn {

    public ZoomNextPlugIn() {
    }

    public String getName() {
        return "Zoom siguiente";
    }

    public ImageIcon getIcon() {
        return IconLoader.icon("ZoomNext.gif");
    }

    public boolean execute(PlugInContext context) throws Exception {
        reportNothingToUndoYet(context);
        context.getLayerViewPanel().getViewport().zoomNext();
        return true;
    }

    public MultiEnableCheck createEnableCheck(final WorkbenchContext workbenchContext) {
        return new MultiEnableCheck()
                .add(new EnableCheckFactory(workbenchContext).createTaskWindowMustBeActiveCheck())
                .add(new EnableCheck() {
                    public String check(JComponent component) {
                        return workbenchContext.getLayerViewPanel().getViewport().hasNextZoom() ? null
                                : "No hay zoom siguiente";
                    }
                });
    }
}
