package es.obnenia.sig.applications.appCropac.jump.informe;

import java.awt.event.WindowEvent;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

public class VisorJasper extends JasperViewer {
	boolean packFrame = false;

	public VisorJasper(JasperPrint p) throws JRException {
		super(p);
	}

	/**
	 * Overridden so the viewer is only hidden when the window is closed
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Other window events are not passed on to the frame, so closing hides the viewer and
		// never disposes it.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			setVisible(false);
		}
	}
}
