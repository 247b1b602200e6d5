package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileWriter;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Esta clase se usa para exportar la capa seleccionada a un shape.
 */
public class ExportToShape extends AbstractPlugIn implements PluginWithApplicationContextIF{
	private static final Logger LOGGER = Logger.getLogger(ExportToShape.class);
	public final static Icon ICON = IconLoader.icon("loadShape.gif");	
	public final static String NAME = "Exportar a shape";
	private String contexto;
	private JFileChooser fileChooser = new JFileChooser();		
	WorkbenchContext workbenchContexto;
	/**
	 * Names of layers that may not be exported. It is empty until setFilter replaces it.
	 */
	private List filter = new ArrayList();
		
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
	* Método que devuelbe el nombre del plugin. 
	* @return NAME
	*/
	public String getName() {
        return NAME;
    }
	
   /**
	* Metodo que se ejecuta pulsando sobre el componente
	* @param context
	* @return true
	*/
	public boolean execute(PlugInContext context) throws Exception{
		fileChooser.resetChoosableFileFilters();
		fileChooser.addChoosableFileFilter(new ShapeFileFilter());
		fileChooser.setDialogTitle("Guardar como...");
    	fileChooser.setApproveButtonText("Guardar");    	
    	// The first selected layer. With nothing selected a warning is shown and nothing is
    	// exported.
    	Layer[] seleccionadas = workbenchContexto.getLayerNamePanel().getSelectedLayers();
    	if (seleccionadas.length == 0) {
    		JOptionPane.showMessageDialog(new JPanel(), 
	                "No has seleccionado ninguna capa o la capa\n"
	                + "no es válida.",
	                "Atención", JOptionPane.WARNING_MESSAGE);
    		return true;
    	}
    	Layer layer = seleccionadas[0];
    	// The match is on the layer name through equals, so the names given to setFilter must
    	// match exactly.
    	if(!filter.contains(layer.getName())){
			// An open dialog relabelled as a save dialog. It does not confirm before overwriting
			// an existing file.
			if (fileChooser.showOpenDialog(context.getWorkbenchFrame()) == JFileChooser.APPROVE_OPTION) 
			{
				String rutaFichero = fileChooser.getSelectedFile().getPath();
				LOGGER.info("Seleccionado fichero " + rutaFichero);	    
				try 
				{
					saveToShapeFile(rutaFichero);
				}
				catch (Exception ex) 
				{
					LOGGER.error("Error al cargar el fichero", ex);	    
				}
			}
    	}else{
    		JOptionPane.showMessageDialog(new JPanel(), 
	                "La capa selecionada no se puede exportar.",
	                "Atención", JOptionPane.WARNING_MESSAGE);
    	}
		return true;
	}

   /**
	* Metodo que llama a writer.write para guardar la capa como shape.
	* @param rutaFichero
	*/
	private void saveToShapeFile(String rutaFichero){
		// The selection is read again here, so it is the layer selected now, not the one checked
		// against the filter.
		Layer layer = workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
		if(layer == null){
			JOptionPane.showMessageDialog(new JPanel(), 
	                "No has seleccionado ninguna capa o la capa\n"
	                + "no es válida.",
	                "Atención", JOptionPane.WARNING_MESSAGE);
		}else{
			ShapefileWriter writer = new ShapefileWriter();
			DriverProperties driverProperties = new DriverProperties();
			driverProperties.set("File", rutaFichero);	
			FeatureCollection fc = null;		
			// Only visible layers are written; a hidden one gets a warning and no file is
			// produced.
			if(layer.isVisible()){
				// Writes the unwrapped collection, meaning all of the layer's features.
				fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
				try{
					writer.write(fc, driverProperties);
				}catch(Exception ex){
					JOptionPane.showMessageDialog(new JPanel(), 
			                "Se ha producido un inesperado al guadar la capa "
			                + "como shape.",
			                "Atención", JOptionPane.WARNING_MESSAGE);
					LOGGER.error("Error: En el método saveToShapeFile de la clase "
							+"ExportToShape.\nSalida: " + ex.getMessage());
				}
			}else{
				JOptionPane.showMessageDialog(new JPanel(), 
		                "La capa tiene que ser visible.",
		                "Atención", JOptionPane.WARNING_MESSAGE);
			}
		}
	}
	
   /**
	* Método que recibe una lista con los nombres de las capas que
	* no se pueden exportar
	* @param filter con los nombres de las capas no exportables.
	*/
	public void setFilter(List filter){
		this.filter = filter;
	}
	
}
