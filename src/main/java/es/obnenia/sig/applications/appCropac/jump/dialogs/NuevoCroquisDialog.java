/*
 * Collects the data of a new croquis in a modal form whose combos are backed by four
 * DefaultComboBoxModel fields, filled from rows the context loads. Each load takes two steps: an
 * obtener* call on the context, then iteration over the matching contexto.lista* field, whose rows
 * are Object[] with the code at index 0 and text after it. The cargando flag is shared by the
 * loading code, the prefill setters and the cultivo listener, so that variedades reload once per
 * real cultivo change. The same dialog can be reused by calling inicializaDatos again.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jump.workbench.WorkbenchContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.beans.RegimenAyudaBean;
import es.obnenia.sig.applications.appCropac.beans.VariedadBean;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Modal form for the data of a new croquis: impreso, parcel number, cultivo, variedad, declared
 * area and régimen de ayuda. The combos are filled from the cropac06_* tables through the
 * context's obtener* methods; choosing a cultivo reloads its variedades. "Aceptar" validates the
 * input and hands it to the context's createCroquis.
 */
public class NuevoCroquisDialog extends JDialog {

  private static final Logger LOGGER = Logger.getLogger(NuevoCroquisDialog.class);

  /**
   * Shared application context singleton: the source of the combo rows and the receiver of
   * createCroquis.
   */
  AppCropacApplicationContext contexto;

  /**
   * Kept so that cargaVariedades, which also runs from the cultivo listener, can pass it to
   * obtenerVariedades.
   */
  private WorkbenchContext wbContext;

  private JPanel jContentPane = null;

  private JPanel jPanel1 = null;

  private JLabel jLabelCroquis = null;

  private JLabel jLabelImpreso = null;
  private JLabel jLabelParcela = null;
  private JLabel jLabelCultivo = null;
  private JLabel jLabelVariedad = null;
  private JLabel jLabelSuperficie = null;
  private JLabel jLabelRegimen = null;
  private JLabel jLabelObligatorios = null;

  private JComboBox jComboImpreso = null;
  private JTextField jtxtIdParcela = null;
  private JComboBox jComboCultivo = null;
  private JComboBox jComboVariedad = null;
  private JTextField jtxtSuperficie = null;
  private JComboBox jComboRegimen = null;
  private Button button = null;

  /**
   * The models are created with the object, before the combos that display them, so
   * inicializaDatos fills the combos just by filling these models.
   */
  DefaultComboBoxModel CBMCultivo = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMVariedad = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMImpresos = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMRegimen = new DefaultComboBoxModel();

  /**
   * True while the combos are being refilled, so the cultivo listener does not reload the
   * variedades for every item added.
   */
  private boolean cargando = false;

  public NuevoCroquisDialog(WorkbenchContext context) {
    super();
    contexto = AppCropacApplicationContext.getInstance();
    wbContext = context;
    // initialize must run first, because it creates the text fields that inicializaDatos empties.
    initialize();
    inicializaDatos(context);
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    this.setSize(379, 350);
    this.setTitle("Datos de la parcela agrícola");
    this.setContentPane(getJContentPane());

    contexto.centraVentana(this);
    // Being modal, a caller's setVisible(true) blocks until aceptar hides the dialog or the user
    // closes it.
    this.setModal(true);
  }

