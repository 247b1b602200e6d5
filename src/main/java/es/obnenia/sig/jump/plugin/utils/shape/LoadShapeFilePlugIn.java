/*
 * Lets the user pick a shapefile and adds its features to the workbench as a new layer. initialize
 * puts the plugin on the toolbar and builds the file chooser, so it must run before execute.
 * execute passes the chosen path to loadShapeFile. loadShapeFile reads the features, names and
 * styles the layer, and links it to a core-model layer. It then hands the layer to the application
 * context found under the name given to setApplicationContext. Any error thrown while loading
 * reaches execute, which logs it, warns the user and returns false.
 */
package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;
import es.obnenia.sig.jump.util.ModelJump2CoreModel;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Esta clase se usa para cargar shapes en la vista y
 * poder pintarlos.
 * 
 */
public class LoadShapeFilePlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{
	private static final Logger LOGGER = Logger.getLogger(LoadShapeFilePlugIn.class);
	public final static Icon ICON = IconLoader.icon("loadShape.gif");	
	public final static String NAME = "Cargar fichero Shape";
	private String contexto;
	/**
	 * Created once in initialize and reused by each execute call, so its shape filter is added
	 * only once.
	 */
	private JFileChooser fileChooser;
	
	public void initialize(PlugInContext context) throws Exception {		
		context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this, null, context.getWorkbenchContext());
		fileChooser = new JFileChooser();		
		fileChooser.addChoosableFileFilter(new ShapeFileFilter());
	}
	
	public boolean execute(PlugInContext context) throws Exception 
	{
		// Cancelling the dialog loads nothing and still returns true.
		if (fileChooser.showOpenDialog(context.getWorkbenchFrame()) == JFileChooser.APPROVE_OPTION) 
		{
			String rutaFichero = fileChooser.getSelectedFile().getPath();
			LOGGER.info("Seleccionado fichero " + rutaFichero);	    
			try 
			{
				loadShapeFile(rutaFichero, context.getLayerManager());
			}
			catch (Exception ex) 
			{
				LOGGER.error("Error al cargar el fichero", ex);	    
				context.getWorkbenchFrame().warnUser("Error al cargar el fichero: " + ex.getMessage());
				return false;
			}
		}
		return true;
	}
	
	public Icon getIcon() {
		return ICON;
	}
	
	public String getName() {
		return NAME;
	}
	
	/**
	 * Lee el shape y lo añade como capa nueva en la categoría de auxiliares.
	 * @param shapePath
	 * @param layerManager
	 * @throws Exception
	 */
	private void loadShapeFile(String shapePath, LayerManager layerManager) throws Exception 
	{
		ShapefileReader reader = new ShapefileReader();
		DriverProperties driverProperties = new DriverProperties();
		driverProperties.set("File", shapePath);	
		FeatureCollection fc = null;
		try {
			fc = reader.read(driverProperties);			
		}
		catch (Exception ex) 
		{			
			// The read error is kept as the cause. execute logs it, warns the user and returns false.
			throw new Exception(ex.getMessage(), ex);
		}
		// The layer name comes only from the file name in the path, so loading two files with the
		// same name gives two layers with the same name.
		String shapeName = getShapeName(shapePath);
		Layer layer = new Layer();
		layer.setName(shapeName);
		layer.setFeatureCollection(fc);
		layer.setMinScale(0.0);
		layer.setMaxScale(1000000);		
		// Geometry code from the first feature only: 0 for points, 1 for lines, 2 otherwise.
		layer.setGeometryType(getGeometryType(fc));
		
		// Estilos de la capa
		BasicStyle basicStyle=new BasicStyle();
		// Outline only: no fill, blue lines of width 2. Vertex squares and labels are then added
		// as styles.
		basicStyle.setRenderingFill(false);
		basicStyle.setRenderingLine(true);	
		basicStyle.setLineColor(Color.BLUE);		
		basicStyle.setLineWidth(2);
		layer.addStyle(basicStyle);				
		layer.addStyle(new SquareVertexStyle());
		layer.addStyle(new LabelStyle());
		// Fin de lo estilos
		// agregamos la capa a la vista.
	
		ArrayList layersJob = new ArrayList();
		layersJob.add(layer);
		// The one-element list yields one core-model layer at index 0. It is wrapped as this
		// layer's original layer, which AddShapeFilePlugIn later casts to FunctionalLayer when
		// appending to it.
		List coreModelList = ModelJump2CoreModel.transform(layersJob);
		layer.setOriginalLayer(new FunctionalLayer((es.obnenia.sig.catalog.geodatabase.Layer)coreModelList.get(0)));
		
		// Requires that setApplicationContext named a context that is a JumpApplicationContext;
		// otherwise the cast throws and execute reports the error.
		JumpApplicationContext appContext = (JumpApplicationContext) this.getApplicationContext();
		appContext.addLayer(layer, new Boolean(false), new Boolean(false));
		// The new layer is placed under the "Auxiliares" category.
		appContext.activateLayer(layer, "Auxiliares", layerManager);
		
	}

	
	/**
	 * fijamos el nombre del contexto de aplicación que tenemos.
	 * @param nombre String
	 */
	public void setApplicationContext(String nombre){
		this.contexto = nombre;
	}
	
	
	/**
	 * obtenemos el contexto de aplicación.
	 * @return jumpContext
	 */
	public AbstractApplicationContext getApplicationContext(){
		// Looked up by name on every call, so it reflects whatever the ContextManager holds at
		// that moment.
		AbstractApplicationContext jumpContext = null;		
		jumpContext = ContextManager.getInstance().getApplicationContext(contexto);
		return jumpContext;
	}

	
	/**
	 * The simple class name of the first geometry decides the result. For example, a first
	 * MultiLineString gives 1 even if later features are polygons, and an empty collection keeps
	 * the default 2.
	 */
	private int getGeometryType(FeatureCollection fc){
		int geometryType = 2; //por defecto todas son poligonos.
	
		List feats = fc.getFeatures();
		if(feats!=null && !feats.isEmpty()){
			Feature feat = (Feature)feats.get(0);
			Geometry geom = feat.getGeometry();
			String geomType = geom.getClass().getSimpleName();
			
			if((geomType.equalsIgnoreCase("POINT")) || (geomType.equalsIgnoreCase("MULTIPOINT")))
				geometryType = 0;
			else if((geomType.equalsIgnoreCase("LINESTRING")) || (geomType.equalsIgnoreCase("MULTILINESTRING")))
				geometryType = 1;				
			
		}
		LOGGER.info("Las geometrias recuperadas son de tipo " + geometryType);
		return geometryType;
		
	}
	
	
	/**
	 * Splits on the platform's File.separatorChar. On Windows, "C:\datos\rios.shp" gives
	 * "rios.shp", but a path using only '/' keeps "?????". A separator only at index 0, as in
	 * "/rios.shp", also keeps "?????".
	 */
	private String getShapeName(String shapePath){
		String solucion = "?????";
		int loc = shapePath.lastIndexOf(File.separatorChar);
		if (loc > 0) 
		{
			solucion = shapePath.substring(loc + 1);
		}
		LOGGER.info("El nombre del Shape es " + solucion);
		return solucion;
	}
}
