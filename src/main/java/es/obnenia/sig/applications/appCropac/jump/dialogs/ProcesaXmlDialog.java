/*
 * Lets the user pick an XML file and loads the agricultural parcel it describes into the
 * workbench. The Aceptar button runs parse, which reads the path from the text field and parses it
 * with ProcesaXml into a Croquis. If the croquis names another municipio, parse switches project
 * to it. It then fills the user and croquis dialogs, writes the parcel geometry to the "Parcela
 * Croquis" layer and, through cargarOlivos, the olive geometries to "Olivar Alegado". The shape
 * project of the active frame is captured once when the dialog is built, and the state check in
 * compruebaDatosCargados reads that same project.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.RecintoBean;
import es.obnenia.sig.applications.appCropac.jump.plugins.ToolBoxCropacPlugIn;
import es.obnenia.sig.applications.appCropac.util.XmlFilter;
import es.obnenia.sig.applications.appCropac.xml.ProcesaXml;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ProcesaXmlDialog extends JDialog {
    private static final Logger LOGGER = Logger.getLogger( "es.obnenia.sig.applications.appCropac.jump.dialogs.ProcesaXmlDialogem" );
	private JPanel jContentPane = null;
	private JLabel introXmlLabel = null;
	private JButton examinarBt = null;
	private ProcesaXml parser = null;
	
	private JFileChooser fileChooser = null;
	private JTextField filePathField = null;
	private JButton cancelarButton = null;
	private JButton aceptarButton = null;
	
	/**
	 * Set when a file is chosen with the "..." button, but parse reads the path from
	 * filePathField, so a path typed by hand is loaded the same way.
	 */
	private File xmlFile = null;
	
	 /**
	  * Shape project of the internal frame that was active when the dialog was built. Its name is
	  * compared with the croquis municipio, and its layer names are checked for emptiness. It is
	  * not refreshed if the user later activates another frame.
	  */
	 private IShapeProject manejador = null;
	
	/**
	 * This is the default constructor
	 */
	public ProcesaXmlDialog() {
		// initialize casts the active internal frame to TaskFrame, so building the dialog while
		// another kind of frame is active throws ClassCastException.
		super();
		initialize();
	}

	/**
	 * @param owner
	 * @throws java.awt.HeadlessException
	 */
	public ProcesaXmlDialog(JFrame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initialize();
		// Centring comes after initialize because it depends on the size that initialize sets.
		GUIUtil.centreOnScreen(this);
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        // The content pane uses a null layout, so the hard-coded bounds of each component only fit
        // this fixed, non-resizable size.
        this.setSize(433, 144);
        this.setTitle("XML Cropac");
        this.setResizable(false);
        this.setContentPane(getJContentPane());
        
        WorkbenchContext context = AppCropacApplicationContext.getInstance().getWorkbenchContext();
        this.manejador = ((TaskFrame)context.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// Built lazily and only once. Creating every component here also creates the fields
		// (fileChooser, filePathField) that the button handlers read directly, so those handlers
		// would hit null if this step were skipped.
		if (jContentPane == null) {
			introXmlLabel = new JLabel();
			introXmlLabel.setText("Seleccione el fichero XML correspondiente a su Parcela Agrícola");
			introXmlLabel.setBounds(new Rectangle(34, 15, 370, 16));
			introXmlLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(introXmlLabel, null);
			// The chooser gets no bounds, so under the null layout it takes no visible space in
			// the dialog. It is added here so the single chooser instance exists before the "..."
			// button uses it.
			jContentPane.add(getFileChooser(), null);
			jContentPane.add(getExaminarBt(), null);
			jContentPane.add(getJTextField(), null);
			jContentPane.add(getCancelarButton(), null);
			jContentPane.add(getAceptarButton(), null);
		}
		return jContentPane;
	}

	/**
	 * This method initializes examinarBt	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getExaminarBt() {
		if (examinarBt == null) {
			examinarBt = new JButton();
			examinarBt.setBounds(new Rectangle(390, 41, 24, 26));
			examinarBt.setText("...");
			examinarBt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {    
					examinarButtonActionPerformed();
				}
			});
		}
		return examinarBt;
	}
	
	private void examinarButtonActionPerformed() {
		// Uses the one chooser built in getFileChooser, so the XmlFilter and the last visited
		// directory carry over between openings.
		int sms = fileChooser.showOpenDialog(this);
		// Cancelling or closing the chooser leaves the previous path in the text field untouched.
		if (sms == JFileChooser.APPROVE_OPTION ) {
			xmlFile = fileChooser.getSelectedFile();
			filePathField.setText(xmlFile.getAbsolutePath());
		}
	}
	/**
	 * This method initializes filePathField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (filePathField == null) {
			filePathField = new JTextField();
			filePathField.setBounds(new Rectangle(11, 41, 374, 27));
			filePathField.setText("");
		}
		return filePathField;
	}
	/**
	 * This method initializes fileChooser	
	 * 	
	 * @return javax.swing.JFileChooser	
	 */
	private JFileChooser getFileChooser() {
		if (fileChooser == null) {
			fileChooser = new JFileChooser();
            XmlFilter filter = new XmlFilter();
            fileChooser.setFileFilter(filter);
		}
		return fileChooser;
	}
	/**
	 * This method initializes cancelarButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getCancelarButton() {
		if (cancelarButton == null) {
			cancelarButton = new JButton();
			cancelarButton.setBounds(new Rectangle(215, 79, 87, 26));
			cancelarButton.setText("Cancelar");
			cancelarButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {    
					exit();
				}
			});
		}
		return cancelarButton;
	}
	
	/**
	 * This method initializes aceptarButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getAceptarButton() {
		if (aceptarButton == null) {
			aceptarButton = new JButton();
			aceptarButton.setBounds(new Rectangle(125, 79, 87, 26));
			aceptarButton.setText("Aceptar");
			aceptarButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only an empty field is rejected here. A path that does not exist or is not
					// XML reaches parse and ends in its catch block with the invalid XML message.
					if(filePathField.getText().compareTo("") != 0) {
						parse();
					} else {
                        JOptionPane.showMessageDialog(ProcesaXmlDialog.this, "No ha seleccionado ninguna ruta. Por favor, inténtelo de nuevo.", "Atención",JOptionPane.INFORMATION_MESSAGE);
					}
				}
			});
		}
		return aceptarButton;
	}

	/**
	 * Only hides the dialog, so the same instance keeps its last path if it is shown again.
	 */
	private void exit() {
		this.setVisible(false);
	}
	
	/**
	 * Procesa el fichero Xml.
	 *
	 */
	private void parse() {
		try {
            parser = new ProcesaXml(filePathField.getText());
            parser.procesarAlegacionXML();
            Croquis croquis = parser.getCroquis();
            String municipio = croquis.getMunicipio();
            // A null or empty municipio skips the whole load and shows the message in the else
            // branch instead.
            if(municipio != null && municipio.compareTo("") != 0) {

                String municipioActual = manejador.getNameProject();
                // The comparison is exact and case-sensitive, so "Jaen" and "JAEN" count as
                // different municipios and would trigger a project change.
                boolean distintos = municipioActual.compareTo(municipio) != 0;
                boolean palanteConElCroquis = true;
                int option = JOptionPane.YES_OPTION;
                if( distintos ) {
                    if( municipioActual.compareTo( "inicio" ) != 0 ) {
                        option = JOptionPane.showConfirmDialog( this, "El croquis pertenece a otro municipio.\n ¿Desea cambiar de municipio?.", "CROPAC", JOptionPane.YES_NO_OPTION );
                    }
                    // When the current project is "inicio" no question is asked and option keeps
                    // its initial YES_OPTION, so the municipio of the croquis is loaded straight
                    // away. Answering No, or closing the question, stops the load and leaves the
                    // current project as it is.
                    if( option == JOptionPane.YES_OPTION ) {
                        ToolBoxCropacPlugIn.reset = false;
                        SelectMunicipioPlugIn.getInstance().loadMunicipio( AppCropacApplicationContext.getInstance().getProjectOfMunicipio( municipio ), false );
                    } else {
                        palanteConElCroquis = false;
                    }
                } else {
                    // Same municipio: nothing is reloaded. Layers of the current project that are
                    // empty are only reported in the status bar, and the load continues.
                    compruebaDatosCargados();
                }

                if( palanteConElCroquis && croquis != null ) {
                    AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
                    DatosUsuarioDialog userDialog = appContext.getDatosUsuarioDialog();

                    String razonSocial = croquis.getUsuario().getRazonSocial();
                    // A non-empty razon social is used as the whole name. Otherwise nombre goes in
                    // the name field along with both surnames. In both cases the user bean's
                    // nombreRazonSocial is set, so the name is filled for later use.
                    if( razonSocial!=null && !razonSocial.equals("") ){
                        userDialog.setNombreRazonSocial(razonSocial);
                        croquis.getUsuario().setNombreRazonSocial(razonSocial);
                    } else {
                        userDialog.setNombreRazonSocial(croquis.getUsuario().getNombre());
                        userDialog.setPrimerApellido(croquis.getUsuario().getPrimerApellido());
                        userDialog.setSegundoApellido(croquis.getUsuario().getSegundoApellido());
                        croquis.getUsuario().setNombreRazonSocial(croquis.getUsuario().getNombre());
                    }

                    userDialog.setCifNif(croquis.getUsuario().getCifnif());
                    userDialog.repaint();

                    NuevoCroquisDialog croquisDialog = appContext.getNuevoCroquisDialog();
                    croquisDialog.setIdParcela( croquis.getIdParcela() );

				    /* -- Obtenemos los datos asociados al curso agrícola -- */
                    if (croquis.getCultivoBean()!= null) {
                        croquisDialog.setCultivo(croquis.getCultivoBean());
                    }
                    if (croquis.getImpresoBean() != null) {
                        croquisDialog.setImpreso(croquis.getImpresoBean());
                    }
                    if (croquis.getVariedadBean()!= null) {
                        croquisDialog.setVariedad(croquis.getVariedadBean());
                    }
                    if (croquis.getRegimenBean() != null) {
                        croquisDialog.setRegimenAyuda(croquis.getRegimenBean());
                    }
                    if (croquis.getSuperficieDeclarada() != null) {
                        croquisDialog.setSuperficieDeclarada(croquis.getSuperficieDeclarada());
                    }

                    croquisDialog.repaint();

                    /* Capa donde insertaremos la parcela del croquis. */
                    Layer croquisLayer = appContext.getLayer( "Parcela Croquis" );
                    // Writes go to the innermost collection behind the layer's wrapper, which is
                    // the same one compruebaDatosCargados measures.
                    FeatureCollection croquisFC = croquisLayer.getFeatureCollectionWrapper().getUltimateWrappee();
                    FeatureSchemaWithPK croquisSchema = (FeatureSchemaWithPK)croquisFC.getFeatureSchema();

                    /* geometria del croquis. */
                    Feature croquisFeat = new BasicFeature( croquisSchema );
                    Geometry geom = null;

                    // The parcel geometry is rebuilt when it is missing or fails JTS validity. It
                    // becomes the union of the geometries of the declared recintos, folded left to
                    // right: with three recintos r0, r1 and r2 the result is (r0 ∪ r1) ∪ r2.
                    if( croquis.getGeometry()==null || !croquis.getGeometry().isValid() ) {
                        List recintosDeclarados = croquis.getRecintosDeclarados();
                        Feature[] recintosFeats = appContext.obtenerRecintos( recintosDeclarados );
                        Geometry geomAux = null;
                        Geometry geomUnion = null;
                        Geometry geomDifference = null;
                        if( recintosFeats.length > 0 ){
                            geom = recintosFeats[0].getGeometry();
                        }

                        for (int i=1; i < recintosFeats.length; i++){
                            geomAux = recintosFeats[i].getGeometry();
                            geom = geom.union( geomAux );
                        }
                        // No recinto features means no geometry. The error is shown and parse
                        // returns with the dialog still open and the layers unchanged, although
                        // the user and croquis dialogs have already been filled above.
                        if (geom == null) {
                            JOptionPane.showMessageDialog(this, "La parcela agrícola del XML no tiene una geometría válida ni recintos SIGPAC con los que rehacerla.", "CROPAC", JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                        croquisFeat.setGeometry(geom);
                    } else {
                        croquisFeat.setGeometry(croquis.getGeometry());
                    }

                    // Clearing first leaves exactly one feature in the parcel layer, which
                    // replaces any croquis loaded earlier.
                    croquisFC.clear();
                    croquisFC.add( croquisFeat );

					/* Ahora habria que cargar los olivos de los recintos alegados. 
					 * hay que hacerlo para cada recinto.
					 */
                    cargarOlivos( croquis );

                    // The dialog is hidden before the croquis and user are stored in the context.
                    // The toolbox is refreshed afterwards so it sees the new croquis, and the view
                    // zooms to the envelope of the geometry actually stored in the feature.
                    setVisible(false);
                    appContext.setCroquis(croquis);
                    appContext.setUsuario(croquis.getUsuario());
                    appContext.refrescaCropacToolBox();
                    appContext.zoom( croquisFeat.getGeometry().getEnvelopeInternal() );
                    JOptionPane.showMessageDialog(this, "Parcela agrícola cargada con éxito. Utilice las \nherramientas CROPAC para editar sus propiedades.", "CROPAC", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(this, "El croquis no está asignado a ningún municipio\nSeguramente sea de una versión anterior.", "CROPAC", JOptionPane.INFORMATION_MESSAGE);
            }

		} catch (Exception e){
            // Any exception in the whole load, including layer lookups and the geometry union,
            // ends here, is logged and is reported as an invalid XML.
            LOGGER.error( "Error al cargar la parcela agrícola desde el XML", e );
            JOptionPane.showMessageDialog(this, "No se ha podido cargar su parcela agrícola. El XML especificado no es válido.", "CROPAC", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Rebuilds the "Olivar Alegado" collection from scratch. It adds one feature per olive
	 * geometry of every declared recinto, and the TIPO attribute says which list the olive came
	 * from: "a" additional uprooted, "p" additional planted, "A" admissible uprooted, "+"
	 * admissible uprooted not replaced, "P" admissible replaced.
	 */
	private void cargarOlivos(Croquis croquis){
		List recintos = croquis.getRecintosDeclarados();
		
		AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
		FeatureCollection olivosFC = appContext.getFeatureCollection("Olivar Alegado");
		// Cleared before filling, so olives from a croquis loaded earlier do not remain.
		olivosFC.clear();
		FeatureSchemaWithPK olivosSchema = (FeatureSchemaWithPK)olivosFC.getFeatureSchema();
		
		int idOlivo = 0;
		
		// Lists are handled recinto by recinto and, within one recinto, always in the fixed order
		// of the loops below, which sets the order of features in the collection.
		for (Iterator iter = recintos.iterator(); iter.hasNext();){
			RecintoBean recinto = (RecintoBean)iter.next();
			List olivosAdcAr = recinto.getAdicionalesArrancados();
			List olivosAdcPl = recinto.getAdicionalesPlantados();
			List olivosAdmAr = recinto.getAdmisiblesArrancados();
			List olivosAdmArNoRm = recinto.getAdmisiblesArrancadosNoReemplazados();
			List olivosAdmRm = recinto.getAdmisiblesReemplazados();
			
			/* Pasamos los olivos adicionales arrancados. */
			for (Iterator it = olivosAdcAr.iterator(); it.hasNext();){
				idOlivo++;
				Geometry olivoGeom = (Geometry)it.next(); 
				Feature olivosFeat = new BasicFeature( olivosSchema );
				olivosFeat.setAttribute("TIPO", "a");
				olivosFeat.setGeometry( olivoGeom );
				olivosFC.add( olivosFeat );
			}
			
			/* Pasamos los olivos adicionales plantados. */
			for (Iterator it = olivosAdcPl.iterator(); it.hasNext();){
				idOlivo++;
				Geometry olivoGeom = (Geometry)it.next(); 
				Feature olivosFeat = new BasicFeature( olivosSchema );
				olivosFeat.setAttribute("TIPO", "p");
				olivosFeat.setGeometry( olivoGeom );
				olivosFC.add( olivosFeat );
			}
			
			/* Pasamos los olivos admisibles arrancados. */
			for (Iterator it = olivosAdmAr.iterator(); it.hasNext();){
				idOlivo++;
				Geometry olivoGeom = (Geometry)it.next(); 
				Feature olivosFeat = new BasicFeature( olivosSchema );
				olivosFeat.setAttribute("TIPO", "A");
				olivosFeat.setGeometry( olivoGeom );
				olivosFC.add( olivosFeat );
			}
			
			/* Pasamos los olivos admisibles arrancados no reemplazados. */
			for (Iterator it = olivosAdmArNoRm.iterator(); it.hasNext();){
				idOlivo++;
				Geometry olivoGeom = (Geometry)it.next(); 
				Feature olivosFeat = new BasicFeature( olivosSchema );
				olivosFeat.setAttribute("TIPO", "+");
				olivosFeat.setGeometry( olivoGeom );
				olivosFC.add( olivosFeat );
			}
			
			/* Pasamos los olivos admisibles reemplazados. */
			for (Iterator it = olivosAdmRm.iterator(); it.hasNext();){
				idOlivo++;
				Geometry olivoGeom = (Geometry)it.next(); 
				Feature olivosFeat = new BasicFeature( olivosSchema );
				olivosFeat.setAttribute("TIPO", "P");
				olivosFeat.setGeometry( olivoGeom );
				olivosFC.add( olivosFeat );
			}
		}
        // Because the collection was cleared at the start, the size logged is exactly the olives
        // added here. For example, two recintos with 3 and 4 olives in total across their lists
        // give 7.
        LOGGER.info( new StringBuffer( " Se han añadido " ).append( olivosFC.size() ).append( " olivos a la capa auxiliar" ).toString() );
	}

	/**
	 * Looks up every layer name of the captured project in the workbench layer manager. It
	 * collects, in upper case, the names whose underlying collection holds no features and, if
	 * there are any, shows them in the status bar with white and red colours.
	 */
	public void compruebaDatosCargados() {
		WorkbenchContext context = AppCropacApplicationContext.getInstance().getWorkbenchContext();

		ArrayList capasVacias = new ArrayList();
		LayerManager manager = context.getLayerManager();
		// The project's layer list holds layer names, not Layer objects, hence the cast to String
		// and the lookup by name.
		List capas = manejador.getLayers();
		for (Iterator it = capas.iterator(); it.hasNext();) {
			String nombreCapa = (String) it.next();
			Layer capa = manager.getLayer( nombreCapa );
			if (capa.getFeatureCollectionWrapper().getUltimateWrappee().size() == 0) {
				capasVacias.add(nombreCapa.toUpperCase());
			}
		}
		if(capasVacias.size() > 0) {
			// Each name is followed by ", ", so the text keeps a trailing separator. With "vias"
			// and "olivos" empty it reads "VIAS, OLIVOS, ".
			String nombreDeCapas = "";
			for (Iterator it = capasVacias.iterator(); it.hasNext();) {
				String nombreCapa = (String) it.next();
				nombreDeCapas = new StringBuffer( nombreDeCapas ).append( nombreCapa ).append( ", " ).toString();
			}
			context.getWorkbench().getFrame().setStatusBarText( new StringBuffer( "Las siguientes capas no tienen información: " ).append( nombreDeCapas ).toString(), Color.WHITE, new Color( 222, 35, 31 ) );
		}
	}
}
