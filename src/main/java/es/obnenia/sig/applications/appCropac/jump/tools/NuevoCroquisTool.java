package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import java.awt.geom.NoninvertibleTransformException;

/**
 * Cursor tool of "Nuevo croquis". Its gesture only records that there is nothing to undo: the
 * croquis is drawn with AnyadirAreaTool and AnyadirRecintoTool.
 */
public class NuevoCroquisTool extends SpecifyFeaturesTool {

	protected void gestureFinished() throws NoninvertibleTransformException {
		this.reportNothingToUndoYet();
	}
}
