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
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.images.IconLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Appends the features of a shapefile to the three olive layers, split by the TIPO attribute into
 * A, S and everything else (N).
 */
public class AddOlivosShapePlugIn extends AbstractPlugIn {

	/**
	 * Logger for this class
	 */
	private static final Logger LOGGER = 
		Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.shapes.AddOlivosShapePlugIn");
	
	// Constant values for the plugin
	public static final Icon ICON = IconLoader.icon("loadShape.gif");
	public static final String NAME = "Añadir shape Olivos(N,S,A)";
	
	private String contexto;	
	private JFileChooser fileChooser = new JFileChooser();
	WorkbenchContext workbenchContexto;
	
	// Name of the layer to take into account
	public static final String OLIVOS_A = "Olivos Adicionales Pesado";	
	public static final String OLIVOS_S = "Olivos Sustitutivos Pesado";	
	public static final String OLIVOS_N = "Olivos Antes del 01/05/1998 Pesado";
		
	/**
	 * Filled by clasificaOlivos and read when appending to the layers. They are reset in
	 * execute and at the start of each classification.
	 */
	private ArrayList featuresOlivosA = new ArrayList();
	private ArrayList featuresOlivosS = new ArrayList();
	private ArrayList featuresOlivosN = new ArrayList();
	
	private static final String CLASIFICADOR = "TIPO";
	
	/**
	 * PlugIn initialization
	 * @param context  plugin execution context
	 */
	public void initialize(PlugInContext context) throws Exception {
		workbenchContexto = context.getWorkbenchContext();
	}

	/**
	 * Plugin icon
	 */
	public Icon getIcon() {
		return ICON;
	}
	
	/**
	 * Plugin name
	 */
	public String getName() {
		return NAME;
	}
	
