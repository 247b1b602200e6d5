// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the workbench toolbar: plug-in buttons (a ThreadedPlugIn runs through the toolbar's task monitor
// manager) and toggle buttons that make a cursor tool current on the map; enable checks decide which
// buttons are enabled.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;

public class WorkbenchToolBar extends JToolBar {

    private static final Logger LOGGER = Logger.getLogger(WorkbenchToolBar.class);

    /** What addCursorTool returns (the callers only discard it). */
    public static class ToolConfig {
    }

    private final WorkbenchContext workbenchContext;

    private final ButtonGroup cursorToolButtonGroup = new ButtonGroup();

    /** Button -> EnableCheck (null = always enabled). */
    private final Map buttonToEnableCheck = new LinkedHashMap();

    private TaskMonitorManager taskMonitorManager = new TaskMonitorManager();

    public WorkbenchToolBar(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
        setFloatable(false);
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                updateEnabledState();
            }
        });
    }

    public void setTaskMonitorManager(TaskMonitorManager taskMonitorManager) {
        this.taskMonitorManager = taskMonitorManager;
    }

    public TaskMonitorManager getTaskMonitorManager() {
        return taskMonitorManager;
    }

    public ToolConfig addCursorTool(String tooltip, CursorTool cursorTool) {
        return addCursorTool(tooltip, cursorTool, null);
    }

    /** A toggle button that makes the tool (with the standard quasimodes) current on the map. */
    public ToolConfig addCursorTool(String tooltip, CursorTool cursorTool, EnableCheck enableCheck) {
        final QuasimodeTool quasimodeTool = QuasimodeTool.addStandardQuasimodes(cursorTool);
        JToggleButton button = new JToggleButton();
        configure(button, cursorTool.getIcon(), tooltip);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LayerViewPanel panel = workbenchContext.getLayerViewPanel();
                if (panel != null) {
                    panel.setCurrentCursorTool(quasimodeTool);
                }
            }
        });
        cursorToolButtonGroup.add(button);
        add(button, enableCheck);
        return new ToolConfig();
    }

    public JButton addPlugIn(Icon icon, PlugIn plugIn, EnableCheck enableCheck, WorkbenchContext workbenchContext) {
        JButton button = new JButton();
        configure(button, icon, plugIn.getName());
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This stub ignores the workbenchContext argument of addPlugIn and runs the
                // plug-in with the context given to the constructor, unlike JUMP, whose toolbar
                // hands the argument on to the plug-in.
                AbstractPlugIn.run(plugIn, WorkbenchToolBar.this.workbenchContext, taskMonitorManager);
                updateEnabledState();
            }
        });
        add(button, enableCheck);
        return button;
    }

    private void configure(AbstractButton button, Icon icon, String tooltip) {
        if (icon != null) {
            button.setIcon(icon);
        } else {
            button.setText(tooltip);
        }
        button.setToolTipText(tooltip);
        button.setFocusable(false);
    }

    private void add(AbstractButton button, EnableCheck enableCheck) {
        buttonToEnableCheck.put(button, enableCheck);
        add(button);
        updateEnabledState(button, enableCheck);
    }

    /** Enables each button whose check passes. */
    public void updateEnabledState() {
        for (Iterator i = buttonToEnableCheck.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            updateEnabledState((AbstractButton) entry.getKey(), (EnableCheck) entry.getValue());
        }
    }

    private void updateEnabledState(AbstractButton button, EnableCheck enableCheck) {
        if (enableCheck == null || ((Component) button).getParent() != this) {
            return;
        }
        String message;
        try {
            message = enableCheck.check(button);
        } catch (RuntimeException e) {
            LOGGER.debug("Enable check failed", e);
            message = String.valueOf(e.getMessage());
        }
        button.setEnabled(message == null);
    }
}
