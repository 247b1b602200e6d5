// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// progress reporting of a threaded plug-in.
package com.vividsolutions.jump.task;

public interface TaskMonitor {

    void report(String description);

    void report(int itemsDone, int totalItems, String itemDescription);

    void allowCancellationRequests();

}
