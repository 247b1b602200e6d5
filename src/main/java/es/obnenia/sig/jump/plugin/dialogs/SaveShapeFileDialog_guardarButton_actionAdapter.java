package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards guardarButton clicks to SaveShapeFileDialog, which validates the name and saves.
 */
class SaveShapeFileDialog_guardarButton_actionAdapter implements
		ActionListener {
	SaveShapeFileDialog adaptee;

	SaveShapeFileDialog_guardarButton_actionAdapter(SaveShapeFileDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.guardarButton_actionPerformed(e);
	}
}
