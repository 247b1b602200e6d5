// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a condition for a button or menu item to be enabled.
package com.vividsolutions.jump.workbench.plugin;

import javax.swing.JComponent;

public interface EnableCheck {

    /** Null when the component may be enabled, otherwise the reason why not. */
    String check(JComponent component);
}
