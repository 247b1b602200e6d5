// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a floating window of plug-in buttons in rows; each button runs its plug-in and is enabled by its check.
package com.vividsolutions.jump.workbench.ui.toolbox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;

public class ToolboxDialog extends JDialog {

    private static final Logger LOGGER = Logger.getLogger(ToolboxDialog.class);

    private final WorkbenchContext context;

    /** Button -> EnableCheck (null = always enabled), in the order added. */
    private final Map buttonToEnableCheck = new LinkedHashMap();

    private JToolBar toolBar;

    public ToolboxDialog(WorkbenchContext context) {
        super(context.getWorkbench().getFrame(), false);
        this.context = context;
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    }

    /** Starts a new row of buttons. */
    public void addToolBar() {
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        getContentPane().add(toolBar);
    }

    /** A button for the plug-in on the current row. */
    public void addPlugIn(final PlugIn plugIn, EnableCheck enableCheck, Icon icon) {
        if (toolBar == null) {
            addToolBar();
        }
        JButton button = new JButton();
        if (icon != null) {
            button.setIcon(icon);
        } else {
            button.setText(plugIn.getName());
        }
        button.setToolTipText(plugIn.getName());
        button.setFocusable(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AbstractPlugIn.run(plugIn, context,
                        context.getWorkbench().getFrame().getToolBar().getTaskMonitorManager());
                updateEnabledState();
            }
        });
        buttonToEnableCheck.put(button, enableCheck);
        toolBar.add(button);
    }

    /** Enables each button whose check passes. */
    public void updateEnabledState() {
        for (Iterator i = buttonToEnableCheck.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            EnableCheck check = (EnableCheck) entry.getValue();
            JButton button = (JButton) entry.getKey();
            if (check == null) {
                continue;
            }
            String message;
            try {
                message = check.check(button);
            } catch (RuntimeException e) {
                LOGGER.debug("Enable check failed", e);
                message = String.valueOf(e.getMessage());
            }
            button.setEnabled(message == null);
        }
    }
}
