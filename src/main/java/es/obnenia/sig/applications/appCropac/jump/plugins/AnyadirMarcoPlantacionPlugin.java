/*
 * Adds a toolbar button that starts an AnyadirMarcoPlantacionTool on the map panel, but only when
 * the view is zoomed in to 1:5000 or closer. Registration in initialize passes the enable check
 * built by createEnableCheck, which wraps existeDibujoCroquisCheck from the shared
 * AppCropacApplicationContext. On each execute the scale is read from the context's layer view
 * panel. If it is within the limit, the current cursor tool is handed to the context and the new
 * tool, wrapped in the standard quasimodes, replaces it. Otherwise a warning dialog names the
 * minimum scale and nothing else changes.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.AnyadirMarcoPlantacionTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This plug-in runs the AnyadirMarcoPlantacionTool cursor tool.
 *
 */
public class AnyadirMarcoPlantacionPlugin extends AbstractPlugIn implements PluginWithApplicationContextIF {

    private AppCropacApplicationContext appContext;
    private static final Logger LOGGER = Logger.getLogger(AnyadirMarcoPlantacionPlugin.class);
    private AnyadirMarcoPlantacionTool anyadirMarcoPlantacionTool = null;
    public static final String NAME = "Añadir Marco de Plantación";
    /**
     * Scale limit as a denominator, with SMS_ESCALA_MINIMA as its text form in the warning; a
     * larger number would let the tool start from farther out.
     */
    private static final int ESCALA_MINIMA = 5000;
    private static final String SMS_ESCALA_MINIMA = "1:5000";
    /**
     * Last scale measured by execute, kept between calls but read only inside execute.
     */
    double escalaHztal;
    /**
     * Loaded through the application's own AppCropacIconLoader, once per plug-in instance.
     */
    private Icon ICON = AppCropacIconLoader.icon("anyadirMarco.gif");

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    public boolean execute(PlugInContext context) throws Exception {
        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
        // The scale comes from the context's layer view panel, while the tool switch below uses
        // the panel from the PlugInContext.
        escalaHztal = appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
        // For example, a scale of 3000 or exactly 5000 starts the tool, while 8000 shows the
        // warning.
        if (escalaHztal <= ESCALA_MINIMA) {

            // A new tool is built on every run; this tool takes no constructor arguments, unlike
            // the area and recinto tools.
            AnyadirMarcoPlantacionTool anyadirMarcoPlantacionTool = new AnyadirMarcoPlantacionTool();
            // Hands the outgoing cursor tool to the context before the panel is switched; after
            // the switch, the panel would return the new tool instead.
            appContext.setCurrentCursorTool(context.getLayerViewPanel().getCurrentCursorTool());
            // Wrapping the tool keeps the workbench's standard modifier-key modes available while
            // the plantation-frame tool is active.
            QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(anyadirMarcoPlantacionTool);
            if (context.getLayerViewPanel() != null) {
                context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
            }
        } else {
            JOptionPane.showMessageDialog(new JPanel(),
                    "Para usar esta herramienta debe acercarse más " +
                            "al punto de referencia.\n " +
                            "(Escala mínima " + SMS_ESCALA_MINIMA + ")", "Atención", JOptionPane.WARNING_MESSAGE);
        }
        // Both branches report success, so the workbench treats a rejected scale the same as a
        // started tool.
        return true;
    }

    @Override
    public void setApplicationContext(String name) {
    }

    @Override
    public AbstractApplicationContext getApplicationContext() {
        return appContext;
    }

    @Override
    public Icon getIcon() {
        return ICON;
    }

    /**
     * Se habilita la herramienta Añadir Marco de Plantación si existe el
     * dibujo del croquis.
     *
     * @param workbenchContext
     * @return Comprobación de si existe el dibujo del croquis
     */
    @Override
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        solucion.add(AppCropacApplicationContext.getInstance().existeDibujoCroquisCheck());
        return solucion;
    }
}
