/*
 * Toolbar button that lets the user pick a layer in a modal dialog and makes it the selected layer
 * of the application context named by this plugin. execute builds and shows the dialog and returns
 * false on cancel; otherwise the workbench goes on to the threaded run step, which clears the
 * current selection and hands the chosen layer's name to JumpApplicationContext.selectLayer. The
 * dialog field carries the choice from execute to run, so run relies on execute having built it.
 */
package es.obnenia.sig.jump.plugin.editing;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class SelectLayerForEditingPlugIn extends AbstractPlugIn implements
        ThreadedPlugIn, PluginWithApplicationContextIF {

    /**
     * Rebuilt on every execute; run reads the chosen layer from it.
     */
    private MultiInputDialog dialog;

    private final static Logger LOGGER = Logger
            .getLogger("es.obnenia.sig.jump.plugin.editing.SelectLayerForEditingPlugIn");

    /**
     * Key of the layer combo box; the same key reads the choice back in run.
     */
    private final static String LAYER = "Layer";

    private final static String NAME = "Seleccionar capa para edición";

    private String context;

    public void initialize(PlugInContext context) throws Exception {
        // Installs a TaskMonitorManager on the toolbar for plugins started from its buttons, such
        // as this threaded one.
        context.getWorkbenchFrame().getToolBar().setTaskMonitorManager(
                new TaskMonitorManager());
        // The button is enabled only while a task window holding at least one layer is active.
        EnableCheckFactory checkFactory = new EnableCheckFactory(context.getWorkbenchContext());
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this,
                new MultiEnableCheck()
                        .add(checkFactory.createWindowWithLayerViewPanelMustBeActiveCheck())
                        .add(checkFactory.createAtLeastNLayersMustExistCheck(1)),
                context.getWorkbenchContext());
    }

    public boolean execute(PlugInContext context) throws Exception {
        initDialog(context);
        dialog.setVisible(true);

        if (!dialog.wasOKPressed()) {
            LOGGER.info("Se ha pulsado cancelar");
            return false;
        }

        return true;
    }

    private void initDialog(PlugInContext context) {

        dialog = new MultiInputDialog(context.getWorkbenchFrame(),
                "Selección", true);
        dialog.setSideBarDescription("Seleccione una capa para edicion");
        String fieldName = LAYER;

        // The combo box lists the layers of the layer manager and preselects the candidate layer
        // at index 0; no tooltip is given.
        dialog.addLayerComboBox(fieldName, context.getCandidateLayer(0), null,
                context.getLayerManager());
        GUIUtil.centreOnWindow(dialog);
    }

    public void run(TaskMonitor monitor, PlugInContext context)
            throws Exception {

        LOGGER.info("Ejecutando el plugIn SelectLayerForEditing");

        // Clears the selection first so no features stay selected from the layer worked on before.
        context.getLayerViewPanel().getSelectionManager().clear();

        Layer jobLayer = dialog.getLayer(LAYER);

        // selecciona la capa en el contexto de la aplicación

        JumpApplicationContext contexto = (JumpApplicationContext) this.getApplicationContext();
        // The cast requires the context named by this plugin to be a JumpApplicationContext; only
        // the layer's name is passed on.
        contexto.selectLayer(jobLayer.getName());
    }
   
    /*
     * (non-Javadoc)
     * 
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getIcon()
     */
    public Icon getIcon() {
        return IconLoader.icon("Paper.gif");
    }
    /**
     * Establece el contexto de la aplicacion asociado al plugin
     * 
     * @param context
     *            nombre del contexto de la aplicación
     */
    public void setApplicationContext(String context) {
        this.context = context;
    }

    /**
     * Devuelve el contexto de la aplicación asociado al plugin
     * 
     * @return AbstractApplicationContext
     */
    public AbstractApplicationContext getApplicationContext() {
        return ContextManager.getInstance().getApplicationContext(this.context);
    }
    
    /**
     * Fixed label the workbench shows for this plugin instead of one derived from the class name.
     */
    public String getName() {
        return NAME;
    }
}
