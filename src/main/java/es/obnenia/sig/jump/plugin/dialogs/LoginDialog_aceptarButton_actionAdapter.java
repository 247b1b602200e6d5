/*
 * Passes each action event from the Aceptar button on to
 * LoginDialog.aceptarButton_actionPerformed, which checks the user name and stores the entered
 * credentials.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoginDialog_aceptarButton_actionAdapter implements ActionListener
{
    LoginDialog adaptee;
    
    LoginDialog_aceptarButton_actionAdapter(LoginDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.aceptarButton_actionPerformed(e);
    }
}
