/*
 * Adds a toolbar button that generates the XML for the current sketch. The button is enabled only
 * when the application context's checks find both a sketch drawing and a sketch. When run, it
 * reads the project name from the active task window's shape project and creates a
 * GenerarXMLCroquisActual with the singleton application context.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.GenerarXMLCroquisActual;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class XmlPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

    private AppCropacApplicationContext appContext;
    private GenerarXMLCroquisActual xmlCroquis;

    private static final Logger LOGGER = Logger.getLogger(XmlPlugIn.class.getName());

    @Override
    public void initialize(PlugInContext context) throws Exception {

        // Registers the button on the main workbench toolbar together with its enable check, so
        // the button's enabled state follows the sketch checks.
        context.getWorkbenchFrame().getToolBar()
                .addPlugIn(
                    getIcon(),
                    this,
                    createEnableCheck(context.getWorkbenchContext()),
                    context.getWorkbenchContext());
    }

    @Override
    public boolean execute(PlugInContext context)
            throws Exception {

        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();

        // Casts the active internal frame to TaskFrame, so this needs a task window to be active;
        // any other frame type throws ClassCastException.
        IShapeProject shapeProject = ((TaskFrame) context.getWorkbenchContext().getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();

        xmlCroquis.municipio = shapeProject.getNameProject();

        xmlCroquis = new GenerarXMLCroquisActual (appContext);

        // Always reports success.
        return true;
    }


    /**
     * Get the icon instance associated to this plugin
     * @return The icon representing this plugin
     */
    @Override
    public Icon getIcon() {
        return ICON;
    }

    private static final ImageIcon ICON = AppCropacIconLoader.icon("xml.gif");


    /**
     * Checks if the layer<br>
     * 1. contiene un croquis dibujado.<br>
     * 2. contiene un croquis
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {

        // The button is enabled only when every check added here passes; otherwise it stays
        // disabled.
        MultiEnableCheck solucion = new MultiEnableCheck();

        solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
        // Both checks come from the application context, so what counts as an existing sketch is
        // decided there.
        solucion.add(AppCropacApplicationContext.getInstance().existeCroquisCheck());

        return solucion;

    }


    @Override
    public void setApplicationContext(String name) {
    }


    @Override
    public AbstractApplicationContext getApplicationContext() {
        return this.appContext;
    }
}
