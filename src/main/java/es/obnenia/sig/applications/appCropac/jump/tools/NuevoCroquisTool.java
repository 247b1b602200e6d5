package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

/**
 * Cursor tool of "Nuevo croquis". Its gesture only records that there is nothing to undo: the
 * croquis is drawn with AnyadirAreaTool and AnyadirRecintoTool.
 */
public class NuevoCroquisTool extends SpecifyFeaturesTool {

	private Icon icon = AppCropacIconLoader.icon("nuevoCroquis.gif");

	protected void gestureFinished() throws NoninvertibleTransformException {
		this.reportNothingToUndoYet();
	}

	public String getName() {
		return "Nuevo croquis";
	}

	public Icon getIcon() {
		return icon;
	}
}
