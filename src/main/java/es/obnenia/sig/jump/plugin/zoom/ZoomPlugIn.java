/*
 * Adds the framework's ZoomTool to the workbench toolbar as a cursor tool. Its label describes the
 * gestures: the left button zooms in, the right button zooms out, and dragging zooms to a box.
 */
package es.obnenia.sig.jump.plugin.zoom;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomTool;

public class ZoomPlugIn extends AbstractPlugIn {

	public void initialize(PlugInContext context) throws Exception {

		context
				.getWorkbenchFrame()
				.getToolBar()
				.addCursorTool(
								"ZOOM: botón derecho aleja, botón izquierdo acerca, clic y arrastre para ventana.",
								new ZoomTool());
	}

}
