package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards seleccionarFicheroButton clicks to SaveShapeFileDialog, which opens a file chooser for
 * the path.
 */
class SaveShapeFileDialog_seleccionarFicheroButton_actionAdapter implements
		ActionListener {
	SaveShapeFileDialog adaptee;

	SaveShapeFileDialog_seleccionarFicheroButton_actionAdapter(
			SaveShapeFileDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.seleccionarFicheroButton_actionPerformed(e);
	}
}
