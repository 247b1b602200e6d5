package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;

import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Elimina un shape de una capa
 */
public class RemoveShapeFilePlugIn extends AbstractPlugIn implements
		PluginWithApplicationContextIF {
	private static final Logger LOGGER = Logger
			.getLogger(RemoveShapeFilePlugIn.class.getName());
	/** Icono del plugin */
	public static final Icon ICON = IconLoader.icon("loadShape.gif");

	/** Nombre del plugin */
	public static final String NAME = "Eliminar shape";

	/** Contexto de la aplicación */
	private String contexto;

	/** SelectorFicheros de loadShape.*/
	private JFileChooser fileChooser = new JFileChooser();

	/** workbenchContexto */
	WorkbenchContext workbenchContexto;

	/** {@inheritDoc} */
	public void initialize(PlugInContext context) throws Exception {
		// removeShapeFile reads the selected layer and view through this context, so initialize must
		// run before execute.
		workbenchContexto = context.getWorkbenchContext();
	}

	/** {@inheritDoc} */
	public Icon getIcon() {
		return ICON;
	}

	/** {@inheritDoc} */
	public String getName() {
		return NAME;
	}

	/** {@inheritDoc} */
	public boolean execute(PlugInContext context) throws Exception {
		// Creamos el filtro del SelectorFicheros
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(new ShapeFileFilter());
		// Cargamos el SelectorFicheros y comprobar si se cancela
		if (fileChooser.showOpenDialog(context.getWorkbenchFrame()) == JFileChooser.APPROVE_OPTION) {
			// Obtenemos el fichero seleccionado
			String rutaFichero = fileChooser.getSelectedFile().getPath();
			// Añadimos a mensajes
			LOGGER.info("Seleccionado fichero " + rutaFichero);
			try {
				// Any failure here is logged and shown to the user. That includes a read error or having no
				// layer selected, where getSelectedLayers()[0] throws on an empty array.
				removeShapeFile(rutaFichero, context.getLayerManager());
			} catch (Exception ex) {
				LOGGER.error("Error al cargar el fichero", ex);
				JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
						"Error al cargar el fichero: " + ex.getMessage(),
						"Atención", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		// Returns true even when the chooser is cancelled.
		return true;
	}

	/**
	 * Elimina de la capa seleccionada las features contenidas en un shapefile.
	 * 
	 * @param shapePath
	 *            Nombre del fichero a cargar
	 * @param layerManager
	 *            Gestor de capas cuyos eventos se suspenden al modificar la capa
	 * @exception Exception
	 *                Excepcion al leer el shapefile y crear el
	 *                FeatureCollection
	 */
	private void removeShapeFile(String shapePath, LayerManager layerManager)
			throws Exception {
		// Leemos el shapefile
		ShapefileReader reader = new ShapefileReader();
		DriverProperties dp = new DriverProperties();
		dp.set("File", shapePath);
		FeatureCollection fc = null;
		try {
			fc = reader.read(dp);
		} catch (Exception ex) {
			// Only the message of the read error is carried on; its original type and cause are
			// not.
			throw new Exception(ex.getMessage());
		}

		/** La capa a la que eliminaremos el shape */
		Layer layer = workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
		// compruebo que el tipo de geometra del shape y de la capa son iguales
		int typeGeometry = layer.getGeometryType();
		// The shapefile's type is judged from its first feature only. An empty or null feature
		// list yields 2 (polygon).
		int geometryType = getGeometryType(fc);
		if (geometryType != typeGeometry) {
			// Both checks return before the layer is touched, so a mismatch leaves the layer's
			// features unchanged.
			JOptionPane.showMessageDialog(workbenchContexto.getLayerViewPanel(),
					"La geometría del shape no coincide con la geometría de la capa.",
					"Atención", JOptionPane.ERROR_MESSAGE);
			LOGGER.error("Las geometrías del shape y de la capa no coinciden.");
			return;
		}

		// Compruebo que los esquemas de l shape y de la capa coinciden
		if (!isSameSchema(layer.getFeatureCollectionWrapper()
				.getUltimateWrappee().getFeatureSchema(), fc
				.getFeatureSchema())) {
			JOptionPane
					.showMessageDialog(workbenchContexto.getLayerViewPanel(),
							"El esquema del shape no coincide con el esquema de la capa.",
							"Atención", JOptionPane.ERROR_MESSAGE);
			LOGGER.error("Los esquemas del shape y de la capa no coinciden.");
			return;
		}
		// Si todo va bien
		LOGGER.info("Eliminando la geometría de " + getShapeName(shapePath)
				+ " a la capa de " + layer.getName());
		// Obtenemos la featurecollection
		FeatureCollection featuresOfLayer = layer.getFeatureCollectionWrapper()
				.getUltimateWrappee();
		// Eliminamos la geometría del shape
		featuresOfLayer.size();
		// Removes from the unwrapped collection underneath the layer's wrapper. Which features
		// match depends on the collection's equality between the layer's features and those just
		// read from the file.
		featuresOfLayer.removeAll(fc.getFeatures());
		// Modificamos la fc
		layerManager.setFiringEvents(false);
		// Events are suspended so that reassigning the collection does not notify listeners; the
		// view is repainted explicitly afterwards.
		layer.setFeatureCollection(featuresOfLayer);
		layerManager.setFiringEvents(true);
		// Pintamos ...
		workbenchContexto.getLayerViewPanel().repaint();
	}

	/** {@inheritDoc} */
	public void setApplicationContext(String context) {
		contexto = context;
	}

	/** {@inheritDoc} */
	public AbstractApplicationContext getApplicationContext() {
		return ContextManager.getInstance().getApplicationContext(contexto);
	}

	/**
	 * Obtiene el en funcion del tipo de geometra contenida en la featurecollection tipo 0:
	 * Point (punto), 1: Line (linea), 2: Polygon (poligono).
	 * 
	 * @param fc
	 *            FeatureCollection de la que se obtiene la fc
	 * @return int el tipo de geometria.
	 */
	private int getGeometryType(FeatureCollection fc) {
		// Inicializamo la solucion a POLYGON como define JUMP en FeatureSchema:
		int geometryType = 2;
		// Defaulting to 2 means an empty shapefile passes the check only against a polygon layer.
		List feats = fc.getFeatures();
		if (feats != null && !feats.isEmpty()) {
			// Obtenemos el primer feature de la fc
			Feature feat = (Feature) feats.get(0);
			// Obtenemos la geometria del mismo
			Geometry geom = feat.getGeometry();
			// Obtenemos el nombre del objeto jts
			String geomType = geom.getClass().getSimpleName();
			// Seteamos el tipo de geomtria
			if (geomType.equalsIgnoreCase("POINT")
					|| geomType.equalsIgnoreCase("MULTIPOINT"))
				geometryType = 0; // Point
			else if (geomType.equalsIgnoreCase("LINESTRING")
					|| geomType.equalsIgnoreCase("MULTILINESTRING"))
				geometryType = 1; // Linestring
		}
		LOGGER.info("Las geometrias recuperadas son de tipo " + geometryType);
		return geometryType;
	}

	/**
	 * Obtiene el nombre del shape a partir del nombre del fichero.
	 * 
	 * @param ficheroshp
	 *            Nombre del fichero a partir del cual se devuelve sus nombre
	 * @return String Nombre del shape
	 */
	private String getShapeName(String ficheroshp) {
		String sol = "?????";
		// Keeps the text after the last separator, e.g. "C:\datos\rios.shp" on Windows gives
		// "rios.shp". With no separator, or only one at index 0, the name stays "?????".
		int loc = ficheroshp.lastIndexOf(File.separatorChar);
		if (loc > 0) {
			sol = ficheroshp.substring(loc + 1);
		}
		LOGGER.info("El nombre del Shape es " + sol);
		return sol;
	}

	/**
	 * Comprueba que dos esquemas son iguales.
	 * 
	 * @param schema1
	 *            Esquema 1
	 * @param schema2
	 *            Esquema 2
	 * @return boolean true si ambos esquemas son iguales
	 */
	public boolean isSameSchema(FeatureSchema schema1, FeatureSchema schema2) {
		boolean same = true;
		// A different attribute count fails straight away, before any name is looked up.
		if (schema1.getAttributeCount() != schema2.getAttributeCount()) {
			same = false;
		} else {
			int cont = 0;
			// Attributes are matched by name, not position. For example, [GEOMETRY, ID] and [ID,
			// GEOMETRY] with equal types count as the same schema.
			while (same && cont < schema1.getAttributeCount()) {
				String atr1 = schema1.getAttributeName(cont);
				try {
					// Any IllegalArgumentException from the lookup is caught below and treated as
					// a mismatch.
					int ind = schema2.getAttributeIndex(atr1);
					AttributeType type1 = schema1.getAttributeType(cont);
					AttributeType type2 = schema2.getAttributeType(ind);
					if (!type1.equals(type2)) {
						same = false;
					}
					// cont only advances after a successful comparison. A failure sets same to
					// false, which ends the loop instead.
					cont++;

				} catch (IllegalArgumentException ex) {
					same = false;
				}
			}
		}
		return same;
	}
}
