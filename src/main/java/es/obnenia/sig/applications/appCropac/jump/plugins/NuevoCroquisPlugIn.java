package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.NuevoCroquisDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.NuevoCroquisTool;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * Clase que proporciona la acción de insertar un croquis nuevo
 *
 */
public class NuevoCroquisPlugIn extends AbstractPlugIn {

    /**
     * Logger para esta clase
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.NuevoCroquisPlugIn");

    /**
     * Tool para dibujar nuevo croquis
     */
    NuevoCroquisTool nuevoTool = null;

    /**
     * Icono del tool
     */
    public static final ImageIcon ICON = AppCropacIconLoader.icon("nuevoCroquis.gif");

    /**
     * Contexto donde se ejecuta
     */
    private AppCropacApplicationContext appContext;

    /**
     * DIálogo de nuevo croquis usado para recoger la información del usuario
     */
    private NuevoCroquisDialog nuevoCroquisDialog;

    /**
     * Indica si se está inicializando la definición o no
     */
    public static boolean inicializaDefinicion = false;

    /**
     * Indica si se está inicializando el croquis o no
     */
    private boolean inicializaCroquis = false;

    /**
     * Inicializa la clase. Añade el icono a la caja de herramientas
     * @param context The context to use in the initialization
     * @throws Exception
     */
    public void initialize(PlugInContext context) throws Exception {
        // The singleton is cached here. execute fetches it again if it is still null.
        appContext = AppCropacApplicationContext.getInstance();
        // No enable check is passed to the toolbar button. Enablement comes from createEnableCheck
        // instead.
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this, null, context.getWorkbenchContext());
    }

    /**
     * Método principal a ejecutar al pulsar sobre el icono
     * @param context Context of ejecution
     * @return
     * @throws Exception
     */
    public boolean execute(PlugInContext context) throws Exception {

        // Guards against execute running before initialize has stored the context.
        if(appContext==null)
            appContext = AppCropacApplicationContext.getInstance();
        
        // IF han dibujado algun croquis
        if (appContext.getCroquis() != null) {
            // Asks for confirmation only when a croquis already exists.
            int respuesta = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(), "¿Desea abandonar la definición de parcela agrícola actual y comenzar una nueva?", "Atención", JOptionPane.OK_CANCEL_OPTION);

            if (respuesta == JOptionPane.OK_OPTION) {
                // This flag is static, so it is shared by all instances and keeps its value
                // between runs. When no croquis exists, it keeps whatever the previous run left.
                inicializaDefinicion = true;
                appContext.refrescaCropacToolBox();
                // The toolbox is refreshed first, then the drawing is reset and the croquis is
                // cleared, and the map is redrawn last.
                appContext.resetCroquis();
                appContext.setCroquis(null);
                appContext.refreshJump();
            } else {
                inicializaDefinicion = false;
            }
        }
        // The dialog is taken from the shared context, so every run shows the same dialog
        // instance.
        nuevoCroquisDialog = appContext.getNuevoCroquisDialog();

        // The dialog's data is reset only when the user has agreed to abandon the current
        // definition.
        if (inicializaDefinicion) {
            nuevoCroquisDialog.inicializaDatos(context.getWorkbenchContext());
        }

        nuevoCroquisDialog.setVisible(true);

        return true;

    }

    /**
     * Obtiene el icono del Toolbar
     * @return the icon for the menu item
     */
    public Icon getIcon() {
        return ICON;
    }

    /**
     * Obtiene el nombre de la acción
     * @return the name of the menu item
     */
    public String getName() {
        return "Nuevo croquis";
    }

    /**
     * Crea un check para la acción a ejecutar
     * @param workbenchContext
     * @return
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        // Enabled only while the user check provided by the application context passes.
        solucion.add(AppCropacApplicationContext.getInstance().createUsuarioCheck());
        return solucion;

    }

}
