/*
 * Builds a fixed-size, null-layout window with a read-only table of the recintos crossed by the
 * current croquis and a panel of labels for its other data. Both are read through the shared
 * application context singleton. The window is built once, in the constructor. Callers refill it
 * by calling limpiaTableModel and then rellenarTableCruce and rellenarOtrosDatos, because the fill
 * methods only add rows and overwrite labels and never clear them. Both fill methods do nothing
 * when the context holds no croquis.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.util.RecintosComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the current croquis: a table with the crossing ("cruce") of the croquis with the SIGPAC
 * recintos (reference, use, area of the recinto and area inside the croquis, in hectares) and the
 * other data of the croquis (applicant, parcel, cultivo, variedad, declared and drawn areas).
 */
public class InformacionCroquisDialog extends JDialog {

  /**
   * Header order must match the order of values in each row that rellenarTableCruce adds; the last
   * two columns hold the text returned by a2Decimales.
   */
  private static final String[] COLUMNAS = {"Prov.", "Mun.", "Pol.", "Parc.", "Rec.", "Uso",
      "Sup. recinto (Has.)", "Sup. en croquis (Has.)"};

  /**
   * Label texts for the data panel. rellenarOtrosDatos writes to valoresOtrosDatos by fixed index,
   * so position i here must stay the item written at index i there (0 is the applicant, 7 the
   * croquis area).
   */
  private static final String[] OTROS_DATOS = {"Solicitante", "CIF/NIF", "Nº de parcela",
      "Impreso", "Cultivo", "Variedad", "Superficie declarada (Has.)", "Superficie del croquis (Has.)"};

  AppCropacApplicationContext appContext;

  private JPanel jContentPane = null;

  private JLabel jLabelTitulo = null;

  private JTable jTableCruce = null;

  private JScrollPane jScrollCruce = null;

  private DefaultTableModel tableModel = null;

  private JPanel jPanelOtrosDatos = null;

  /**
   * One value label per OTROS_DATOS entry, created in getJPanelOtrosDatos; until then the slots
   * are null, so the panel must be built before any fill or clear.
   */
  private JLabel[] valoresOtrosDatos = new JLabel[OTROS_DATOS.length];

  private JButton jButtonCerrar = null;

  public InformacionCroquisDialog() {
    super();
    appContext = AppCropacApplicationContext.getInstance();
    // initialize builds the table model and the value labels that limpiaTableModel and the fill
    // methods use, so they are ready as soon as the object exists.
    initialize();
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    this.setSize(new Dimension(620, 470));
    this.setTitle("Información del croquis actual");
    this.setResizable(false);
    this.setContentPane(getJContentPane());
    // Centring with a null parent places the dialog in the middle of the screen; it comes after
    // setSize so the final size is used.
    this.setLocationRelativeTo(null);
  }

  private JPanel getJContentPane() {
    if (jContentPane == null) {
      jLabelTitulo = new JLabel();
      jLabelTitulo.setBounds(new Rectangle(10, 5, 590, 22));
      jLabelTitulo.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelTitulo.setText("RECINTOS SIGPAC DEL CROQUIS");
      jContentPane = new JPanel();
      jContentPane.setLayout(null);
      jContentPane.add(jLabelTitulo, null);
      jContentPane.add(getJScrollCruce(), null);
      jContentPane.add(getJPanelOtrosDatos(), null);
      jContentPane.add(getJButtonCerrar(), null);
    }
    return jContentPane;
  }

  private JScrollPane getJScrollCruce() {
    if (jScrollCruce == null) {
      // The model starts with zero rows, and overriding isCellEditable keeps every cell read-only.
      tableModel = new DefaultTableModel(COLUMNAS, 0) {
        public boolean isCellEditable(int row, int column) {
          return false;
        }
      };
      jTableCruce = new JTable(tableModel);
      jScrollCruce = new JScrollPane(jTableCruce);
      jScrollCruce.setBounds(new Rectangle(10, 30, 590, 170));
    }
    return jScrollCruce;
  }

  private JPanel getJPanelOtrosDatos() {
    if (jPanelOtrosDatos == null) {
      jPanelOtrosDatos = new JPanel();
      jPanelOtrosDatos.setLayout(null);
      jPanelOtrosDatos.setBorder(BorderFactory.createTitledBorder(
          BorderFactory.createLineBorder(Color.gray), "Otros datos"));
      jPanelOtrosDatos.setBounds(new Rectangle(10, 205, 590, 190));
      for (int i = 0; i < OTROS_DATOS.length; i++) {
        JLabel etiqueta = new JLabel(OTROS_DATOS[i] + ":");
        etiqueta.setFont(new Font("Dialog", Font.BOLD, 12));
        // Rows are 20 pixels apart starting at y = 20, so the eighth label sits at y = 160 and
        // ends at 178, inside the 190-pixel-high panel; more items would need a taller panel.
        etiqueta.setBounds(new Rectangle(15, 20 + i * 20, 210, 18));
        jPanelOtrosDatos.add(etiqueta, null);
        valoresOtrosDatos[i] = new JLabel();
        valoresOtrosDatos[i].setBounds(new Rectangle(230, 20 + i * 20, 345, 18));
        jPanelOtrosDatos.add(valoresOtrosDatos[i], null);
      }
    }
    return jPanelOtrosDatos;
  }

