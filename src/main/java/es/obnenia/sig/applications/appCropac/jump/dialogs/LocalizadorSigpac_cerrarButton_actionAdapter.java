package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * <b>Description:</b><br/>
 * Class for handling the event in which a close button was selected
 *
 */
class LocalizadorSigpac_cerrarButton_actionAdapter implements ActionListener{

    /**
     * LocalizadorSigpac panel to be adapted
     */
    LocalizadorVisorSigpac adaptee;

    /**
     * Constructor for this listener, adapting it to the desired objetct
     * @param adaptee Object to be adapted
     */
    LocalizadorSigpac_cerrarButton_actionAdapter(LocalizadorVisorSigpac adaptee) {
        // Panel that receives the forwarded event. It is never checked for null.
        this.adaptee = adaptee;
    }

    /**
     * Method called when some button is clicked
     * @param e ActionEvent where the event occurred
     */
    public void actionPerformed(ActionEvent e) {
        // Passes the event on unchanged, so the close behaviour is defined entirely by the panel.
        adaptee.cerrarButton_actionPerformed(e);
    }

}
