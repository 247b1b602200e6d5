/*
 * Collects an applicant's CIF/NIF, name or business name and two surnames in a modal dialog, and
 * saves them through the shared application context. The constructor builds the whole component
 * tree at once through the lazy getters, so the public setters can fill the fields in before the
 * dialog is shown. Pressing "Guardar" checks that CIF/NIF and name are not empty and that
 * ValidarCIF.compNif accepts the CIF/NIF. Only when all checks pass does it call createUsuario
 * with the four field values, confirm, hide the dialog and refresh the toolbox. On any failure it
 * warns and re-shows the dialog.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.util.ValidarCIF;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DatosUsuarioDialog extends JDialog {

  /**
   * Set in the constructor; the methods below fetch the singleton again through getInstance
   * instead of reading this field.
   */
  AppCropacApplicationContext contexto;

  private JPanel jContentPane = null;

  private JPanel jPanel1 = null;

  private JLabel jLabelCroquis = null;

  private JLabel jLabelTipoCultivo = null;

  private JTextField jtxtNombreRazonSocial = null;
  private JLabel jLabel = null;
  private JLabel jLabel1 = null;
  private JLabel jLabel2 = null;
  private JTextField jtxtCIFNIF = null;
  private Button button = null;
  DefaultComboBoxModel CBMCultivo = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMVariedad = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMImpresos = new DefaultComboBoxModel();
  DefaultComboBoxModel CBMRegimen = new DefaultComboBoxModel();
  private Hashtable hashCultivo;
  private JTextField jtxtPrimerApellido = null;
  private JTextField jtxtSegundoApellido = null;
  private JLabel jLabel5 = null;

  /**
   * Builds every component before returning, which the public setters at the end of the class
   * depend on.
   */
  public DatosUsuarioDialog() {
    super();
    contexto = AppCropacApplicationContext.getInstance();
    initialize();
  }

  /**
   * This method initializes this
   *
   */
  private void initialize() {
    // Fixed size because all content is placed with absolute bounds; the inner panel reaches x=368
    // and y=283, so the window must be 379x314 to hold it plus its decorations.
    this.setSize(379, 314);
    this.setTitle("Datos de solicitante");
    this.setContentPane(getJContentPane());

    AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
    appContext.centraVentana(this);
    // Being modal, a caller's setVisible(true) blocks until cerrarVentana hides the dialog.
    this.setModal(true);
  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() {
    // Built once; later calls return the same panel.
    if (jContentPane == null) {
      jLabelCroquis = new JLabel();
      jLabelCroquis.setBounds(new Rectangle(60, 5, 237, 22));
      jLabelCroquis.setHorizontalAlignment(SwingConstants.CENTER);
      jLabelCroquis.setBackground(new Color(187, 202, 222));
      jLabelCroquis.setText("DATOS DE SOLICITANTE");
      jContentPane = new JPanel();
      // Null layout, so each child appears only where its own bounds put it.
      jContentPane.setLayout(null);
      jContentPane.add(getJPanel1(), null);
      jContentPane.add(jLabelCroquis, null);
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

      // The bold note refers to the "Arial Black" labels below, CIF/NIF and Nombre / Razón Social,
      // which are the two fields the save handler requires.
      jLabel5 = new JLabel();
      jLabel5.setBounds(new Rectangle(151, 226, 201, 16));
      jLabel5.setFont(new Font("Dialog", Font.BOLD, 10));
      jLabel5.setText("Los campos en negrita son obligatorios");
      jLabel2 = new JLabel();
      jLabel2.setText("CIF/NIF");
      jLabel2.setSize(new Dimension(141, 20));
      jLabel2.setPreferredSize(new Dimension(6, 20));
      jLabel2.setFont(new Font("Arial Black", Font.PLAIN, 12));
      jLabel2.setLocation(new Point(22, 22));
      jLabel1 = new JLabel();
      jLabel1.setText("Segundo Apellido");
      jLabel1.setSize(new Dimension(141, 20));
      jLabel1.setPreferredSize(new Dimension(6, 20));
      jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel1.setLocation(new Point(24, 144));
      jLabel = new JLabel();
      jLabel.setText("Nombre / Razón Social");
      jLabel.setSize(new Dimension(164, 20));
      jLabel.setPreferredSize(new Dimension(6, 20));
      jLabel.setFont(new Font("Arial Black", Font.PLAIN, 12));
      jLabel.setLocation(new Point(24, 58));
      jLabelTipoCultivo = new JLabel();
      jLabelTipoCultivo.setText("Primer Apellido");
      jLabelTipoCultivo.setSize(new Dimension(141, 20));
      jLabelTipoCultivo.setPreferredSize(new Dimension(6, 20));
      jLabelTipoCultivo.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabelTipoCultivo.setLocation(new Point(24, 112));
      // Its parent has a null layout, so setBounds decides the panel's place and size and the
      // preferred size has no effect there.
      jPanel1 = new JPanel();
      jPanel1.setLayout(null);
      jPanel1.setPreferredSize(new Dimension(450, 370));
      jPanel1.setBorder(BorderFactory.createLineBorder(Color.black, 0));
      jPanel1.setBounds(new Rectangle(4, 34, 364, 249));
      jPanel1.add(jLabel, null);
      jPanel1.add(getJNombreCroquis(), null);
      jPanel1.add(jLabelTipoCultivo, null);

      jPanel1.add(jLabel1, null);
      jPanel1.add(jLabel2, null);
      jPanel1.add(getJCodExplotacion(), null);

      jPanel1.add(getJTextField2(), null);
      jPanel1.add(getJTextField3(), null);
      jPanel1.add(jLabel5, null);
      jPanel1.add(getButton(), null);

    }
    return jPanel1;
  }

  /**
   * This method initializes jtxtNombreRazonSocial
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJNombreCroquis() {
    // Name or business name field; it is sized with setLocation plus setSize rather than
    // setBounds.
    if (jtxtNombreRazonSocial == null) {
      jtxtNombreRazonSocial = new JTextField();
      jtxtNombreRazonSocial.setLocation(new Point(23, 77));
      jtxtNombreRazonSocial.setPreferredSize(new Dimension(6, 20));
      jtxtNombreRazonSocial.setName("jtxtNombre");
      jtxtNombreRazonSocial.setSize(new Dimension(329, 20));
    }
    return jtxtNombreRazonSocial;
  }

  /**
   * This method initializes jtxtCIFNIF
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJCodExplotacion() {
    // CIF/NIF field, the first value the save handler checks.
    if (jtxtCIFNIF == null) {
      jtxtCIFNIF = new JTextField();
      jtxtCIFNIF.setLocation(new Point(189, 23));
      jtxtCIFNIF.setPreferredSize(new Dimension(6, 20));
      jtxtCIFNIF.setSize(new Dimension(156, 20));
    }
    return jtxtCIFNIF;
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
      button.setBounds(new Rectangle(29, 187, 106, 23));
      button.setLabel("Guardar");
      button.addActionListener(new ActionListener() {
        // Checks run in a fixed order and only the first failure is reported: empty CIF/NIF, then
        // empty name, then the compNif format check. A value made only of spaces is not equal to
        // "" and so passes on to compNif. Surnames are optional and may be passed on empty.
        public void actionPerformed(ActionEvent e) {
          ValidarCIF val = new ValidarCIF();
          System.out.println("actionPerformed()");
          AppCropacApplicationContext appCropac = AppCropacApplicationContext.getInstance();
          if (jtxtCIFNIF.getText().equals("")) {
            JOptionPane.showMessageDialog(DatosUsuarioDialog.this, "Debe introducir un valor para el campo 'CIF/NIF'", "Atención",
                JOptionPane.WARNING_MESSAGE);
            refrescaVentana();
          }
          else if (jtxtNombreRazonSocial.getText().equals("")) {
            JOptionPane.showMessageDialog(DatosUsuarioDialog.this, "Debe introducir un valor para el campo 'Nombre/Razón Social'", "Atención",
                JOptionPane.WARNING_MESSAGE);
            refrescaVentana();
          }
          else {
            // Joins both failure paths, compNif returning false and compNif throwing, so each
            // gives the same warning and neither saves.
            boolean error = false;
            try {
              if (!ValidarCIF.compNif(jtxtCIFNIF.getText(), false)) {
                JOptionPane.showMessageDialog(DatosUsuarioDialog.this, "El valor del 'CIF/NIF' no es correcto", "Atención",
                    JOptionPane.WARNING_MESSAGE);
                error = true;
                refrescaVentana();
              }
            }
            catch (Exception ex) {
              error = true;
              JOptionPane.showMessageDialog(DatosUsuarioDialog.this, "El valor del 'CIF/NIF' no es correcto", "Atención",
                  JOptionPane.WARNING_MESSAGE);
              refrescaVentana();
            }
            // Reached only when compNif returned true without throwing; the user is saved, told
            // so, and the dialog closes.
            if (error == false) {
              appCropac.createUsuario(jtxtNombreRazonSocial.getText(), jtxtPrimerApellido.getText(), jtxtSegundoApellido.getText(),
                  jtxtCIFNIF.getText());
              JOptionPane.showMessageDialog(DatosUsuarioDialog.this, "Los datos del Usuario han sido guardados satisfactoriamente.",
                  "Guardar Datos Usuario", JOptionPane.INFORMATION_MESSAGE);
              cerrarVentana();
            }
          }

        }
      });
    }
    return button;
  }

  /**
   * Hides rather than disposes, so the same instance keeps its field values and can be shown
   * again; hiding also releases the caller blocked on the modal show.
   */
  private void cerrarVentana() {
    this.setVisible(false);
    AppCropacApplicationContext appCropac = AppCropacApplicationContext.getInstance();
    appCropac.refrescaCropacToolBox();
  }

  /**
   * Hides and re-shows the dialog after a warning. Because the dialog is modal, setVisible(true)
   * blocks here until it is hidden again, so the toolbox refresh below runs only after that.
   */
  private void refrescaVentana() {
    this.setVisible(false);
    this.setVisible(true);

    AppCropacApplicationContext appCropac = AppCropacApplicationContext.getInstance();
    appCropac.refrescaCropacToolBox();
  }

  /**
   * This method initializes jtxtPrimerApellido
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField2() {
    // First surname field; it is optional, since the save handler does not check it.
    if (jtxtPrimerApellido == null) {
      jtxtPrimerApellido = new JTextField();
      jtxtPrimerApellido.setBounds(new Rectangle(189, 114, 156, 20));
      jtxtPrimerApellido.setPreferredSize(new Dimension(6, 20));
      jtxtPrimerApellido.setName("jtxtNombre");
    }
    return jtxtPrimerApellido;
  }

  /**
   * This method initializes jtxtSegundoApellido
   *
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField3() {
    // Second surname field; also optional and passed to createUsuario as typed.
    if (jtxtSegundoApellido == null) {
      jtxtSegundoApellido = new JTextField();
      jtxtSegundoApellido.setBounds(new Rectangle(189, 145, 156, 20));
      jtxtSegundoApellido.setPreferredSize(new Dimension(6, 20));
      jtxtSegundoApellido.setName("jtxtNombre");
    }
    return jtxtSegundoApellido;
  }

  /**
   * Fills a field before showing; this works right after construction because the constructor has
   * created every field.
   */
  public void setNombreRazonSocial(String nrs) {
    jtxtNombreRazonSocial.setText(nrs);
  }

  public void setCifNif(String cifNif) {
    jtxtCIFNIF.setText(cifNif);
  }

  public void setPrimerApellido(String primerApellido) {
    jtxtPrimerApellido.setText(primerApellido);
  }

  public void setSegundoApellido(String segundoApellido) {
    jtxtSegundoApellido.setText(segundoApellido);
  }

}
