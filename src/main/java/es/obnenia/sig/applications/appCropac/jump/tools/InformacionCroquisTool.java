/*
 * Cursor tool for information about the parcel sketch whose gesture only marks that there is
 * nothing to undo. activate() runs that same step and discards any exception. It uses a zero
 * stroke width and the standard info icon.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;

import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class InformacionCroquisTool extends SpecifyFeaturesTool {
	
	AppCropacApplicationContext appContext;
	
	private Icon  icon = IconLoader.icon("Info.gif");
	
	private static final Logger LOGGER = Logger.getLogger(InformacionCroquisTool.class);
	
	
	
	public InformacionCroquisTool(AppCropacApplicationContext appContext) {
		
		this.appContext = appContext; 
		// A zero stroke width draws no visible outline for the gesture.
		setStrokeWidth(0);
		
	}
	
	/**
	 * Runs gestureFinished at once. Exceptions are swallowed, so activation itself never fails.
	 */
	public void activate() {
     
		try {
			this.gestureFinished();
		} catch (Exception ex) {} 
	}
	
	
	
	/**
	 * Called whenever the user gestures (clicking and dragging).
	 * 
	 * @throws NoninvertibleTransformException
	 */
	protected void gestureFinished() throws NoninvertibleTransformException {
        
		// The gesture changes nothing, so no undoable edit is recorded.
		this.reportNothingToUndoYet();

	}

	public String getName() {
		return "Información del croquis de parcela agrícola";
	}
	
	
	
	
	public Icon getIcon() {
		return icon;
	}
	
		
}
