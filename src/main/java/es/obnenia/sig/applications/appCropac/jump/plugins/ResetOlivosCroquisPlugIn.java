package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.zoom.PanTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * Boton que implementa el borrado de los olivos pintados sobre un croquis creado
 *
 * @see es.obnenia.sig.applications.appCropac.AppCropacApplicationContext
 */
public class ResetOlivosCroquisPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

    /**
     * Logger para esta clase
     */
    private static final Logger LOGGER = Logger.getLogger(
            "es.obnenia.sig.applications.appCropac.jump.plugins.ResetOlivosCroquisPlugIn");

    /**
     * Icono a mostrar en el boton
     */
    public static final ImageIcon ICON = AppCropacIconLoader.icon("resetOlivos.gif");

    /**
     * Contexto donde se ejecuta
     */
    private AppCropacApplicationContext appContext;

    /**
     * Sirve para inicializar todo lo necesário del Plugin
     * Añade los menutoolbar
     *
     * @param context El contexto del plugin en la ejecucion
     */
    public void initialize(PlugInContext context) throws Exception {
        // The enable check built here decides when the toolbar button is active.
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this,
                createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    /**
     * Ejecuta el metodo resetOlivosCroquis de la clase AppCropacApplicationContext que borrará todas las geometrías
     * de olivos
     * @param context The context of execution
     * @return
     * @throws Exception si hay algún error durante la ejecución
     */
    public boolean execute(PlugInContext context) throws Exception {
        // Nothing is removed unless the user answers yes. Closing the dialog counts as no.
        int option = JOptionPane.showConfirmDialog(context.getWorkbenchFrame(),
                "¿Desea eliminar todos los olivos del dibujo del croquis actual?", "CROPAC", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            // Uses the singleton directly, and this local variable hides the field of the same
            // name.
            AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
            //Cambia el cursor para poder mover el croquis y no dibujar
            if (context.getLayerViewPanel() != null) {
                // Deactivates the current tool before replacing it, so no drawing tool stays
                // active after the olives are removed. Pan with the standard quasimodes becomes
                // the current tool. This step is skipped when there is no layer view panel.
                context.getLayerViewPanel().getCurrentCursorTool().deactivate();
                PanTool pan = new PanTool();
                QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(pan);
                context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
            }
            // Only the olive geometries are removed. The toolbox refresh and map redraw follow, so
            // both show the result.
            appContext.resetOlivosCroquis();
            appContext.refrescaCropacToolBox();
            appContext.refreshJump();
        }
        return true;
    }

    /**
     * Establece el context de la aplicacion. Innecesario en este caso
     * @param string Contexto en  String
     */
    public void setApplicationContext(String string) {

    }

    /**
     * Obtiene el context de la aplicación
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
     * Devuelve el nombre del item de menu
     * @return the name of the menu item
     */
    public String getName() {
        return "Borrar olivos del croquis actual";
    }

    /**
     * Crea un check para el menu item. Solo está habilitado si hay un croquis creado.
     * @param workbenchContext
     * @return
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        // The action is enabled only when both checks pass: a croquis exists, and it has a
        // drawing. The same pair is used by the croquis reset action.
        MultiEnableCheck solucion = new MultiEnableCheck();
        solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());
        solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
        return solucion;
    }
}
