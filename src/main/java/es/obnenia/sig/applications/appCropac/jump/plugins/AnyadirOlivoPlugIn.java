/*
 * Adds a toolbar button that activates an AnyadirOlivoTool on the map when the view scale is at
 * most 1:5000. initialize gives the toolbar both the icon and the enable check from
 * createEnableCheck, which relies on existeDibujoCroquisCheck from the AppCropacApplicationContext
 * singleton. execute compares the scale of the context's layer view panel with the limit. When it
 * passes, the previous cursor tool goes to the context and a quasimode-wrapped olive tool takes
 * its place on the panel. When it fails, a warning dialog is shown and the cursor is left
 * unchanged.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.AnyadirOlivoTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This plug-in runs the AnyadirOlivoTool cursor tool.
 */
public class AnyadirOlivoPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {

    private AppCropacApplicationContext appContext;
    private static final Logger LOGGER = Logger.getLogger(AnyadirOlivoPlugIn.class);
    private AnyadirOlivoTool anyadirOlivoTool = null;
    public static final String NAME = "Añadir Olivo";
    /**
     * Highest scale denominator accepted, kept in step with the text in SMS_ESCALA_MINIMA that the
     * warning shows.
     */
    private static final int ESCALA_MINIMA = 5000;
    private static final String SMS_ESCALA_MINIMA = "1:5000";
    /**
     * Scale captured on the last execute; no other method reads it.
     */
    double escalaHztal;
    /**
     * Icon read through AppCropacIconLoader when the plug-in is created.
     */
    private Icon ICON = AppCropacIconLoader.icon("anyadirOlivo.gif");

    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    public boolean execute(PlugInContext context) throws Exception {
        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
        // The scale is taken from the singleton's layer view panel, not from the PlugInContext
        // passed in.
        escalaHztal = appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
        // With a scale of 2500 the olive tool is installed; with 10000 the user gets the warning;
        // exactly 5000 still counts as close enough.
        if (escalaHztal <= ESCALA_MINIMA) {
            // Each activation builds a fresh tool with the no-argument constructor.
            AnyadirOlivoTool anyadirOlivoTool = new AnyadirOlivoTool();
            // The tool active before the switch is recorded in the context first; reversing these
            // steps would store the olive tool itself.
            appContext.setCurrentCursorTool(context.getLayerViewPanel().getCurrentCursorTool());
            // The quasimode wrapper lets the standard modifier-key modes of the workbench stay
            // usable on top of the olive tool.
            QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(anyadirOlivoTool);
            if (context.getLayerViewPanel() != null) {
                context.getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
            }
        } else {
            JOptionPane.showMessageDialog(new JPanel(),
                    "Para usar esta herramienta debe acercarse más " +
                            "al punto de referencia.\n " +
                            "(Escala mínima " + SMS_ESCALA_MINIMA + ")", "Atención", JOptionPane.WARNING_MESSAGE);
        }
        // Returns true even when the scale check fails and only the warning is shown.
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
     * Se habilita la herramienta Añadir Olivo si existe el dibujo del croquis.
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

    @Override
    public String getName() {
        return NAME;
    }

}
