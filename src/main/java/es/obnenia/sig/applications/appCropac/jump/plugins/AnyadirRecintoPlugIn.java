/*
 * Adds a toolbar button that switches the map cursor to an AnyadirRecintoTool, allowed from
 * 1:15000 inward, a wider limit than the other drawing plug-ins. initialize registers the icon
 * with the enable check from createEnableCheck, built on existeCroquisCheck of the
 * AppCropacApplicationContext singleton. execute reads the current scale. Within the limit, it
 * hands the panel's active tool to the context and sets a quasimode-wrapped recinto tool that
 * receives the context. Otherwise it warns the user and makes no change.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.tools.AnyadirRecintoTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AnyadirRecintoPlugIn extends AbstractPlugIn implements
        PluginWithApplicationContextIF {
    private static final Logger LOGGER = Logger.getLogger(AnyadirRecintoPlugIn.class);
    private AppCropacApplicationContext appContext;
    private Icon ICON = AppCropacIconLoader.icon("AddRecinto.gif");
    /**
     * Limit as a scale denominator; SMS_ESCALA_MINIMA must show the same figure in the warning
     * text.
     */
    private static final int ESCALA_MINIMA = 15000;
    private static final String SMS_ESCALA_MINIMA = "1:15000";
    /**
     * Scale of the most recent execute, kept as a field but read only there.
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

        // A scale of 12000 or exactly 15000 starts the tool; 20000 shows the warning.
        if (escalaHztal <= ESCALA_MINIMA) {
            // The tool is given the same context instance that receives the previous cursor tool
            // below.
            AnyadirRecintoTool anyadirTool = new AnyadirRecintoTool(appContext);
            // Storing the panel's current tool has to happen before setCurrentCursorTool on the
            // panel, or the context would get the recinto tool instead of the previous one.
            appContext.setCurrentCursorTool(context.getLayerViewPanel()
                    .getCurrentCursorTool());
            // Adds the standard modifier-key modes around the recinto tool so they keep working
            // while it is active.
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

        // Reports success on both branches, including when only the warning was shown.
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
        return "Añadir recintos a croquis";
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
