package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.ProcesaXmlDialog;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * Lanza el diálogo para procesar un fichero XML
 */
public class ProcesaXmlPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{

    /**
     * Icono del botón de la ToolBar
     */
    public static final ImageIcon ICON = IconLoader.icon("Open.gif");

    /**
     * Nombre del botón de la ToolBar
     */
    public static final String NAME = "Procesar fichero XML";

    /**
     * Contexto en el que se ejecuta el Plug In
     */
    private AppCropacApplicationContext appContext;

    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.ProcesaXmlPlugIn");

    /**
     * Diálogo en el que recoger la información sobre el fichero XML
     */
    private ProcesaXmlDialog dialogo;

    /**
     * No realiza ninguna inicialización
     *
     * @param context Contexto de JUMP
     */
    public void initialize(PlugInContext context) throws Exception {

    }

    /**
     * Lanza el diálogo para ejecutar el Plug In
     *
     * @param context Contexto de JUMP
     */
    public boolean execute(PlugInContext context) throws Exception {

        // Created on the first run and reused afterwards, with the workbench frame as its parent.
        if (dialogo == null)
            //Crea el diálogo pasándole el frame de la aplicación como padre
            dialogo = new ProcesaXmlDialog(context.getWorkbenchFrame(), true);

        // The dialog is modal (true), so this call blocks until the user closes it.
        dialogo.setVisible(true);

        return true;

    }

    /**
     * Obtiene el icono del Toolbar
     * @return the icon for the menu item
     */
    public Icon getIcon() {
        // The icon is a standard JUMP icon, not one of the application's own icons.
        return ICON;
    }

    /**
     * Obtiene la MultiEnableCheck asociada a la acción
     * @param workbenchContext Contexto de la acción
     * @return null
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // No enable condition is supplied for this action.
        return null;
    }

    /**
     * Obtiene el nombre de la acción
     * @return NAME
     */
    public String getName() {
        return NAME;
    }

    /**
     * Obtiene el contexto de la aplicación asociado a la acción
     * @return null
     */
    public AbstractApplicationContext getApplicationContext(){
        // Always null. This plug-in carries no application context, and setApplicationContext
        // ignores its argument.
        return null;
    }

    /**
     * No hace nada
     * @param contexto nombre del contexto
     */
    public void setApplicationContext(String contexto){

    }

}
