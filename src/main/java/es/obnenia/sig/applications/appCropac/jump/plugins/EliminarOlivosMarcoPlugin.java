/*
 * Adds a toolbar button that, when pressed with the view zoomed in to 1:5000 or closer, installs a
 * new EliminarOlivosMarcoTool as the current cursor tool. Otherwise it shows a warning and changes
 * nothing. The tool receives the shared AppCropacApplicationContext singleton. The cursor tool
 * active before the press is stored in that singleton before being replaced. The button's enable
 * state comes from the singleton's existeDibujoCroquisCheck. This plug-in implements the
 * application-context interface, but the name passed to setApplicationContext is not used.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.EliminarOlivosMarcoTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Permite eliminar los olivos contenidos en un marco sobre un croquis.
 * @see EliminarOlivosMarcoTool
 *
 *
 */
public class EliminarOlivosMarcoPlugin extends AbstractPlugIn implements PluginWithApplicationContextIF{

  private static final Logger LOGGER=Logger.getLogger(EliminarOlivosMarcoPlugin.class);

  // Contexto
  private AppCropacApplicationContext appContext;
  private Icon ICON = AppCropacIconLoader.icon("eliminarMarco.gif");
  //escala mínima de la vista para realizar la operación
  private static final int ESCALA_MINIMA = 5000;
  /**
   * Text shown in the warning. It must be kept matching ESCALA_MINIMA by hand.
   */
  private static final String SMS_ESCALA_MINIMA = "1:5000";
  double escalaHztal;

  public void initialize (PlugInContext context) throws Exception {
      // The enable check is created once here, at registration.
      context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(),
        this,
        createEnableCheck(context.getWorkbenchContext()),
        context.getWorkbenchContext());
  }

  public boolean execute(PlugInContext context) throws Exception {
    AppCropacApplicationContext appContext=AppCropacApplicationContext.getInstance();
    // Read fresh on every press, so zooming between presses changes the outcome.
    escalaHztal=appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
    // Scale 3000 passes, scale 6000 falls to the warning.
    if(escalaHztal<=ESCALA_MINIMA ){
          // A new tool is created on each successful press and given the singleton context.
          EliminarOlivosMarcoTool quitarTool= new EliminarOlivosMarcoTool(appContext);
          // Saved before the replacement below; in the other order the wrapped new tool would be
          // stored instead.
          appContext.setCurrentCursorTool(context.getLayerViewPanel().getCurrentCursorTool());
          // The quasimode wrapper keeps JUMP's modifier-key temporary tools available on top of
          // the removal tool.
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
   * The name is ignored; this plug-in always works with the singleton context.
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
        return "Eliminar olivos en un marco";
  }

  /**
   * The workbench context argument is not used. The check comes from the singleton's
   * existeDibujoCroquisCheck.
   */
  public MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext) {
            MultiEnableCheck solucion = new MultiEnableCheck();
            solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
            return solucion;
  }
}