	/**
	 * When the plugin is executed this method is called.
	 * The loading of the shape file is carried out.
	*/
	public boolean execute(PlugInContext context) throws Exception {
		// At least one layer must be selected, otherwise indexing [0] throws.
		Layer layer =
	        workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
		// The name must equal one of the three olive layer names exactly, case included.
		if (layer.getName().compareTo(OLIVOS_A)==0 ||
			layer.getName().compareTo(OLIVOS_S)==0 ||
			layer.getName().compareTo(OLIVOS_N)==0)
		{
			// Variables to store the features classified by olive type
			featuresOlivosA = new ArrayList();
			featuresOlivosS = new ArrayList();
			featuresOlivosN = new ArrayList();
		
			fileChooser.resetChoosableFileFilters();
			fileChooser.addChoosableFileFilter(new ShapeFileFilter());
			fileChooser.setDialogTitle("Abrir shape de olivos");
			if(	fileChooser.showOpenDialog(
					context.getWorkbenchFrame()) == JFileChooser.APPROVE_OPTION)
			{
				String rutaFichero =
					fileChooser.getSelectedFile().getPath();
				LOGGER.info(
					new StringBuffer().append("Seleccionado fichero ").
						append(rutaFichero).
						toString());
				try {
					// Load errors are logged and shown to the user.
					addOlivosShapeFile(rutaFichero,context.getLayerManager());
				} catch (Exception ex) {
					LOGGER.error("Error al cargar el fichero", ex);
					JOptionPane.showMessageDialog(
						new JFrame(),
						"Error al cargar el fichero",
						"Atención",
						JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// Any other selected layer only gets a warning, and execute still returns true.
			JOptionPane.showMessageDialog(
				new JPanel(),
				"La capa seleccionada no corresponde con una capa de olivos " +
				"válida para el plugin de añadir shape",
				"Atención",
				JOptionPane.WARNING_MESSAGE);
		}
		return true;
	}
	
	/***
     * It is responsible to add an olive shape file to its corresponding
     * olive's layer.
     * The layers already have the same esquema of the figture. In this way
     * we can reassign the geometry.
	 * @param shapePath path to the shape file 
     */
	private void addOlivosShapeFile(String shapePath, LayerManager layerManager)
		throws Exception
	{
		ShapefileReader reader = new ShapefileReader();
		DriverProperties driverProperties = new DriverProperties();
		driverProperties.set("File",shapePath);
		FeatureCollection fc = null;
		// Reading of the shape file
		try {
			fc = reader.read(driverProperties);
		} catch (Exception ex) {
			// Only the message is carried over. The original exception type and stack trace are
			// not kept.
			throw new Exception(ex.getMessage());
		}
		Layer layer = workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
		int typeGeometry = layer.getGeometryType();
		// Compared against the layer's code, with 0 for points, 1 for lines and 2 for polygons.
		if(getGeometryType(fc)!= typeGeometry)
		{
			JOptionPane.showMessageDialog(
					new JFrame(),
					"La geometría del shape no coincide con la geometría de la capa.",
					"Atención",
					JOptionPane.ERROR_MESSAGE);
			LOGGER.error(
					"Las geometrías del shape y de la capa no coinciden.");
		}
		else if (isSameSchema(layer.getFeatureCollectionWrapper().
				getUltimateWrappee().getFeatureSchema(), fc.getFeatureSchema()))
		{
			LOGGER.info(new StringBuffer("Añadiendo la geometría de ").
				append(getShapeName(shapePath)).
				append(" a las capas de olivos a traves de ").
				append(layer.getName()).toString());
			// The layer's original layer must be a FunctionalLayer. Its attribute order is applied
			// to the shapefile schema before the features are split.
			List orderedSchema = ((FunctionalLayer)layer.getOriginalLayer()).getListAttributesOrderBy();
			fc.getFeatureSchema().setFieldOrdered((ArrayList)orderedSchema);
			// Nothing is appended to any layer unless every feature was classified.
			boolean todoCorrecto = clasificaOlivos(fc.getFeatures());
			if(todoCorrecto)
			{
				Layer olivosA = layerManager.getLayer(OLIVOS_A);
				Layer olivosS = layerManager.getLayer(OLIVOS_S);
				Layer olivosN = layerManager.getLayer(OLIVOS_N);
				if(olivosA!=null && olivosS!=null && olivosN!=null)
				{
					FeatureCollection featuresOfLayerA = 
							olivosA.getFeatureCollectionWrapper().getUltimateWrappee();
					FeatureCollection featuresOfLayerS =
							olivosS.getFeatureCollectionWrapper().getUltimateWrappee();
					FeatureCollection featuresOfLayerN =
							olivosN.getFeatureCollectionWrapper().getUltimateWrappee();
					featuresOfLayerA.addAll(featuresOlivosA);
					featuresOfLayerS.addAll(featuresOlivosS);
					featuresOfLayerN.addAll(featuresOlivosN);
					// No change events are fired while the three collections are reassigned. The
					// repaint below redraws the view once afterwards.
					layerManager.setFiringEvents(false);
					olivosA.setFeatureCollection(featuresOfLayerA);
					olivosS.setFeatureCollection(featuresOfLayerS);
					olivosN.setFeatureCollection(featuresOfLayerN);
					layerManager.setFiringEvents(true);
					workbenchContexto.getLayerViewPanel().repaint();
					// The active internal frame must be a TaskFrame.
					IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
					ViewerProjectFrame.setFrame(
							workbenchContexto.getWorkbench().getFrame());	
					if(shapeProject!=null)
					{
						// If recording the shape in the project fails, the features are already in
						// the layers and stay there.
						if(!shapeProject.add(ShapeProjectPlugIn.OLIVOS_CROPAC_SHP,shapePath))
						{
							JOptionPane.showMessageDialog(
									new JFrame(),
										"El shape no se ha podido guardar en el proyecto pero su carga\n" +
										"en la capa ha sido satisfactoria.",
										"Atención",
										JOptionPane.ERROR_MESSAGE);
						}
						else
						{
							String html = shapeProject.toHtml();
							ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(), html);
						}
					}
				} else {
					JOptionPane.showMessageDialog(
							new JFrame(),
							"Alguna de las capas de olivos no son visibles.",
							"Atención",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(
					new JFrame(),
					"El esquema del shape no coincide con el esquema de la capa.",
					"Atención",
					JOptionPane.ERROR_MESSAGE);
			LOGGER.error(
					"Los esquemas del shape y de la capa no coinciden.");
		}
	}
	
	/***
     * It is responsible to add an olive shape file to its corresponding
     * olive's layer. It does not ask for the file. It receives the layer name
     * and the shape path.
     * The layers already have the same esquema of the figture. In this way
     * we can reassign the geometry.
     * @param shapePath path to the shape file 
     */
	public boolean addOlivosShapeFile(String nameLayer, 
			String shapePath) throws Exception
	{
		// Set to false for a geometry mismatch, a schema mismatch, a missing olive layer or a
		// failed classification, which leaves nothing added.
		boolean allCorrect = true;
		ShapefileReader reader = new ShapefileReader();
		DriverProperties driverProperties = new DriverProperties();
		driverProperties.set("File",shapePath);
		FeatureCollection fc = null;
		// Reading of the shape file
		try {
			fc = reader.read(driverProperties);
		} catch (Exception ex) {
			throw new Exception(ex.getMessage());
		}
		// The checks below always run against the Olivos A layer, whichever layer name is passed
		// in. The features still go to all three olive layers by their TIPO value.
		Layer layer = workbenchContexto.getLayerManager().getLayer(OLIVOS_A);
		if (layer == null) {
			return false;
		}
		int typeGeometry = layer.getGeometryType();
		if(getGeometryType(fc)!= typeGeometry)
		{
			JOptionPane.showMessageDialog(
					new JFrame(),
					"La geometría del shape no coincide con la geometría de la capa.",
					"Atención",
					JOptionPane.ERROR_MESSAGE);
			LOGGER.error(
					"Las geometrías del shape y de la capa no coinciden.");
			allCorrect = false;
		}
		else if (isSameSchema(layer.getFeatureCollectionWrapper().
				getUltimateWrappee().getFeatureSchema(), fc.getFeatureSchema()))
		{
			LOGGER.info(new StringBuffer("Añadiendo la geometría de ").
				append(getShapeName(shapePath)).
				append(" a las capas de olivos a traves de ").
				append(layer.getName()).toString());
			List orderedSchema = ((FunctionalLayer)layer.getOriginalLayer()).getListAttributesOrderBy();
			fc.getFeatureSchema().setFieldOrdered((ArrayList)orderedSchema);
			boolean todoCorrecto = clasificaOlivos(fc.getFeatures());
			allCorrect = todoCorrecto;
			if(todoCorrecto)
			{
				Layer olivosA = workbenchContexto.getLayerManager().getLayer(OLIVOS_A);
				Layer olivosS = workbenchContexto.getLayerManager().getLayer(OLIVOS_S);
				Layer olivosN = workbenchContexto.getLayerManager().getLayer(OLIVOS_N);
				if(olivosA!=null && olivosS!=null && olivosN!=null)
				{
					FeatureCollection featuresOfLayerA = 
							olivosA.getFeatureCollectionWrapper().getUltimateWrappee();
					FeatureCollection featuresOfLayerS =
							olivosS.getFeatureCollectionWrapper().getUltimateWrappee();
					FeatureCollection featuresOfLayerN =
							olivosN.getFeatureCollectionWrapper().getUltimateWrappee();
					featuresOfLayerA.addAll(featuresOlivosA);
					featuresOfLayerS.addAll(featuresOlivosS);
					featuresOfLayerN.addAll(featuresOlivosN);
					workbenchContexto.getLayerManager().setFiringEvents(false);
					olivosA.setFeatureCollection(featuresOfLayerA);
					olivosS.setFeatureCollection(featuresOfLayerS);
					olivosN.setFeatureCollection(featuresOfLayerN);
					workbenchContexto.getLayerManager().setFiringEvents(true);
					workbenchContexto.getLayerViewPanel().repaint();
					IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
					ViewerProjectFrame.setFrame(
							workbenchContexto.getWorkbench().getFrame());	
					// Unlike the dialog path, the shape path is not added to the project here. The
					// project viewer is only refreshed.
					if(shapeProject!=null)
					{
						String html = shapeProject.toHtml();
						ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(), html);
					}
				} else {
					JOptionPane.showMessageDialog(
							new JFrame(),
							"Alguna de las capas de olivos no son visibles.",
							"Atención",
							JOptionPane.ERROR_MESSAGE);
					allCorrect = false;
				}
			}
		}
		else
		{
			JOptionPane.showMessageDialog(
					new JFrame(),
					"El esquema del shape no coincide con el esquema de la capa.",
					"Atención",
					JOptionPane.ERROR_MESSAGE);
			LOGGER.error(
					"Los esquemas del shape y de la capa no coinciden.");
			allCorrect = false;
		}
		return allCorrect;
	}
	
	/**
	 * Set application context
	 * @param context application context
	 */
	public void setApplicationContext(String context) {
		this.contexto = context;
	}
	
	/**
	 * Get current application context
	 * @return current application context
	 */
	public AbstractApplicationContext getApplicationContext() {
		return ContextManager.getInstance().getApplicationContext(contexto);
	}
	
	/*
	 * Returns 0 for points, 1 for lines and 2 for polygons (also the default),
	 * depending on the geometry type of the first feature.
	 */
	private int getGeometryType(FeatureCollection fc)
	{
		int geometryType = 2;
		List feats = fc.getFeatures();
		if (feats!=null && !feats.isEmpty())
		{
			Feature feat = (Feature) feats.get(0);
			Geometry geom = feat.getGeometry();
			// Uses the JTS class name, so Polygon, MultiPolygon and GeometryCollection all fall to
			// the default 2. Only the first feature is inspected. An empty shapefile also yields
			// 2.
			String geomType = geom.getClass().getSimpleName();
			if(geomType.equalsIgnoreCase("POINT") || geomType.equalsIgnoreCase("MULTIPOINT"))
			{ 
				geometryType = 0;
			} else if (geomType.equalsIgnoreCase("LINESTRING") ||
			           geomType.equalsIgnoreCase("MULTILINESTRING"))
			{
				geometryType = 1;
			}
		}
		LOGGER.info(new StringBuffer("Las geometrias recuperadas son de tipo ").append(geometryType).toString());
		return geometryType;
	}
	
	private String getShapeName(String shapePath)
	{
		String solucion = "?????";
		// '/' and '\' are separators. "/data/olivos.shp" gives "olivos.shp", while
		// "olivos.shp" and "/olivos.shp" give "?????".
		int loc =  Math.max(shapePath.lastIndexOf("/"), shapePath.lastIndexOf("\\"));
		if(loc>0)
		{
			solucion = shapePath.substring(loc+1);
		}
		LOGGER.info(new StringBuffer("El nombre del Shape es ").append(solucion).toString());
		return solucion;
	}
	
	/**
	 * Method that takes two schemas and checks if their attributes names and atribute
	 * types are equals.
	 * @param firstSchema first schema to compare
	 * @param secondSchema second schema to compare
	 * @return true if both schemas match
	 */
	public boolean isSameSchema(FeatureSchema firstSchema, FeatureSchema secondSchema)
	{
		boolean same = true;
		// Names are looked up by name, so attribute order may differ between the schemas, but the
		// attribute counts must be equal.
		if (firstSchema.getAttributeCount()!=secondSchema.getAttributeCount()){
			same = false;
		} else {
			int cont = 0;
			while (same && cont<firstSchema.getAttributeCount()){
				String atr1 = firstSchema.getAttributeName(cont);
				try {
					// A name missing from the second schema raises IllegalArgumentException, which
					// the catch below treats as a mismatch.
					int ind = secondSchema.getAttributeIndex(atr1);
					AttributeType type1 = firstSchema.getAttributeType(cont); 
					AttributeType type2 = secondSchema.getAttributeType(ind);
					// Only STRING, DATE and GEOMETRY in the first schema are checked strictly.
					// Other types, such as INTEGER against DOUBLE, count as matching.
					if(type1.equals(AttributeType.STRING)&&
							!type2.equals(AttributeType.STRING))
						same = false;
					else if (type1.equals(AttributeType.DATE)&&
							!type2.equals(AttributeType.DATE))
					same = false;
					else if (type1.equals(AttributeType.GEOMETRY)&&
							!type2.equals(AttributeType.GEOMETRY))
						same = false;
					else
						same = true;
					cont = cont + 1;
				}
				catch (IllegalArgumentException ops)
				{
					same = false;
				}
			}
		}
		return same;
	}
	
	/**
	 * It fills the three lists of features classified by olive type
	 * @param olivos list of features corresponding to olives
	 */
	private boolean clasificaOlivos(List olivos)
	{
		featuresOlivosA.clear();
		featuresOlivosS.clear();
		featuresOlivosN.clear();
		Iterator it = olivos.iterator();
		boolean correct = true;
		try	{
			// Stops at the first failing feature. Features classified before it stay in the lists.
			while(it.hasNext() && correct){
				Feature olivo = (Feature) it.next();
				// TIPO must hold a String. A null value or a non-string makes the classification
				// fail through the catch. After trimming and upper-casing, " s " goes to S, and
				// any value other than A or S goes to N.
				String value = (String) olivo.getAttribute(CLASIFICADOR);
				if("A".compareTo(value.toUpperCase().trim())==0)
				{
					featuresOlivosA.add(olivo);
				}
				else if("S".compareTo(value.toUpperCase().trim())==0)
				{
					featuresOlivosS.add(olivo);
				}
				else
				{
					featuresOlivosN.add(olivo);
				}
			}
		} catch (Exception ops) {
			LOGGER.error(ops.getMessage());
			correct = false;
		}
		return correct;
	}
}
