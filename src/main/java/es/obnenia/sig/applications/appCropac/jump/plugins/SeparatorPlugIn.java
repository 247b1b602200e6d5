package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * Clase que crea un icono en blanco en la caja de herramientas de JUMP.
 *
 */
public class SeparatorPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

    /**
     * Logger para esta clase
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.SeparatorPlugIn");

    /**
     * Icono a presentar
     */
    public static final ImageIcon ICON = AppCropacIconLoader.icon("separator.gif");

    /**
     * Nombre a mostrar
     */
    public static final String NAME = "";

    /**
     * Contexto donde se ejecuta
     */
    private AppCropacApplicationContext appContext;


    /**
     * Inicializa el icono
     * @param context The context to use in the initialization
     * @throws Exception
     */
    public void initialize(PlugInContext context) throws Exception {
        // The enable check built here controls how the blank button is shown.
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    /**
     * No hace nada al pulsar el botón
     * @param context Context of ejecution
     * @return
     * @throws Exception
     */
    public boolean execute(PlugInContext context) throws Exception {
        // Does nothing, because the button only serves as a visual gap in the toolbox.
        return true;
    }

    /**
     * Pone el contexto de la aplicación
     * @param string IRRELEVANTE
     */
    public void setApplicationContext(String string) {
    }

    /**
     * Devuelve el contexto de la aplicación
     * @return
     */
    public AbstractApplicationContext getApplicationContext() {
        // Returns the field. setApplicationContext ignores its argument.
        return appContext;
    }

    /**
     * Obtiene el icono del Toolbar
     * @return the icon for the menu item
     */
    public Icon getIcon() {
        return ICON;
    }

    /**
     * Devuelve el nombre del icono
     * @return the name of the menu item
     */
    public String getName() {
        return NAME;

    }

    /**
     * Crea un check para la acción a ejecutar
     * @param workbenchContext
     * @return
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        // Enablement is decided by the separator check from the application context.
        solucion.add(AppCropacApplicationContext.getInstance().separatorCheck());
        return solucion;
    }
}
