/*
 * Answers a click on the map with the features found there, layer by layer, and shows them in a
 * non-modal dialog. When the gesture ends, gestureFinished gets the candidate layers in theme
 * order from candidateLayersIterator, and layerToSpecifiedFeaturesMap queries each visible layer
 * around the clicked model point, building a map from layer to its hits. For layers of geometry
 * type 2 the hits are every feature touching the point. For types 0 and 1, a box scaled by the map
 * scale is queried and only the nearest feature is kept. During those queries the layer's data
 * accessor busy monitor is swapped for an empty one and put back afterwards.
 */
package es.obnenia.sig.jump.tools.utils;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.DataAccesorBusyMonitor;
import es.obnenia.sig.io.dataaccesor.EmptyDataAccesorBusyMonitor;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.tools.dialogs.FeatureInfoDialog;

import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class FeatureInfoTool extends SpecifyFeaturesTool {

	private static final Logger LOGGER = Logger
			.getLogger("es.obnenia.sig.jump.tools.utils.FeatureInfoTool");

	private static final ImageIcon ICON = IconLoader.icon("Inform.gif");

	private static final String NAME = "Información";

	/**
	 * Created on the first gesture and reused afterwards; it is hidden before being refilled, so
	 * each click shows fresh data.
	 */
	private FeatureInfoDialog informacion;

	/**
	 * Half-width of the search box: used as is, in model units, for type 2 layers, and multiplied
	 * by the frame scale for types 0 and 1.
	 */
	private double DEFAULT_BUFFER_SIZE = 0.005;

	/**
	 * Supplies the session's ordered themes and the active-layer check used by
	 * candidateLayersIterator.
	 */
	JumpApplicationContext appContext = null;

	public FeatureInfoTool(JumpApplicationContext appContext) {
		this.appContext = appContext;
	}

	public Icon getIcon() {
		return ICON;
	}

	public String getName() {
		return NAME;
	}

	protected void gestureFinished() throws Exception {
		this.reportNothingToUndoYet();
		if (informacion == null) {
			informacion = new FeatureInfoDialog(this.getWorkbench().getFrame(),
					false);
		} else {
			informacion.setVisible(false);
		}
		// A failure while collecting features is logged and an empty map is shown instead, so the
		// dialog still opens.
		Map map = null;
		try {
			map = layerToSpecifiedFeaturesMap();
		} catch (Exception ex) {
			LOGGER.error("Error ", ex);
			map = new HashMap();
		}
		informacion.inicializaDatos(map);
		informacion.setVisible(true);
	}

	protected Map layerToSpecifiedFeaturesMap()
			throws NoninvertibleTransformException {

		return layerToSpecifiedFeaturesMap(candidateLayersIterator());
	}

	public Map layerToSpecifiedFeaturesMap(Iterator layerIterator)
			throws NoninvertibleTransformException {
		HashMap layerToFeaturesMap = new HashMap();
		Envelope boxInModelCoordinates = null;
		// Its width drives the per-layer scale visibility test below.
		Envelope viewportEnvelope = this.getPanel().getViewport()
				.getEnvelopeInModelCoordinates();
		Iterator i = layerIterator;

		while (i.hasNext()) {
			Layer layer = (Layer) i.next();
			if (layer.isVisible()
					&& (layer.isVisibleInScale(viewportEnvelope.getWidth()))) {
				int geometryType = layer.getGeometryType();
				List interceptedFeatures = new ArrayList();
				GeometryFactory gf = new GeometryFactory();
				// The clicked point in model coordinates, used both as the search centre and as
				// the reference for choosing the nearest feature.
				Point center = gf.createPoint(getModelSource());

				// The envelope is a coarse index query of ±0.005 model units that is not scaled;
				// interceptedFeatures then keeps only features whose geometry really intersects
				// the point.
				if (geometryType == 2) {
					Envelope buffer = new Envelope(center.getCoordinate().x
							- DEFAULT_BUFFER_SIZE, center.getCoordinate().x
							+ DEFAULT_BUFFER_SIZE, center.getCoordinate().y
							- DEFAULT_BUFFER_SIZE, center.getCoordinate().y
							+ DEFAULT_BUFFER_SIZE);
					// Solo buscamos las que intersecan con el punto, sin tener
					// en cuenta el mapa actual
					interceptedFeatures = interceptedFeatures(center, layer
							.getFeatureCollectionWrapper().query(buffer));
				} else if (geometryType == 0
						|| geometryType == 1) {
					// Swapped before the query and restored in the finally block, so the original
					// monitor comes back even if the query throws.
					DataAccesorBusyMonitor bm = deshabilitaBusyMonitor(layer);
					try {

					// Computed once per call and shared by every later layer, since it depends
					// only on the click and the scale.
					if (boxInModelCoordinates == null) {
						boxInModelCoordinates = getBoxInModelCoordinates();

					}
					// When the layer has a filter, it is passed along with the box so the query
					// applies both.
					String filter = layer.getFilter();
					if (filter != null) {
						interceptedFeatures = layer.getFeatureCollectionWrapper()
								.query(filter, boxInModelCoordinates);
					} else {
						interceptedFeatures = layer.getFeatureCollectionWrapper()
								.query(boxInModelCoordinates);
					}

					LOGGER.info(new StringBuffer(String
							.valueOf(interceptedFeatures.size())).append(
							" interceptadas por el buffer").toString());
					// Finalmente buscamos la que esta mas cerca
					if (!interceptedFeatures.isEmpty()
							&& interceptedFeatures.size() != 0) {
						// Strict less-than keeps the first feature on a tie; the list is then cut
						// down to that single nearest feature.
						double distanciaMinima = Double.MAX_VALUE;
						Feature featureParaInfo = null;
						// buscar el punto más cercano
						Iterator iter = interceptedFeatures.iterator();
						while (iter.hasNext()) {
							Feature feature = (Feature) iter.next();
							double dist = this.distance(feature
									.getGeometry(), center);
							if (dist < distanciaMinima) {
								distanciaMinima = dist;
								featureParaInfo = feature;
							}
						}
						interceptedFeatures.clear();
						interceptedFeatures.add(featureParaInfo);
					}
					} finally {
						restauraBusyMonitor(layer, bm);
					}

				}

				// Layers with no hits, including those of any other geometry type, are left out of
				// the map.
				if (!interceptedFeatures.isEmpty()) {
					layerToFeaturesMap.put(layer, interceptedFeatures);
				}
			}
		}
		return layerToFeaturesMap;

	}

	/**
	 * Returns a new list in input order and does not change the candidate list.
	 */
	public List interceptedFeatures(Geometry container, List candidateFeatures) {
		List containedFeatures = new ArrayList();
		Iterator i = candidateFeatures.iterator();

		while (i.hasNext()) {
			Feature feature = (Feature) i.next();

			if (container.intersects(feature.getGeometry())) {
				containedFeatures.add(feature);
			}
		}

		return containedFeatures;
	}

	/**
	 * Example: a click at (500, 200) with frame scale 1000 gives a half-width of 0.005 × 1000 = 5,
	 * so the box spans x 495..505 and y 195..205.
	 */
	protected Envelope getBoxInModelCoordinates()
			throws NoninvertibleTransformException {
		double minX = getModelSource().x;
		double maxX = getModelSource().x;
		double minY = getModelSource().y;
		double maxY = getModelSource().y;
		int escalaActual = this.getWorkbench().getFrame().getScale();
		minX = minX - (DEFAULT_BUFFER_SIZE * escalaActual);
		maxX = maxX + (DEFAULT_BUFFER_SIZE * escalaActual);
		minY = minY - (DEFAULT_BUFFER_SIZE * escalaActual);
		maxY = maxY + (DEFAULT_BUFFER_SIZE * escalaActual);

		LOGGER
				.info(new StringBuffer(" BUFFER Feature Info :")
						.append(DEFAULT_BUFFER_SIZE * escalaActual).append(" m")
						.toString());
		return new Envelope(minX, maxX, minY, maxY);
	}

	/**
	 * Compares only the first coordinate of each geometry and returns the squared distance; for
	 * example, (3, 4) against (0, 0) gives 25. Squaring keeps the order, so the caller still finds
	 * the same nearest feature.
	 */
	protected double distance(Geometry g, Geometry g0) {
		double x = g.getCoordinate().x;
		double x0 = g0.getCoordinate().x;
		double y = g.getCoordinate().y;
		double y0 = g0.getCoordinate().y;
		return (x - x0) * (x - x0) + (y - y0) * (y - y0);
	}

	/*
	 * Returns an Iterator over those layers that are (or may be) specified and
	 * which aren't hidden.
	 */
	protected Iterator candidateLayersIterator() {
		FunctionalSessiongis sesionGis = appContext.getSesionGis();
		List layers = new ArrayList();
		// Para mantener el orden de los temas
		FunctionalTheme temasOrdenados[] = sesionGis.getTemasOrdenados();
		List layersCandidates = this.getPanel().getLayerManager()
				.getVisibleLayers(false);
		// Themes are walked from last to first, and every visible layer is checked against each
		// one, so the result follows reversed theme order rather than layer-manager order.
		for (int i = temasOrdenados.length - 1; i >= 0; i--) {
			FunctionalTheme theme = temasOrdenados[i];

			FunctionalLayer layerFunct = theme.getFunctionalLayer();
			es.obnenia.sig.catalog.geodatabase.Layer layer = layerFunct.getLayer();
			Iterator iter = layersCandidates.iterator();
			while (iter.hasNext()) {
				Layer layerJump = (Layer) iter.next();
				// A layer is kept only when the context marks it active, its theme's catalog layer
				// has geometry columns, and its original functional layer wraps an equal catalog
				// layer.
				if (appContext.isLayerActive(layerJump)) {
					// las capas sin columnas geometricas se ignoran
					if (layerFunct.getLayer().getGeometryColumns().isEmpty()) {
					} else {
						FunctionalLayer functionalJumpLayer = (FunctionalLayer) layerJump
								.getOriginalLayer();
						if (layer.equals(functionalJumpLayer.getLayer())) {
							layers.add(layerJump);
						}
					}

				}
			}

		}
		return layers.iterator();
	}

	/**
	 * Returns the accessor's previous monitor, or null when the ultimate wrapped collection is not
	 * on-demand, in which case nothing is changed.
	 */
	public DataAccesorBusyMonitor deshabilitaBusyMonitor(
			Layer layer) {
		DataAccesorBusyMonitor bs = null;
		FeatureCollection fc = layer.getFeatureCollectionWrapper()
				.getUltimateWrappee();
		if (fc instanceof FeatureCollectionOnDemand) {
			AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand) fc)
					.getDataAccesor();
			bs = ((FeatureCollectionOnDemand) fc).getDataAccesor()
					.getBusyMonitor();
			EmptyDataAccesorBusyMonitor emptyDA = new EmptyDataAccesorBusyMonitor(
					dataAccesor);
			((FeatureCollectionOnDemand) fc).getDataAccesor().setBusyMonitor(
					emptyDA);
		}
		return bs;

	}

	/**
	 * Meant to be paired with deshabilitaBusyMonitor on the same layer; for collections that are
	 * not on-demand it does nothing.
	 */
	public void restauraBusyMonitor(Layer layer,
			DataAccesorBusyMonitor bs) {

		FeatureCollection fc = layer.getFeatureCollectionWrapper()
				.getUltimateWrappee();
		if (fc instanceof FeatureCollectionOnDemand) {
			AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand) fc)
					.getDataAccesor();
			dataAccesor.setBusyMonitor(bs);
		}

	}

}
