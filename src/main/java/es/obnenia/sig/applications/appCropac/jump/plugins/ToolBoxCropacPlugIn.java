/*
 * Adds a single toolbar button that opens a floating tool window holding the Cropac drawing,
 * reporting, XML and configuration actions, and manages that window's lifetime. initialize
 * registers the button only once, using a "Cropac" entry on the workbench blackboard as the
 * marker. On later calls, when a window exists, it may clear the current sketch, refreshes the
 * toolbox and puts back a zoom cursor tool. execute builds the window lazily through
 * initializeToolbox on first use and only shows it again afterwards, while reset disposes it so
 * that the next execute builds a new one. The finished dialog is handed to the shared application
 * context singleton, which every method here reads.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxPlugIn;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 
 * PlugIn principal de cropac.  Se encarga de crear la toolbox de cropac
 *
 */
public class ToolBoxCropacPlugIn extends ToolboxPlugIn {

    private static final Logger LOGGER = Logger.getLogger(ToolBoxCropacPlugIn.class
            .getName());

    /**
     * Loaded once when the class loads and returned by getIcon for the toolbar button.
     */
    public static final ImageIcon ICON = AppCropacIconLoader.icon("croquisToolBox.gif");
    /**
     * Static, so it is shared by every instance. initialize clears the sketch only while this is
     * true and sets it back to true at the end of each call, so setting it to false before a call
     * skips the clearing for that one call only.
     */
    public static boolean reset = true;
    /**
     * Dialog size in pixels, applied in initializeToolbox; the width also enters the horizontal
     * position calculation there.
     */
    public static final int ANCHO_TOOLBOX = 625;
    public static final int ALTO_TOOLBOX = 50;
    /**
     * Null until the first execute and again after reset; initialize uses the null case to skip
     * clearing the sketch and refreshing the toolbox.
     */
    private ToolboxDialog toolbox = null;
    /**
     * A single separator instance that is added several times to the dialog to split the button
     * groups.
     */
    private SeparatorPlugIn separatorPlugIn;
    private DatosUsuarioPlugIn datosUsuarioPlugIn;
    private NuevoCroquisPlugIn nuevoCroquisPlugIn;
    private AnyadirRecintoPlugIn anyadirRecintoPlugIn;
    private EliminarRecintoPlugIn eliminarRecintoPlugIn;
    private AnyadirAreaPlugIn anyadirPlugIn;
    private EliminarAreaPlugIn quitarAreaPlugIn;
    private InformacionCroquisPlugIn informacionCroquisPlugIn;
    private AnyadirOlivoPlugIn anyadirOlivoPlugIn;
    private EliminarOlivoPlugIn eliminarOlivoPlugIn;
    private AnyadirMarcoPlantacionPlugin anyadirMarcoPlantacionPlugin;
    private EliminarOlivosMarcoPlugin eliminarMarcoPlantacionPlugin;
    private InformePlugIn informePlugIn;
    private XmlPlugIn xmlPlugIn;
    private ResetOlivosCroquisPlugIn resetOlivosPlugIn;
    private ResetCroquisPlugIn resetPlugIn;
    private ConfiguracionOrtofotoPlugIn configuracionPlugIn;
    private ConfiguracionDatosPlugIn configuracionDatosPlugIn;
    private ProcesaXmlPlugIn xmlParserPlugIn;

    /**
     *
     * @param context Contexto interno de JUMP
     * @throws Exception Sale una excepcion si se produce un error cargando el plugins
     */
    @Override
    public void initialize (PlugInContext context) throws Exception {

        // --------------------------------------------
        // primero añadimos el plugin del toolbar
        if (context.getWorkbenchContext().getBlackboard().get("Cropac") == null) {
            // The blackboard check keeps repeated initialize calls on the same workbench context
            // from adding a second button; the plugin instance itself is stored as the marker.
            context.getWorkbenchFrame().getToolBar().addPlugIn (getIcon(), this, null, context.getWorkbenchContext());
            context.getWorkbenchContext().getBlackboard().put("Cropac", this);
        }


        // -------------------------------------------------
        // Ahora vamos a actualizar el estado de los botones del toolbox
        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();

        // With no dialog built yet there are no buttons to refresh, so the sketch is left
        // untouched and nothing is refreshed.
        if (toolbox != null) {
            if (appContext.getCroquis() != null) {
                if (reset) {
                    // The sketch is cleared before the warning is shown and before the context's
                    // sketch reference is set to null, so the user is told only after the data is
                    // already gone.
                    appContext.resetCroquis();
                    JOptionPane.showMessageDialog(context.getWorkbenchFrame(), "El croquis actual ha sido eliminado por completo, tanto el dibujo como los datos asociados.", "Atención", JOptionPane.WARNING_MESSAGE);
                    appContext.setCroquis(null);
                }
            }
            // Runs whenever a dialog exists, whether or not a sketch was cleared, so the button
            // states match the current sketch.
            appContext.refrescaCropacToolBox();
        }

        // Restored on every call, including when no dialog exists, so a false value never carries
        // over to a later call.
        reset = true;

        // -------------------------------------------
        // vamos a desactivar cualquier plugin que pueda estar seleccionado
        ZoomTool zoom = new ZoomTool();
        // The context receives the plain ZoomTool, while the layer view receives it wrapped with
        // the standard quasimodes. This replaces any drawing tool that was still active.
        appContext.setCurrentCursorTool(zoom);
        QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(zoom);

        // There is no layer view panel while no task window is open; in that case only the
        // context's tool is changed.
        if (context.getWorkbenchContext().getLayerViewPanel() != null) {
            context.getWorkbenchContext().getLayerViewPanel().setCurrentCursorTool(quasimodeTool);
        }
    }


