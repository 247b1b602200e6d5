/*
 * Forwards every ActionEvent it receives, unchanged, to titleCheckBox_actionPerformed on the
 * PrintDialog passed to the constructor.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintDialog_titleCheckBox_actionAdapter implements
		ActionListener {
	PrintDialog adaptee;

	PrintDialog_titleCheckBox_actionAdapter(PrintDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.titleCheckBox_actionPerformed(e);
	}
}
