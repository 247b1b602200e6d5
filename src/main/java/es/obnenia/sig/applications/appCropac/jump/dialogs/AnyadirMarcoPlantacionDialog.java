package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the planting frame to add: horizontal and vertical spacing (m), angle (degrees),
 * rectangular or triangular frame (the triangular one uses only the vertical spacing as the side
 * of the triangles), number of olives and olive type. After the dialog closes, callers read
 * isOkMarco and the getters.
 */
public class AnyadirMarcoPlantacionDialog extends JDialog {

  public double distanciaHorizontal;

  public double distanciaVertical;

  public double angGrados;

  public int numOlivos;

  public String opcionOlivo;

  /** 0 = marco rectangular, 1 = marco en triángulos. */
  public int opcionMarco;

  public boolean okMarco;

  private JPanel jPanel = null;

  private JPanel jPanel3 = null;

  private JButton jButton = null;

  private JButton jButton1 = null;

  private JPanel jPanel4 = null;

  private JComboBox jComboBox = null;

  private JComboBox jComboMarco = null;

  private JTextField jTextHorizontal = null;

  private JTextField jTextVertical = null;

  private JTextField jTextAngulo = null;

  private JTextField jTextNumOlivos = null;

  /**
   * This method initializes this
   *
   */
  public AnyadirMarcoPlantacionDialog() {
    initialize();
    setOkMarco(false);
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    this.setSize(new Dimension(402, 300));
    this.setTitle("Marco Plantación Olivar");
    this.setContentPane(getJPanel());

    // Closing the window counts as a cancel, just like the "Cancelar" button.
    this.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        okMarco = false;
      }

    });
  }

  /**
   * This method initializes jPanel
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel() {
    if (jPanel == null) {
      jPanel = new JPanel();
      jPanel.setLayout(null);
      jPanel.add(getJPanel3(), null);
      jPanel.add(getJPanel4(), null);
    }
    return jPanel;
  }

  /**
   * This method initializes jPanel3
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel3() {
    if (jPanel3 == null) {
      jPanel3 = new JPanel();
      jPanel3.setBounds(new Rectangle(6, 225, 384, 35));
      jPanel3.add(getJButton(), null);
      jPanel3.add(getJButton1(), null);
    }
    return jPanel3;
  }

  /**
   * This method initializes jButton
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton() {
    if (jButton == null) {
      jButton = new JButton();
      jButton.setText("Aceptar");
      jButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (leeDatos()) {
            okMarco = true;
            cerrarVentana();
          }
        }
      });
    }
    return jButton;
  }

  /**
   * This method initializes jButton1
   *
   * @return javax.swing.JButton
   */
  private JButton getJButton1() {
    if (jButton1 == null) {
      jButton1 = new JButton();
      jButton1.setText("Cancelar");
      jButton1.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
          okMarco = false;
          cerrarVentana();
        }
      });
    }
    return jButton1;
  }

  /**
   * Reads the fields into the public values. Spacings and number of olives must be greater than
   * zero (a zero spacing would never leave the croquis envelope); a decimal comma is accepted. On
   * a wrong value the user is warned and false is returned.
   */
  private boolean leeDatos() {
    try {
      opcionMarco = jComboMarco.getSelectedIndex();
      distanciaVertical = leeNumero(jTextVertical);
      // The triangular frame ignores the horizontal spacing.
      distanciaHorizontal = (opcionMarco == 0) ? leeNumero(jTextHorizontal) : distanciaVertical;
      angGrados = jTextAngulo.getText().trim().equals("") ? 0 : leeNumero(jTextAngulo);
      numOlivos = Integer.parseInt(jTextNumOlivos.getText().trim());
    } catch (NumberFormatException ex) {
      JOptionPane.showMessageDialog(this, "Los valores introducidos no son correctos", "Atención",
          JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (distanciaHorizontal <= 0 || distanciaVertical <= 0 || numOlivos <= 0) {
      JOptionPane.showMessageDialog(this, "Las distancias y el número de olivos han de ser mayores que cero",
          "Atención", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    opcionOlivo = jComboBox.getSelectedItem().toString();
    return true;
  }

  private double leeNumero(JTextField campo) {
    return Double.parseDouble(campo.getText().trim().replace(',', '.'));
  }

  public String getOpcionOlivo() {
    return opcionOlivo;
  }

  /**
   * Centres the dialog on the screen and shows it; modality is set by the caller.
   */
  public void muestraDialogo() {

    setTitle("Añadir Olivos en un Marco de Plantación");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frame = this.getBounds();
    setLocation((screenSize.width - frame.width) / 2, (screenSize.height - frame.height) / 2);
    setVisible(true);

  }

  private JLabel creaEtiqueta(String texto, int y) {
    JLabel etiqueta = new JLabel();
    etiqueta.setBounds(new Rectangle(20, y, 190, 19));
    etiqueta.setText(texto);
    return etiqueta;
  }

  private JTextField creaCampo(String valor, int y) {
    JTextField campo = new JTextField(valor);
    campo.setBounds(new Rectangle(215, y, 150, 19));
    return campo;
  }

  /**
   * This method initializes jPanel4
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel4() {
    if (jPanel4 == null) {
      jTextHorizontal = creaCampo("", 40);
      jTextVertical = creaCampo("", 70);
      jTextAngulo = creaCampo("0", 100);
      jTextNumOlivos = creaCampo("", 130);

      jPanel4 = new JPanel();
      jPanel4.setLayout(null);
      jPanel4.setBounds(new Rectangle(4, 3, 385, 215));
      jPanel4.add(creaEtiqueta("Tipo de marco: ", 10), null);
      jPanel4.add(getJComboMarco(), null);
      jPanel4.add(creaEtiqueta("Distancia horizontal (m): ", 40), null);
      jPanel4.add(jTextHorizontal, null);
      jPanel4.add(creaEtiqueta("Distancia vertical / lado (m): ", 70), null);
      jPanel4.add(jTextVertical, null);
      jPanel4.add(creaEtiqueta("Ángulo (grados): ", 100), null);
      jPanel4.add(jTextAngulo, null);
      jPanel4.add(creaEtiqueta("Número de olivos: ", 130), null);
      jPanel4.add(jTextNumOlivos, null);
      jPanel4.add(creaEtiqueta("Seleccione el tipo de Olivo: ", 165), null);
      jPanel4.add(getJComboBox(), null);
    }
    return jPanel4;
  }

  private JComboBox getJComboMarco() {
    if (jComboMarco == null) {
      jComboMarco = new JComboBox();
      jComboMarco.setBounds(new Rectangle(215, 10, 150, 19));
      jComboMarco.addItem("Rectangular");
      jComboMarco.addItem("Triangular");
      jComboMarco.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jTextHorizontal.setEnabled(jComboMarco.getSelectedIndex() == 0);
        }
      });
    }
    return jComboMarco;
  }

  /**
   * This method initializes jComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getJComboBox() {
    if (jComboBox == null) {
      jComboBox = new JComboBox();
      jComboBox.setBounds(new Rectangle(20, 187, 345, 19));
      // The item text itself is passed as the olive type to añadeOlivoCroquisLayer.
      jComboBox.setMaximumRowCount(2);
      jComboBox.addItem("Olivo admisible reemplazado");
      jComboBox.addItem("Olivo adicional plantado");
    }
    return jComboBox;
  }

  public int getOpcionMarco() {
    return opcionMarco;
  }

  public double getDistanciaHorizontal() {
    return distanciaHorizontal;
  }

  public double getDistanciaVertical() {
    return distanciaVertical;
  }

  public double getAngGrados() {
    return angGrados;
  }

  public int getNumOlivos() {
    return numOlivos;
  }

  /**
   * @return Returns the okMarco.
   */
  public boolean isOkMarco() {
    return okMarco;
  }

  /**
   * @param okMarco
   *            The okMarco to set.
   */
  public void setOkMarco(boolean okMarco) {
    this.okMarco = okMarco;
  }

  /**
   * This only hides the dialog, so the values stay readable afterwards.
   */
  private void cerrarVentana() {
    this.setVisible(false);
  }

}
