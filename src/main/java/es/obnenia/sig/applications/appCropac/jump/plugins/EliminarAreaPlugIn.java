/*
 * Adds a toolbar button that switches the map cursor to a QuitarAreaTool when the view is at
 * 1:5000 or closer. initialize registers the button with the enable check built in
 * createEnableCheck from existeCroquisCheck of the AppCropacApplicationContext singleton. execute
 * reads the scale of the context's layer view panel. Within the limit, it stores the current
 * cursor tool in the context and installs the removal tool wrapped in the standard quasimodes.
 * Otherwise it shows a warning and leaves the map untouched.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.tools.QuitarAreaTool;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EliminarAreaPlugIn extends AbstractPlugIn implements
        PluginWithApplicationContextIF {
    private static final Logger LOGGER = Logger.getLogger(EliminarAreaPlugIn.class);
    private AppCropacApplicationContext appContext;
    /**
     * The image is looked up through the workbench library's IconLoader rather than the
     * application's AppCropacIconLoader.
     */
    private Icon ICON = IconLoader.icon("RemoveAreaToPolygon.gif");
    /**
     * Scale denominator limit; the warning displays it through SMS_ESCALA_MINIMA, which must
     * match.
     */
    private static final int ESCALA_MINIMA = 5000;
    private static final String SMS_ESCALA_MINIMA = "1:5000";
    /**
     * Scale recorded by the latest execute and used only for the comparison there.
     */
    double escalaHztal;

    @Override
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchFrame()
                .getToolBar()
                .addPlugIn(getIcon(), this, createEnableCheck(context.getWorkbenchContext()), context.getWorkbenchContext());
    }

    @Override
    public boolean execute(PlugInContext context) throws Exception {
        AppCropacApplicationContext appContext = AppCropacApplicationContext
                .getInstance();
        escalaHztal = appContext.getScale(appContext.getWorkbenchContext().getLayerViewPanel());
        // A scale of 1000 or exactly 5000 starts the removal tool; 5001 or more shows the warning.
        if (escalaHztal <= ESCALA_MINIMA) {
            // The removal tool receives the same context instance that stores the previous cursor
            // tool.
            QuitarAreaTool quitarTool = new QuitarAreaTool(appContext);
            // The old tool is saved before the panel is switched, since after the switch the panel
            // reports the removal tool instead.
            appContext.setCurrentCursorTool(context.getLayerViewPanel()
                    .getCurrentCursorTool());
            // Keeps the standard modifier-key modes of the workbench usable while the removal tool
            // is active.
            QuasimodeTool quasimodeTool = QuasimodeTool
                    .addStandardQuasimodes(quitarTool);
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
        // True is returned whether the tool was installed or only the warning was shown.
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
        return "Eliminar área de croquis";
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
