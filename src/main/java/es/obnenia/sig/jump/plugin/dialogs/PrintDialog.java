/*
 * Collects the print options (optional title, scale, legend and raster quality) and draws the page
 * itself as the Printable of a PrinterJob. Before printing, the caller supplies the workbench
 * context, the layers and the view extent through the setters; print reads these together with the
 * current state of the widgets. A PrinterJob and a PageFormat are created lazily and then shared.
 * Page setup replaces the stored format, and the print button installs this dialog with that
 * format, shows the system print dialog and hands the job to WaitDialog.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.WorkbenchContext;

import es.obnenia.sig.jump.util.ModelJump2CoreModel;
import es.obnenia.sig.renderer.JUMPRenderer;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.apache.log4j.Logger;

/**
 * Diálogo para imprimir el mapa: título opcional, escala, leyenda y calidad de los raster. La
 * página se dibuja (Printable) con JUMPRenderer.drawPrintMap sobre la vista y las capas que le
 * pasa PrintPlugIn; la impresión la lanza WaitDialog.
 */
public class PrintDialog extends JDialog implements Printable {

	private static final Logger LOGGER = Logger.getLogger(PrintDialog.class);

	JPanel opcionesPanel = new JPanel(new GridLayout(0, 1));
	JCheckBox titleCheckBox = new JCheckBox();
	JTextField titleTextField = new JTextField();
	JCheckBox escalaCheckBox = new JCheckBox();
	JCheckBox leyendaCheckBox = new JCheckBox();
	JLabel calidadLabel = new JLabel();
	/**
	 * Range 1 to 4, starting at 1. Snapping to ticks keeps it on whole steps, and print passes the
	 * value to the renderer as the raster quality.
	 */
	JSlider jSliderCalidad = new JSlider(1, 4, 1);
	JPanel buttonPanel = new JPanel();
	JButton printButton = new JButton();
	JButton jButtonImprimir = new JButton();

	private WorkbenchContext context;
	private List layersJob;
	private Envelope vista;
	private PrinterJob printerJob;
	private PageFormat pageFormat;

	public PrintDialog(Frame owner, boolean modal) {
		super(owner, modal);
		try {
			jbInit();
			pack();
			setLocationRelativeTo(owner);
		} catch (Exception e) {
			// Exceptions from building the widgets are only logged, so the dialog can still be
			// shown even if part of it was not built.
			LOGGER.error("", e);
		}
	}

