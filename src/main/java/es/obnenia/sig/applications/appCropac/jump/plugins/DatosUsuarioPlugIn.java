/*
 * Adds a toolbar button that shows the user data dialog held by the AppCropacApplicationContext
 * singleton. initialize saves the singleton and registers the button without an enable check.
 * execute gets the dialog from the context on every call and makes it visible, so this plug-in
 * keeps no dialog instance of its own.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.DatosUsuarioDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Plugin que muestra el diálogo de datos del usuario.
 */
public class DatosUsuarioPlugIn extends AbstractPlugIn {

    private static final Logger LOGGER = Logger.getLogger(DatosUsuarioPlugIn.class);
    private static final ImageIcon ICON = AppCropacIconLoader.icon("DatosUsuario.gif");
    /**
     * Set in initialize; execute fetches the singleton again if it is still null when the button
     * is pressed.
     */
    private AppCropacApplicationContext appContext;
    /**
     * Overwritten on every execute with the context's dialog.
     */
    private DatosUsuarioDialog datosUsuarioDialog;

    @Override
    public void initialize(PlugInContext context) throws Exception {
        appContext = AppCropacApplicationContext.getInstance();
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, null, context.getWorkbenchContext());               
    }

    @Override
    public boolean execute(PlugInContext context) throws Exception {
        if (appContext == null) {
            appContext = AppCropacApplicationContext.getInstance();
        }
        // The dialog is owned by the context, so anything else that uses getDatosUsuarioDialog
        // shares this same instance.
        datosUsuarioDialog = appContext.getDatosUsuarioDialog();
        datosUsuarioDialog.setVisible(true);
        return true; 
    }

    @Override
    public Icon getIcon() {
        return ICON;
    }
    
    @Override
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // Empty check with no conditions.
        return new MultiEnableCheck();
    }
}
