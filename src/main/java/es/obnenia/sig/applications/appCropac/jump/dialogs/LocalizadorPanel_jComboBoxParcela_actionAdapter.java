/*
 * Same pattern as the municipality adapter, but it sends events to the parcela handler.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the parcela combo box to
 * LocalizadorVisorSigpac.jComboBoxParcela_actionPerformed.
 */
class LocalizadorPanel_jComboBoxParcela_actionAdapter implements ActionListener {
  LocalizadorVisorSigpac adaptee;

  LocalizadorPanel_jComboBoxParcela_actionAdapter(LocalizadorVisorSigpac
    adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    // The event object is passed on unchanged, so the handler can read its source and command.
    adaptee.jComboBoxParcela_actionPerformed(e);
  }
}
