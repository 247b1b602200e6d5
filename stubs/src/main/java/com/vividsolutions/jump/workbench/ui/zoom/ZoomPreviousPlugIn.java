// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// goes back to the previous zoom of the map.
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

public class ZoomPreviousPlugIn extends AbstractPlugIn {

    public ZoomPreviousPlugIn() {
    }

    public String getName() {
        return "Zoom anterior";
    }

    public ImageIcon getIcon() {
        return IconLoader.icon("ZoomPrevious.gif");
    }

    public boolean execute(PlugInContext context) throws Exception {
        reportNothingToUndoYet(context);
        context.getLayerViewPanel().getViewport().zoomPrevious();
        return true;
    }

    public MultiEnableCheck createEnableCheck(final WorkbenchContext workbenchContext) {
        return new MultiEnableCheck()
                .add(new EnableCheckFactory(workbenchContext).createTaskWindowMustBeActiveCheck())
                .add(new EnableCheck() {
                    public String check(JComponent component) {
                        return workbenchContext.getLayerViewPanel().getViewport().hasPreviousZoom() ? null
                                : "No hay zoom anterior";
                    }
                });
    }
}
