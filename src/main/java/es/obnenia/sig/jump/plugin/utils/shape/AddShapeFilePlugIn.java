package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jts.geom.Geometry;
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
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Plugin que añade las geometrías de un shape a una capa existente.
 */
public class AddShapeFilePlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{
	/**
	 * Shared by every instance. Each execute logs the chosen path here, and addShapeFile logs its
	 * read and project errors here.
	 */
	private static final Logger LOGGER = Logger.getLogger(AddShapeFilePlugIn.class);
	public final static Icon ICON = IconLoader.icon("loadShape.gif");	
	public final static String NAME = "Añadir shape";
	private String contexto;
	private JFileChooser fileChooser = new JFileChooser();		
	/**
	 * Set in initialize. Both addShapeFile variants reach the selected layer, the view and the
	 * active frame only through this, so initialize must run before either is called.
	 */
	WorkbenchContext workbenchContexto;
		
	public void initialize(PlugInContext context) throws Exception {
		workbenchContexto = context.getWorkbenchContext();		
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
		AbstractApplicationContext jumpContext = null;		
		jumpContext = ContextManager.getInstance().getApplicationContext(contexto);
		return jumpContext;
	}
	
	/**
	 * Método que devuelbe el icono del plugin. 
	 * @return icon 
	 */
	public Icon getIcon() {
		return ICON;
	}
	
	/**
	 *  Método que devuelbe el nombre del plugin.
	 * @return NAME
	 */
	public String getName() {
        return NAME;
    }
	
	/**
	 * Metodo que se ejecuta al pulsar sobre el componente
	 */
	public boolean execute(PlugInContext context) throws Exception{
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(new ShapeFileFilter());
		// A cancelled dialog does nothing. The boolean from addShapeFile is ignored and errors are
		// only logged, so execute always returns true.
		if (fileChooser.showOpenDialog(context.getWorkbenchFrame()) == JFileChooser.APPROVE_OPTION) 
		{
			String rutaFichero = fileChooser.getSelectedFile().getPath();
			LOGGER.info("Seleccionado fichero " + rutaFichero);	    
			try 
			{
				addShapeFile(rutaFichero, context.getLayerManager());
			}
			catch (Exception ex) 
			{
				LOGGER.error("Error al cargar el fichero", ex);	    
			}
		}
		return true;
	}
	
