/*
 * At start-up, creates the workbench's standard redo plugin and adds it to the toolbar with its
 * own icon, passing the enable check that `RedoPlugIn` builds for the workbench context.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.RedoPlugIn;

public class RedoCursorPlugIn extends AbstractPlugIn {
       
    public RedoCursorPlugIn(){}

    public void initialize(PlugInContext context) throws Exception {
        RedoPlugIn redo = new RedoPlugIn();
        context.getWorkbenchFrame().getToolBar().addPlugIn(
                redo.getIcon() ,
                redo, 
                redo.createEnableCheck(context.getWorkbenchContext()), 
                context.getWorkbenchContext());
    }
   
}
