// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// several enable checks; the first that fails gives the reason.
package com.vividsolutions.jump.workbench.plugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public class MultiEnableCheck implements EnableCheck {

    private final List enableChecks = new ArrayList();

    public MultiEnableCheck add(EnableCheck enableCheck) {
        enableChecks.add(enableCheck);
        return this;
    }

    public String check(JComponent component) {
        for (Iterator i = enableChecks.iterator(); i.hasNext();) {
            String message = ((EnableCheck) i.next()).check(component);
            if (message != null) {
                return message;
            }
        }
        return null;
    }
}
