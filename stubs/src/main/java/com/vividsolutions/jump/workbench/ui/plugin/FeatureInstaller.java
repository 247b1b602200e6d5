// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// puts plug-ins into menus; an item runs its plug-in and is enabled by its check when the menu opens.
package com.vividsolutions.jump.workbench.ui.plugin;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.plugin.PlugIn;

public class FeatureInstaller {

    private final WorkbenchContext workbenchContext;

    public FeatureInstaller(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }

    public void addPopupMenuItem(JPopupMenu popupMenu, PlugIn executable, String menuItemName,
            boolean checkBox, Icon icon, final EnableCheck enableCheck) {
        final JMenuItem item = checkBox ? new JCheckBoxMenuItem(menuItemName) : new JMenuItem(menuItemName);
        if (icon != null) {
            item.setIcon(icon);
        }
        item.addActionListener(AbstractPlugIn.toActionListener(executable, workbenchContext,
                workbenchContext.getWorkbench().getFrame().getToolBar().getTaskMonitorManager()));
        if (enableCheck != null) {
            popupMenu.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    String message = enableCheck.check(item);
                    item.setEnabled(message == null);
                    item.setToolTipText(message);
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }
        popupMenu.add(item);
    }
}
