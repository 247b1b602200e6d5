/*
 * Exports the first selected layer's features to a shapefile path chosen by the user. initialize
 * must run first: it stores the workbench context from which both execute and saveToShapeFile read
 * the layer selection. execute prepares the shared file chooser and refuses an empty selection. It
 * also refuses layers whose name is in the list given to setFilter. It then passes the chosen path
 * to saveToShapeFile. That method writes the layer's innermost feature collection with JUMP's
 * ShapefileWriter, and only when the layer is visible. The application context is looked up by
 * name through ContextManager each time it is requested.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileWriter;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;
import es.obnenia.sig.jump.plugin.utils.shape.ShapeFileFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ExportToShape extends AbstractPlugIn implements PluginWithApplicationContextIF{

    private static final Logger LOGGER=Logger.getLogger("es.obnenia.sig.jump.plugin.utils.shape.ExportToShape");

    public static final Icon ICON = IconLoader.icon("loadShape.gif");
    public static final String NAME = "Exportar poligonos de...";

    //Contexto de aplicación
    private String contexto;
    /**
     * A single chooser instance is reused, so the folder last browsed stays selected between
     * exports.
     */
    private JFileChooser fileChooser=new JFileChooser();

    //Variable que contiene el WorkbenchContext del plugin
    WorkbenchContext workbenchContexto;

    /**
     * Names of layers that must not be exported. It is empty by default, so every layer passes
     * until setFilter is called.
     */
    private List filter=new ArrayList();
    public ExportToShape() {
    }

    /**
     * Guarda el WorkbenchContext del plugin.
     * @param context PlugInContext
     * @throws Exception
     */
    public void initialize (PlugInContext context) throws Exception{
        workbenchContexto = context.getWorkbenchContext();
    }

    /**
     * @param context String
     */
    public void setApplicationContext(String context) {
        this.contexto=context;
    }

    /**
     * @return AbstractApplicationContext
     */
    public AbstractApplicationContext getApplicationContext() {
        // The context is not cached. Each call looks up the name last given to
        // setApplicationContext.
        return ContextManager.getInstance().getApplicationContext(contexto);
    }

    /**
     * @return Icon
     */
    public Icon getIcon() {
        return ICON;
    }

    /**
     * @return String
     */
    public String getName() {
        return NAME;
    }

    /**
     * @param context PlugInContext
     * @throws Exception
     * @return boolean
     */
    public boolean execute(PlugInContext context) throws Exception {
      // Clearing first keeps repeated presses from piling up extra shapefile filters in the
      // chooser.
      fileChooser.resetChoosableFileFilters();
      fileChooser.addChoosableFileFilter(new ShapeFileFilter());
      fileChooser.setDialogTitle("Guardar como...");
      // The open dialog is shown below with its button renamed, so it acts as a save dialog.
      fileChooser.setApproveButtonText("Guardar");
      // Needs at least one selected layer. With an empty selection a warning is shown and nothing
      // is exported.
      Layer[] seleccionadas=workbenchContexto.getLayerNamePanel().getSelectedLayers();
      if(seleccionadas.length==0){
        JOptionPane.showMessageDialog(new JPanel(),"No has seleccionado ninguna capa o la capa\n" +
                                      "no es v\u00e1lida.","Atenci\u00f3n",JOptionPane.WARNING_MESSAGE);
        return true;
      }
      // Only the first selected layer is considered; any further selected layers are ignored.
      Layer layer=seleccionadas[0];
      // Matched by layer name with String equality. A layer named like a filtered one is refused
      // even if it is a different layer.
      if(!filter.contains(layer.getName())){
        // Cancelling the chooser exports nothing and returns true.
        if(fileChooser.showOpenDialog(
            context.getWorkbenchFrame())==JFileChooser.APPROVE_OPTION){
          String rutaFichero = fileChooser.getSelectedFile().getPath();
          LOGGER.info(new StringBuffer() .append("Seleccionado fichero ").append(rutaFichero).toString()) ;
          try {
            // The path is passed on, but not the layer; saveToShapeFile reads the selection again.
            saveToShapeFile(rutaFichero);
          } catch (Exception ex) {
            // Failures here are only logged; the user sees no message from this catch.
            LOGGER.error("Error al cargar el fichero",ex);
          }
        }
      }else{
        JOptionPane.showMessageDialog(new JPanel(), "La capa selecionada no se puede exportar.","Atenci\u00f3n", JOptionPane.WARNING_MESSAGE);
      }
      // Every path returns true, including refusals and cancellation.
      return true;
    }

  private void saveToShapeFile(String shapePath) {
    // Reads index 0 again. Because the chooser above is modal, this is normally the layer that
    // execute checked.
    Layer layer = workbenchContexto.getLayerNamePanel().getSelectedLayers()[0];
    AppCropacApplicationContext appCropac=AppCropacApplicationContext.getInstance();
    // A null element in the selection array is caught here. An empty array has already been
    // refused in execute.
    if (layer == null) {
      JOptionPane.showMessageDialog(new JPanel(),
                                    "No has seleccionado ninguna capa o la capa\n" +
                                    "no es válida.", "Atención",
                                    JOptionPane.WARNING_MESSAGE);
    } else {
      ShapefileWriter writer = new ShapefileWriter();
      DriverProperties driverProperties = new DriverProperties();
      // "File" is the DriverProperties key from which the writer takes its output path.
      driverProperties.set("File", shapePath);
      FeatureCollection fc = null;
        // An invisible layer is not written; the user is asked to make it visible instead.
        if(layer.isVisible()){
            // getUltimateWrappee unwraps every feature-collection wrapper around the layer, so the
            // writer gets the base collection.
            fc=layer.getFeatureCollectionWrapper().getUltimateWrappee();
      try {
              writer.write(fc, driverProperties);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(new JPanel(),
                                      "Se ha producido un inesperado al guadar la capa como shape.",
                                      "Atención",JOptionPane.WARNING_MESSAGE);
        LOGGER.error(new StringBuffer().append(
            "Error: En el método saveToShapeFile de la clase ExportToShape.\n").
                     append("Salida: ").
                     append(ex.getMessage()).toString());
      }
        }else{
            JOptionPane.showMessageDialog(new JPanel(),"La capa tiene que ser visible.","Atenci\u00f3n",JOptionPane.WARNING_MESSAGE);
        }
    }
  }

  /**
   * Stores the caller's list itself, so later changes the caller makes to it affect the next
   * export.
   */
  public void setFilter(List filter) {
        this.filter=filter;
 }
}
