/*
 * Puts a toolbar button on the workbench that, at a close enough zoom, switches the map panel's
 * cursor to an AnyadirAreaTool built around the shared AppCropacApplicationContext singleton.
 * initialize registers the button with the enable check from createEnableCheck, so the workbench
 * decides from existeCroquisCheck when it can be pressed. execute reads the current view scale. At
 * 1:5000 or closer it hands the panel's active cursor tool to the context and installs the new
 * tool wrapped in the standard quasimodes. Otherwise it shows a warning and leaves the cursor as
 * it was.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.tools.AnyadirAreaTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AnyadirAreaPlugIn extends AbstractPlugIn implements
        PluginWithApplicationContextIF {
    private static final Logger LOGGER = Logger.getLogger(AnyadirAreaPlugIn.class);
    private AppCropacApplicationContext appContext;
    /**
     * The image is looked up through the workbench library's IconLoader, not through
     * AppCropacIconLoader as in the sibling plug-ins.
     */
    private Icon ICON = IconLoader.icon("AddAreaToPolygon.gif");
    /**
     * Largest scale denominator at which the tool may start; SMS_ESCALA_MINIMA repeats the same
     * limit as text for the warning, so the two must be changed together.
     */
    private static final int ESCALA_MINIMA = 5000;
    private static final String SMS_ESCALA_MINIMA = "1:5000";
    /**
     * Holds the scale read by the latest execute call; only execute reads it.
     */
    double escalaHztal;
    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()),
                        context.getWorkbenchContext());
    }

    @Override
    public boolean execute(PlugInContext context) throws Exception {
        AppCropacApplicationContext appContext = AppCropacApplicationContext
                .getInstance();
        escalaHztal = appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
        // A scale of 4000 (1:4000, closer in) passes and so does exactly 5000; 6000 (1:6000,
        // farther out) falls to the warning branch.
        if (escalaHztal <= ESCALA_MINIMA) {
            AnyadirAreaTool anyadirTool = new AnyadirAreaTool(appContext);
            // The panel's current tool is passed to the context before it is replaced, so the
            // context receives the tool that was active before this one rather than the new one.
            appContext.setCurrentCursorTool(context.getLayerViewPanel()
                    .getCurrentCursorTool());
            // Wrapping adds the workbench's standard modifier-key modes, so they stay usable while
            // the area tool is active.
            QuasimodeTool quasimodeTool = QuasimodeTool
                    .addStandardQuasimodes(anyadirTool);
            if (context.getLayerViewPanel() != null) {
                context.getLayerViewPanel().setCurrentCursorTool(
                        quasimodeTool);
            }
        } else {
            JOptionPane.showMessageDialog(new JPanel(),
                    "Para usar esta herramienta debe acercarse más " +
                            "al punto de referencia.\n " +
                            "(Escala mínima " + SMS_ESCALA_MINIMA + ")", "Atención", JOptionPane.WARNING_MESSAGE);
        }
        // True is returned on both branches, so the warning path also counts as a completed
        // execution.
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

    @Override
    public String getName() {
        return "Añadir área a croquis";
    }

    @Override
    public MultiEnableCheck createEnableCheck(
            WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        solucion.add(AppCropacApplicationContext.getInstance()
                .existeCroquisCheck());
        return solucion;
    }

}
