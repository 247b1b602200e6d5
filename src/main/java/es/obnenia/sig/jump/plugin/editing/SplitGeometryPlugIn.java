/*
 * Registers a SplitGeometryTool as a toolbar cursor tool, enabled only when exactly one feature is
 * selected on a single layer and at least one layer is editable. The tool shares the plugin's
 * application context name: whichever of initialize and setApplicationContext runs second forwards
 * it to the tool. getIcon is taken from the tool, so it works only after initialize.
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
import es.obnenia.sig.jump.tools.editing.SplitGeometryTool;

import javax.swing.Icon;

public class SplitGeometryPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

    /**
     * Created in initialize; null before that, which setApplicationContext checks for.
     */
    private SplitGeometryTool splitGeometryTool = null;

    private String context;

    public void initialize(PlugInContext context) throws Exception {
        splitGeometryTool = new SplitGeometryTool(new EnableCheckFactory(
                context.getWorkbenchContext()));
        context.getWorkbenchFrame().getToolBar().addCursorTool(
                splitGeometryTool.getName(),
                splitGeometryTool,
                createEnableCheck(context.getWorkbenchContext()));
        // Forwards a name stored before initialize; null if none was set.
        splitGeometryTool.setApplicationContext(this.context);
    }
    /**
     * Establece el contexto de la aplicacion asociado al plugin
     * 
     * @param context
     *            nombre del contexto de la aplicación
     */
    public void setApplicationContext(String context) {
        this.context = context;
        if (splitGeometryTool != null) {
            splitGeometryTool.setApplicationContext(context);
        }
    }
    /**
     * Devuelve el contexto de la aplicación asociado al plugin
     * 
     * @return AbstractApplicationContext
     */
    public AbstractApplicationContext getApplicationContext() {
        // Looked up on each call, so it returns whatever ContextManager holds under this name at
        // that moment.
        return ContextManager.getInstance().getApplicationContext(this.context);
    } 
    /*
     * (non-Javadoc)
     * 
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getIcon()
     */
    public Icon getIcon() {
        return splitGeometryTool.getIcon();
    }
    
    /**
     * Crear el cheques de activacion
     * 
     * @param workbenchContext
     * @return MultiEnableCheck
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext){

        MultiEnableCheck solucion = new MultiEnableCheck();
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        solucion.add(checkFactory.createTaskWindowMustBeActiveCheck());
        solucion.add(checkFactory.createOnlyOneLayerMayHaveSelectedFeaturesCheck());
        solucion.add(checkFactory.createAtLeastNLayersMustBeEditableCheck(1));
        // Used as an exact count: with zero or two selected features the button stays disabled.
        final int MAX_FEATURES_SELECTED = 1;
        solucion.add(checkFactory.createExactlyNFeaturesMustBeSelectedCheck(
                MAX_FEATURES_SELECTED));
        solucion.add(checkFactory.createWindowWithLayerManagerMustBeActiveCheck());
        
        return solucion;
    }

}