    /**
     * Muestra la toolbox de cropac
     */
    @Override
    public boolean execute(PlugInContext context)
            throws Exception {

        // The first call builds the dialog, and initializeToolbox also makes it visible. Later
        // calls reuse the same dialog, so its plugins and enable checks are created only once per
        // dialog.
        if (toolbox == null) {

            toolbox = new ToolboxDialog (context.getWorkbenchContext());
            initializeToolbox(toolbox);

        } else {
            toolbox.setVisible(true);
            // Re-evaluates every button's enable check, since the sketch may have changed while
            // the dialog was hidden.
            toolbox.updateEnabledState();
        }

        // Always reports success.
        return true;
    }


    /**
     * Hides and disposes the dialog and drops the reference, so the next execute builds a new
     * dialog with new plugin instances. It does nothing when no dialog exists.
     */
    public void reset() {
        if (toolbox != null) {
            toolbox.setVisible(false);
            toolbox.dispose();
            toolbox = null;
        }
    }


    @Override
    public Icon getIcon() {
        return ICON;
    }


    /**
     * Get the name of this plugin
     * @return The name of this plugin.
     */
    @Override
    public String getName() {
        return "Barra de herramientas de cropac";
    }


    /**
     * Funcion que carga en la toolbox todos los plugins que debe soportar
     * @param toolboxDialog Toolbox de cropac
     */
    @Override
    protected void initializeToolbox(ToolboxDialog toolboxDialog) {

        // The singleton supplies the workbench context used by every enable check below and by the
        // position calculation.
        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();

        toolboxDialog.setTitle(getName());


        // Creates the toolbar that the addPlugIn calls below fill; the buttons appear in the order
        // of those calls.
        toolboxDialog.addToolBar();

        // Each build creates new plugin instances and overwrites the fields, so the plugins from a
        // disposed dialog are not reused.
        separatorPlugIn = new SeparatorPlugIn();

        datosUsuarioPlugIn = new DatosUsuarioPlugIn();
        nuevoCroquisPlugIn = new NuevoCroquisPlugIn();
        anyadirRecintoPlugIn = new AnyadirRecintoPlugIn();
        eliminarRecintoPlugIn = new EliminarRecintoPlugIn();
        quitarAreaPlugIn = new EliminarAreaPlugIn();
        anyadirPlugIn = new AnyadirAreaPlugIn();
        informacionCroquisPlugIn = new InformacionCroquisPlugIn();
        anyadirOlivoPlugIn = new AnyadirOlivoPlugIn();
        anyadirMarcoPlantacionPlugin = new AnyadirMarcoPlantacionPlugin();
        eliminarMarcoPlantacionPlugin = new EliminarOlivosMarcoPlugin();
        eliminarOlivoPlugIn = new EliminarOlivoPlugIn();
        informePlugIn = new InformePlugIn();
        xmlPlugIn = new XmlPlugIn ();
        xmlParserPlugIn = new ProcesaXmlPlugIn();

        resetOlivosPlugIn = new ResetOlivosCroquisPlugIn();
        resetPlugIn = new ResetCroquisPlugIn();
        configuracionPlugIn = new ConfiguracionOrtofotoPlugIn();
        configuracionDatosPlugIn = new ConfiguracionDatosPlugIn();

        // Each button is given its own plugin's enable check, built against the application's
        // workbench context; updateEnabledState evaluates these checks later.
        toolboxDialog.addPlugIn(datosUsuarioPlugIn,
                                datosUsuarioPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                datosUsuarioPlugIn.getIcon());

        toolboxDialog.addPlugIn(nuevoCroquisPlugIn,
                                nuevoCroquisPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                nuevoCroquisPlugIn.getIcon());

        // ----------------------------------- primera relacion de funcionalidades
        toolboxDialog.addPlugIn(separatorPlugIn,
                                separatorPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                separatorPlugIn.getIcon());


        toolboxDialog.addPlugIn(anyadirRecintoPlugIn,
                                anyadirRecintoPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                anyadirRecintoPlugIn.getIcon());

        toolboxDialog.addPlugIn(eliminarRecintoPlugIn,
                                eliminarRecintoPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                eliminarRecintoPlugIn.getIcon());

        toolboxDialog.addPlugIn(anyadirPlugIn,
                                anyadirPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                anyadirPlugIn.getIcon());

        toolboxDialog.addPlugIn(quitarAreaPlugIn,
                                quitarAreaPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                quitarAreaPlugIn.getIcon());

        toolboxDialog.addPlugIn(informacionCroquisPlugIn,
                                informacionCroquisPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                informacionCroquisPlugIn.getIcon());


        // ----------------------------------- segunda relacion de funcionalidades

        toolboxDialog.addPlugIn(anyadirOlivoPlugIn,
                                anyadirOlivoPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                anyadirOlivoPlugIn.getIcon());


        toolboxDialog.addPlugIn(eliminarOlivoPlugIn,
                                eliminarOlivoPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                eliminarOlivoPlugIn.getIcon());


        toolboxDialog.addPlugIn(anyadirMarcoPlantacionPlugin,
                                anyadirMarcoPlantacionPlugin.createEnableCheck(appContext.getWorkbenchContext()),
                                anyadirMarcoPlantacionPlugin.getIcon());


        toolboxDialog.addPlugIn(eliminarMarcoPlantacionPlugin,
                                eliminarMarcoPlantacionPlugin.createEnableCheck(appContext.getWorkbenchContext()),
                                eliminarMarcoPlantacionPlugin.getIcon());


        // -----------------------------------fin segunda relacion de funcionalidades

        toolboxDialog.addPlugIn(separatorPlugIn,
                                separatorPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                separatorPlugIn.getIcon());

        // The two reset actions form their own group between separators.
        toolboxDialog.addPlugIn(resetOlivosPlugIn,
                                resetOlivosPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                resetOlivosPlugIn.getIcon());
        toolboxDialog.addPlugIn(resetPlugIn,
                                resetPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                resetPlugIn.getIcon());

        toolboxDialog.addPlugIn(separatorPlugIn,
                                separatorPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                separatorPlugIn.getIcon());


        // The report and XML generation group.
        toolboxDialog.addPlugIn(informePlugIn,
                                informePlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                informePlugIn.getIcon());

        toolboxDialog.addPlugIn(xmlPlugIn,
                                xmlPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                xmlPlugIn.getIcon());

        toolboxDialog.addPlugIn(separatorPlugIn,
                                separatorPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                separatorPlugIn.getIcon());
        
        // Starts the last group: XML processing, then orthophoto configuration and data
        // configuration.
        toolboxDialog.addPlugIn(xmlParserPlugIn,
                                xmlParserPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                xmlParserPlugIn.getIcon());
        
        toolboxDialog.addPlugIn(configuracionPlugIn,
                                configuracionPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                configuracionPlugIn.getIcon());
        toolboxDialog.addPlugIn(configuracionDatosPlugIn,
                                configuracionDatosPlugIn.createEnableCheck(appContext.getWorkbenchContext()),
                                configuracionDatosPlugIn.getIcon());




        // Sets a wide, low strip of 625 by 50 pixels, enough for one row of buttons.
        toolboxDialog.setSize(ANCHO_TOOLBOX, ALTO_TOOLBOX);

        // calculemos donde debe posicionarse
        JUMPWorkbench wbf = appContext.getWorkbenchContext().getWorkbench();
        LayerViewPanel lvp = appContext.getWorkbenchContext().getLayerViewPanel();
        // Horizontal position: the frame's right edge minus the dialog width minus a 75 pixel
        // margin. For example, a frame at x=0 that is 1280 wide gives 1280 - 625 - 75 = 580, so
        // the dialog ends 75 pixels left of the frame's right edge.
        int width = wbf.getFrame().getWidth() + wbf.getFrame().getX() - ANCHO_TOOLBOX - 75;
        // Vertical position: frame bottom minus the layer view height, plus 20. For example, frame
        // y=0, height 1024 and panel height 800 give 244. Without a layer view panel the dialog
        // keeps its default location.
        if (lvp != null) {
            int height = wbf.getFrame().getY() + wbf.getFrame().getHeight() - lvp.getHeight() + 20;
            toolboxDialog.setLocation(width, height);
        }


        toolboxDialog.setResizable(true);
        // The dialog is shown and its enable states are evaluated here, so the first execute needs
        // no separate updateEnabledState call.
        toolboxDialog.setVisible(true);
        toolboxDialog.updateEnabledState();


        // Done last, so the context receives the dialog already filled, sized and positioned.
        appContext.inicializaCropacToolBox(toolboxDialog);
    }

}
