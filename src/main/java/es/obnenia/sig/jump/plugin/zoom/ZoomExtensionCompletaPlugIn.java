/*
 * Zooms the layer view to a fixed rectangle held in four static bounds, not to an extent computed
 * from the layers. The plug-in adds itself as a toolbar button with the parent's icon and enable
 * check. It declares nothing to undo and then zooms the viewport.
 */
package es.obnenia.sig.jump.plugin.zoom;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomToFullExtentPlugIn;

public class ZoomExtensionCompletaPlugIn extends ZoomToFullExtentPlugIn{

	public static double FULLEXTENTXMIN = 98617.70000000000000;
	public static double FULLEXTENTXMAX = 631717.70000000000000;
	public static double FULLEXTENTYMIN = 3986932.50000000000000;
	public static double FULLEXTENTYMAX = 4300767.50000000000000;
	public static final String NAME = "Zoom Extensión Completa";

	public ZoomExtensionCompletaPlugIn(  ) {

		super();

	}

	/**
	 * Writes the shared static bounds, so every instance, including ones built earlier, zooms to
	 * the last values passed here.
	 */
	public ZoomExtensionCompletaPlugIn( double coordXMin, double coordXMax,
			double coordYMin, double coordYMax) {

		FULLEXTENTXMIN = coordXMin;
		FULLEXTENTXMAX = coordXMax;
		FULLEXTENTYMIN = coordYMin;
		FULLEXTENTYMAX = coordYMax;

	}


	public void initialize(PlugInContext context) throws Exception {

		context.getWorkbenchFrame().getToolBar().addPlugIn(super.getIcon(),
				this,
				super.createEnableCheck(context.getWorkbenchContext()),
				context.getWorkbenchContext());

	}


	public boolean execute(PlugInContext context) throws Exception {

		reportNothingToUndoYet( context);
		// The JTS Envelope constructor takes x min, x max, y min and y max in that order, which
		// matches the static bounds.
		Envelope env = new Envelope( FULLEXTENTXMIN, FULLEXTENTXMAX, FULLEXTENTYMIN, FULLEXTENTYMAX );

		context.getLayerViewPanel().getViewport().zoom(env);

		return true;

	}

	/**
	 * Returns the fixed NAME constant in place of the inherited name.
	 */
	public String getName() {

		return NAME;

	}

}
