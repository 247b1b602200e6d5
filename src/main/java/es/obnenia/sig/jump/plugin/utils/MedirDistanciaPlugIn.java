/*
 * Creates the distance-measuring cursor tool at start-up and adds it to the workbench toolbar
 * under the tool's own name; `execute` does nothing.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.jump.tools.MedirDistanciaTool;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class MedirDistanciaPlugIn extends AbstractPlugIn{
    private static final Logger LOGGER = Logger.getLogger(MedirDistanciaPlugIn.class.getName());
    MedirDistanciaTool medirDistancia = null;
    
    /**
     * Constructor del plugin
     */
    public MedirDistanciaPlugIn(){}   
    
    public void initialize(PlugInContext context) throws Exception {
        medirDistancia = new MedirDistanciaTool();
        context.getWorkbenchFrame().getToolBar().addCursorTool(
            medirDistancia.getName(), medirDistancia); 
    }
    
    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }    
    
    /**
     * Valid only after `initialize`; before that `medirDistancia` is null and this call throws
     * `NullPointerException`.
     */
    public Icon getIcon() {
        return medirDistancia.getIcon();
    }
}