	/**
	 * Este método se llama desde execute()
	 * @param shapePath
	 * @param layerManager
	 * @return true or false
	 * @throws Exception
	 */
	private boolean addShapeFile(String shapePath, LayerManager layerManager) throws Exception{
	    // Returns false on a read error, a schema mismatch or any exception in the merge. On a
	    // geometry mismatch it shows a dialog but still returns true.
	    boolean allCorrect = true;
		ShapefileReader reader = new ShapefileReader();
		DriverProperties driverProperties = new DriverProperties();
		driverProperties.set("File", shapePath);	
		FeatureCollection fc = null;
		// If the read fails, fc stays null. The next call to getGeometryType then throws, and the
		// catch below turns that into a false result.
		try {
			fc = reader.read(driverProperties);			
		} catch (Exception ex) {
			LOGGER.error("Error al cargar: " + shapePath + "\nSalida: " + ex.getMessage());
			allCorrect = false;
		}
		try{
			// The target is the first selected layer. With nothing selected this index throws, and
			// the method ends in false.
			Layer layer = workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
			int typeGeometry = layer.getGeometryType();
			// Both sides use the codes 0, 1 and 2 from getGeometryType. The shape is judged only
			// by its first feature.
			if(getGeometryType(fc) != typeGeometry)
			{
				JOptionPane.showMessageDialog(null, "La geometría del " +
						"shape no coincide con la geometría de la capa.", "Atención",
						JOptionPane.ERROR_MESSAGE);
				LOGGER.error("Las geometrías del shape y de la capa no coinciden.");
			}
			else if(isSameSchema(layer.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema(),fc.getFeatureSchema())) 			
			{
				LOGGER.info ("Añadiendo la geometría de " + 
						getShapeName(shapePath) + " a la capa de " +  
						layer.getName());
				// The new features go into the unwrapped collection, so they become part of the
				// layer's own data.
				FeatureCollection featuresOfLayer = layer.getFeatureCollectionWrapper().getUltimateWrappee();
				///////Ordenación
				List orderedSchema = ((FunctionalLayer)layer.getOriginalLayer()).getListAttributesOrderBy();
				fc.getFeatureSchema().setFieldOrdered((ArrayList)orderedSchema);	
				///////Fin ordenación
				featuresOfLayer.addAll(fc.getFeatures());
				// Events are off while the same collection is set back on the layer. The view is
				// repainted by hand right after.
				layerManager.setFiringEvents(false);
				layer.setFeatureCollection(featuresOfLayer);				
				layerManager.setFiringEvents(true);
				workbenchContexto.getLayerViewPanel().repaint();
				
				// actualizar el proyecto.
				IShapeProject project = ((TaskFrame)workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
				ViewerProjectFrame.setFrame(workbenchContexto.getWorkbench().getFrame());
				//si hay un proyecto de shape abierto en la ventana activa.
				if(project != null){	
					// A failed project save is only reported to the user. The features are already
					// in the layer and the method still returns true.
					if(!project.add(layer.getName(), shapePath)){
						 JOptionPane.showMessageDialog(null, "El shape no se ha podido " +
				                    "guardar en el proyecto pero su carga\nen la capa ha sido " +
				                    "satisfactoria.", "Atención",
				                    JOptionPane.ERROR_MESSAGE);
					}else{
						String proyecto = project.toHtml();	
						ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(), proyecto);
					}					
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, "El esquema del " +
						"shape no coincide con el esquema de la capa.", "Atención",
						JOptionPane.ERROR_MESSAGE);
				LOGGER.error("Los esquemas del shape y de la capa no coinciden.");
				allCorrect = false;
			}				
		}
		catch(Exception ops)
		{
			LOGGER.error("Error en el metodo addShapefile de la clase addShapeFilePlugIn.\nSalida: " + ops.getMessage());
			allCorrect = false;
		}
		return allCorrect;
		
	}
	
