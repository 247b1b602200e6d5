package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for handling events when the jCheckBoxOlivos is selected
 *
 */
class LocalizadorSigpac_jCheckBoxOlivos_actionAdapter implements ActionListener{

    /**
     * Panel that receives the forwarded event. It is set once in the constructor and is never
     * checked for null.
     */
    LocalizadorVisorSigpac adaptee;

    /**
     * Constructor
     * @param adaptee
     */
    LocalizadorSigpac_jCheckBoxOlivos_actionAdapter(LocalizadorVisorSigpac adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Handles when the check box is selected
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Passes the event on unchanged, so the olive checkbox logic lives in the panel.
        adaptee.jCheckBoxOlivos_actionPerformed(e);
    }

}
