/*
 * Adds a toolbar button that shows an information dialog about the current sketch. The
 * InformacionCroquisDialog is created on the first press and reused afterwards. On every press its
 * table is cleared and then refilled, so the data match the sketch at that moment. The button is
 * enabled only while the AppCropacApplicationContext singleton's existeCroquisCheck passes.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.InformacionCroquisDialog;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class InformacionCroquisPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{

  private static final Logger LOGGER = Logger.getLogger(
      InformacionCroquisPlugIn.class);

  /**
   * Taken from JUMP's own IconLoader, not from AppCropacIconLoader like the other buttons.
   */
  public static final ImageIcon ICON = IconLoader.icon("Info.gif");

  private AppCropacApplicationContext appContext;

  /**
   * Información del croquis
   */
  private InformacionCroquisDialog informacionCroquisDialog;


  /**
   * @param context PlugInContext
   * @throws Exception
   */
  public void initialize(PlugInContext context) throws Exception {
    context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(),
        this,
        createEnableCheck(context.getWorkbenchContext()),
        context.getWorkbenchContext());
  }

  /**
   * @param context PlugInContext
   * @throws Exception
   * @return boolean
   */
  public boolean execute(PlugInContext context) throws Exception {
    AppCropacApplicationContext appContext=AppCropacApplicationContext.getInstance();
    // Lazy creation keeps the dialog from being built until the user first asks for it.
    if(informacionCroquisDialog==null){
      informacionCroquisDialog=
      new InformacionCroquisDialog();
    }
    // Clearing first keeps rows from the previous display out of the new one.
    informacionCroquisDialog.limpiaTableModel();
    // The cross table is filled before the other data, and both are filled before the dialog is
    // shown.
    informacionCroquisDialog.rellenarTableCruce();
    informacionCroquisDialog.rellenarOtrosDatos();
    // The dialog is shown only after it has been filled.
    informacionCroquisDialog.setVisible(true);
    return true;
  }




  /**
   * @param string String
   * @see es.obnenia.sig.jump.context.PluginWithApplicationContextIF#setApplicationContext(
   * String)
   */
  public void setApplicationContext(String string) {
  }

  /**
   * @return AbstractApplicationContext
   * @see es.obnenia.sig.jump.context.PluginWithApplicationContextIF#getApplicationContext()
   */
  public AbstractApplicationContext getApplicationContext() {
    return appContext;
  }


  public Icon getIcon() {
     return ICON;
  }

  public String getName() {
     return "Información del croquis actual";
  }

  /**
   * The argument is unused; the check comes from the singleton.
   */
  public MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext) {
            MultiEnableCheck solucion = new MultiEnableCheck();
            solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());
            return solucion;
  }
}