  /**
   * Reloads the impresos, cultivos (with the variedades of the first one) and regímenes, and
   * empties the parcel number and declared area.
   */
  public void inicializaDatos(WorkbenchContext context) {
    wbContext = context;
    // Removing and adding elements changes the selection and makes the cultivo combo fire action
    // events. With the flag set the listener skips them, and finally resets the flag even if a
    // query throws.
    cargando = true;
    try {
      CBMImpresos.removeAllElements();
      contexto.obtenerTiposImpresos("", context);
      // Each row is cast to Object[] and its columns to String; impreso rows need at least three
      // columns: code, name and description.
      for (Iterator it = contexto.listaTipoImpreso.iterator(); it.hasNext();) {
        Object[] fila = (Object[]) it.next();
        ImpresoBean impreso = new ImpresoBean();
        impreso.setCImpreso((String) fila[0]);
        impreso.setNombreImpreso((String) fila[1]);
        impreso.setDImpreso((String) fila[2]);
        CBMImpresos.addElement(impreso);
      }

      CBMCultivo.removeAllElements();
      contexto.obtenerCultivos("", context);
      for (Iterator it = contexto.listaCultivos.iterator(); it.hasNext();) {
        Object[] fila = (Object[]) it.next();
        CultivoBean cultivo = new CultivoBean();
        cultivo.setCCultivo((String) fila[0]);
        cultivo.setDCultivo((String) fila[1]);
        // The first cultivo added to the empty model becomes the selected one, which the later
        // cargaVariedades call relies on.
        CBMCultivo.addElement(cultivo);
      }

      CBMRegimen.removeAllElements();
      contexto.obtenerTiposRegimenesAyuda("", context);
      for (Iterator it = contexto.listaTipoRegimenes.iterator(); it.hasNext();) {
        Object[] fila = (Object[]) it.next();
        RegimenAyudaBean regimen = new RegimenAyudaBean();
        regimen.setCRegimenAyuda((String) fila[0]);
        regimen.setDRegimenAyuda((String) fila[1]);
        CBMRegimen.addElement(regimen);
      }
    } finally {
      cargando = false;
    }
    // Called once here, after the flag is cleared, to load the variedades of the cultivo now
    // selected.
    cargaVariedades();
    jtxtIdParcela.setText("");
    jtxtSuperficie.setText("");
  }

