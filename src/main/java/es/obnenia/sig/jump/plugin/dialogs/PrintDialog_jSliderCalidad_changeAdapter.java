/*
 * Forwards every ChangeEvent it receives, unchanged, to jSliderCalidad_stateChanged on the
 * PrintDialog passed to the constructor.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PrintDialog_jSliderCalidad_changeAdapter implements
		ChangeListener {
	PrintDialog adaptee;

	PrintDialog_jSliderCalidad_changeAdapter(PrintDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void stateChanged(ChangeEvent e) {
		adaptee.jSliderCalidad_stateChanged(e);
	}
}