	/**
	 * Añade las geometrías del shape a la capa con el nombre indicado.
	 * @param nameLayer
	 * @param shapePath
	 * @return boolean true si todo va bien o false si hay error
	 * @throws Exception
	 */
	public boolean addShapeFile(String nameLayer, String shapePath) throws Exception{
		// Same merge as the private variant, with three differences: the layer is found by name, a
		// geometry mismatch returns false, and the project is only shown again, never given the
		// shape.
		boolean allCorrect=true;
		ShapefileReader reader = new ShapefileReader();
		DriverProperties driverProperties = new DriverProperties();
		driverProperties.set("File", shapePath);	
		FeatureCollection fc = null;
		try {
			fc = reader.read(driverProperties);			
		} catch (Exception ex) {
			LOGGER.error("Error al cargar: " + shapePath + "\nSalida: " + ex.getMessage());
			allCorrect = false;
		}
		try{
			// The layer is looked up in the workbench's layer manager, not in one passed in by the
			// caller.
			Layer layer = workbenchContexto.getLayerManager().getLayer(nameLayer);
			int typeGeometry = layer.getGeometryType();
			if(getGeometryType(fc) != typeGeometry)
			{
				JOptionPane.showMessageDialog(null, "La geometría del " +
						"shape no coincide con la geometría de la capa.", "Atención",
						JOptionPane.ERROR_MESSAGE);
				LOGGER.error("Las geometrías del shape y de la capa no coinciden.");
				allCorrect = false;
			}
			else if(isSameSchema(layer.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema(),fc.getFeatureSchema())) 			
			{
				LOGGER.info ("Añadiendo la geometría de " + 
						getShapeName(shapePath) + " a la capa de " +  
						layer.getName());
				FeatureCollection featuresOfLayer = layer.getFeatureCollectionWrapper().getUltimateWrappee();
				///////Ordenación
				List orderedSchema = ((FunctionalLayer)layer.getOriginalLayer()).getListAttributesOrderBy();
				fc.getFeatureSchema().setFieldOrdered((ArrayList)orderedSchema);	
				///////Fin ordenación				
				featuresOfLayer.addAll(fc.getFeatures());
				workbenchContexto.getLayerManager().setFiringEvents(false);
				layer.setFeatureCollection(featuresOfLayer);
				workbenchContexto.getLayerManager().setFiringEvents(true);
				workbenchContexto.getLayerViewPanel().repaint();	
				
				// actualizar el proyecto.
				IShapeProject project = ((TaskFrame)workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
				ViewerProjectFrame.setFrame(workbenchContexto.getWorkbench().getFrame());
				//si hay un proyecto de shape abierto en la ventana activa.
				if(project != null){		
					String proyecto = project.toHtml();	
					ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(), proyecto);
				}
			}
			else
			{
				JOptionPane.showMessageDialog(null, "El esquema del " +
						"shape\n"+shapePath+"\nno coincide con el esquema de la capa.", "Atención",
						JOptionPane.ERROR_MESSAGE);
				LOGGER.error("Los esquemas del shape y de la capa no coinciden.");
				allCorrect = false;
			}				
		}
		catch(Exception ops){
			LOGGER.error("Error el en metodo addShapeFile de la clase AddShapeFilePlugIn\nSalida: " + ops.getMessage());
			allCorrect = false;
		}
		return allCorrect;
	}	
		
	/**
	 * Devuelve el tipo de geometría del shape a partir de su primera
	 * feature (0 punto, 1 línea, 2 polígono).
	 * @param fc
	 * @return tipo de geometría
	 */
	private int getGeometryType(FeatureCollection fc){
		// Codes: 0 for points, 1 for lines, 2 for everything else. An empty or null list also
		// gives 2.
		int geometryType = 2; //por defecto todas son poligonos.
		List feats = fc.getFeatures();
		if(feats!=null && !feats.isEmpty()){
			Feature feat = (Feature)feats.get(0);
			Geometry geom = feat.getGeometry();
			// Uses JTS class names, so a MultiLineString gives 1. A GeometryCollection matches
			// neither test and gives 2.
			String geomType = geom.getClass().getSimpleName();
			if((geomType.equalsIgnoreCase("POINT")) || (geomType.equalsIgnoreCase("MULTIPOINT")))
				geometryType = 0;
			else if((geomType.equalsIgnoreCase("LINESTRING")) || (geomType.equalsIgnoreCase("MULTILINESTRING"))){ 
				geometryType = 1;	        	
			}
		}
		LOGGER.info("Las geometrias recuperadas son de tipo " + geometryType);
		return geometryType;
	}
	
	/**
	 * Obtiene el nombre del shape a partir de su ruta.
	 * @param shapePath
	 * @return nombre del shape
	 */
	private String getShapeName(String shapePath){
		// Only the text after the last '/' or '\' is kept: "/datos/rios.shp" gives "rios.shp". A path
		// with no separator, or with one only at index 0, keeps "?????".
		String solucion = "?????";
        int loc = Math.max(shapePath.lastIndexOf("/"), shapePath.lastIndexOf("\\"));
        if (loc > 0) 
        {
            solucion = shapePath.substring(loc + 1);
        }
        LOGGER.info("El nombre del Shape es " + solucion);
        return solucion;
	}
	
	/**
	 * Los esquemas se consideran siempre iguales.
	 */
	public boolean isSameSchema(FeatureSchema firstSchema, FeatureSchema secondSchema){
		// Because this always returns true, the schema check in addShapeFile never rejects a
		// shape.
		return true;
	}
	
}
