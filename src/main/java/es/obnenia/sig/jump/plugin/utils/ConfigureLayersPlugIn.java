package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.plugin.dialogs.ConfigureLayersDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.apache.log4j.Logger;

/**
 * Toolbar action that opens the layer configuration dialog. It also adds a "Quitar" entry to the
 * layer-name popup menu.
 */
public class ConfigureLayersPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.utils.ConfigureLayersPlugIn");

    /**
     *  Nombre de la acción.
     */
    public static final String NAME = "Configurar capas";

    /**
     * Se encarga de colocar el icono que se desea.
     */
    public static final Icon ICON = IconLoader.icon("category.gif");

    /**
     * Diálogo de configuración de capas.
     */
    private ConfigureLayersDialog layerDialog;

    /**
     * Key of the application context. It is resolved through ContextManager each time
     * getApplicationContext is called.
     */
    String contexto;
    PlugInContext context;
    
    /**
     * Añade el plug in a la barra de herramientas y la opción "Quitar" al
     * menú contextual del panel de capas.
     */
    public void initialize(PlugInContext context) throws Exception {
    	// Kept so the popup handler, which gets no context of its own, can reach the workbench
    	// later.
    	this.context = context;
        context.getWorkbenchFrame().getToolBar()
                .addPlugIn(getIcon(), this, null, context.getWorkbenchContext());
    		
    		JMenuItem menuItemQuitar = new JMenuItem("Quitar");
    		menuItemQuitar.addActionListener(new ActionListener(){

				public void actionPerformed(ActionEvent actionEvent) {
					quitaCapa();
				}});
    		
    		context.getWorkbenchFrame().getLayerNamePopupMenu().add(menuItemQuitar);    		
    	
    	} 
    
    /**
     * Deactivates the first selected layer through the shared dialog. At least one layer must be
     * selected, or next() throws NoSuchElementException.
     */
    public void quitaCapa(){
    	
    	// A fresh context is built so the layer panel reflects the current selection. This
    	// replaces the stored field.
    	context = context.getWorkbenchContext().createPlugInContext();
    	iniciarDialog(context);

    	LayerNamePanel panel =  context.getLayerNamePanel();
    	Layer l = (Layer)panel.selectedNodes(Layer.class).iterator().next();
    	
    	layerDialog.deactivateSelectedLayer(l);
    	
    	
    	
    }
    
    /**
     * Ejecutar el plug in. Muestra el diálogo de configuración de capas.
     *
     * @param context
     *            contexto con las propiedades.
     * @return si el plug in funcionó.
     */
    public boolean execute(PlugInContext context) throws Exception {
    	iniciarDialog(context);
    	layerDialog.setVisible(true);
        return true;
    }

    /**
     * Creates the dialog once, on first use from either the toolbar or the popup. Its data is
     * loaded only then, so a later change of context key does not reach it.
     */
    private void iniciarDialog(PlugInContext context) {
    	if (layerDialog == null) {
            layerDialog = new ConfigureLayersDialog(context.getWorkbenchFrame(),
                    true);
            // The registered application context must be a JumpApplicationContext, or the cast
            // fails.
            layerDialog.inicializaDatos( (JumpApplicationContext) getApplicationContext(),
                    context.getLayerManager());
        }
    }

    /**
     * Obtener icono para mostrar en toolbars y menus.
     *
     * @return icono
     */
    public Icon getIcon() {
        return ICON;
    }

    /**
     * Obtener constante con nombre de la accion para mostrar en toolbars y
     * menus
     *
     * @return nombre de accion
     */
    public String getName() {
        return NAME;
    }


    public void setApplicationContext(String context) {
    	contexto = context;
    }

	public AbstractApplicationContext getApplicationContext() {
	    return ContextManager.getInstance().getApplicationContext(contexto);
	}
	
}
