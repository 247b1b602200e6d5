package es.obnenia.sig.jump.tools.editing;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Herramienta para quitar un área: el polígono dibujado se resta de la geometría del único
 * elemento seleccionado.
 */
public class RemoveAreaTool extends PolygonTool {

	private static final Logger LOGGER = Logger.getLogger(RemoveAreaTool.class);

	private EnableCheckFactory checkFactory;

	private String context;

	public RemoveAreaTool(EnableCheckFactory checkFactory) {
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
		return "Quitar área";
	}

	public Icon getIcon() {
		return IconLoader.icon("RemoveAreaToPolygon.gif");
	}

	protected void gestureFinished() throws NoninvertibleTransformException {
		reportNothingToUndoYet();
		if (getCoordinates().size() < 3) {
			return;
		}
		String aviso = checkFactory.createExactlyNFeaturesMustBeSelectedCheck(1).check(null);
		if (aviso != null) {
			getPanel().getContext().warnUser(aviso);
			return;
		}
		Geometry area = getPolygon();
		if (!new IsValidOp(area).isValid()) {
			getPanel().getContext().warnUser("El área dibujada no es válida");
			return;
		}
		Layer layer = EditingToolSupport.getLayerWithSelectedFeatures(getPanel());
		Feature feature = EditingToolSupport.getSelectedFeature(getPanel(), layer);
		if (feature == null) {
			getPanel().getContext().warnUser("Debe seleccionar un único elemento");
			return;
		}
		Geometry resto = feature.getGeometry().difference(area);
		if (resto.isEmpty()) {
			getPanel().getContext().warnUser("El área dibujada cubre todo el elemento");
			return;
		}
		feature.setGeometry(resto);
		// Se saca y se vuelve a meter para que la colección (en memoria o en base de datos) guarde
		// la nueva geometría.
		FeatureCollection fc = layer.getFeatureCollectionWrapper();
		fc.remove(feature);
		fc.add(feature);
		LOGGER.info("Área quitada de un elemento de la capa " + layer.getName());

		List seleccion = new ArrayList();
		seleccion.add(feature);
		EditingToolSupport.selectInContext(context, seleccion);
		getPanel().repaint();
	}
}
