/*
 * Passes each action event from the OK button on to
 * ConfigureLayersDialog.cerrarButton_actionPerformed, which hides that dialog; the adapter holds
 * only that dialog.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureLayersDialog_cerrarButton_actionAdapter implements
        ActionListener
{
    ConfigureLayersDialog adaptee;
    
    ConfigureLayersDialog_cerrarButton_actionAdapter(ConfigureLayersDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        adaptee.cerrarButton_actionPerformed(e);
    }
}
