/*
 * Adds a toolbar button that activates a plot-removal cursor tool when the view scale is 1:15000
 * or closer, and shows a warning otherwise. initialize stores the AppCropacApplicationContext
 * singleton in the field returned by getApplicationContext. It also registers the button with the
 * singleton's existeCroquisCheck as its enable condition. Each successful press stores the
 * previous cursor tool in the singleton. It then installs a new EliminarRecintoTool wrapped in the
 * standard quasimodes.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.EliminarRecintoTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EliminarRecintoPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

  private static final Logger LOGGER=Logger.getLogger(EliminarRecintoPlugIn.class);

  // Contexto
  private AppCropacApplicationContext appContext;
  private Icon ICON = AppCropacIconLoader.icon("EliminarRecinto.gif");
  //escala mínima de la vista para realizar la operación
  private static final int ESCALA_MINIMA = 15000;
  /**
   * Must match ESCALA_MINIMA; only this string appears in the warning text.
   */
  private static final String SMS_ESCALA_MINIMA = "1:15000";
  double escalaHztal;


  public void initialize (PlugInContext context) throws Exception {
    // Sets the field before createEnableCheck and before getApplicationContext is used, so
    // getApplicationContext returns the singleton after registration.
    appContext = AppCropacApplicationContext.getInstance();
    context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(),
        this,
        createEnableCheck(appContext.getWorkbenchContext()),
        context.getWorkbenchContext());
  }

  public boolean execute(PlugInContext context) throws Exception {
    AppCropacApplicationContext appContext=AppCropacApplicationContext.getInstance();
    escalaHztal=appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
    // For example 12000 passes, 20000 shows the warning.
    if(escalaHztal<=ESCALA_MINIMA ){
          EliminarRecintoTool quitarTool= new EliminarRecintoTool(appContext);
          // Saves the current tool before it is replaced on the next lines.
          appContext.setCurrentCursorTool(context.getLayerViewPanel().getCurrentCursorTool());
          // JOptionPane below is parented to a new JPanel rather than the workbench frame.
          QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(quitarTool);
          if(context.getLayerViewPanel() != null) {
              context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
          }
    }else{
         JOptionPane.showMessageDialog(new JPanel(),"Para usar esta herramienta debe acercarse más al punto de referencia.\n (Escala mínima "+SMS_ESCALA_MINIMA+")","Atenci\u00f3n",JOptionPane.WARNING_MESSAGE);
    }
    return true;
  }

  /**
   * The argument is ignored; the context is always the singleton stored by initialize.
   */
  public void setApplicationContext(String string) {
  }

  public AbstractApplicationContext getApplicationContext() {
    return appContext;
  }

  public Icon getIcon() {
        return ICON;
  }

  public String getName() {
        return "Eliminar recintos de croquis";
  }

  /**
   * Enabled only while existeCroquisCheck passes; the argument is unused.
   */
  public MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext) {
            MultiEnableCheck solucion = new MultiEnableCheck();
            solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());
            return solucion;
  }
}