  private JButton getJButtonCerrar() {
    if (jButtonCerrar == null) {
      jButtonCerrar = new JButton();
      jButtonCerrar.setText("Cerrar");
      jButtonCerrar.setBounds(new Rectangle(260, 402, 90, 26));
      jButtonCerrar.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only hides the dialog, so the same instance and its contents can be shown again.
          setVisible(false);
        }
      });
    }
    return jButtonCerrar;
  }

  /**
   * Empties the table and the other data.
   */
  public void limpiaTableModel() {
    // Setting the row count to zero removes all rows at once.
    tableModel.setRowCount(0);
    for (int i = 0; i < valoresOtrosDatos.length; i++) {
      valoresOtrosDatos[i].setText("");
    }
  }

  /**
   * One row per SIGPAC recinto that the croquis covers, in RecintosComparator order.
   */
  public void rellenarTableCruce() {
    Croquis croquis = appContext.getCroquis();
    // With no croquis the table is left as it is.
    if (croquis == null)
      return;
    // Called before the two maps are read; both maps are looked up with the same recinto id keys.
    croquis.generaMapaCroquisRecintos();
    Map recintos = croquis.getMapIdRecinto_Recinto();
    Map areas = croquis.getMapIdRecinto_AreaEnCroquis();
    Object[] idRecintos = recintos.keySet().toArray();
    // Keys are sorted with RecintosComparator, so the row order does not depend on the map's
    // iteration order.
    Arrays.sort(idRecintos, new RecintosComparator());
    for (int i = 0; i < idRecintos.length; i++) {
      Feature recinto = (Feature) recintos.get(idRecintos[i]);
      // The recinto's area comes from its geometry and is converted with metros2hectareas, while
      // the area inside the croquis is taken from the map as stored. Every id in the recinto map
      // needs a Double in the area map, or the cast or unboxing fails.
      double areaRecinto = appContext.metros2hectareas(recinto.getGeometry().getArea());
      double areaEnCroquis = ((Double) areas.get(idRecintos[i])).doubleValue();
      // Missing attributes show as empty cells through texto.
      tableModel.addRow(new Object[] {
          texto(recinto.getAttribute("C_PROV")), texto(recinto.getAttribute("C_MUN")),
          texto(recinto.getAttribute("C_POL")), texto(recinto.getAttribute("C_PAR")),
          texto(recinto.getAttribute("C_REC")), texto(recinto.getAttribute("USO")),
          appContext.a2Decimales(areaRecinto), appContext.a2Decimales(areaEnCroquis)});
    }
  }

  /**
   * Applicant, parcel, impreso, cultivo, variedad and the declared and drawn areas.
   */
  public void rellenarOtrosDatos() {
    Croquis croquis = appContext.getCroquis();
    if (croquis == null)
      return;
    Usuario usuario = appContext.getUsuario();
    // Without a user, the applicant and CIF/NIF labels keep whatever text they had.
    if (usuario != null) {
      // Trim removes the spaces left at the ends by empty surnames; for example, a company name
      // with both surnames empty shows just the name.
      valoresOtrosDatos[0].setText((usuario.getNombreRazonSocial() + " " + usuario.getPrimerApellido()
          + " " + usuario.getSegundoApellido()).trim());
      valoresOtrosDatos[1].setText(usuario.getCifnif());
    }
    valoresOtrosDatos[2].setText(texto(croquis.getIdParcela()));
    valoresOtrosDatos[3].setText(texto(croquis.getImpresoBean()));
    valoresOtrosDatos[4].setText(texto(croquis.getCultivoBean()));
    valoresOtrosDatos[5].setText(texto(croquis.getVariedadBean()));
    // With no declared area, its label is left unchanged.
    if (croquis.getSuperficieDeclarada() != null) {
      valoresOtrosDatos[6].setText(appContext.a2Decimales(croquis.getSuperficieDeclarada().doubleValue()));
    }
    // A croquis with no geometry shows an area of zero hectares.
    double areaCroquis = croquis.getGeometry() == null ? 0 : croquis.getGeometry().getArea();
    valoresOtrosDatos[7].setText(appContext.a2Decimales(appContext.metros2hectareas(areaCroquis)));
  }

  private String texto(Object valor) {
    return valor == null ? "" : valor.toString();
  }
}
