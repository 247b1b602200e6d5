/*
 * Registers a SelectLayerTool as a toolbar cursor tool and enables it only while a task window is
 * active and the application context has a visible selected layer. The context name is kept in
 * step with the tool: setApplicationContext forwards it when the tool exists, and initialize
 * forwards any name stored earlier. The custom check resolves the context again through
 * ContextManager on each call, so it follows changes to the selected layer.
 */
package es.obnenia.sig.jump.plugin.editing;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.tools.editing.SelectLayerTool;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Plugin para seleccionar elementos de la capa seleccionada
 */
public class SelectPlugin extends AbstractPlugIn implements
        PluginWithApplicationContextIF {

    private String context;

    /**
     * Null until initialize; setApplicationContext skips forwarding while it is null.
     */
    private SelectLayerTool selectTool;

    /**
     * Inicializa este plugin
     * 
     * @param context
     *            plugincontext Contexto del plugin
     */
    public void initialize(PlugInContext context) throws Exception {
        selectTool = new SelectLayerTool();
        context.getWorkbenchFrame().getToolBar().addCursorTool(
                selectTool.getName(), selectTool,
                createEnableCheck(context.getWorkbenchContext()));
        // Passes on a name set before initialize, or null if none was.
        selectTool.setApplicationContext(this.context);
    }

    /**
     * Establece el contexto de la aplicación asociado al plugin
     * 
     * @param context
     *            nombre del contexto de la aplicación
     */
    public void setApplicationContext(String context) {
        this.context = context;
        if (selectTool != null) {
            selectTool.setApplicationContext(context);
        }
    }

    /**
     * Devuelve el contexto de la aplicación asociado al plugin
     * 
     * @return AbstractApplicationContext
     */
    public AbstractApplicationContext getApplicationContext() {
        return ContextManager.getInstance().getApplicationContext(this.context);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.vividsolutions.jump.workbench.plugin.PlugIn#getIcon()
     */
    public Icon getIcon() {
        return IconLoader.icon("Select.gif");
    }
    
    /**
     * Crear el cheques de activacion
     * 
     * @param workbenchContext
     * @return MultiEnableCheck
     */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        EnableCheckFactory checkFactory = new EnableCheckFactory(
                workbenchContext);
        solucion.add(checkFactory.createTaskWindowMustBeActiveCheck());
       
        // Returns null to enable the tool and a message to disable it: no context or no selected
        // layer gives the message, a selected but hidden layer gives the same message, and a
        // visible selected layer gives null. The cast requires a JumpApplicationContext.
        EnableCheck chequeaSeleccionada = new EnableCheck(){

            public String check(JComponent component) {
                
                // The null test comes first so the cast and getSelectedLayer are only reached when
                // a context exists.
                if ((getApplicationContext() != null) && 
                        ((JumpApplicationContext)getApplicationContext()).getSelectedLayer() != null){                 
                        if (!((JumpApplicationContext)getApplicationContext()).getSelectedLayer().isVisible()){
                            return "Debe existir una capa seleccionada";
                        }
                        return null;
                }
                else {  
                    return "Debe existir una capa seleccionada";
                } 
             }
            
        };
        
        // Added after the task window check, so with no active task window that message is the one
        // reported.
        solucion.add(chequeaSeleccionada);
        
        return solucion;
    }
}
