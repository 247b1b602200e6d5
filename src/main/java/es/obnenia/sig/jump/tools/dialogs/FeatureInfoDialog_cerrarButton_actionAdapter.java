/*
 * Forwards the close button's action event to the package-private handler in FeatureInfoDialog, so
 * this class must stay in the same package.
 */
package es.obnenia.sig.jump.tools.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FeatureInfoDialog_cerrarButton_actionAdapter implements ActionListener {
    FeatureInfoDialog adaptee;

    FeatureInfoDialog_cerrarButton_actionAdapter(FeatureInfoDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cerrarButton_actionPerformed(e);
    }
}
