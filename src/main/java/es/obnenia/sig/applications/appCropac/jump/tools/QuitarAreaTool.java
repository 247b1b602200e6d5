/*
 * Cuts a hand-drawn polygon out of the croquis geometry. While the user draws, each mouse move and
 * each finished gesture rebuild the fence and send it to a lazily created AreaLayerFinder, which
 * shows the preview and writes area and perimeter to the status bar. When the gesture ends,
 * checkPolygon validates the outline, the difference is taken, and the croquis, its olives and the
 * toolbox are updated. The preview layer is then cleared, so each gesture starts with an empty
 * overlay.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.jump.util.layerFinders.AreaLayerFinder;

import java.awt.BasicStroke;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Polygon cursor tool that cuts the drawn area out of the croquis (the first feature of
 * "Parcela Croquis"). A result in several parts is refused; the olives of "Olivar Alegado" inside
 * the drawn area are removed; a result with no area resets the croquis.
 */
public class QuitarAreaTool extends PolygonTool {

	/**
	 * Stays null until the first dibujaPoligono, because building it needs the panel;
	 * gestureFinished checks for null before clearing it.
	 */
	private AreaLayerFinder areaLayerFinder;

	AppCropacApplicationContext appContext;

	private Icon icon = IconLoader.icon("RemoveAreaToPolygon.gif");

	private static final Logger LOGGER = Logger.getLogger(QuitarAreaTool.class);

	/**
	 * Last previewed polygon, or null after a single-coordinate gesture.
	 */
	Polygon fence = null;

	public QuitarAreaTool(AppCropacApplicationContext appContext) {
		setColor(java.awt.Color.RED);
		setStroke(new BasicStroke(4f));
		setStrokeWidth(4);
		this.appContext = appContext;
	}

