/*
 * Creates the area-measuring cursor tool at start-up and adds it to the workbench toolbar under
 * the tool's own name; `execute` does nothing.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.jump.tools.MedirAreaTool;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class MedirAreaPlugIn extends AbstractPlugIn{
    private static final Logger LOGGER = Logger.getLogger(MedirAreaPlugIn.class.getName());
    private MedirAreaTool medirArea = null;
    
    /**
     * Constructor del plugin
     */
    public MedirAreaPlugIn(){}      
    
    public void initialize(PlugInContext context) throws Exception {
        medirArea = new MedirAreaTool();
        context.getWorkbenchFrame().getToolBar().addCursorTool(
            medirArea.getName(), medirArea);             
    }
    
    public boolean execute(PlugInContext context) throws Exception {
        return true;
    } 
    
    /**
     * Valid only after `initialize`; before that `medirArea` is null and this call throws
     * `NullPointerException`.
     */
    public Icon getIcon() {
        return medirArea.getIcon();
    }
}
