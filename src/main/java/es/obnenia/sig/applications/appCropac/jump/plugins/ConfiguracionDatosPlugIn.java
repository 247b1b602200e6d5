/*
 * Adds a toolbar button that opens the data configuration dialog, creating the
 * ConfiguracionDatosDialog on first use and keeping it in a field for later presses. The button is
 * added without an enable check, so the toolbar never disables it. The dialog is built with the
 * workbench's context, reached through the PlugInContext.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.jump.dialogs.ConfiguracionDatosDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Plugin que abre el diálogo de configuración de datos.
 */
public class ConfiguracionDatosPlugIn extends AbstractPlugIn {

    private static final Logger LOGGER = Logger.getLogger(ConfiguracionDatosPlugIn.class);
    private static final Icon ICON = AppCropacIconLoader.icon("configuracionDatos.gif");
    private static final String NAME = "Configuración de Datos";
    /**
     * Created lazily by execute and reused for the lifetime of this plug-in instance.
     */
    private ConfiguracionDatosDialog configuracionDatosDialog;

    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, null,context.getWorkbenchContext());
    }

    @Override
    public boolean execute(PlugInContext plugInContext) throws Exception {
        // The first call only constructs the dialog; every later call reuses the same instance and
        // calls setVisible(true) on it.
        if (configuracionDatosDialog == null) {
            configuracionDatosDialog = new ConfiguracionDatosDialog(plugInContext.getWorkbenchContext().getWorkbench().getContext());
        }else{
            configuracionDatosDialog.setVisible(true);
        }
        return true;

    }

    @Override
    public Icon getIcon() {
        return ICON;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // Empty check with no conditions.
        return new MultiEnableCheck();
    }
}
