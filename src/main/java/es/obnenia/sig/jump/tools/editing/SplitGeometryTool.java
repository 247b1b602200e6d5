package es.obnenia.sig.jump.tools.editing;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.Polygonal;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.cursortool.MultiClickTool;

import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.jump.images.IconLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Herramienta para dividir el único polígono seleccionado por una línea que se dibuja con clicks
 * (doble click para terminar). El primer trozo se queda en el elemento; cada uno de los demás pasa
 * a un elemento nuevo con los mismos atributos.
 */
public class SplitGeometryTool extends MultiClickTool {

	private static final Logger LOGGER = Logger.getLogger(SplitGeometryTool.class);

	private EnableCheckFactory checkFactory;

	private String context;

	public SplitGeometryTool(EnableCheckFactory checkFactory) {
		super();
		this.checkFactory = checkFactory;
		setColor(Color.RED);
		setStroke(new BasicStroke(2));
	}

	/**
	 * Establece el nombre del contexto de la aplicación en el que se anota la selección.
	 */
	public void setApplicationContext(String context) {
		this.context = context;
	}

	public String getName() {
		return "Dividir geometría";
	}

	public Icon getIcon() {
		return IconLoader.icon("splitGeometry.gif");
	}

	protected void gestureFinished() {
		reportNothingToUndoYet();
		List coordenadas = getCoordinates();
		if (coordenadas.size() < 2) {
			return;
		}
		String aviso = checkFactory.createExactlyNFeaturesMustBeSelectedCheck(1).check(null);
		if (aviso != null) {
			getPanel().getContext().warnUser(aviso);
			return;
		}
		Layer layer = EditingToolSupport.getLayerWithSelectedFeatures(getPanel());
		Feature feature = EditingToolSupport.getSelectedFeature(getPanel(), layer);
		if (feature == null) {
			getPanel().getContext().warnUser("Debe seleccionar un único elemento");
			return;
		}
		Geometry geometria = feature.getGeometry();
		if (!(geometria instanceof Polygonal)) {
			getPanel().getContext().warnUser("Sólo se pueden dividir polígonos");
			return;
		}
		LineString linea = geometria.getFactory().createLineString(
				(Coordinate[]) coordenadas.toArray(new Coordinate[coordenadas.size()]));
		List trozos = divide(geometria, linea);
		if (trozos.size() <= geometria.getNumGeometries()) {
			getPanel().getContext().warnUser("La línea no divide el elemento");
			return;
		}

		// El primer trozo se queda en el elemento seleccionado.
		feature.setGeometry((Geometry) trozos.get(0));
		List resultado = new ArrayList();
		resultado.add(feature);
		for (int i = 1; i < trozos.size(); i++) {
			BasicFeature nueva = (feature instanceof BasicFeatureWithPK)
					? new BasicFeatureWithPK(feature.getSchema())
					: new BasicFeature(feature.getSchema());
			nueva.setAttributes(feature.getAttributes().clone());
			nueva.setGeometry((Geometry) trozos.get(i));
			resultado.add(nueva);
		}
		// Se saca y se vuelven a meter todos para que la colección (en memoria o en base de
		// datos) guarde los cambios.
		FeatureCollection fc = layer.getFeatureCollectionWrapper();
		fc.remove(feature);
		fc.addAll(resultado);
		LOGGER.info("Elemento de la capa " + layer.getName() + " dividido en " + trozos.size() + " trozos");

		EditingToolSupport.selectInContext(context, resultado);
		getPanel().repaint();
	}

	/**
	 * Corta la geometría poligonal por la línea: se poligonizan el borde y la línea juntos (la unión
	 * los nodifica) y se quedan los polígonos que caen dentro de la geometría original.
	 */
	static List divide(Geometry geometria, LineString linea) {
		Polygonizer polygonizer = new Polygonizer();
		polygonizer.add(geometria.getBoundary().union(linea));
		List trozos = new ArrayList();
		for (Iterator it = polygonizer.getPolygons().iterator(); it.hasNext();) {
			Polygon trozo = (Polygon) it.next();
			if (geometria.contains(trozo.getInteriorPoint())) {
				trozos.add(trozo);
			}
		}
		return trozos;
	}
}
