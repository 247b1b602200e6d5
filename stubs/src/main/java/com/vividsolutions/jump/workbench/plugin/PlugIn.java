// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a command of the workbench (toolbar button, menu item, toolbox button).
package com.vividsolutions.jump.workbench.plugin;

public interface PlugIn {

    void initialize(PlugInContext context) throws Exception;

    /** Runs the command; false when it was cancelled. */
    boolean execute(PlugInContext context) throws Exception;

    String getName();
}
