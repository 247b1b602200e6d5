/*
 * Adds a toolbar button that generates the parcel report in an InformeCropacDialog. initialize
 * stores the AppCropacApplicationContext singleton and registers the button. The button is enabled
 * only when both the drawing check and the sketch check pass. The dialog is created on the first
 * press with the workbench frame and the context, then reused. Every press asks it to generate the
 * report again.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.InformeCropacDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Emite un dialogo que obtiene el informe de la parcela n olivos, etc..
 * @see AbstractPlugIn
 *
 *
 */
public class InformePlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

  // Contexto
  private AppCropacApplicationContext appContext;

  //Dialogo que me muestra el informe
  private InformeCropacDialog iDialog;

  private static final Logger LOGGER=Logger.getLogger(InformePlugIn.class);

  private static final ImageIcon ICON = AppCropacIconLoader.icon("informe.gif");

  /**
   * Stores the singleton before building the enable check from its workbench context.
   */
  public void initialize (PlugInContext context) throws Exception {
    appContext = AppCropacApplicationContext.getInstance();
    context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(),
        this,
        createEnableCheck(appContext.getWorkbenchContext()),
        context.getWorkbenchContext());
  }
  /**
   * Genera el informe de la parcela, creando el dialogo la primera vez.
   * @param context PlugInContext
   * @throws Exception
   * @return boolean
   */
  public boolean execute(PlugInContext context) throws Exception {

    // Refreshed from the singleton on every press, before the dialog may be created with it.
    appContext=
    AppCropacApplicationContext.getInstance();
    //dibujo el dialogo con el informe
    if(iDialog==null){
      // Created once. Later presses reuse this instance together with the context it was given
      // here.
      iDialog= new InformeCropacDialog(context.getWorkbenchFrame(),appContext);
    }
	// Called on every press, so each press produces a fresh report.
	iDialog.generarInformeParcela();
    return true;
  }
  public Icon getIcon() {
    return ICON;
  }

  /**
   * Both checks are added; MultiEnableCheck reports the first failing check, so the button needs
   * both to pass.
   */
  public MultiEnableCheck createEnableCheck (WorkbenchContext workbenchContext){
            MultiEnableCheck solucion = new MultiEnableCheck();
            solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
            solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());
            return solucion;
  }
  /**
   * The name is ignored; the singleton is always used.
   */
  public void setApplicationContext(String string) {
  }
  public AbstractApplicationContext getApplicationContext() {
    // Lazy fill lets this return the singleton even if it is called before initialize.
    if (appContext == null) {
      appContext = AppCropacApplicationContext.getInstance();
    }
    return appContext;
  }
}
