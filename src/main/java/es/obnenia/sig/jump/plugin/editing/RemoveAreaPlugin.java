/*
 * Registers a RemoveAreaTool as a toolbar cursor tool and keeps the tool bound to the same
 * application context name as the plugin. The name may be set before or after initialize:
 * setApplicationContext stores it and forwards it when the tool exists, and initialize forwards
 * the stored value right after creating the tool. getIcon delegates to the tool, so it needs
 * initialize to have run.
 */
package es.obnenia.sig.jump.plugin.editing;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.tools.editing.RemoveAreaTool;

import javax.swing.Icon;

public class RemoveAreaPlugin extends AbstractPlugIn implements
        PluginWithApplicationContextIF {

    /**
     * Null until initialize runs; setApplicationContext and getIcon depend on that.
     */
    private RemoveAreaTool removeAreaTool = null;

    /**
     * Name of the application context; the context itself is looked up through ContextManager on
     * every getApplicationContext call.
     */
    private String context;

    public void initialize(PlugInContext context) throws Exception {

        removeAreaTool = new RemoveAreaTool(new EnableCheckFactory(context
                .getWorkbenchContext()));
        context.getWorkbenchFrame().getToolBar().addCursorTool(
                removeAreaTool.getName(), removeAreaTool,
                createEnableCheck(context.getWorkbenchContext()));
        // Forwards a name set before initialize; if none was set, the tool receives null.
        removeAreaTool.setApplicationContext(this.context);

    }

    /**
     * Establece el contexto de la aplicacion asociado al plugin
     * 
     * @param context
     *            nombre del contexto de la aplicación
     */
    public void setApplicationContext(String context) {
        this.context = context;
        // Before initialize there is no tool yet; the stored name reaches it later through
        // initialize.
        if (removeAreaTool != null) {
            removeAreaTool.setApplicationContext(context);
        }

    }

    /**
     * Devuelve el contexto de la aplicación asociado al plugin
     * 
     * @return AbstractApplicationContext
     */
    public AbstractApplicationContext getApplicationContext() {
        return ContextManager.getInstance().getApplicationContext(this.context);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getIcon()
     */
    public Icon getIcon() {
        return removeAreaTool.getIcon();
    }
    
    /**
     * Crear el cheques de activacion
     * 
     * @param workbenchContext
     * @return MultiEnableCheck
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {

        MultiEnableCheck solucion = new MultiEnableCheck();
        EnableCheckFactory checkFactory = new EnableCheckFactory(
                workbenchContext);
        solucion.add(checkFactory.createTaskWindowMustBeActiveCheck());
        solucion.add(checkFactory
                .createOnlyOneLayerMayHaveSelectedFeaturesCheck());
        solucion.add(checkFactory.createAtLeastNLayersMustBeEditableCheck(1));
        // The button needs exactly one selected feature, on one layer, with at least one editable
        // layer.
        final int MAX_FEATURES_SELECTED = 1;
        solucion.add(checkFactory.createExactlyNFeaturesMustBeSelectedCheck(
                MAX_FEATURES_SELECTED));
        solucion.add(checkFactory.createWindowWithLayerManagerMustBeActiveCheck());
        
        return solucion;
    }
}
