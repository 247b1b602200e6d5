/*
 * Provides the "Datos de usuario" cursor tool with its icon; neither a finished gesture nor
 * activate() changes anything, since both end in reportNothingToUndoYet().
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class DatosUsuarioTool extends SpecifyFeaturesTool {
	AppCropacApplicationContext appContext;
	private Icon icon = AppCropacIconLoader.icon("DatosUsuario.gif");
	private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.tools.DatosUsuarioTool");

	public DatosUsuarioTool(AppCropacApplicationContext appContext) {
		this.appContext = appContext;
		setStrokeWidth(0);  
	}

	/**
	 * This no-argument activate() runs the gesture handler directly, outside any mouse gesture,
	 * and drops any exception it raises, so callers never see a failure.
	 */
	public void activate() {
		try {
			gestureFinished();
		} catch (Exception e) {
			// Se ignora la excepción.
		}
	}

	@Override
	protected void gestureFinished() throws NoninvertibleTransformException {
		reportNothingToUndoYet();              
	}


	@Override
	public String getName() {
		return "Datos de usuario";
	}

	public Icon getIcon() {
		return icon;
	}


}