	private void jbInit() throws Exception {
		this.setTitle("Imprimir mapa");
		titleCheckBox.setText("Título");
		titleCheckBox.addActionListener(new PrintDialog_titleCheckBox_actionAdapter(this));
		titleTextField.setColumns(30);
		// The field stays disabled until the title box is ticked, because
		// titleCheckBox_actionPerformed keeps the two in step.
		titleTextField.setEnabled(false);
		titleTextField.addActionListener(new PrintDialog_titleTextField_actionAdapter(this));
		escalaCheckBox.setText("Escala");
		escalaCheckBox.setSelected(true);
		leyendaCheckBox.setText("Leyenda");
		leyendaCheckBox.setSelected(true);
		jSliderCalidad.setMajorTickSpacing(1);
		jSliderCalidad.setPaintTicks(true);
		jSliderCalidad.setPaintLabels(true);
		jSliderCalidad.setSnapToTicks(true);
		jSliderCalidad.addChangeListener(new PrintDialog_jSliderCalidad_changeAdapter(this));
		// Sets the label from the slider here because no change event fires before the user first
		// moves it.
		calidadLabel.setText("Calidad de los raster: " + jSliderCalidad.getValue());
		printButton.setText("Configurar página...");
		printButton.setToolTipText("Tamaño, orientación y márgenes del papel");
		printButton.addActionListener(new PrintDialog_printButton_actionAdapter(this));
		jButtonImprimir.setText("Imprimir");
		jButtonImprimir.setToolTipText("Imprimir el mapa");
		jButtonImprimir.addActionListener(new PrintDialog_jButtonImprimir_actionAdapter(this));

		opcionesPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		opcionesPanel.add(titleCheckBox);
		opcionesPanel.add(titleTextField);
		opcionesPanel.add(escalaCheckBox);
		opcionesPanel.add(leyendaCheckBox);
		opcionesPanel.add(calidadLabel);
		opcionesPanel.add(jSliderCalidad);
		buttonPanel.add(printButton);
		buttonPanel.add(jButtonImprimir);
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(opcionesPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void setContext(WorkbenchContext context) {
		this.context = context;
	}

	/**
	 * Capas JUMP (visibles) que se imprimen.
	 */
	public void setLayersJob(List layersJob) {
		this.layersJob = layersJob;
	}

	/**
	 * Extensión del mapa que se imprime, en coordenadas del modelo.
	 */
	public void setVista(Envelope vista) {
		this.vista = vista;
	}

	private PrinterJob getPrinterJob() {
		// Kept in a field so that page setup and printing work on the same job.
		if (printerJob == null) {
			printerJob = PrinterJob.getPrinterJob();
		}
		return printerJob;
	}

	private PageFormat getPageFormat() {
		if (pageFormat == null) {
			// The printer's default page is used until the user runs page setup.
			pageFormat = getPrinterJob().defaultPage();
		}
		return pageFormat;
	}

	/**
	 * Configurar página: tamaño, orientación y márgenes que se usan al imprimir.
	 */
	void printButton_actionPerformed(ActionEvent e) {
		// If the user cancels, pageDialog returns the format it was given, so the earlier setup is
		// kept.
		pageFormat = getPrinterJob().pageDialog(getPageFormat());
	}

	/**
	 * Imprimir: tras el diálogo de impresión del sistema, WaitDialog imprime en otro hilo y oculta
	 * este diálogo al terminar.
	 */
	void jButtonImprimir_actionPerformed(ActionEvent e) {
		PrinterJob pj = getPrinterJob();
		// The job is named after the dialog title, not the title typed for the map.
		pj.setJobName(getTitle());
		pj.setPrintable(this, getPageFormat());
		// Returns false when the user cancels the system dialog, and then nothing is printed.
		if (pj.printDialog()) {
			new WaitDialog(pj, this);
		}
	}

	void titleCheckBox_actionPerformed(ActionEvent e) {
		titleTextField.setEnabled(titleCheckBox.isSelected());
		if (titleCheckBox.isSelected()) {
			titleTextField.requestFocusInWindow();
		}
	}

	/**
	 * Intro en el título: un título vacío no se imprime.
	 */
	void titleTextField_actionPerformed(ActionEvent e) {
		// Text such as "   " trims to length 0, so the box is unticked and the field disabled. The
		// text stays in the field, but print ignores it while the box is unticked.
		titleCheckBox.setSelected(titleTextField.getText().trim().length() > 0);
		titleTextField.setEnabled(titleCheckBox.isSelected());
	}

	void jSliderCalidad_stateChanged(ChangeEvent e) {
		calidadLabel.setText("Calidad de los raster: " + jSliderCalidad.getValue());
	}

	/**
	 * Dibuja el mapa en una sola página: la hoja entera, con los márgenes del área imprimible.
	 */
	public int print(Graphics graphics, PageFormat pf, int pageIndex) {
		// Pages are numbered from 0, so reporting NO_SUCH_PAGE for any later index makes the job
		// exactly one page.
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		boolean dibujaTitulo = titleCheckBox.isSelected();
		// When the box is unticked, an empty title is passed along with a false flag.
		String titulo = dibujaTitulo ? titleTextField.getText() : "";
		JUMPRenderer renderer = new JUMPRenderer(vista);
		renderer.setContext(context);
		renderer.setCalidadRaster(jSliderCalidad.getValue());
		// The page size is truncated to int, but the imageable origin is rounded up, e.g. 72.3
		// becomes 73, so the drawing never starts inside the margin. The JUMP layers are converted
		// anew on every call.
		renderer.drawPrintMap((Graphics2D) graphics, (int) pf.getWidth(), (int) pf.getHeight(), titulo,
				dibujaTitulo, escalaCheckBox.isSelected(), leyendaCheckBox.isSelected(),
				(int) Math.ceil(pf.getImageableX()), (int) Math.ceil(pf.getImageableY()),
				ModelJump2CoreModel.transform(layersJob));
		return PAGE_EXISTS;
	}
}
