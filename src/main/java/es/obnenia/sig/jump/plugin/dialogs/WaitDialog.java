package es.obnenia.sig.jump.plugin.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;

import es.obnenia.sig.jump.images.IconLoader;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

class WaitDialog extends JDialog  {
	static final Logger LOGGER = Logger.getLogger(WaitDialog.class);
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel jLabel1 = new JLabel();
	JProgressBar jProgressBar1 = new JProgressBar();
	PrinterJob pj;
	JDialog padre;

	public WaitDialog(PrinterJob pj, JDialog d) {
		super(d, "Imprimiendo...");
		padre = d;
		this.pj = pj;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The dialog is not modal, so setVisible in jbInit returns right away and printing starts.
		do_task();
	}

	private void jbInit() throws Exception {
		jLabel1.setIcon(IconLoader.icon("printer.gif"));
		getContentPane().setLayout(verticalFlowLayout1);
		getContentPane().add(jLabel1, null);
		getContentPane().add(jProgressBar1, null);
		jProgressBar1.setIndeterminate(true);
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Printing runs on its own thread so the progress bar keeps moving. The parent is hidden only
	 * on success; after a PrinterException this dialog is closed, the error is shown and the parent stays open.
	 */
	public void do_task() {
		new Thread() {
			public void run() {
				try {
					pj.print();
					dispose();
					padre.setVisible(false);
				} catch (PrinterException ex) {
					LOGGER.error("", ex);
					dispose();
					JOptionPane.showMessageDialog(padre, ex.getMessage(), "Error al imprimir", JOptionPane.ERROR_MESSAGE);
				}
			}
		}.start();
	}

}
