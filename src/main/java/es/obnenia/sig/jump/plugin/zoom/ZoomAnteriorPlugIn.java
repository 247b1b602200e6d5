/*
 * Puts the inherited zoom-previous action on the workbench toolbar as a button, reusing the
 * parent's icon and enable check; running it still uses the inherited behaviour.
 */
package es.obnenia.sig.jump.plugin.zoom;

import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomPreviousPlugIn;

public class ZoomAnteriorPlugIn extends ZoomPreviousPlugIn{

	public ZoomAnteriorPlugIn() {
		super();
	}

	public void initialize(PlugInContext context) throws Exception {

		context.getWorkbenchFrame().getToolBar().addPlugIn(super.getIcon(),
				this,
				super.createEnableCheck(context.getWorkbenchContext()),
				context.getWorkbenchContext());
	}

}
