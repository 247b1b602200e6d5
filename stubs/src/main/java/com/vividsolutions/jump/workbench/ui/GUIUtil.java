// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// window placement helpers.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class GUIUtil {

    /** Centres the component on its owner window (on the screen when it has none). */
    public static void centreOnWindow(Component componentToMove) {
        Component owner = componentToMove instanceof Window ? ((Window) componentToMove).getOwner()
                : componentToMove.getParent();
        if (owner == null || !owner.isShowing()) {
            centreOnScreen(componentToMove);
            return;
        }
        Rectangle bounds = owner.getBounds();
        componentToMove.setLocation(bounds.x + (bounds.width - componentToMove.getWidth()) / 2,
                bounds.y + (bounds.height - componentToMove.getHeight()) / 2);
    }

    public static void centreOnScreen(Component componentToMove) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        componentToMove.setLocation((screen.width - componentToMove.getWidth()) / 2,
                (screen.height - componentToMove.getHeight()) / 2);
    }
}
