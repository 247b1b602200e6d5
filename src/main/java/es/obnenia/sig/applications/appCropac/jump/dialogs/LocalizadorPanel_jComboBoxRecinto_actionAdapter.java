package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for handling events when the jComboBoxRecinto is selected
 *
 */
class LocalizadorPanel_jComboBoxRecinto_actionAdapter implements ActionListener {

    /**
     * Panel that receives the forwarded event. It is set once in the constructor and is never
     * checked for null.
     */
    LocalizadorVisorSigpac adaptee;

    /**
     * Constructor
     * @param adaptee
     */
    LocalizadorPanel_jComboBoxRecinto_actionAdapter(LocalizadorVisorSigpac adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Handles the event when an element of the combo box is selected
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Passes the event on unchanged, so all the recinto combo logic lives in the panel.
        adaptee.jComboBoxRecinto_actionPerformed(e);
    }
}
