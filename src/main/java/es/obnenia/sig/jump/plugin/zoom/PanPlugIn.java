/*
 * Adds the framework's PanTool to the workbench toolbar as a cursor tool under the fixed label
 * "Desplazar" when the plug-in is initialised.
 */
package es.obnenia.sig.jump.plugin.zoom;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.zoom.PanTool;

public class PanPlugIn extends AbstractPlugIn {

	public void initialize(PlugInContext context) throws Exception {

		PanTool panTool = new PanTool();

		context.getWorkbenchFrame().getToolBar().addCursorTool("Desplazar",
				panTool);
	}

}
