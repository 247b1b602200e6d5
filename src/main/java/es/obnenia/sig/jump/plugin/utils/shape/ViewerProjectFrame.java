package es.obnenia.sig.jump.plugin.utils.shape;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Ventana única (no modal) que muestra en HTML la configuración del proyecto de shapes activo.
 * El contenido se compone con createNewDocument y append, y se muestra al añadirlo.
 */
public class ViewerProjectFrame extends JDialog {

	private static Frame frame;

	private static ViewerProjectFrame instance;

	private JEditorPane editorPane = new JEditorPane("text/html", "");

	private StringBuffer documento = new StringBuffer();

	private ViewerProjectFrame(Frame owner) {
		super(owner, false);
		editorPane.setEditable(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(editorPane), BorderLayout.CENTER);
		setSize(new Dimension(500, 400));
		setLocationRelativeTo(owner);
	}

	/**
	 * Fija la ventana propietaria del visor; sólo cuenta hasta que se crea la instancia.
	 */
	public static void setFrame(Frame owner) {
		frame = owner;
	}

	public static ViewerProjectFrame getInstance() {
		if (instance == null) {
			instance = new ViewerProjectFrame(frame);
		}
		return instance;
	}

	/**
	 * Vacía el visor.
	 */
	public void reset() {
		documento = new StringBuffer();
		editorPane.setText("");
	}

	/**
	 * Empieza un documento nuevo, vacío.
	 */
	public void createNewDocument() {
		documento = new StringBuffer();
	}

	/**
	 * Añade HTML al documento actual y lo muestra.
	 */
	public void append(String html) {
		documento.append(html);
		editorPane.setText(documento.toString());
		editorPane.setCaretPosition(0);
	}

	/**
	 * El visor muestra un único documento y no tiene controles para recorrer registros: no hay
	 * nada que mostrar u ocultar.
	 */
	public void setRecordNavigationControlVisible(boolean visible) {
	}
}
