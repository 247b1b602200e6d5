/*
 * Merges the geometries of the features selected in the application context into one new feature,
 * adds it to the context's selected layer and makes it the only selection. execute shows a
 * confirmation dialog and returns false on cancel; otherwise the workbench calls run, which
 * delegates to union and turns any failure into a generic exception after logging it. The new
 * feature takes the schema of the first selected feature, and the enable check requires selected
 * items in at least two features, all on one layer.
 */
package es.obnenia.sig.jump.plugin.editing;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.MultiInputDialog;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.plugin.ClearSelectionPlugIn;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class UnionPlugIn extends AbstractPlugIn implements
        PluginWithApplicationContextIF, ThreadedPlugIn {

    private final static Logger LOGGER = Logger
            .getLogger("es.obnenia.sig.jump.plugin.editing.UnionPlugIn");

    private final static String LAYER = "Layer";

    /**
     * Confirmation dialog only; it has no input fields, so only the OK or cancel choice matters.
     */
    private MultiInputDialog dialog;

    private String context;

    public void initialize(PlugInContext context) throws Exception {
        // Installs a TaskMonitorManager on the toolbar for plugins started from its buttons, such
        // as this threaded one.
        context.getWorkbenchFrame().getToolBar().setTaskMonitorManager(
                new TaskMonitorManager());
        context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this,
                createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());

    }

    public boolean execute(PlugInContext context) throws Exception {

        initDialog(context);
        dialog.setVisible(true);

        if (!dialog.wasOKPressed()) { return false; }

        return true;
    }
    private void initDialog(PlugInContext context) {

        dialog = new MultiInputDialog(context.getWorkbenchFrame(), "Union",
                true);
        dialog.setSideBarDescription("¿Desea realizar la union de los elementos seleccionados?");
        GUIUtil.centreOnWindow(dialog);

    }

    public void run(TaskMonitor monitor, PlugInContext context)
            throws Exception {

        try {
            this.union(monitor, context);
        }
        catch (Exception ex) {

            // The stack trace is only in the log; the exception thrown carries just a fixed
            // message and no cause.
            LOGGER.error("", ex);
           
            throw new Exception("Se ha producido un error en la unión de elementos");
            
        }

    }
   
    
    private void union(TaskMonitor monitor, PlugInContext context)
            throws Exception {

        monitor.allowCancellationRequests();
        monitor.report("Realizando la unión...");

        Geometry currUnion = null;

        // Starts at 1 so each report shows features done so far: with three features the monitor
        // reads 1, 2 and 3 of 3.
        int count = 1;

        AbstractApplicationContext contexto = this.getApplicationContext();
        // The features come from the application context, not from the workbench selection; null
        // or an empty array makes union do nothing.
        Feature[] featuresSelected = contexto.getSelectedFeatures();
        
        // Si hay features seleccionadas
        
        if (featuresSelected != null && featuresSelected.length > 0) {
            
       
            // Cogemos el esquema de la primera feature.
            
            final FeatureSchema esquema = featuresSelected[0].getSchema();
            
            // Accumulates the union left to right: for features A, B and C the result is (A ∪ B) ∪
            // C. Disjoint polygons give a multi-geometry, not one polygon.
            for (int i = 0; i < featuresSelected.length; i++) {
                Feature f = featuresSelected[i];
                Geometry geom = f.getGeometry();
                // The first geometry is kept as is; union returns new geometries, so later steps
                // do not change it.
                if (currUnion == null) {
                    currUnion = geom;
                }
                else {
                    currUnion = currUnion.union(geom);
                }
                monitor.report(count++, featuresSelected.length, "features");
                
            }
            
            
            // limpia la selección actual
            new ClearSelectionPlugIn().execute(context);
            
            
            
            // añade una nueva feature a la capa de trabajo con el mismo esquema.
           
           
            final BasicFeatureWithPK feature = new BasicFeatureWithPK(esquema);
            // Only the geometry is set; other attributes stay unset apart from the label attribute
            // below.
            feature.setGeometry(currUnion);

            // The working layer is the layer selected in the application context (the one the
            // selection tool works on). Without one, the feature is not added but is still passed
            // to selectFeatures.
            final Layer capaDeTrabajo = ((es.obnenia.sig.jump.context.JumpApplicationContext) contexto).getSelectedLayer();
            
            
            // When the layer's labels are on, the label attribute gets the placeholder Sin Valor;
            // this needs that attribute to exist in the first feature's schema.
            if (capaDeTrabajo != null && capaDeTrabajo.getLabelStyle().isEnabled()){
                 feature.setAttribute(capaDeTrabajo.getLabelStyle().getAttribute(),"Sin Valor" );
                
            }
            // The source features stay in the layer; only the merged feature is added.
            if (capaDeTrabajo != null) {
                capaDeTrabajo.getFeatureCollectionWrapper().add(feature);
            }
            
            
            // marca la geometría como seleccionada.
            contexto.selectFeatures(new Feature[] { feature });
            
        }

    }

    public Icon getIcon() {
        return IconLoader.icon("Object.gif");
    }

    /**
     * Establece el contexto de la aplicacion asociado al plugin
     * 
     * @param context
     *            nombre del contexto de la aplicación
     */
    public void setApplicationContext(String context) {
        // Only stores the name; there is no tool to forward it to.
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
        // Two is the minimum, so a union of a single feature cannot be started from the button.
        solucion.add(checkFactory.createAtLeastNFeaturesMustHaveSelectedItemsCheck(2));
        solucion.add(checkFactory.createWindowWithLayerManagerMustBeActiveCheck());
        return solucion;
    }

}