  /**
   * Fills the variedad combo with the variedades of the selected cultivo.
   */
  private void cargaVariedades() {
    // The list is emptied first so the variedades of a previous cultivo never remain; with no
    // cultivo selected, it stays empty.
    CBMVariedad.removeAllElements();
    CultivoBean cultivo = (CultivoBean) CBMCultivo.getSelectedItem();
    if (cultivo == null)
      return;
    // The cultivo code is passed together with an empty second value, and the results are then
    // read from listaVariedadCultivo.
    contexto.obtenerVariedades(new Object[] {cultivo.getCCultivo(), ""}, wbContext);
    for (Iterator it = contexto.listaVariedadCultivo.iterator(); it.hasNext();) {
      Object[] fila = (Object[]) it.next();
      VariedadBean variedad = new VariedadBean();
      variedad.setCVariedad((String) fila[0]);
      variedad.setDVariedad((String) fila[1]);
      CBMVariedad.addElement(variedad);
    }
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jLabelCroquis = new JLabel();
      jLabelCroquis.setBounds(new Rectangle(60, 5, 237, 22));
      jLabelCroquis.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelCroquis.setBackground(new Color(187, 202, 222));
      jLabelCroquis.setText("DATOS DE LA PARCELA AGRÍCOLA");
      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.add(getJPanel1(), null);
      jContentPane.add(jLabelCroquis, null);
    }
    return jContentPane;
  }

  private JLabel creaEtiqueta(String texto, boolean obligatorio, int y) {
    JLabel etiqueta = new JLabel();
    etiqueta.setText(texto);
    etiqueta.setSize(new Dimension(160, 20));
    // Mandatory fields use the heavier font that the note at the bottom calls bold. These are the
    // four that aceptar checks: impreso, parcel, cultivo and area.
    etiqueta.setFont(obligatorio ? new Font("Arial Black", Font.PLAIN, 12) : new Font("Dialog", Font.PLAIN, 12));
    etiqueta.setLocation(new Point(22, y));
    return etiqueta;
  }

  /**
   * This method initializes jPanel1
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel1() {
    if (jPanel1 == null) {
      jLabelImpreso = creaEtiqueta("Impreso", true, 15);
      jLabelParcela = creaEtiqueta("Nº de parcela", true, 50);
      jLabelCultivo = creaEtiqueta("Cultivo", true, 85);
      jLabelVariedad = creaEtiqueta("Variedad", false, 120);
      jLabelSuperficie = creaEtiqueta("Superficie (Has.)", true, 155);
      jLabelRegimen = creaEtiqueta("Régimen de ayuda", false, 190);

      jLabelObligatorios = new JLabel();
      jLabelObligatorios.setBounds(new Rectangle(151, 265, 201, 16));
      jLabelObligatorios.setFont(new Font("Dialog", Font.BOLD, 10));
      jLabelObligatorios.setText("Los campos en negrita son obligatorios");

      jPanel1 = new JPanel();
      jPanel1.setLayout(null);
      jPanel1.setBorder(BorderFactory.createLineBorder(Color.black, 0));
      jPanel1.setBounds(new Rectangle(4, 34, 364, 285));
      jPanel1.add(jLabelImpreso, null);
      jPanel1.add(getJComboImpreso(), null);
      jPanel1.add(jLabelParcela, null);
      jPanel1.add(getJtxtIdParcela(), null);
      jPanel1.add(jLabelCultivo, null);
      jPanel1.add(getJComboCultivo(), null);
      jPanel1.add(jLabelVariedad, null);
      jPanel1.add(getJComboVariedad(), null);
      jPanel1.add(jLabelSuperficie, null);
      jPanel1.add(getJtxtSuperficie(), null);
      jPanel1.add(jLabelRegimen, null);
      jPanel1.add(getJComboRegimen(), null);
      jPanel1.add(getButton(), null);
      jPanel1.add(jLabelObligatorios, null);
    }
    return jPanel1;
  }

  private JComboBox getJComboImpreso() {
    if (jComboImpreso == null) {
      jComboImpreso = new JComboBox(CBMImpresos);
      jComboImpreso.setBounds(new Rectangle(189, 15, 156, 20));
    }
    return jComboImpreso;
  }

  private JTextField getJtxtIdParcela() {
    if (jtxtIdParcela == null) {
      jtxtIdParcela = new JTextField();
      jtxtIdParcela.setBounds(new Rectangle(189, 50, 156, 20));
    }
    return jtxtIdParcela;
  }

  private JComboBox getJComboCultivo() {
    if (jComboCultivo == null) {
      jComboCultivo = new JComboBox(CBMCultivo);
      jComboCultivo.setBounds(new Rectangle(189, 85, 156, 20));
      jComboCultivo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // User changes reload the variedades; changes made while loading or prefilling are
          // skipped.
          if (!cargando)
            cargaVariedades();
        }
      });
    }
    return jComboCultivo;
  }

  private JComboBox getJComboVariedad() {
    if (jComboVariedad == null) {
      jComboVariedad = new JComboBox(CBMVariedad);
      jComboVariedad.setBounds(new Rectangle(189, 120, 156, 20));
    }
    return jComboVariedad;
  }

  private JTextField getJtxtSuperficie() {
    if (jtxtSuperficie == null) {
      jtxtSuperficie = new JTextField();
      jtxtSuperficie.setBounds(new Rectangle(189, 155, 156, 20));
    }
    return jtxtSuperficie;
  }

  private JComboBox getJComboRegimen() {
    if (jComboRegimen == null) {
      jComboRegimen = new JComboBox(CBMRegimen);
      jComboRegimen.setBounds(new Rectangle(189, 190, 156, 20));
    }
    return jComboRegimen;
  }

  /**
   * This method initializes button
   *
   * @return java.awt.Button
   */
  private Button getButton() {
    if (button == null) {
      button = new Button();
      button.setFont(new Font("Dialog", Font.BOLD, 12));
      button.setBounds(new Rectangle(29, 230, 106, 23));
      button.setLabel("Aceptar");
      button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          aceptar();
        }
      });
    }
    return button;
  }

  /**
   * Checks run in a fixed order and only the first failure is reported; the dialog then stays
   * open. The declared area accepts a decimal comma or point.
   */
  private void aceptar() {
    String idParcela = jtxtIdParcela.getText().trim();
    // A decimal comma becomes a point, so "12,5" parses as 12.5. Text that still does not parse,
    // such as an empty field or "1.234,5", leaves superficie null and fails the area check.
    String superficieTexto = jtxtSuperficie.getText().trim().replace(',', '.');
    Double superficie = null;
    try {
      superficie = new Double(superficieTexto);
    } catch (NumberFormatException ex) {
      superficie = null;
    }

    // Variedad and régimen are not checked and reach createCroquis as null when their lists are
    // empty.
    if (CBMImpresos.getSelectedItem() == null) {
      aviso("Debe seleccionar un valor para el campo 'Impreso'");
    } else if (idParcela.equals("")) {
      aviso("Debe introducir un valor para el campo 'Nº de parcela'");
    } else if (CBMCultivo.getSelectedItem() == null) {
      aviso("Debe seleccionar un valor para el campo 'Cultivo'");
    } else if (superficie == null || superficie.doubleValue() <= 0) {
      aviso("El valor de la 'Superficie' no es correcto");
    } else {
      contexto.createCroquis((ImpresoBean) CBMImpresos.getSelectedItem(), idParcela,
          (CultivoBean) CBMCultivo.getSelectedItem(), (VariedadBean) CBMVariedad.getSelectedItem(),
          superficie, (RegimenAyudaBean) CBMRegimen.getSelectedItem());
      LOGGER.info("Croquis creado para la parcela " + idParcela);
      // The dialog is hidden before refrescaCropacToolBox runs, which also ends a blocking modal
      // setVisible call.
      this.setVisible(false);
      contexto.refrescaCropacToolBox();
    }
  }

  private void aviso(String mensaje) {
    JOptionPane.showMessageDialog(this, mensaje, "Atención", JOptionPane.WARNING_MESSAGE);
  }

  /**
   * These setters prefill the form, e.g. from a croquis read from XML. The combos select the
   * entry with the same description; an unknown one leaves the selection unchanged.
   */
  public void setIdParcela(String idParcela) {
    jtxtIdParcela.setText(idParcela);
  }

  public void setSuperficieDeclarada(Double superficie) {
    // A null area empties the field; otherwise Double.toString writes it with a point, e.g. 2.5 as
    // "2.5", which aceptar parses back.
    jtxtSuperficie.setText(superficie == null ? "" : superficie.toString());
  }

  public void setImpreso(ImpresoBean impreso) {
    // The argument must not be null, since its description is read directly.
    seleccionaPorTexto(CBMImpresos, impreso.getDImpreso());
  }

  public void setCultivo(CultivoBean cultivo) {
    // The selection is made with cargando set, so the listener does not call cargaVariedades; it
    // is called here instead, and only when a match was found. Call setVariedad after this,
    // because this replaces the variedad list.
    if (seleccionaPorTexto(CBMCultivo, cultivo.getDCultivo()))
      cargaVariedades();
  }

  public void setVariedad(VariedadBean variedad) {
    seleccionaPorTexto(CBMVariedad, variedad.getDVariedad());
  }

  public void setRegimenAyuda(RegimenAyudaBean regimen) {
    seleccionaPorTexto(CBMRegimen, regimen.getDRegimenAyuda());
  }

  /**
   * Compares each element's String.valueOf text with the given text, ignoring case, and selects
   * the first match. A null text matches nothing, and false means the selection is unchanged.
   */
  private boolean seleccionaPorTexto(DefaultComboBoxModel modelo, String texto) {
    for (int i = 0; i < modelo.getSize(); i++) {
      if (String.valueOf(modelo.getElementAt(i)).equalsIgnoreCase(texto)) {
        // Setting the selection fires the combo's action event; the flag keeps the cultivo
        // listener from reloading variedades, and finally clears it again.
        cargando = true;
        try {
          modelo.setSelectedItem(modelo.getElementAt(i));
        } finally {
          cargando = false;
        }
        return true;
      }
    }
    return false;
  }

}
