// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// base of the project's plug-ins, with the overridable icon and enable check of the customised host,
// and the runner the toolbar, toolbox and menus use to execute a plug-in.
package com.vividsolutions.jump.workbench.plugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;

public abstract class AbstractPlugIn implements PlugIn {

    private static final Logger LOGGER = Logger.getLogger(AbstractPlugIn.class);

    public AbstractPlugIn() {
    }

    public void initialize(PlugInContext context) throws Exception {
    }

    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }

    /** The class name without package and without a trailing "PlugIn". */
    public String getName() {
        String name = getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name.endsWith("PlugIn") ? name.substring(0, name.length() - "PlugIn".length()) : name;
    }

    public Icon getIcon() {
        return null;
    }

    /** No condition: always enabled. */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        return new MultiEnableCheck();
    }

    /**
     * Says that the plug-in changed no data. The undo history is only changed by edit transactions,
     * so it is left as it is.
     */
    protected void reportNothingToUndoYet(PlugInContext context) {
    }

    public String toString() {
        return getName();
    }

    /**
     * Runs the plug-in on a fresh context: execute(), then for a ThreadedPlugIn run() through the task
     * monitor manager. Errors are logged and shown in the status bar.
     */
    public static void run(PlugIn plugIn, WorkbenchContext workbenchContext,
            TaskMonitorManager taskMonitorManager) {
        PlugInContext context = workbenchContext.createPlugInContext();
        try {
            if (plugIn.execute(context) && plugIn instanceof ThreadedPlugIn) {
                (taskMonitorManager != null ? taskMonitorManager : new TaskMonitorManager())
                        .execute((ThreadedPlugIn) plugIn, context);
            }
        } catch (Exception e) {
            LOGGER.error("Error running " + plugIn.getName(), e);
            workbenchContext.getWorkbench().getFrame().warnUser(String.valueOf(e.getMessage()));
        }
    }

    public static ActionListener toActionListener(final PlugIn plugIn,
            final WorkbenchContext workbenchContext, final TaskMonitorManager taskMonitorManager) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                run(plugIn, workbenchContext, taskMonitorManager);
                workbenchContext.getWorkbench().getFrame().getToolBar().updateEnabledState();
            }
        };
    }
}
