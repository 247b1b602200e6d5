package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards cancelarButton clicks to SaveShapeFileDialog, which hides itself in response.
 */
class SaveShapeFileDialog_cancelarButton_actionAdapter implements
		ActionListener {
	SaveShapeFileDialog adaptee;

	SaveShapeFileDialog_cancelarButton_actionAdapter(SaveShapeFileDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cancelarButton_actionPerformed(e);
	}
}
