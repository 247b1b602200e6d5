// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the plug-ins' way to the workbench, its blackboard and the parts of the active task frame.
package com.vividsolutions.jump.workbench;

import javax.swing.JInternalFrame;

import com.vividsolutions.jump.util.Blackboard;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

public class WorkbenchContext {

    private final JUMPWorkbench workbench;

    public WorkbenchContext(JUMPWorkbench workbench) {
        this.workbench = workbench;
    }

    public JUMPWorkbench getWorkbench() {
        return workbench;
    }

    public Blackboard getBlackboard() {
        return workbench.getBlackboard();
    }

    /** The active task frame, or null when none is open. */
    public TaskFrame getTaskFrame() {
        if (workbench.getFrame() == null) {
            return null;
        }
        JInternalFrame frame = workbench.getFrame().getActiveInternalFrame();
        return frame instanceof TaskFrame ? (TaskFrame) frame : null;
    }

    public LayerManager getLayerManager() {
        TaskFrame taskFrame = getTaskFrame();
        return taskFrame == null ? null : taskFrame.getLayerManager();
    }

    public LayerViewPanel getLayerViewPanel() {
        TaskFrame taskFrame = getTaskFrame();
        return taskFrame == null ? null : taskFrame.getLayerViewPanel();
    }

    public LayerNamePanel getLayerNamePanel() {
        TaskFrame taskFrame = getTaskFrame();
        return taskFrame == null ? null : taskFrame.getLayerNamePanel();
    }

    /** A fresh context on the current task frame. */
    public PlugInContext createPlugInContext() {
        return new PlugInContext(this, null, null, null, null);
    }
}
