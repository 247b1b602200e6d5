/*
 * Forwards every ActionEvent it receives, unchanged, to titleTextField_actionPerformed on the
 * PrintDialog passed to the constructor.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialog_titleTextField_actionAdapter implements
		ActionListener {
	PrintDialog adaptee;

	PrintDialog_titleTextField_actionAdapter(PrintDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.titleTextField_actionPerformed(e);
	}
}
