// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// runs a ThreadedPlugIn's run() in a background thread and waits for it to end. On the event thread
// the wait keeps events flowing and a small progress window shows the plug-in's reports.
package com.vividsolutions.jump.workbench.ui.task;

import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

public class TaskMonitorManager {

    private static final Logger LOGGER = Logger.getLogger(TaskMonitorManager.class);

    public TaskMonitorManager() {
    }

    /** Runs plugIn.run(monitor, context) and returns when it has ended; errors are logged. */
    public void execute(final ThreadedPlugIn plugIn, final PlugInContext context) {
        final JLabel label = new JLabel(plugIn.getName());
        final JDialog dialog;
        final SecondaryLoop loop;
        if (EventQueue.isDispatchThread() && !GraphicsEnvironment.isHeadless()) {
            dialog = new JDialog(context.getWorkbenchFrame(), plugIn.getName(), false);
            label.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
            dialog.getContentPane().add(label);
            dialog.pack();
            dialog.setLocationRelativeTo(context.getWorkbenchFrame());
            loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        } else {
            dialog = null;
            loop = null;
        }
        final TaskMonitor monitor = new TaskMonitor() {
            public void report(String description) {
                show(description);
            }

            public void report(int itemsDone, int totalItems, String itemDescription) {
                show(itemsDone + "/" + totalItems + " " + itemDescription);
            }

            public void allowCancellationRequests() {
            }

            private void show(final String text) {
                LOGGER.debug(text);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        label.setText(text);
                    }
                });
            }
        };
        Thread thread = new Thread(plugIn.getName()) {
            public void run() {
                try {
                    plugIn.run(monitor, context);
                } catch (Exception e) {
                    LOGGER.error("Error running " + plugIn.getName(), e);
                } finally {
                    if (loop != null) {
                        // Posted, so that it also ends a loop entered after this point.
                        EventQueue.invokeLater(new Runnable() {
                            public void run() {
                                loop.exit();
                            }
                        });
                    }
                }
            }
        };
        if (dialog != null) {
            dialog.setVisible(true);
        }
        thread.start();
        if (loop != null) {
            loop.enter();
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (dialog != null) {
            dialog.dispose();
        }
    }
}
