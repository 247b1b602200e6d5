/*
 * Adds a vertex-moving cursor tool to the workbench toolbar, gated by the combined check built in
 * createEnableCheck. The plugin itself does no work when executed: execute returns true at once,
 * and all editing happens inside the cursor tool once the user picks it.
 */
package es.obnenia.sig.jump.plugin.editing;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.editing.MoveVertexTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class MoveVertexPlugIn extends AbstractPlugIn {

    private final static Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.MoveVertexPlugIn");

    public void initialize(PlugInContext context) throws Exception {

        // The tool gets its own EnableCheckFactory, while the toolbar button gets the combined
        // check from createEnableCheck; both are built from the same workbench context.
        context.getWorkbenchFrame().getToolBar().addCursorTool(
                "Mover Vértice", new MoveVertexTool(
                        new EnableCheckFactory(context.getWorkbenchContext())),
                createEnableCheck(context.getWorkbenchContext()));

    }

    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getIcon()
     */
    public Icon getIcon() {
        return IconLoader.icon("MoveVertex.gif");
    }

    
    /**
     * A MultiEnableCheck reports the first failing check, so the order decides the message: with
     * no editable layer the user sees that message even if nothing is selected.
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext){
        MultiEnableCheck solucion = new MultiEnableCheck();
        EnableCheckFactory checkFactory = new EnableCheckFactory(workbenchContext);
        solucion.add(checkFactory.createTaskWindowMustBeActiveCheck());
        solucion.add(checkFactory.createAtLeastNLayersMustBeEditableCheck(1));
        solucion.add(checkFactory.createOnlyOneLayerMayHaveSelectedFeaturesCheck());
        solucion.add(checkFactory.createAtLeastNFeaturesMustHaveSelectedItemsCheck(1));
        solucion.add(checkFactory.createWindowWithLayerManagerMustBeActiveCheck());
        return solucion;
    }

}
