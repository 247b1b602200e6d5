package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.zoom.PanTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * Clase que proporciona un tool para la acción de borrar el dibujo del croquis actual sin cerrarlo
 *
 */
public class ResetCroquisPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{

    /**
     * Logger de la clase
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.ResetCroquisPlugIn");

    /**
     * Icono de la herramienta de dibujo
     */
    public static final ImageIcon ICON = IconLoader.icon("Rubber.gif");

    /**
     * Contexto de la acción
     */
    private AppCropacApplicationContext appContext;


    /**
     * Inicializa la clase. Añade el icono a la caja de herramientas
     * @param context The context to use in the initialization
     * @throws Exception
     */
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    /**
     * Codigo de ejecución ejecuta el metodo resetCroquis de la clase AppCropacApplicationContext
     * @param context Context of ejecution
     * @return
     * @throws Exception
     */
    public boolean execute(PlugInContext context) throws Exception {
        // Nothing is changed unless the user answers yes. Any other answer, including closing the
        // dialog, leaves the croquis as it is.
        int option = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(), "¿Desea eliminar el dibujo del croquis actual?", "CROPAC", JOptionPane.YES_NO_OPTION);
        if(option == JOptionPane.YES_OPTION){
            // Uses the singleton directly, and this local variable hides the field of the same
            // name.
            AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
            //Cambia el cursor para poder mover el croquis y no dibujar
            if(context.getLayerViewPanel() != null){
                // Deactivates the current tool before replacing it, so the drawing tool stops
                // acting on the map. A pan tool with the standard quasimodes is then installed,
                // which lets the user move the view instead of drawing.
                context.getLayerViewPanel().getCurrentCursorTool().deactivate();
                PanTool pan = new PanTool();
                QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(pan);
                context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
            }
            // llama a la función resetCroquis del contexto
            appContext.resetCroquis();
            // The drawing is reset before the toolbox is refreshed and the map redrawn, so both
            // reflect the cleared croquis.
            appContext.refrescaCropacToolBox();
            appContext.refreshJump();
        }
        return true;

    }

    /**
     * No hace nada
     * @param string nombre del contexto
     */
    public void setApplicationContext(String string) {
    }

    /**
     * Obtiene el AppCropacContext
     * @return
     */
    public AbstractApplicationContext getApplicationContext() {
        // Returns the field, not the singleton used in execute.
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
     * Nombre del item
     * @return the name of the menu item
     */
    public String getName() {
        return "Borrar el dibujo del croquis actual";
    }

    /**
     * Crea un check para la acción a ejecutar. Sólo está habilitado cuando hay un croquis creado.
     * @param workbenchContext
     * @return
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // The action is enabled only when both checks pass: a croquis exists, and it has a
        // drawing.
        MultiEnableCheck solucion = new MultiEnableCheck();
        solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());
        solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
        return solucion;
    }

}
