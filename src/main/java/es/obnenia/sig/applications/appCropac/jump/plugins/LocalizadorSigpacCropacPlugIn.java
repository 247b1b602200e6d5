package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * <b>Description:</b><br/>
 * This class is the plug-in to launch the dialog to locate plots in the SIGPAC.
 *
 */
public class LocalizadorSigpacCropacPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF{

    /**
     * Logger for this class
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.LocalizadorSigpacPlugin");

    /**
     * Application context
     */
    String contexto;

    /**
     * Dialog
     */
    es.obnenia.sig.applications.appCropac.jump.dialogs.LocalizadorVisorSigpac localizador;

    /**
     * jDialog to show the panel in
     */
    JDialog dialog;

    /**
     * Name of the TOOL
     */
    private static final String NAME = "Localizador de parcelas SIGPAC";

    /**
     *  Icon of the tool
     */
    private static final ImageIcon ICON = AppCropacIconLoader.icon("sigpac.gif");

    /**
     * Initializes the plug-in
     * @param context context
     * @throws Exception if there is any exception initializing variables or creating elements
     */
    public void initialize(final PlugInContext context) throws Exception {
        //Creates the dialog and all the elements in it
        localizador = new es.obnenia.sig.applications.appCropac.jump.dialogs.LocalizadorVisorSigpac(contexto,
                context.getWorkbenchContext());
        // The dialog is non-modal (false), so the workbench stays usable while the locator is
        // open. The panel is built with contexto, so setApplicationContext must run before
        // initialize.
        dialog = new JDialog(context.getWorkbenchFrame(), NAME, false);
        dialog.setSize(270, 300);
        dialog.getContentPane().add(localizador);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Places the dialog at the left edge, starting halfway down the screen. For example, on a
        // 1080-pixel-high screen it sits at y = 540.
        dialog.setLocation(0, screenSize.height / 2);
        // The toggle button, not execute, is what opens and closes the dialog. It starts
        // unselected to match the hidden dialog.
        JToggleButton botonRastreador = new JToggleButton(this.getIcon(), false);
        //Add tooltip to the plugin in the toolbar and listener
        botonRastreador.setToolTipText(this.getName());
        // Each click flips the dialog's visibility, so the button toggles the dialog rather than
        // always opening it.
        botonRastreador.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
//              Hides the dialog if it is shown, otherwise shows it
                if(dialog.isVisible()){
                    dialog.setVisible(false);
                }else{
                    dialog.setVisible(true);
                    AppCropacApplicationContext.getInstance();
                }
            }
        });
        context.getWorkbenchFrame().getToolBar().add(botonRastreador);
        // Registers the panel with the shared singleton so other parts of the application can
        // reach the same locator instance.
        AppCropacApplicationContext.getInstance().setLocalizador(localizador);
    }

    /**
     * Executes the plugin
     * @param context context
     * @return
     * @throws Exception
     */
    public boolean execute(final PlugInContext context) throws Exception {
        // Does nothing. All the behaviour is wired to the toolbar button in initialize.
        return true;
    }

    /**
     * Returns the icon of the tool
     * @return
     */
    public Icon getIcon() {
            return ICON;
    }

    /**
     * Returns the name of the tool
     * @return
     */
    public String getName() {
            return NAME;
    }

    /**
     * Sets the application context for the plugin
     * @param contexto the value to set the context to
     */
    public void setApplicationContext(String contexto) {
        this.contexto = contexto;
    }

    public AbstractApplicationContext getApplicationContext() {
        // Looks the context up by name on every call, so it reflects whatever contexto was last
        // set.
        return ContextManager.getInstance().getApplicationContext(contexto);
    }


}
