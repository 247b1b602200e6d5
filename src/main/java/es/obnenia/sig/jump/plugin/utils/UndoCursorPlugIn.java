package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.UndoPlugIn;

/**
 * Incluye en la toolbar un icono del undo.
 * Se añade al archivo de configuración como uno mas de los plugins en
 * Core.FirstPlugInClassNames
 * 
 * 
 */
public class UndoCursorPlugIn extends AbstractPlugIn {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		UndoPlugIn undo = new UndoPlugIn();
		// The button uses UndoPlugIn's own enable check, so it is enabled under the same
		// conditions as that plugin.
		context.getWorkbenchFrame().getToolBar().addPlugIn(undo.getIcon(),
				undo,
				undo.createEnableCheck(context.getWorkbenchContext()),
				context.getWorkbenchContext());
	}
}
