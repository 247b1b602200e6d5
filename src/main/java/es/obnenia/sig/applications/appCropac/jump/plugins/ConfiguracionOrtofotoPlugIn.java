/*
 * Adds a toolbar button that shows the orthophoto configuration dialog. The
 * ConfiguracionOrtofotoDialog is created on the first execute, kept in a field and shown again on
 * each later press, so its state persists between openings. Registration passes no enable check,
 * so the button is always enabled.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.jump.dialogs.ConfiguracionOrtofotoDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import javax.swing.Icon;

import org.apache.log4j.Logger;

/**
 * Plugin que abre el diálogo de configuración de la ortofoto.
 */
public class ConfiguracionOrtofotoPlugIn extends AbstractPlugIn {

    private static final Logger LOGGER = Logger.getLogger(ConfiguracionOrtofotoPlugIn.class);
    private static final Icon ICON = AppCropacIconLoader.icon("configuracionOrtofoto.gif");
    private static final String NAME = "Configuración de Ortofoto";
    /**
     * Null until the first execute; afterwards the same dialog is reused on every call.
     */
    private ConfiguracionOrtofotoDialog configuracionDialog;

    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, null,context.getWorkbenchContext());
    }

    @Override
    public boolean execute(PlugInContext plugInContext) throws Exception {
        if (configuracionDialog == null) {
            // The dialog is built with the workbench context reached through the PlugInContext.
            configuracionDialog = new ConfiguracionOrtofotoDialog(plugInContext.getWorkbenchContext().getWorkbench().getContext());
        }
        // Runs on every call, including the first, so the dialog is shown right after it is
        // created.
        configuracionDialog.setVisible(true);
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
