/*
 * Shows a modal dialog that asks the user to confirm uprooting one olive tree and records the
 * removal against the current croquis. The constructor builds every widget through lazy getters
 * and fills the removal-type combo. The caller then passes the tree feature to cargaDatosOlivo,
 * which copies its SIGPAC codes, type and planting date into the text fields and keeps the feature
 * in olivo. muestraDialogo shows the dialog, and since the dialog is modal the call blocks until
 * it is hidden. "Sí" adds the tree's geometry with the chosen type only if the croquis geometry
 * contains it, then refreshes the map and hides the dialog; "No" just hides it.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * All panels use a null layout, so every widget is placed by the absolute bounds set in its
 * getter. These bounds must stay inside the 412x330 size set in initialize.
 */
public class EliminarOlivoDialog extends javax.swing.JDialog
{
	/**
	 * Singleton context, taken once in the constructor and used by the button handlers for layer
	 * lookup, croquis access and map refresh.
	 */
	AppCropacApplicationContext appContext;
	Layer olivarCroquisAux;
	private javax.swing.JPanel jContentPane = null;
	private javax.swing.JPanel jPanel1 = null;
	private javax.swing.JLabel jLabelTipoCultivo = null;
	private javax.swing.JLabel jLabel = null;
	private javax.swing.JLabel jLabel1 = null;
	private javax.swing.JLabel jLabel2 = null;
	/**
	 * Model behind jComboTipoOLivo. It is created with the field so it exists before the combo is
	 * built, and rellenaComboTiposOlivo fills it. The selected entry's text is the type string
	 * passed on when a tree is removed.
	 */
	DefaultComboBoxModel comboModelTiposOlivo = new DefaultComboBoxModel();
	private Hashtable hashCultivo;
	private javax.swing.JPanel jPanel = null;
	private javax.swing.JLabel jLabel3 = null;
	private javax.swing.JTextField jTextProvinciaSIGPAC = null;
	private javax.swing.JLabel jLabel4 = null;
	private javax.swing.JLabel jLabel5 = null;
	private javax.swing.JLabel jLabel6 = null;
	private javax.swing.JTextField jTextMunicipioSIGPAC = null;
	private javax.swing.JTextField jTextPoligonoSIGPAC = null;
	private javax.swing.JTextField jTextParcelaSIGPAC = null;
	private javax.swing.JLabel jLabel7 = null;
	private javax.swing.JTextField jTextRecintoSIGPAC = null;
	private javax.swing.JPanel jPanel2 = null;
	private javax.swing.JLabel jLabel8 = null;
	private javax.swing.JLabel jLabel9 = null;
	private javax.swing.JLabel jLabel10 = null;
	private javax.swing.JLabel jLabel11 = null;
	private javax.swing.JTextField jTextTipoOlivo = null;
	private javax.swing.JTextField jTextFechaPlantacion = null;
	private javax.swing.JLabel jLabel12 = null;
	private javax.swing.JComboBox jComboTipoOLivo = null;
	private javax.swing.JLabel jLabel13 = null;
	private javax.swing.JButton jButtonSi = null;
	private javax.swing.JButton jButtonNo = null;
	
	private final String OLIVO_TIPO_N = "Olivo Tipo N";
	private final String OLIVO_TIPO_S = "Olivo Tipo S";
	private final String OLIVO_TIPO_A = "Olivo Tipo A";
	/**
	 * Tree being removed. cargaDatosOlivo sets it and añadeOlivoCapaAux reads its geometry, so it
	 * must be set before "Sí" is pressed, otherwise getGeometry fails on null.
	 */
	Feature olivo = null;

    private String idRecinto;

    private Envelope envelopePunto;
	
