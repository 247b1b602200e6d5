/*
 * Shows a modal Swing dialog where the user picks the orthophoto source and stores that choice in
 * a local HSQLDB file database. The source is a directory of raster files, a fixed remote servlet
 * URL, or a local servlet given by IP and port. On construction it lays out fixed-position
 * components, then reads raster accessor row 8 to preselect the matching radio button and fill the
 * fields. On Aceptar, checkParameters validates the chosen mode, the port is test-parsed,
 * actualizaOrtofotoAccess rewrites two configuration rows, and actualizaCatalogo rebuilds the
 * orthophoto layer in the workbench. The field con is reused by three database methods, each
 * opening and closing it within one call.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.Layerable;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.jump.catalog.JUMPFachadaCatalogo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ConfiguracionOrtofotoDialog extends JDialog {

    /*************************************************************************
     * Logger de la clase
     *************************************************************************/
    private static final Logger LOGGER = Logger.getLogger(ConfiguracionOrtofotoDialog.class.getName());

    /**
     * Compared with AppCropacApplicationContext.LOGON_SERVER in initialize to decide whether
     * hostProvisional is taken from that value or falls back to this host.
     */
    public static final String DEFAULT_HOST = "localhost";
    public static final String DEFAULT_PORT = "3306";
    public static final String DEFAULT_DATA_BASE = "catalogo_siia";
    public static final String DEFAULT_USER = "catalogo";
    public static final String DEFAULT_PASSWORD = "CHANGE_ME";

    // DATOS DEL SGBD PARA CONSULTA EN EL CAP
    private Connection con = null;
    /**
     * Connection details that modificaDataSource turns into SQL literals for a new
     * ASIGD_DATA_SOURCE row; a non-empty value is wrapped in single quotes and replaces the field,
     * anything else becomes the text NULL.
     */
    private String nombreMaquina = "";
    private String databaseName = "";
    private String databasePort = "";
    private String userName = "";
    private String userPassword = "";
    private String tableName = "";

    /**
     * Fixed URL written to TX_URL for the remote option; inicializaOrtofotoAccess compares a
     * stored URL with it, ignoring case, to decide that the remote option was the one saved.
     */
    private static final String RUTA_REMOTA_CAP = "http:www.juntadeandalucia.es:80:/agriculturaypesca/sigpac/servlet/wms";
    /**
     * Value actually written by actualizaOrtofotoAccess for the remote option; the remote text
     * field only displays a label.
     */
    private String rutaRemota = RUTA_REMOTA_CAP;
    
    // ID DATA SOURCE PARA GUARDAR EN LA BASE DE DATOS
    String idDataSource = "";

    // Constantes:
    private static final String dataBaseType_MYSQL = "1";
    AppCropacApplicationContext contexto;

    private JPanel jContentPane = null;

    private JPanel jPanel1 = null;

    private JLabel jLabelCroquis = null;

  

    private Hashtable hashCultivo;

    private JRadioButton jRadioFile = null;

    private JRadioButton jRadioRemoto = null;

    private JTextField jTxtRuta = null;

    private JButton jButtonExaminar = null;

    private JTextField jTxtServidorRemoto = null;

    private JPanel jPanelBotonera = null;

    private JButton jButtonAceptar = null;

    private JButton jButtonCancelar = null;

    private ButtonGroup buttonGroup = new ButtonGroup();

    private JRadioButton jRadioServidorLocal = null;

    private JTextField jtxtIPServidorLocal = null;

    private JLabel jLabel = null;

    private JLabel jLabel1 = null;

    private JTextField jtxtPuertoServidorLocal = null;

    // FileChooser para acceder a las rutas de los fichero raster.
    private JFileChooser fileChooser = new JFileChooser();

    // Ruta de directorio de ficheros raster
    private String rutaDirectorio;
    /**
     * Set in initialize to LOGON_SERVER minus its first two characters, or to DEFAULT_HOST when
     * LOGON_SERVER equals DEFAULT_HOST.
     */
    String hostProvisional = "";

    /**
     * Builds the whole dialog at once; because initialize also reads the database, construction
     * waits until that read finishes or fails.
     */
    public ConfiguracionOrtofotoDialog(WorkbenchContext workbenchContext) {

        super();
    	contexto = AppCropacApplicationContext.getInstance();
        initialize(workbenchContext);
        
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    public void initialize(WorkbenchContext context) {

        setSize(543, 327);
        setTitle("Configuración de Ortofoto");
        // Must run before inicializaOrtofotoAccess, which calls setSelected and setText on the
        // radio buttons and text fields created here; in the opposite order those fields would
        // still be null.
        this.setContentPane(getJContentPane());
        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
        appContext.centraVentana(this);
        //Generamos el host para actualizar el servidor con lo que obtenemos de LOGON_SERVER
        if (!AppCropacApplicationContext.LOGON_SERVER.equals(DEFAULT_HOST)) {
            // Drops two leading characters, so a value such as "ab1234" yields "1234";
            // LOGON_SERVER needs at least two characters here or substring throws.
            this.hostProvisional = AppCropacApplicationContext.LOGON_SERVER.substring(2);
        } else {
        	hostProvisional = DEFAULT_HOST;
        }
        //Inicializamos los campos del panel con los datos de la base para
        // recuperar la ortofoto
        inicializaOrtofotoAccess();
        // Set last, so the layout and the database read are complete before any later
        // setVisible(true) blocks its caller until the dialog is hidden.
        setModal(true);

    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Created once and reused; the content pane has a null layout, so every child is placed
        // only by its setBounds rectangle.
        if (jContentPane == null) {
            jLabelCroquis = new JLabel();
            jLabelCroquis.setBounds(new Rectangle(30, 14, 237, 22));
            jLabelCroquis.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelCroquis.setBackground(new Color(187, 202, 222));
            jLabelCroquis.setText("CONFIGURACIÓN DE ORTOFOTO");
            jContentPane = new JPanel();
            jContentPane.setLayout(null);
            jContentPane.add(getJPanel1(), null);
            jContentPane.add(jLabelCroquis, null);
            jContentPane.add(getJPanelBotonera(), null);
            
        }
        return jContentPane;
    }

    /**
     * This method initializes jPanel1
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanel1() {
        if (jPanel1 == null) {
            buttonGroup.add(jRadioFile);
            buttonGroup.add(jRadioRemoto);
            buttonGroup.add(jRadioServidorLocal);

            // Labels for the local server IP and port fields, aligned with the Servidor local
            // radio button at the same vertical offsets.
            jLabel1 = new JLabel();
            jLabel1.setBounds(new Rectangle(146, 144, 62, 20));
            jLabel1.setText("Puerto");
            jLabel = new JLabel();
            jLabel.setBounds(new Rectangle(146, 119, 70, 20));
            jLabel.setText("IP Máquina");
            jPanel1 = new JPanel();
            jPanel1.setLayout(null);
            jPanel1.setPreferredSize(new Dimension(450, 370));
            jPanel1.setBorder(BorderFactory.createLineBorder(Color.gray,
                    1));
            jPanel1.setBounds(new Rectangle(24, 49, 498, 188));
            jPanel1.add(jLabel, null);
            jPanel1.add(jLabel1, null);
            jPanel1.add(getJtxtPuertoServidorLocal(), null);
            jPanel1.add(getJtxtIPServidorLocal(), null);
            jPanel1.add(getJRadioServidorLocal(), null);

            jPanel1.add(getJTxtServidorRemoto(), null);
            jPanel1.add(getJRadioRemoto(), null);
            jPanel1.add(getJRadioFile(), null);
            jPanel1.add(getJTxtRuta(), null);
            jPanel1.add(getJButtonExaminar(), null);

        }
        return jPanel1;
    }

    /**
     * Only Cancelar reaches this path; it hides the dialog and has the application context refresh
     * its toolbox, which the Aceptar path does not do.
     */
    private void cerrarVentana() {
        setVisible(false);
         AppCropacApplicationContext appCropac = AppCropacApplicationContext.getInstance();
         appCropac.refrescaCropacToolBox();
         
    }

    /**
     * Hides and reshows the dialog so it stays open and comes back to the front after a message
     * box.
     */
    private void refrescaVentana() {
        setVisible(false);
        setVisible(true);
    }

    /**
     * This method initializes jRadioFile
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioFile() {
        if (jRadioFile == null) {
            jRadioFile = new JRadioButton();
            jRadioFile.setText("Fichero");
            jRadioFile.setSelected(false);
            jRadioFile.setBounds(new Rectangle(19, 22, 70, 21));
            jRadioFile.addActionListener(new java.awt.event.ActionListener() {

                // The three radio listeners keep exactly one option selected by clearing the other
                // two; this one also enables Examinar because only the file option uses the
                // chooser.
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    jButtonExaminar.setEnabled(true);
                    jRadioRemoto.setSelected(false);
                    jRadioServidorLocal.setSelected(false);
                }
            });
        }
        return jRadioFile;
    }

    /**
     * This method initializes jRadioRemoto
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioRemoto() {
        if (jRadioRemoto == null) {
            jRadioRemoto = new JRadioButton();
            jRadioRemoto.setText("Servidor Remoto");
            jRadioRemoto.setBounds(new Rectangle(19, 77, 124, 21));
            jRadioRemoto.addChangeListener(new javax.swing.event.ChangeListener() {

                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    // Only logs state changes; the option logic lives in the action listener
                    // below.
                    System.out.println("stateChanged()");
                }
            });
            jRadioRemoto.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    // Disables Examinar for the remote option, but jTxtRuta stays editable and
                    // keeps any text it holds.
                    jButtonExaminar.setEnabled(false);
                    jRadioServidorLocal.setSelected(false);
                    jRadioFile.setSelected(false);
                }
            });
        }
        return jRadioRemoto;
    }

    /**
     * This method initializes jTxtRuta
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTxtRuta() {
        if (jTxtRuta == null) {
            // Editable, so a path can be typed as well as chosen with Examinar;
            // actualizaOrtofotoAccess reads the path from this field.
            jTxtRuta = new JTextField();
            jTxtRuta.setBounds(new Rectangle(94, 22, 380, 21));
        }
        return jTxtRuta;
    }

    /**
     * This method initializes jButtonExaminar
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonExaminar() {
        if (jButtonExaminar == null) {
            jButtonExaminar = new JButton();
            // Starts enabled whatever option inicializaOrtofotoAccess selects; only the radio
            // listeners change this state afterwards.
            jButtonExaminar.setEnabled(true);
            jButtonExaminar.setBounds(new Rectangle(373, 48, 100, 21));
            jButtonExaminar.setText("Examinar");
            jButtonExaminar.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    abreFileChooser();
                }
            });
            jButtonExaminar.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

                public void propertyChange(java.beans.PropertyChangeEvent e) {
                    // Logs only when the enabled property changes and leaves the button's
                    // behaviour as it is.
                    if (e.getPropertyName().equals("enabled")) {
                        System.out.println("propertyChange(enabled)");
                    }
                }
            });
        }
        return jButtonExaminar;
    }

    /**
     * Crea un JFileChooser asociado al código (botón Examinar) para elegir la
     * ruta que contiene ficheros raster válidos
     *
     */
    private void abreFileChooser() {

        String ruta;

        // Limits selection to directories, since the file option stores a folder of raster files
        // rather than a single image.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            ruta = fileChooser.getSelectedFile().getPath();
            // Replaces backslashes with '/' one at a time, so "C:\datos\orto" becomes
            // "C:/datos/orto".
            while (ruta.indexOf("\\") >= 0) {
                int pos = ruta.indexOf("\\");
                ruta = ruta.substring(0, pos) + "/" + ruta.substring(pos + 1, ruta.length());
            }

            // Kept for reference; the database update reads jTxtRuta, which is set just below.
            rutaDirectorio = ruta;
            LOGGER.info("Seleccionado directorio " + rutaDirectorio);
            jTxtRuta.setText(ruta);
            // Same hide-and-show as refrescaVentana, so the dialog returns to the front after the
            // chooser closes.
            setVisible(false);
            setVisible(true);
        } else {
            setVisible(false);
            setVisible(true);
            LOGGER.info("El usuario ha cancelado la selección de fichero");
        }
    }

    /**
     * This method initializes jTxtServidorRemoto
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJTxtServidorRemoto() {
        if (jTxtServidorRemoto == null) {
            jTxtServidorRemoto = new JTextField();
            jTxtServidorRemoto.setText("Servidor Consejería Agricultura y Pesca");
            jTxtServidorRemoto.setBounds(new Rectangle(146, 77, 325, 22));
            // Disabled and display-only; the remote option always stores rutaRemota, whatever this
            // field shows.
            jTxtServidorRemoto.setEnabled(false);
        }
        return jTxtServidorRemoto;
    }

    /**
     * This method initializes jPanelBotonera
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJPanelBotonera() {
        if (jPanelBotonera == null) {
            // A JPanel uses FlowLayout by default, so the two buttons are centred in a row inside
            // the fixed bounds.
            jPanelBotonera = new JPanel();
            jPanelBotonera.setBounds(new Rectangle(24, 249, 484, 38));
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
            jButtonAceptar.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    // Checks only for empty required fields; the port is checked separately below.
                    if (checkParameters()) {
                        try {
                            //Dejamos capturada la excepción de no poder cambiar la ortofoto
                            // por tener que introducir un dato numérico en puerto
                            if (!(jtxtPuertoServidorLocal.getText().equals(""))) {
                                // The parsed value is discarded; a value such as "80a" throws
                                // NumberFormatException, which skips the update and reaches the
                                // outer catch that shows the numeric-port warning and keeps the
                                // dialog open.
                                Integer.parseInt(jtxtPuertoServidorLocal.getText());
                            }
                            // Catches every failure of the update itself, so the outer catch only
                            // sees the port parse and the message boxes shown before the update.
                            try {
                                showMessageDialog("Se va a proceder a registrar los ficheros de ortofotografías. Esta operación puede tardar unos segundos", "Atención");
                                actualizaOrtofotoAccess();

                                showMessageDialog("Los cambios se han realizado con exito!", "Actualización finalizada");
                                LOGGER.info("El cambio de la ortofoto se ha hecho correctamente.");
                            } catch (SQLException ex) {
                                LOGGER.error("Error al guardar la nueva configuración de la ortofoto:", ex);
                                showErrorDialog("Los datos no se han actualizado correctamente en la BD",
                                        "Error en la actualización");
                            } catch (NotAccessOrtoException ex) {
                              LOGGER.error( "Error en el acceso de la nueva configuración de la ortofoto:" + ex.getMessage());
                               showErrorDialog("Los datos se han guardado correctamente en la BD\n" 
                               		+ "pero no ha sido posible acceder al servidor especificado",
                               		"Error en la actualización");
                            }
                            catch (Exception ops) {
                                LOGGER.error("Error no esperado en el cambio de configuración de la ortofoto\n"+
                                		"Salida: " + ops.getMessage()); 
                                showErrorDialog("Se ha producido un error no esperado al actualizar la configuración de la ortofoto",
                                        "Error en la actualización");
                            }   

                            // Hides the dialog after success and after each error caught above;
                            // unlike Cancelar it does not refresh the toolbox.
                            setVisible(false);
                        } catch (Exception ex) {
                            LOGGER.error(ex.toString());
                            JOptionPane.showMessageDialog(ConfiguracionOrtofotoDialog.this, "Debe introducir un valor numérico para \'Puerto\'",
                                    "No es posible configurar el acceso a ortofoto",
                                    JOptionPane.WARNING_MESSAGE);
                            refrescaVentana();
                        }
                    } else {
                        LOGGER.warn("Faltan datos obligatorios");
                        JOptionPane.showMessageDialog(ConfiguracionOrtofotoDialog.this, "Complete todos los campos obligatorios",
                                "Faltan datos obligatorios",
                                JOptionPane.ERROR_MESSAGE);
                        // Keeps the dialog open so the user can fill in the missing fields.
                        refrescaVentana();
                    }
                }
            });
        }
        return jButtonAceptar;
    }

    /**
     * This method initializes buttonGroup
     *
     * @return javax.swing.ButtonGroup
     */
    private ButtonGroup getButtonGroup() {
        if (buttonGroup == null) {
            buttonGroup = new ButtonGroup();
            buttonGroup.add(jRadioFile);
            buttonGroup.add(jRadioRemoto);
        }
        return buttonGroup;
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
                    cerrarVentana();
                }
            });
        }
        return jButtonCancelar;
    }

    /**
     * Comprueba los campos "obligatorios" antes de dar comienzo al proceso de
     * ortofotografía.
     *
     * @return boolean
     */
    private boolean checkParameters() {

        // File mode needs a path, remote mode needs nothing, and every other case, including no
        // option selected, needs both IP and port; the check compares with "" exactly, so blanks
        // count as filled.
        boolean solucion = true;
        if (jRadioFile.isSelected()) {
            if (jTxtRuta.getText().equals("")) {
                solucion = false;
            }
        } else if (jRadioRemoto.isSelected()) {
        	//Fuerro los datos de la ip y el puerto ya que no es útil para la imagen remota.
            // Estos parámetros están predefinidos mediante una constante
            //No hago nada.
        }
        //sel. remoto
        else {
            if (jtxtIPServidorLocal.getText().equals("")
                    || jtxtPuertoServidorLocal.getText().equals("")) {
                solucion = false;
            }
        }
        //sel. local        
        return solucion;
    }

    /**
     * Actualiza los datos para la obtención de los recintos SIGPAc con los
     * correspondientes al CAP.
     */
    private void actualizaRecintosSIGPAC()
            throws SQLException {
        // Must come first because it sets idDataSource; its SQL errors are only logged, so a
        // failed insert leaves idDataSource at its previous value.
        modificaDataSource();
        String consultaFeatureDataAccesors = "UPDATE features_data_accesors SET C_DATA_SOURCE='";
        consultaFeatureDataAccesors += idDataSource + "'";
        consultaFeatureDataAccesors += "WHERE C_FEATURE_DATA_ACCESOR='50'";
        LOGGER.info("Consulta de actualizacion = " + consultaFeatureDataAccesors);
        Connection con = null;

        try {
            // HSQLDB file database with a relative path, resolved against the process working
            // directory.
            con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL", "sa", "");
            Statement st = con.createStatement();

            st.executeUpdate(consultaFeatureDataAccesors);
            st.close();

        } catch (SQLException ex) {
            LOGGER.error("", ex);
            // Rethrows carrying only the message, so callers get an SQLException without the
            // original SQL state or cause.
            throw new SQLException(ex.getMessage());
        } finally {

            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    LOGGER.error("", ex);
                }
            }
        }

    }

    /**
     * Duplica las comillas simples para poder incluir el texto en un literal SQL.
     */
    private static String escapaSql(String texto) {
        // Example: d'Or becomes d''Or; null is returned as null.
        return texto == null ? null : texto.replaceAll("'", "''");
    }

    /**
     * Actualiza la configuración de ortofoto en la base de datos.
     *
     */
    private void actualizaOrtofotoAccess()
            throws Exception {

        // Builds two UPDATE statements whose SET clauses depend on the selected option; the WHERE
        // clauses are appended after the branches.
        String consultaRasterDataAccesors = "UPDATE asigd_raster_data_accesor SET ";
        String consultaRasterColumnDefs = "UPDATE asigd_raster_column_def SET ";
        String tipo;
        if (jRadioFile.isSelected()) {
            // File mode stores the directory in TX_LOCATION, clears TX_URL and sets LG_MULTIPLE to
            // 1; the servlet branches do the reverse and set LG_MULTIPLE to 0.
            consultaRasterDataAccesors += " TX_TYPE='FILE', "
                    + "TX_LOCATION='" + escapaSql(jTxtRuta.getText()) + "'";
            consultaRasterDataAccesors += " ,TX_URL=null";
            consultaRasterColumnDefs += "LG_MULTIPLE=1";
            // tipo is only used by actualizaCatalogo in its log message when the layer cannot be
            // rebuilt.
            tipo = "FILE";

        } else if (jRadioRemoto.isSelected()) {
            consultaRasterDataAccesors += " TX_TYPE='SERVLET', "
                    + "TX_URL='" + rutaRemota + "'";
            consultaRasterDataAccesors += " ,TX_LOCATION=null";
            consultaRasterColumnDefs += "LG_MULTIPLE=0";
            tipo = "SERVLET CAP";

        } else {
            String rutaServidorLocal = "http:" + this.jtxtIPServidorLocal.getText() + ":"
                    + this.jtxtPuertoServidorLocal.getText() + ":/ams/servlet/wms";
            consultaRasterDataAccesors += " TX_TYPE='SERVLET', "
                    + "TX_URL='" + escapaSql(rutaServidorLocal) + "'";
            consultaRasterDataAccesors += " ,TX_LOCATION=null";
            consultaRasterColumnDefs += "LG_MULTIPLE=0";
            tipo = "SERVLET LOCAL";
        }

        // Fixed row keys; inicializaOrtofotoAccess reads the same accessor row 8.
        consultaRasterDataAccesors += " WHERE ID_RASTER_DATA_ACCESOR='8'";
        consultaRasterColumnDefs += " WHERE ID_SCHEME='1'";
        try {
            con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL", "sa", "");
            Statement st = con.createStatement();

            // With the JDBC default of auto-commit, each UPDATE is committed on its own, so a
            // failure in the second leaves the first applied.
            st.executeUpdate(consultaRasterDataAccesors);
            st.executeUpdate(consultaRasterColumnDefs);
            st.close();
            // Runs only after both updates succeed; its non-SQL exceptions pass through the
            // finally block to the Aceptar handler.
            actualizaCatalogo(tipo);
        } catch (SQLException ex) {
            LOGGER.error("", ex);
            throw new SQLException(ex.getMessage());
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                }
            }
        }

    }
    
    /**
     * Actualiza la configuración de ortofotos
     * 
     * @throws Exception En caso de un error al cargar una capa de ortofotografías
     */
	private void actualizaCatalogo(String tipoActualizacion) throws Exception {

		// setRefresh is called before refreshLayer so the catalog reloads the configuration just
		// written instead of reusing earlier data.
		JUMPFachadaCatalogo catalog = AppCropacApplicationContext.catalog;
		catalog.setRefresh();

		WorkbenchContext wc = AppCropacApplicationContext.getInstance().getWorkbenchContext();

		// Looked up by exact name, including the double space; when no such layer exists nothing
		// is removed.
		Layerable orto = wc.getLayerManager().getLayer("Ortofoto 1:5.000  B/N 2001/03");
		if (orto != null)
			orto.getLayerManager().remove(orto);

		// Rebuilds the layer under the catalog key ORTOFOTO; a null result means the new source
		// could not be used.
		Layer nuevaLayer = catalog.refreshLayer("ORTOFOTO", AppCropacApplicationContext.getInstance().getWorkbenchContext(), new Boolean(false), new Boolean(true));

		if (nuevaLayer != null) {
			// Removes any layer with the same name through the application context before adding
			// the new one, so the workbench ends with one copy.
			AppCropacApplicationContext.getInstance().removeLayer("Ortofoto 1:5.000  B/N 2001/03");
			AppCropacApplicationContext.getInstance().addLayer(nuevaLayer, new Boolean(false), new Boolean(true));
			AppCropacApplicationContext.getInstance().activateLayer(nuevaLayer, "Ortoimágenes", wc.getLayerManager());
		} else {
			// By this point the old layer has already been removed, so the workbench is left
			// without an orthophoto layer until a later refresh succeeds.
			LOGGER.info("Error en el acceso de tipo: " + tipoActualizacion);
			throw new NotAccessOrtoException("No se tiene acceso a la configuración de la ortofoto");
		}

	}

    /**
     * Inicializa los datos de ortofoto
     *
     */
    private void inicializaOrtofotoAccess() {

        // Reads the same row 8 that actualizaOrtofotoAccess updates, so the dialog opens showing
        // the last saved choice.
        String consultaRasterDataAccesors = "SELECT TX_TYPE, TX_LOCATION, TX_URL "
                + "FROM ASIGD_RASTER_DATA_ACCESOR WHERE ID_RASTER_DATA_ACCESOR = 8";

        try {
            con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL",
                    "sa", "");
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(consultaRasterDataAccesors);
            // With no row, or a TX_TYPE other than SERVLET or FILE, no option is selected and all
            // fields stay empty.
            if (rs.next()) {
                String type = rs.getString("TX_TYPE");
                String url = rs.getString("TX_URL");

                // cuando el Tipo de la Ortofoto es SERVLET
                if (type != null && type.equalsIgnoreCase("servlet")) {
                    // SERVLET remoto del CAP
                    if (url != null && url.equalsIgnoreCase(RUTA_REMOTA_CAP)) {
                        // Remote option: the IP, port and path fields are cleared, since that
                        // option uses rutaRemota.
                        jRadioRemoto.setSelected(true);
                        jtxtIPServidorLocal.setText("");
                        jtxtPuertoServidorLocal.setText("");
                        jTxtRuta.setText("");
                    } // SERVLET remoto local
                    else if (url != null) {
                        jRadioServidorLocal.setSelected(true);

                        // TEXT_URL está formado por:
                        // --> protocolo : IP : Puerto : ruta
                        StringTokenizer tokenizer = new StringTokenizer(url);
                        // Se descarta la primera palabra (protocolo)
                        tokenizer.nextToken(":");
                        // Needs at least three colon-separated tokens; otherwise nextToken throws
                        // NoSuchElementException, which the SQLException catch below does not
                        // handle.
                        String maquina = tokenizer.nextToken(":");
                        String puerto = tokenizer.nextToken(":");
                        jtxtIPServidorLocal.setText(maquina);
                        jtxtPuertoServidorLocal.setText(puerto);
                        jTxtRuta.setText("");
                    }
                } // cuando el Tipo de la Ortofoto es FILE
                else if (type != null && type.equalsIgnoreCase("file")) {

                    LOGGER.info("Data Accesor Raster de tipo FILE");
                    jRadioFile.setSelected(true);
                    // File option: the stored directory fills jTxtRuta and the server fields are
                    // cleared.
                    jTxtRuta.setText(rs.getString("TX_LOCATION"));
                    jtxtIPServidorLocal.setText("");
                    jtxtPuertoServidorLocal.setText("");
                }

            }
            rs.close();
            st.close();
        } catch (SQLException ex) {
            // Read errors are only logged; the dialog still opens, with no option selected.
            LOGGER.error("", ex);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                }
            }
        }

    }

    /**
     * showErrorDialog
     *
     * @param errorMsg message to be shown.
     * @param title title of the dialog.
     */
    private void showErrorDialog(String errorMsg, String title) {

        JOptionPane.showMessageDialog(this, errorMsg, title, JOptionPane.ERROR_MESSAGE);

    }

    /**
     * mostrar mensaje de exito
     *
     * @param msg
     */
    private void showMessageDialog(String msg, String title) {
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Le pasa los datos de la máquina ,puerto nombre de Base de datos,
     * usuario,contraseña la tabla de ortofotos del servidor elegido
     */
    private void modificaDataSource() {

        // MAX+1 picks the next id; with an empty table MAX is SQL NULL, which getInt returns as 0,
        // so the first id is 0. With a largest id of 41 it is 42.
        String consultaID = "SELECT MAX(ID_DATA_SOURCE)+1 AS MAX "
                + "FROM ASIGD_DATA_SOURCE";

        String consultadataSources = "INSERT INTO ASIGD_DATA_SOURCE (ID_DATA_SOURCE,TX_HOST,"
                + "NU_PORT,TX_DATA_BASE,TX_USER,TX_PASSWORD)VALUES ( ";
        // The field itself is replaced by its literal, e.g. srv becomes 'srv'; the INSERT below
        // uses these replaced values.
        if (nombreMaquina != null && nombreMaquina != "") {
            nombreMaquina = "'" + nombreMaquina + "'";
        } else {
            nombreMaquina = "NULL";
        }
        if (databasePort != null && databasePort != "") {
            databasePort = "'" + databasePort + "'";
        } else {
            databasePort = "NULL";
        }
        if (userName != null && userName != "") {
            userName = "'" + userName + "'";
        } else {
            userName = "NULL";
        }
        if (userPassword != null && userPassword != "") {
            userPassword = "'" + userPassword + "'";
        } else {
            userPassword = "NULL";
        }


        try {
            con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL", "sa", "");
            Statement st = con.createStatement();

            // Obtenemos el ID del DataSource

            ResultSet rs = st.executeQuery(consultaID);

            if (rs.next()) {
                // Stored in the field so actualizaRecintosSIGPAC can write it into
                // features_data_accesors after this method returns.
                idDataSource = String.valueOf(rs.getInt("MAX"));

            }

            // Hacemos el insert en la Base de datos
            // con los datos provistos por el usuario

            consultadataSources += idDataSource + ",";
            consultadataSources += nombreMaquina + ",";
            consultadataSources += databasePort + ",";
            consultadataSources += databaseName + ",";
            consultadataSources += userName + ",";
            consultadataSources += userPassword + ",";
            consultadataSources += dataBaseType_MYSQL + ")";
           
            rs.close();
            // The SELECT result set is closed before the INSERT runs on the same Statement.
            st.execute(consultadataSources);
            st.close();
        } catch (SQLException ex) {
            // Errors are logged but not rethrown, so actualizaRecintosSIGPAC continues with
            // whatever idDataSource holds.
            LOGGER.error("", ex);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * This method initializes jRadioServidorLocal
     *
     * @return javax.swing.JRadioButton
     */
    private JRadioButton getJRadioServidorLocal() {
        if (jRadioServidorLocal == null) {
            jRadioServidorLocal = new JRadioButton();
            jRadioServidorLocal.setText("Servidor local");
            jRadioServidorLocal.setBounds(new Rectangle(20, 119, 125, 21));
            jRadioServidorLocal.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent e) {
                    System.out.println("actionPerformed()");
                    // Local server option: Examinar is disabled and the other two options are
                    // cleared; the IP and port fields stay editable in every mode.
                    jButtonExaminar.setEnabled(false);
                    jRadioRemoto.setSelected(false);
                    jRadioFile.setSelected(false);
                }
            });
        }
        return jRadioServidorLocal;
    }

    /**
     * This method initializes jtxtIPServidorLocal
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJtxtIPServidorLocal() {
        if (jtxtIPServidorLocal == null) {
            jtxtIPServidorLocal = new JTextField();
            jtxtIPServidorLocal.setBounds(new Rectangle(223, 119, 173, 20));
        }
        return jtxtIPServidorLocal;
    }

    /**
     * This method initializes jtxtPuertoServidorLocal
     *
     * @return javax.swing.JTextField
     */
    private JTextField getJtxtPuertoServidorLocal() {
        if (jtxtPuertoServidorLocal == null) {
            jtxtPuertoServidorLocal = new JTextField();
            jtxtPuertoServidorLocal.setBounds(new Rectangle(223, 144, 62, 20));

        }
        return jtxtPuertoServidorLocal;
    }

    /**
     * Activa el botón Examinar en caso de que la opción "Fichero" esté
     * seleccionada, y lo desactiva si se selecciona una de las otras opciones
     *
     */
    private void activaDesactivaExaminar() {

        // Enables Examinar only while the Fichero option is selected, matching what the three
        // radio listeners do.
        if (jRadioFile.isSelected()) {
            jButtonExaminar.setEnabled(true);
        } else {
            jButtonExaminar.setEnabled(false);
        }
    }
}
