package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for handling events when the jComboPoligono is selected
 *
 */
class LocalizadorPanel_jComboBoxPoligono_actionAdapter implements ActionListener {

    /**
     * Panel that receives the forwarded event. It is set once in the constructor and is never
     * checked for null.
     */
    LocalizadorVisorSigpac adaptee;

    /**
     * Constructor
     * @param adaptee
     */
    LocalizadorPanel_jComboBoxPoligono_actionAdapter(LocalizadorVisorSigpac adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Handles the events when an element in the combo box is selected
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Passes the event on unchanged, so all the polygon combo logic lives in the panel.
        adaptee.jComboBoxPoligono_actionPerformed(e);
    }
}
