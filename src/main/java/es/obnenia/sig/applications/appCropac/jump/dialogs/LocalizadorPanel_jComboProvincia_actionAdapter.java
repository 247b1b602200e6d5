package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class for handling events when the jComboProvincia is selected
 *
 */
class LocalizadorPanel_jComboProvincia_actionAdapter implements ActionListener {

    /**
     * Panel that receives the forwarded event. It is set once in the constructor and is never
     * checked for null.
     */
    LocalizadorVisorSigpac adaptee;

    /**
     * Constructor
     * @param adaptee
     */
    LocalizadorPanel_jComboProvincia_actionAdapter(LocalizadorVisorSigpac adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * Called when some element is selected
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
        // Passes the event on unchanged, so the province combo logic lives in the panel.
        adaptee.jComboProvincia_actionPerformed(e);
    }
}