	/**
	 * Each mouse move redraws the preview fence and status message.
	 */
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		try {
			// A non-invertible transform only skips this preview refresh.
			dibujaPoligono();
		} catch (NoninvertibleTransformException ex) {}
	}

	private boolean doubleClicked() {
		// A gesture holding a single coordinate counts as a double click, which drops the fence.
		return getCoordinates().size() == 1;
	}

	/**
	 * Called whenever the user gestures (clicking and dragging).
	 *
	 * @throws NoninvertibleTransformException
	 */
	protected void gestureFinished() throws NoninvertibleTransformException {
		// The cut is not registered with the workbench undo history.
		this.reportNothingToUndoYet();
		this.dibujaPoligono();

		if (checkPolygon()) {
			try {
				// An IllegalArgumentException thrown from here down ends in the "at least 3
				// vertices" warning and deactivates the tool.
				Geometry areaAux = getPolygon();

				FeatureCollection croquisFC = this.appContext.getFeatureCollection("Parcela Croquis");

				if (this.appContext.getCroquis() != null) {

					if (croquisFC.size() == 0) {
						JOptionPane.showMessageDialog(getPanel(),
								"Actualmente no hay ningún croquis de parcela dibujado",
								"Atención",
								JOptionPane.WARNING_MESSAGE);
					} else {
						// Only the first feature of "Parcela Croquis" is treated as the croquis.
						Feature croquisFeature = (Feature) croquisFC.getFeatures().get(0);
						Geometry geometriaCroquis = croquisFeature.getGeometry();

						if (geometriaCroquis.intersects(areaAux)) {
							Geometry nuevaGeometria = null;
							// Any failure in validation or in difference is only logged;
							// nuevaGeometria stays null, nothing changes, and the refresh still
							// runs.
							try {
								this.appContext.valida(geometriaCroquis, "geometriaCroquis");
								this.appContext.valida(areaAux, "areaAux");
								nuevaGeometria = geometriaCroquis.difference(areaAux);
								this.appContext.valida(nuevaGeometria, "geometriaCroquis tras difference");
							} catch (Exception e) {
								LOGGER.error(e.toString());
							}

							if (nuevaGeometria != null) {
								// Cutting a strip right across the croquis leaves a MultiPolygon
								// of 2 geometries, so the cut is refused and the croquis is
								// unchanged.
								if (nuevaGeometria.getNumGeometries() > 1) {
									JOptionPane.showMessageDialog(getPanel(),
											"El croquis resultante tendría partes no contiguas, por lo que no es posible realizar esta operación",
											"Atención",
											JOptionPane.WARNING_MESSAGE);
								} else {
									// The feature takes the result before the area check, so an
									// empty result also replaces it before the reset.
									croquisFeature.setGeometry(nuevaGeometria);
									// A drawn area that covers the whole croquis leaves area 0, so
									// the croquis is reset instead of updated.
									if (nuevaGeometria.getArea() > 0) {
										Croquis croquis = this.appContext.getCroquis();
										croquis.setGeometry(nuevaGeometria);

										//Eliminación de olivos
										this.appContext.eliminaFeaturesDeCapa(this.appContext.getLayer("Olivar Alegado"), areaAux);
									} else {
										this.appContext.resetCroquis();
									}
								}
							}
						} else {
							JOptionPane.showMessageDialog(getPanel(),
									"No habrá efecto sobre el croquis ya que el área dibujada no intersecta con el croquis",
									"Atención",
									JOptionPane.WARNING_MESSAGE);
						}

						// Runs after both an intersecting and a non-intersecting drawing, but not
						// when the croquis layer is empty.
						this.appContext.refrescaCropacToolBox();
						this.appContext.refreshJump();
					}
				} else {
					getPanel().getContext().warnUser("Es necesario definir una parcela agrícola");
					JOptionPane.showMessageDialog(getPanel(),
							"Es necesario definir una parcela agrícola",
							"Atención",
							JOptionPane.WARNING_MESSAGE);
				}

			} catch (IllegalArgumentException ex) {
				JOptionPane.showMessageDialog(getPanel(),
						"El área ha de tener al menos 3 vértices.",
						"Atención",
						JOptionPane.WARNING_MESSAGE);

				LOGGER.info(" Polígono Incorrecto");
				deactivate();
			}
		}
		// Cleared after every gesture, including refused or failed ones.
		if (this.areaLayerFinder != null) {
			this.areaLayerFinder.getLayer().getFeatureCollectionWrapper().clear();
		}
	}

	public String getName() {
		return "Eliminar área de croquis";
	}

	/**
	 * Builds the fence from the current coordinates and shows its area (Has.) and perimeter (m.).
	 */
	private void dibujaPoligono() throws NoninvertibleTransformException {

		if (this.doubleClicked()) {
			this.fence = null;
		} else {
			// With fewer than 3 vertices, or an invalid outline during rollback, the previous
			// fence stays on screen unchanged.
			if (!this.checkPolygonArea()) return;
			this.getPanel().setViewportInitialized(true);
			this.fence = getPolygon();
		}

		if (this.areaLayerFinder == null) {
			this.areaLayerFinder = new AreaLayerFinder(this.getPanel());
		}
		this.areaLayerFinder.setFence(this.fence);

		if (!this.areaLayerFinder.getLayer().isVisible()) {
			this.areaLayerFinder.getLayer().setVisible(true);
		}

		if (this.fence != null) {
			DecimalFormat formateador = new DecimalFormat("##0.0000");

			// The area is divided by 10000 and labelled Has.; 25000 gives "2.5000", and a
			// perimeter of 640 gives "640.0000".
			String hectareas = formateador.format(this.fence.getArea() / 10000);
			String perimetro = formateador.format(this.fence.getLength());
			this.getPanel().getContext().setStatusMessage(new StringBuffer("Área: ").append(hectareas).append(" Has. - Perímetro: ").append(perimetro).append(" m.").toString());
		}
	}

	public Icon getIcon() {
		return this.icon;
	}

	/*  Checks that the drawn polygon has at least 3 vertices and is valid;
	 *  otherwise warns the user and clears the area layer
	 */
	protected boolean checkPolygon() throws NoninvertibleTransformException {
		// Returns false with no warning, so gestureFinished does nothing but clear the preview.
		if (getCoordinates().size() < 3) { return false; }
		IsValidOp isValidOp = new IsValidOp(getPolygon());

		if (!isValidOp.isValid()) {
			getPanel().getContext().warnUser("Area no válida");
			deactivate();
			// Clears the layer named "Área" by name through the layer manager, not through
			// areaLayerFinder.
			Layer areaLayer = appContext.getWorkbenchContext().getLayerManager().getLayer("Área");
			if (areaLayer != null && areaLayer.getFeatureCollectionWrapper() != null) {
				areaLayer.getFeatureCollectionWrapper().clear();
			}
			return false;
		}

		return true;
	}

	/**
	 * An invalid polygon passes here unless invalid edits are being rolled back, so the preview
	 * follows a self-intersecting outline.
	 */
	protected boolean checkPolygonArea() throws NoninvertibleTransformException {

		if (getCoordinates().size() < 3) { return false; }
		IsValidOp isValidOp = new IsValidOp(getPolygon());

		if (!isValidOp.isValid()) {
			// The key defaults to false, so outside a rollback an invalid outline still gets a
			// preview.
			if (getWorkbench().getBlackboard().get(EditTransaction.ROLLING_BACK_INVALID_EDITS_KEY, false)) {
				return false;
			}
		}

		return true;
	}
}