	/** Creates the dialog for the given point envelope */
	public EliminarOlivoDialog(Envelope e)
	{
		super();
		appContext = AppCropacApplicationContext.getInstance();
		// Stored as given; nothing below reads it.
		this.envelopePunto = e;
		// Builds the widgets now, so the text fields already exist when cargaDatosOlivo writes to
		// them.
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize()
	{
		this.setSize(412, 330);
		this.setTitle("Eliminar Olivo");
		// getJContentPane builds the whole widget tree through the lazy getters. It must run
		// before rellenaComboTiposOlivo, which also creates the combo.
		this.setContentPane(getJContentPane());

		AppCropacApplicationContext appContext = AppCropacApplicationContext
		.getInstance();
		rellenaComboTiposOlivo();

		appContext.centraVentana(this);
		// Being modal means a later setVisible(true) blocks the caller until cerrarVentana hides
		// the dialog.
		this.setModal(true);
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJContentPane()
	{
		if (jContentPane == null)
		{
			jLabel13 = new javax.swing.JLabel();
			jLabel13.setBounds(new Rectangle(29, 240, 359, 16));
			jLabel13.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
			// The question text sits at y=240, just above the two buttons at y=260.
			jLabel13.setText("¿Está seguro de que desea arrancar el olivo seleccionado?");
			jLabel12 = new javax.swing.JLabel();
			jLabel12.setBounds(new Rectangle(47, 190, 151, 16));
			jLabel12.setText("Seleccione el tipo de olivo");
			jContentPane = new javax.swing.JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJPanel(), null);
			jContentPane.add(getJPanel2(), null);
			jContentPane.add(jLabel12, null);
			jContentPane.add(getJComboTipoOLivo(), null);
			jContentPane.add(jLabel13, null);
			jContentPane.add(getJButtonSi(), null);
			jContentPane.add(getJButtonNo(), null);
		}
		return jContentPane;
	}

	/**
	 * Only hides the dialog and does not dispose it, so the same instance and its widget state can
	 * be shown again.
	 */
	private void cerrarVentana()
	{
		setVisible(false);

		AppCropacApplicationContext appContext = AppCropacApplicationContext
				.getInstance();

	}

	private void refrescaVentana()
	{
		// Hiding and then showing again makes Swing lay out and repaint the dialog; on a modal
		// dialog the second call blocks until it is hidden once more.
		setVisible(false);
		setVisible(true);
		AppCropacApplicationContext appCropac = AppCropacApplicationContext
				.getInstance();
		appCropac.refrescaCropacToolBox();

	}

	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel()
	{
		if (jPanel == null)
		{
			jLabel7 = new javax.swing.JLabel();
			jLabel7.setBounds(new Rectangle(274, 22, 53, 20));
			jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel7.setText("Recinto");
			jLabel6 = new javax.swing.JLabel();
			jLabel6.setLocation(new Point(22, 22));
			jLabel6.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel6.setPreferredSize(new Dimension(6, 20));
			jLabel6.setText("Provincia");
			jLabel6.setSize(new Dimension(53, 20));
			jLabel5 = new javax.swing.JLabel();
			jLabel5.setLocation(new Point(212, 22));
			jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel5.setPreferredSize(new Dimension(6, 20));
			jLabel5.setText("Parcela");
			jLabel5.setSize(new Dimension(53, 20));
			jLabel4 = new javax.swing.JLabel();
			jLabel4.setLocation(new Point(148, 22));
			jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel4.setPreferredSize(new Dimension(6, 20));
			jLabel4.setText("Polígono");
			jLabel4.setSize(new Dimension(53, 20));
			jLabel3 = new javax.swing.JLabel();
			jLabel3.setLocation(new Point(83, 22));
			jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
			jLabel3.setPreferredSize(new Dimension(6, 20));
			jLabel3.setText("Municipio");
			jLabel3.setSize(new Dimension(53, 20));
			jPanel = new javax.swing.JPanel();
			jPanel.setLayout(null);
			jPanel.setBounds(new Rectangle(13, 13, 377, 83));
			// The preferred size has no effect under the parent's null layout; the bounds above
			// decide the panel's real size.
			jPanel.setPreferredSize(new Dimension(450, 370));
			jPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null,
					"Referencia SIGPAC",
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
					javax.swing.border.TitledBorder.DEFAULT_POSITION,
					new Font("Dialog", Font.BOLD, 12), Color.black));
			jPanel.add(jLabel3, null);
			jPanel.add(getJTextProvinciaSIGPAC(), null);
			jPanel.add(jLabel4, null);
			jPanel.add(jLabel5, null);
			jPanel.add(jLabel6, null);
			jPanel.add(getJTextMunicipioSIGPAC(), null);
			jPanel.add(getJTextPoligonoSIGPAC(), null);
			jPanel.add(getJTextParcelaSIGPAC(), null);
			jPanel.add(jLabel7, null);
			jPanel.add(getJTextRecintoSIGPAC(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jTextProvinciaSIGPAC
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextProvinciaSIGPAC()
	{
		if (jTextProvinciaSIGPAC == null)
		{
			jTextProvinciaSIGPAC = new javax.swing.JTextField();
			// Location and size are set separately here, which has the same effect as the
			// setBounds calls used for the other fields.
			jTextProvinciaSIGPAC.setLocation(new Point(22, 44));
			jTextProvinciaSIGPAC.setName("jtxtNombre");
			jTextProvinciaSIGPAC.setPreferredSize(new Dimension(6, 20));
			jTextProvinciaSIGPAC.setHorizontalAlignment(JTextField.CENTER);
			jTextProvinciaSIGPAC.setSize(new Dimension(53, 20));
		}
		return jTextProvinciaSIGPAC;
	}

	/**
	 * This method initializes jTextMunicipioSIGPAC
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextMunicipioSIGPAC()
	{
		if (jTextMunicipioSIGPAC == null)
		{
			jTextMunicipioSIGPAC = new javax.swing.JTextField();
			jTextMunicipioSIGPAC.setBounds(new Rectangle(83, 44, 53, 20));
			jTextMunicipioSIGPAC.setPreferredSize(new Dimension(6, 20));
			jTextMunicipioSIGPAC.setHorizontalAlignment(JTextField.CENTER);
			jTextMunicipioSIGPAC.setName("jtxtNombre");
		}
		return jTextMunicipioSIGPAC;
	}

	/**
	 * This method initializes jTextPoligonoSIGPAC
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextPoligonoSIGPAC()
	{
		if (jTextPoligonoSIGPAC == null)
		{
			jTextPoligonoSIGPAC = new javax.swing.JTextField();
			jTextPoligonoSIGPAC.setBounds(new Rectangle(148, 44, 53, 20));
			jTextPoligonoSIGPAC.setPreferredSize(new Dimension(6, 20));
			jTextPoligonoSIGPAC.setHorizontalAlignment(JTextField.CENTER);
			jTextPoligonoSIGPAC.setName("jtxtNombre");
		}
		return jTextPoligonoSIGPAC;
	}

	/**
	 * This method initializes jTextParcelaSIGPAC
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextParcelaSIGPAC()
	{
		if (jTextParcelaSIGPAC == null)
		{
			jTextParcelaSIGPAC = new javax.swing.JTextField();
			jTextParcelaSIGPAC.setBounds(new Rectangle(212, 44, 53, 20));
			jTextParcelaSIGPAC.setHorizontalAlignment(JTextField.CENTER);
		}
		return jTextParcelaSIGPAC;
	}

	/**
	 * This method initializes jTextRecintoSIGPAC
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextRecintoSIGPAC()
	{
		if (jTextRecintoSIGPAC == null)
		{
			jTextRecintoSIGPAC = new javax.swing.JTextField();
			jTextRecintoSIGPAC.setBounds(new Rectangle(274, 44, 53, 20));
			jTextRecintoSIGPAC.setHorizontalAlignment(JTextField.CENTER);
		}
		return jTextRecintoSIGPAC;
	}

	/**
	 * This method initializes jPanel2
	 *
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			jLabel11 = new javax.swing.JLabel();
			jLabel11.setBounds(new Rectangle(30, 40, 121, 14));
			jLabel11.setText("Fecha de plantación");
			jLabel10 = new javax.swing.JLabel();
			jLabel10.setBounds(new Rectangle(30, 20, 112, 18));
			jLabel10.setText("Tipo de olivo");
			jPanel2 = new javax.swing.JPanel();
			jPanel2.setLayout(null);
			jPanel2.setBounds(new Rectangle(13, 110, 377, 70));
			jPanel2
					.setBorder(javax.swing.BorderFactory.createTitledBorder(
							null,
							"Otros atributos",
							javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
							javax.swing.border.TitledBorder.DEFAULT_POSITION,
							new Font("Dialog", Font.BOLD, 12), Color.black));
			jPanel2.add(jLabel10, null);
			jPanel2.add(jLabel11, null);
			jPanel2.add(getJTextTipoOlivo(), null);
			jPanel2.add(getJTextFechaPlantacion(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jTextTipoOlivo
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextTipoOlivo()
	{
		if (jTextTipoOlivo == null)
		{
			jTextTipoOlivo = new javax.swing.JTextField();
			jTextTipoOlivo.setBounds(new Rectangle(169, 20, 155, 19));
			jTextTipoOlivo.setHorizontalAlignment(JTextField.CENTER);
		}
		return jTextTipoOlivo;
	}

	/**
	 * This method initializes jTextFechaPlantacion
	 *
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getJTextFechaPlantacion()
	{
		if (jTextFechaPlantacion == null)
		{
			jTextFechaPlantacion = new javax.swing.JTextField();
			jTextFechaPlantacion.setBounds(new Rectangle(169, 40, 155, 19));
			jTextFechaPlantacion.setHorizontalAlignment(JTextField.CENTER);
		}
		return jTextFechaPlantacion;
	}

	/**
	 * This method initializes jComboTipoOLivo
	 *
	 * @return javax.swing.JComboBox
	 */
	private javax.swing.JComboBox getJComboTipoOLivo()
	{
		if (jComboTipoOLivo == null)
		{
			// Wraps the shared model, so any later change to comboModelTiposOlivo shows up in this
			// combo.
			jComboTipoOLivo = new javax.swing.JComboBox(comboModelTiposOlivo);
			jComboTipoOLivo.setBounds(new Rectangle(44, 210, 295, 18));
		}
		return jComboTipoOLivo;
	}

	/**
	 * This method initializes jButtonSi
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonSi()
	{
		if (jButtonSi == null)
		{
			jButtonSi = new javax.swing.JButton();
			jButtonSi.setText("Sí");
			jButtonSi.setSize(new Dimension(83, 23));
			jButtonSi.setLocation(new Point(90, 260));
			// The add step runs first, then the map refresh so the change is drawn, and then the
			// dialog hides. The dialog closes even when añadeOlivoCapaAux only shows its warning
			// and adds nothing.
			jButtonSi.addActionListener(new java.awt.event.ActionListener()
			{

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					añadeOlivoCapaAux();
					appContext.refreshJump();
					cerrarVentana();
				}
			});
		}
		return jButtonSi;
	}


	/**
	 * Looks up the "Olivar Alegado" layer into olivarCroquisAux, then tests the tree geometry
	 * against the current croquis geometry. JTS contains is false for a point lying only on the
	 * croquis boundary, so such a tree is refused. A null croquis geometry also leads to the
	 * warning instead of an exception.
	 */
	protected void añadeOlivoCapaAux()
	{

		//añadimos el punto del olivo a la capaAux
		AppCropacApplicationContext appContext = this.appContext;
		AppCropacApplicationContext appCtx = this.appContext;
		this.olivarCroquisAux = appContext.getLayer("Olivar Alegado");
		
		Croquis croquis = appContext.getCroquis();
		Geometry geomParcelaCroquis = croquis.getGeometry();
		
		Geometry geomOlivo = olivo.getGeometry();
		
		if (geomParcelaCroquis != null && geomParcelaCroquis.contains(geomOlivo))
			appContext.añadeOlivoCroquisLayer(geomOlivo, jComboTipoOLivo.getSelectedItem()
				.toString());
		else
			JOptionPane
				.showMessageDialog(
					this,
					"Sólo puede arrancar olivos pertenecientes a un croquis de parcela agrícola previamente dibujado",
					"Atención", JOptionPane.WARNING_MESSAGE);
	}
	/**
	 * This method initializes jButtonNo
	 *
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getJButtonNo()
	{
		if (jButtonNo == null)
		{
			jButtonNo = new javax.swing.JButton();
			jButtonNo.setText("No");
			jButtonNo.setSize(new Dimension(83, 23));
			jButtonNo.setLocation(new Point(191, 260));
			jButtonNo.addActionListener(new java.awt.event.ActionListener()
			{

				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					// Prints a trace line to standard output and closes without changing anything.
					System.out.println("actionPerformed()"); //$NON-NLS-1$
					cerrarVentana();
				}
			});
		}
		return jButtonNo;
	}

	/**
	 * Each SIGPAC code is parsed as a Double and shown as its integer part. For example, C_PROV
	 * "23.0" becomes 23.0 and then "23", and "23.7" would show as "23". A missing attribute throws
	 * NullPointerException from toString, and a non-numeric one throws NumberFormatException.
	 * tipoOliv is turned into a display label by getTipoOlivo.
	 */
	public void cargaDatosOlivo(Feature olivo, String tipoOliv)
	{
		this.olivo = olivo;
		// seteo automático de provincia
		Double provinciaSIGPAC = new Double(olivo.getAttribute("C_PROV")
				.toString());
		jTextProvinciaSIGPAC
				.setText(new StringBuffer().append(provinciaSIGPAC.intValue())
						.toString());

		Double municipioSIGPAC = new Double(olivo.getAttribute("C_MUN")
				.toString());
		jTextMunicipioSIGPAC.setText(new StringBuffer().append(
				municipioSIGPAC.intValue()).toString());

		Double poligonoSIGPAC = new Double(olivo.getAttribute("C_POL")
				.toString());
		jTextPoligonoSIGPAC.setText(new StringBuffer().append(poligonoSIGPAC.intValue())
				.toString());

		Double parcelaSIGPAC = new Double(olivo.getAttribute("C_PAR")
				.toString());
		jTextParcelaSIGPAC.setText(new StringBuffer().append(parcelaSIGPAC.intValue())
				.toString());

		Double recintoSIGPAC = new Double(olivo.getAttribute("C_REC")
				.toString());
		jTextRecintoSIGPAC.setText(new StringBuffer().append(recintoSIGPAC.intValue())
				.toString());

		// tipo de olivo
		String tipoOlivo = getTipoOlivo(tipoOliv);
		jTextTipoOlivo.setText(tipoOlivo);

		// fecha plantación
		//comprobamos si existe un valor en el atributo f_plantacion
		String fPlantacion = null;
		// A missing F_PLANTACI shows the "   --   " placeholder; any other value is shown through
		// toString.
		if (olivo.getAttribute("F_PLANTACI") == null)
			fPlantacion = "   --   ";
		else
		fPlantacion = olivo.getAttribute("F_PLANTACI")
				.toString();

		jTextFechaPlantacion.setText(fPlantacion);
	}

	/**
	 * Replaces the "Eliminar Olivo" title set in initialize and centres the dialog on the screen.
	 * For example, a 1280x1024 screen and the 412x330 frame give a location of (434, 347). Because
	 * the dialog is modal, this call returns only after the dialog is hidden.
	 */
	public void muestraDialogo()
	{
		this.setTitle("Datos del olivo");
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frame = getBounds();
		this.setLocation((screenSize.width - frame.width) / 2,
				(screenSize.height - frame.height) / 2);
		this.setVisible(true);
	}

	private void rellenaComboTiposOlivo()
	{
		// Clearing first keeps the three entries from appearing twice if this method runs again.
		comboModelTiposOlivo.removeAllElements();

		comboModelTiposOlivo.addElement("Olivo admisible arrancado");
		comboModelTiposOlivo.addElement("Olivo admisible arrancado y no reemplado");
		comboModelTiposOlivo.addElement("Olivo adicional arrancado");
		
	}

	/**
	 * The comparison ignores case, so "s" or "S" maps to TIPO_S and "a" or "A" maps to TIPO_A.
	 * Every other value, including an empty string, falls back to TIPO_N. A null argument throws
	 * NullPointerException from toString.
	 */
	private String getTipoOlivo(Object attributeValue)
	{

		if (attributeValue.toString().equalsIgnoreCase("s"))		
			return AppCropacApplicationContext.getTIPO_S();
		
		else if (attributeValue.toString().equalsIgnoreCase("a"))		
			return AppCropacApplicationContext.getTIPO_A();
					
		else
			return AppCropacApplicationContext.getTIPO_N();
	}
}
