/*
 * Cursor tool that recentres the map on the point of a single click and keeps the current scale.
 */
package es.obnenia.sig.jump.tools.zoom;

import com.vividsolutions.jump.workbench.ui.cursortool.AbstractCursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.NClickTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import java.awt.Cursor;
import java.awt.geom.NoninvertibleTransformException;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class CenterInMapCursorTool extends NClickTool {

	/**
	 * Zoom factor passed to zoomToViewPoint; a value of 1 moves the view without zooming in or
	 * out.
	 */
	private static final int FACTOR = 1;

	private static final int N_CLICKS = 1;

	private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.tools.zoom.CenterInMapCursorTool");

	private static final String NAME = "Centrar Mapa";

	public CenterInMapCursorTool() {

		super(N_CLICKS);

		LOGGER.debug("Inicializada herramienta CenterInMapCursorTool");
	}

	protected void gestureFinished() {

		reportNothingToUndoYet();

		// A non-invertible view transform is only logged and is not rethrown to the workbench.
		try {

			getPanel().getViewport().zoomToViewPoint(getPanel().getLastClickedPoint(), FACTOR);

		} catch (NoninvertibleTransformException ex) {

			LOGGER.error("Error finalizando gesture", ex);
		}
	}

	public Icon getIcon() {

		return IconLoader.icon("QuickSnap.gif");
	}

	public Cursor getCursor() {

		// The cursor image is loaded again on each call, as is the icon in getIcon.
		return AbstractCursorTool.createCursor(IconLoader.icon("SnapVerticesTogetherCursor3.gif").getImage());
	}

	public String getName() {

		return NAME;
	}
}
