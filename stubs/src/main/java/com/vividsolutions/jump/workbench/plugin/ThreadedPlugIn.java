// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a plug-in whose execute() runs on the event thread and whose run() then runs in a background thread.
package com.vividsolutions.jump.workbench.plugin;

import com.vividsolutions.jump.task.TaskMonitor;

public interface ThreadedPlugIn extends PlugIn {

    void run(TaskMonitor monitor, PlugInContext context) throws Exception;
}
