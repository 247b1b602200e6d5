/*
 * Measures an area drawn on the map. While the user builds a polygon, each mouse move and the end
 * of the gesture pass the current polygon to an AreaLayerFinder, which shows it on its layer. The
 * status bar then reports the area in hectares and the perimeter. A gesture that leaves one point
 * clears the shape, and deactivating the tool hides the layer and empties the status bar.
 */
package es.obnenia.sig.jump.tools;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.jump.util.layerFinders.AreaLayerFinder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.util.Collection;

import javax.swing.Icon;

public class MedirAreaTool extends PolygonTool{

	/**
	 * Created on first use by dibujaPoligono or deactivate and reused after that.
	 */
	AreaLayerFinder areaLayerFinder;
	public static final Color COLOR = Color.BLUE;

	public MedirAreaTool() {

		super();
		setColor(COLOR);
		setStroke(new BasicStroke(3));
	}

	public Cursor getCursor() {
		return createCursor(IconLoader.icon("FenceCursor.gif").getImage());
	}

	public Icon getIcon() {
		return IconLoader.icon("AreaRuler.gif");
	}

	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);

		try {
			// Redraws on every move so the measurement follows the cursor; a non-invertible view
			// transform only skips this refresh.
			dibujaPoligono();
		} catch( NoninvertibleTransformException ex ) {
			//Nada
		}


	}

	private boolean doubleClicked() {

		Collection coords = getCoordinates();
		// A single coordinate is read as a double click, which clears the measured shape.
		if( coords.size() == 1 ) return true;
		return false;

	}

	protected void gestureFinished() throws NoninvertibleTransformException {

		reportNothingToUndoYet();
		dibujaPoligono();

	}

	private void dibujaPoligono() throws NoninvertibleTransformException {

		Polygon fence;
		if( doubleClicked() )
			/**
			 * Si es doble click lo borramos.
			 */
			fence = null;
		else {
			/**
			 * Si estamos dibujando hay que demarcar el area.
			 */
			if( !checkPolygon() ) return;
			getPanel().setViewportInitialized(true);
			fence = getPolygon();

		}

		/**
		 * Obtenemos la capa.
		 */
		if( areaLayerFinder == null )
			areaLayerFinder = new AreaLayerFinder( getPanel() );

		areaLayerFinder.setFence(fence);
		// Forced visible because deactivate hides the layer.
		if( !areaLayerFinder.getLayer().isVisible()) areaLayerFinder.getLayer().setVisible(true);

		/**
		 * mostramos el estado.
		 */
		if( fence != null ) {
			DecimalFormat formateador = new DecimalFormat("##0.0000");
			// Dividing by 10000 turns square metres into hectares. For example, a 200 by 100
			// rectangle gives 20000 / 10000 = 2, shown as 2.0000, with a perimeter of 600.0000.
			// The decimal separator follows the default locale.
			String hectareas = formateador.format( fence.getArea() / 10000 );
			String perimetro = formateador.format( fence.getLength() );

			getPanel().getContext().setStatusMessage(new StringBuffer(new String( "Área: " )).append( hectareas ).append(" Has. - Perímetro: ").append( perimetro ).append(" m.").toString());

		}


	}

	public void deactivate() {

		super.deactivate();
	    cancelGesture();

		/**
		 * Consultamos la capa para ponerla invisible.
		 */
		if( areaLayerFinder == null )
			areaLayerFinder = new AreaLayerFinder( getPanel() );

		// getLayer is checked for null before the layer is hidden.
		if( areaLayerFinder.getLayer() != null && areaLayerFinder.getLayer().isVisible() )
			areaLayerFinder.getLayer().setVisible(false);

		getPanel().getContext().setStatusMessage(new String(""));

	}

	protected boolean checkPolygon() throws NoninvertibleTransformException {
		// With fewer than three points nothing is measured yet. An invalid polygon is refused only
		// when the blackboard's rollback-invalid-edits flag is true; with the default false it is
		// still measured.
		if (getCoordinates().size() < 3) {
			return false;
		} else {
			IsValidOp isValidOp = new IsValidOp(getPolygon());
			if (!(isValidOp.isValid())
					&& getWorkbench().getBlackboard().get(
							EditTransaction.ROLLING_BACK_INVALID_EDITS_KEY,
							false)) {
					return false;
			}
		}
		return true;
	}

}
