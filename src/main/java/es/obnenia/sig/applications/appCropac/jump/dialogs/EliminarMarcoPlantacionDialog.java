/*
 * Asks the user to pick one of three olive tree categories to remove from a planting frame and
 * reports the choice and whether it was accepted. The combo box listener copies the selected
 * item's text into opcionOlivo. "Aceptar" sets okMarco to true, while "Cancelar" and closing the
 * window set it to false, and both buttons then hide the dialog. muestraDialogo retitles and
 * centres the dialog and shows it, and afterwards callers read isOkMarco and getOpcionOlivo.
 */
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
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class EliminarMarcoPlantacionDialog extends JDialog {

  public double distanciaHorizontal;

  public double distanciaVertical;

  public double angGrados;

  public int numOlivos;

  public String opcionOlivo;

  public int opcionMarco;

  public boolean okMarco;

  private JPanel jPanel = null;

  private JPanel jPanel3 = null;

  private JButton jButton = null;

  private JButton jButton1 = null;

  private JPanel jPanel4 = null;

  private JComboBox jComboBox = null;

  private JLabel jLabel2 = null;

  private boolean infOK;

  /**
   * This method initializes this
   *
   */
  public EliminarMarcoPlantacionDialog() {
    // Starts in the not-accepted state, so a caller that reads isOkMarco before any button is
    // pressed gets false.
    initialize();
    setOkMarco(false);

  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    // Holds the two absolutely placed panels, the combo area at y 3 to 71 and the buttons at y 77
    // to 112, plus the title bar.
    this.setSize(new Dimension(402, 144));
    this.setTitle("Marco Plantación Olivar");
    this.setContentPane(getJPanel());

    // Closing the window counts as cancelling; a JDialog hides itself on close by default, as
    // "Cancelar" does.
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
      jPanel.setPreferredSize(new Dimension(135, 20));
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
      // Default FlowLayout, so the two buttons sit centred side by side.
      jPanel3.setBounds(new Rectangle(6, 77, 384, 35));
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
      jButton.setSelectedIcon(null);
      jButton.setText("Aceptar");
      jButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {

          // Set before hiding so code that resumes once the dialog is hidden already sees true.
          okMarco = true;
          cerrarVentana();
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

  public String getOpcionOlivo() {
    return opcionOlivo;
  }

  public void setOpcionOlivo(String opcionOlivo) {
    this.opcionOlivo = opcionOlivo;
  }

  public void muestraDialogo() {

    // Replaces the title set in initialize. Centring example: on a 1920x1080 screen with the
    // 402x144 dialog, the location is ((1920-402)/2, (1080-144)/2) = (759, 468).
    setTitle("Eliminar Olivos de un Marco de Plantación");
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frame = this.getBounds();
    setLocation((screenSize.width - frame.width) / 2, (screenSize.height - frame.height) / 2);
    setVisible(true);

  }

  /**
   * This method initializes jPanel4
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel4() {
    if (jPanel4 == null) {

      jLabel2 = new JLabel();
      jLabel2.setBounds(new Rectangle(88, 11, 200, 16));
      jLabel2.setText("Seleccione el tipo de Olivo: ");

      jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
      jPanel4 = new JPanel();
      jPanel4.setLayout(null);
      jPanel4.setMinimumSize(new Dimension(300, 50));
      jPanel4.setPreferredSize(new Dimension(486, 100));
      jPanel4.setBounds(new Rectangle(4, 3, 385, 68));
      jPanel4.add(getJComboBox(), null);

      jPanel4.add(jLabel2, null);

    }
    return jPanel4;
  }

  /**
   * This method initializes jComboBox
   *
   * @return javax.swing.JComboBox
   */
  private JComboBox getJComboBox() {
    if (jComboBox == null) {
      jComboBox = new JComboBox();
      jComboBox.setBounds(new Rectangle(56, 34, 275, 19));
      // Equals the number of items added below, so the drop-down lists them all without scrolling.
      jComboBox.setMaximumRowCount(3);
      jComboBox.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {

          // Stores the item's display text, so callers identify the choice by comparing these
          // exact strings. The listener is registered before the items are added, so the automatic
          // selection of the first item already passes through here.
          setOpcionOlivo(jComboBox.getSelectedItem().toString());
        }
      });
      jComboBox.addItem("Olivo admisible arrancado");
      jComboBox.addItem("Olivo admisible arrancado y no reemplado");
      jComboBox.addItem("Olivo adicional arrancado");

    }
    return jComboBox;
  }

  public int getOpcionMarco() {
    return opcionMarco;
  }

  public void setOpcionMarco(int opcionMarco) {
    this.opcionMarco = opcionMarco;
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
   * Only hides, so okMarco and opcionOlivo stay readable and the same dialog can be shown again.
   */
  private void cerrarVentana() {
    this.setVisible(false);

  }

}
