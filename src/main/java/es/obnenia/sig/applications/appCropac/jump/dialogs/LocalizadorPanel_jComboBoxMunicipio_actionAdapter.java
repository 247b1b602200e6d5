/*
 * Wraps a LocalizadorVisorSigpac as an ActionListener, and has an effect only once it is
 * registered on the combo box.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events from the municipality combo box to
 * LocalizadorVisorSigpac.jComboBoxMunicipio_actionPerformed.
 */
class LocalizadorPanel_jComboBoxMunicipio_actionAdapter implements ActionListener {
  /**
   * Set only by the constructor; a null value raises NullPointerException on the first event.
   */
  LocalizadorVisorSigpac adaptee;

  LocalizadorPanel_jComboBoxMunicipio_actionAdapter(LocalizadorVisorSigpac
    adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jComboBoxMunicipio_actionPerformed(e);
  }
}
