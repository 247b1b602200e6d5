/*
 * Adds a toolbar button that switches the layer view to an olive-removal cursor tool, but only
 * when the view is zoomed in closely enough; otherwise it shows a warning. initialize registers
 * the button with an enable check taken from the shared AppCropacApplicationContext singleton.
 * Each press reads the current scale from that singleton and, if it is within the limit, stores
 * the active cursor tool in the singleton. It then installs a new tool wrapped in the standard
 * quasimodes.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.EliminarOlivoTool;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EliminarOlivoPlugIn extends AbstractPlugIn {

  private static final Logger LOGGER=Logger.getLogger(EliminarOlivoPlugIn.class);

  // Contexto
  private AppCropacApplicationContext appContext;

  private EliminarOlivoTool eliminarOlivoTool = null;

  //escala mínima de la vista para realizar la operación
  private static final int ESCALA_MINIMA = 5000;

  /**
   * Text shown in the warning. It is not derived from ESCALA_MINIMA, so both must be changed
   * together.
   */
  private static final String SMS_ESCALA_MINIMA = "1:5000";
  /**
   * Scale read on the last press. It is only written and compared inside execute.
   */
  double escalaHztal;
  private Icon ICON = AppCropacIconLoader.icon("eliminarOlivo.gif");

  public void initialize (PlugInContext context) throws Exception {
    appContext = AppCropacApplicationContext.getInstance();
    // The enable check is built from the singleton's workbench context, not from the plug-in
    // context passed in.
    context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(),
        this,
        createEnableCheck(appContext.getWorkbenchContext()),
        context.getWorkbenchContext());
  }

  /**
   * Activa la herramienta de eliminar olivos si la escala de la vista
   * lo permite; en caso contrario avisa al usuario.
   *
   * @return boolean
   * @param   context PlugInContext
   */
  public boolean execute(PlugInContext context) throws Exception {
    AppCropacApplicationContext appContext=AppCropacApplicationContext.getInstance();
    escalaHztal=appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
    // Passes when the scale value is at most 5000, matching the "1:5000" in the message: 2000
    // activates the tool, while 10000 shows the warning.
    if(escalaHztal<=ESCALA_MINIMA ){
        EliminarOlivoTool eliminarOlivoTool = new EliminarOlivoTool();
        // Must run before setCurrentCursorTool below, or the tool that was active before this
        // press would be lost.
        appContext.setCurrentCursorTool(context.getLayerViewPanel().
                                       getCurrentCursorTool());

        // Wraps the tool with JUMP's standard quasimodes, temporary tools reached by holding
        // modifier keys while this tool stays current.
        QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(
           eliminarOlivoTool);

        if(context.getLayerViewPanel() != null) {
        context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
        }
    }else{
      // The cursor tool is left unchanged on this path.
      JOptionPane.showMessageDialog(new JPanel(),"Para usar esta herramienta debe acercarse más al punto de referencia.\n (Escala mínima "+SMS_ESCALA_MINIMA+")","Atenci\u00f3n",JOptionPane.WARNING_MESSAGE);
    }
    return true;
  }

  public Icon getIcon() {
    return ICON;
  }

  /**
   * The argument is ignored. The button is enabled only while the singleton's
   * existeDibujoCroquisCheck passes.
   */
  public MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext){
            MultiEnableCheck solucion = new MultiEnableCheck();
            solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
            return solucion;
  }
}
