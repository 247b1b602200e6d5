/*
 * Forwards every ActionEvent it receives, unchanged, to printButton_actionPerformed on the
 * PrintDialog passed to the constructor.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialog_printButton_actionAdapter implements ActionListener {
	PrintDialog adaptee;

	PrintDialog_printButton_actionAdapter(PrintDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.printButton_actionPerformed(e);
	}
}
