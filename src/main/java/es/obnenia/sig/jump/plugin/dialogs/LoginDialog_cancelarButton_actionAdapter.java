/*
 * Passes each action event from the Cancelar button on to
 * LoginDialog.cancelarButton_actionPerformed, which logs the cancel and then ends the JVM.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialog_cancelarButton_actionAdapter implements ActionListener
{
    LoginDialog adaptee;
    
    LoginDialog_cancelarButton_actionAdapter(LoginDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelarButton_actionPerformed(e);
    }
}
