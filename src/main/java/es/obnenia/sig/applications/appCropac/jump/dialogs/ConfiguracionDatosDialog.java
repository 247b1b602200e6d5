/*
 * A modal Swing dialog for choosing the shapes directory. The constructor builds the widgets
 * lazily (each get method creates its widget once and caches it in a field), centres the window,
 * fills the path field from the active project, and shows it. Aceptar is handled by
 * AceptarActionListener, which calls checkParameters and isCorrectPathShapes. Cancelar hides the
 * dialog and resets the field. Examinar opens a directory chooser. The static shapeProject is
 * shared with CargaProyectoThread, and both overwrite it. The setVisible(false)/setVisible(true)
 * pairs bring the modal dialog back in front after another window has been shown.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Connection;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.geotools.data.jdbc.ConnectionPool;
import org.geotools.data.mysql.MySQLConnectionFactory;

public class ConfiguracionDatosDialog extends JDialog {
	// Configuration.
	///////////////////////////////////////////////////////////////////////////	
	static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.dialogs.ConfiguracionDialog");

	
	///////////////////////////////////////////////////////////////////////////
	// Connection for MySql.
	///////////////////////////////////////////////////////////////////////////
	public static final String DEFAULT_HOST = "localhost";
	public static final String DEFAULT_PORT = "3306";
	public static final String DEFAULT_DATA_BASE = "catalogo_siia";
	public static final String DEFAULT_DATA_BASE_MAIN = "datos_siia";
	public static final String DEFAULT_USER = "catalogo";
	public static final String DEFAULT_PASSWORD = "PASSWORD_PLACEHOLDER";

	private static MySQLConnectionFactory mysqlfactory;
	static ConnectionPool connectionPool;
	private Connection con = null;
	
	private static final String dataBaseType_MYSQL = "1";

	
	private JButton jButtonExaminar;
	
	 AppCropacApplicationContext contexto;

	// Widgets.
	//////////////////////////////////////////////////////////////////////////
	private JPanel jContentPane = null;
	private JLabel jLabelCroquis = null;

	private Hashtable hashCultivo;
	private JPanel jPanel2 = null;

	private JPanel jPanelBotonera = null;

	private JButton jButtonAceptar = null;

	private JButton jButtonCancelar = null;
	
		
		
	private JLabel jLabel = null;	

	private JLabel jLabel2 = null;
	/**
	 * Package-private so that AceptarActionListener can read the typed path.
	 */
	JTextField jTxtRutaShapes = null;
	/**
	 * Static and shared: getPathRootDirectory and CargaProyectoThread both replace it with the
	 * active frame's project.
	 */
	static IShapeProject shapeProject;
	/**
	 * A single chooser is reused, so each time it opens it starts in the folder where it was last
	 * left.
	 */
	JFileChooser fileChooser = new JFileChooser();

		
	/**
	 * Creates the dialog and shows it.
	 */
	public ConfiguracionDatosDialog(WorkbenchContext workbenchContext) {
		super();
		contexto = AppCropacApplicationContext.getInstance();
		initialize(workbenchContext);
	}

	/**
	 * This method initializes this
	 */
	public void initialize(WorkbenchContext context) {
		this.setSize(522, 194);
		this.setModal(true);
		this.setTitle("Configuración Datos");
		// This must run before getPathRootDirectory, because the path text field is created inside
		// getJContentPane through getJPanel2; otherwise setText would fail on a null field.
		this.setContentPane(getJContentPane());
		AppCropacApplicationContext appContext = AppCropacApplicationContext
				.getInstance();
		appContext.centraVentana(this);
		getPathRootDirectory();
		// Modality is already on, so this call blocks until the dialog is hidden, and the
		// constructor returns only after the user closes it.
		this.setVisible(true);
		this.setModal(true);
	}

	
	
	/**
	 * Reads the root directory of the active TaskFrame's shape project into the text field,
	 * replacing anything the user typed. The call also stores that project in the static
	 * shapeProject.
	 */
	final void getPathRootDirectory(){
		WorkbenchContext wcontext	= 
			AppCropacApplicationContext.getInstance().getWorkbenchContext();
		 shapeProject = ((TaskFrame) wcontext.getWorkbench().getFrame()
			.getActiveInternalFrame()).getShapeProject();
		String strRutaRaiz 			= shapeProject.getPathRootDirectory();
		this.jTxtRutaShapes.setText(strRutaRaiz);
		
		
	}

	
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jLabelCroquis = new JLabel();
			jLabelCroquis.setBounds(new java.awt.Rectangle(22, 14, 237, 22));
			jLabelCroquis.setHorizontalAlignment(SwingConstants.LEFT);
			jLabelCroquis.setBackground(new java.awt.Color(187, 202, 222));
			jLabelCroquis.setText("CONFIGURACIÓN DATOS");
			jLabelCroquis.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
			jContentPane = new JPanel();
			// A null layout means every child is placed by the absolute bounds set below.
			jContentPane.setLayout(null);
			jContentPane.addComponentListener(new ComponentShownAdapter(this));
			jContentPane.add(jLabelCroquis, null);
			jContentPane.add(getJPanel2(), null);
			jContentPane.add(getJPanelBotonera(), null);
		}
		return jContentPane;
	}

	/**
	 * The dialog is hidden rather than disposed, so it can be shown again. The toolbox is
	 * refreshed afterwards.
	 */
	private void cerrarVentana() {
		this.setVisible(false);
		AppCropacApplicationContext appCropac = 
					AppCropacApplicationContext.getInstance();
		appCropac.refrescaCropacToolBox();

	}
	
	
	/**
	 * Refresca la pantalla. Hace un setVisible(false) y un setVisible(true).
	 *
	 */
	private void refrescaVentana(){
		// Hiding and showing again repaints the dialog, and the toolbox is then refreshed.
		this.setVisible(false);		
		this.setVisible(true);	
		AppCropacApplicationContext appCropac = 
				AppCropacApplicationContext.getInstance();
		appCropac.refrescaCropacToolBox();
	}
	


	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jLabel2 = new JLabel();
			jLabel2.setBounds(27, 14, 245, 14);
			jLabel2.setText("Seleccione la ruta de su directorio de shapes");
			jLabel = new JLabel();
			jLabel.setText("Ruta");
			jLabel.setBounds(27, 42, 35, 21);
			jPanel2 = new JPanel();
			jPanel2.setLayout(null);
			jPanel2.setBounds(21, 42, 483, 77);
			jPanel2.setBorder(BorderFactory.createTitledBorder(null, " ",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION, null, null));
			jPanel2.add(jLabel, null);
			jLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
			jPanel2.add(jLabel2, null);
			jPanel2.add(getJTxtRutaShapes());			
			jPanel2.add(getJButtonExaminar(), null);
			
		}		

		return jPanel2;
	}

	
	/**
	 * This method initializes jPanelBotonera
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelBotonera() {
		if (jPanelBotonera == null) {
			jPanelBotonera = new JPanel();
			jPanelBotonera.setBounds(21, 126, 469, 35);
			jPanelBotonera.add(getJButtonAceptar(), null);
			jPanelBotonera.add(getJButtonCancelar(), null);
		}
		return jPanelBotonera;
	}
	

	/**
	 * This method initializes jButtonAceptar
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonAceptar() {
		if (jButtonAceptar == null) {
			jButtonAceptar = new JButton();
			jButtonAceptar.setText("Aceptar");
			jButtonAceptar.addActionListener(new AceptarActionListener(this));
		}
		return jButtonAceptar;
	}
	
	
	/**
	 * Returns "" when the path is usable, otherwise the first failing check, in this order:
	 * exists, is a directory, ends in "shapes". The last check compares plain text, so
	 * "/datos/shapes" and "/datos/misshapes" pass, while "/datos/shapes/" fails.
	 */
	final String isCorrectPathShapes(String ruta) {
        File path = new File(ruta);
        String msj = "";
        if( !path.exists() )
            msj = "La ruta seleccionada no existe.";
        else if( !path.isDirectory() )
            msj = "La ruta seleccionada no corresponde a un directorio.";
        else
            //Comprueba si es la carpeta shapes
            if( !ruta.endsWith("shapes") )
                msj = "El directorio seleccionado debe llamarse 'shapes'.";
        return msj;
    }

	
	

	/**
	 * This method initializes jButtonCancelar
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonCancelar() {
		if (jButtonCancelar == null) {
			jButtonCancelar = new JButton();
			jButtonCancelar.setName("Canc");
			jButtonCancelar.setText("Cancelar");
			jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// After hiding, the field is refilled from the project, so a path that was
					// typed but not accepted is gone when the dialog reopens.
					cerrarVentana();
					getPathRootDirectory();
				}
			});
		}
		return jButtonCancelar;
	}
	
	private JTextField getJTxtRutaShapes() {
		if (jTxtRutaShapes == null) {
			jTxtRutaShapes = new JTextField();
			jTxtRutaShapes.setBounds(77, 42, 238, 21);
		}
		return jTxtRutaShapes;
	}
	


	/**
	 * The only check is that the trimmed field is not empty. For example, "   " trims to "" and
	 * fails. On failure the message is shown and the dialog is brought back in front.
	 */
	final boolean checkParameters() {
		boolean solucion = true;
		String rutaShapes = jTxtRutaShapes.getText().trim();
		String msg = "";
		String title = "Configuración de Datos INCORRECTA";
		if ((rutaShapes.equals(""))) {
			msg = "Debe introducir la ruta donde se encuentra su directorio de shapes.";
			solucion = false;
		} 

		if (!solucion) {			
			showMessageDialog(msg, title);
			setVisible(false);
			setVisible(true);
		}
		return solucion;
	}
	

	/**
	 * The parent is a parameter, so the caller decides which window the box is centred on;
	 * AceptarActionListener passes the dialog's parent.
	 */
	final void showErrorDialog(Component o, String errorMsg, String title) {		
		JOptionPane.showMessageDialog(o,	errorMsg, title, JOptionPane.ERROR_MESSAGE);		
	}
	
	
	final void showMessageDialog(String msg, String title) {
		JOptionPane.showMessageDialog(this, msg, title,	JOptionPane.INFORMATION_MESSAGE);
	}
	
	
	private javax.swing.JButton getJButtonExaminar() {
		if(jButtonExaminar == null) {
			jButtonExaminar = new javax.swing.JButton();
			jButtonExaminar.setText("Examinar...");
			jButtonExaminar.setBounds(350, 42, 105, 21);
			jButtonExaminar.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {   
					jButtonExaminarActionPerformed(e);
				}
			});
		}
		return jButtonExaminar;
	}
	private void jButtonExaminarActionPerformed(ActionEvent evt) { 
		System.out.println("jButtonExaminar.actionPerformed, event="+evt);
		openFileChooser();
	}
	private void openFileChooser(){
		// Only folders can be selected, because the path must name the shapes directory.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) { 
		     String ruta = fileChooser.getSelectedFile().getPath(); 
		     // Sustituye las barras invertidas por barras normales
		     while(ruta.indexOf("\\")>=0){
		    	 int pos = ruta.indexOf("\\");
		    	 ruta = ruta.substring(0,pos) + "/" + ruta.substring(pos+1,ruta.length());
		     }
		     LOGGER.info("Seleccionado directorio "+ruta);		     
		     jTxtRutaShapes.setText(ruta);		
		     // The dialog is re-shown in both branches, so it returns to the front after the
		     // chooser closes.
		     setVisible(false);
			 setVisible(true);
		}else{
			setVisible(false);
			setVisible(true);
			LOGGER.info("El usuario ha cancelado la selección de fichero");
		}
		
	}
	
	
	
}
