/*
 * Registers a CenterInMapCursorTool on the workbench toolbar when the plug-in is initialised; the
 * tool is created once and keyed by its own name.
 */
package es.obnenia.sig.jump.plugin.zoom;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.jump.tools.zoom.CenterInMapCursorTool;

public class CenterInMapPlugIn extends AbstractPlugIn {

	public CenterInMapPlugIn() {
		super();
	}

	public void initialize(PlugInContext context) throws Exception {
		CenterInMapCursorTool centerTool = new CenterInMapCursorTool();

		context.getWorkbenchFrame().getToolBar().addCursorTool(
				centerTool.getName(), centerTool);
	}
}
