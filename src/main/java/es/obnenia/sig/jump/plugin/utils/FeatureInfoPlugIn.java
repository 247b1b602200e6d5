/*
 * Adds a FeatureInfoTool to the workbench toolbar as a cursor tool. The tool is built with the
 * application context that ContextManager returns for the name stored by setApplicationContext, so
 * that name must be set before initialize runs.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.tools.utils.FeatureInfoTool;

import org.apache.log4j.Logger;

/** Plugin para instanciar la clase <code>FeatureInfoTool</code>.
 *
 */
public class FeatureInfoPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF {
    private static final Logger LOGGER = Logger.getLogger(FeatureInfoPlugIn.class);
    private FeatureInfoTool featureInfo;
    String contexto;
    PlugInContext context;

    public void initialize(PlugInContext context) throws Exception {
       this.context = context;
       featureInfo = new FeatureInfoTool((JumpApplicationContext)getApplicationContext());
       // The tool's own name is the name under which it is added as a cursor tool.
       context.getWorkbenchFrame().getToolBar().addCursorTool(featureInfo.getName(),featureInfo);
    }

     public void setApplicationContext(String context) {
        contexto = context;
    }

    public AbstractApplicationContext getApplicationContext() {
        // The lookup runs again on every call, keyed by the stored context name.
        return ContextManager.getInstance().getApplicationContext(contexto);
    }
}
