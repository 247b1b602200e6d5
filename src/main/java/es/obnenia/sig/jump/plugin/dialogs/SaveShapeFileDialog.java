/*
 * Dialog that writes one chosen layer to a shapefile. The constructor places fixed-position
 * widgets and loads the given layers into a combo box. The file button fills the path field from a
 * chooser, and Guardar checks for a .shp extension before a ShapeFileDataAccesor built from that
 * path receives the layer's schema and then its features. Cancelar and a successful save both only
 * call setVisible(false).
 */
package es.obnenia.sig.jump.plugin.dialogs;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import es.obnenia.sig.io.dataaccesor.ShapeFileDataAccesor;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SaveShapeFileDialog extends JDialog {
    private static final Logger LOGGER = Logger.getLogger(SaveShapeFileDialog.class);
    JPanel jPanel1 = new JPanel();
    JTextField nombreFicheroText = new JTextField();
    JButton seleccionarFicheroButton = new JButton();
    JButton guardarButton = new JButton();
    JButton cancelarButton = new JButton();
    JLabel jLabel1 = new JLabel();
    JComboBox listaCapasComboBox = new JComboBox();
    JLabel jLabel2 = new JLabel();

    /**
     * Any exception while building, filling or centring the dialog is logged and swallowed, so the
     * caller still gets a dialog, possibly with a partial layer list.
     */
    public SaveShapeFileDialog(Frame owner, boolean modal, List listaCapas) {
        super(owner, modal);
        try {
            setSize(430, 250);
            setTitle("Guardar Shape");
            jbInit();
            rellenaCapas(listaCapas);
            GUIUtil.centreOnScreen(this);
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    private void rellenaCapas(List listaCapas) {
        // Each element is cast to Layer, so the combo holds Layer objects shown through their
        // toString. A non-Layer element throws ClassCastException, which the constructor's catch
        // logs.
        for (int i = 0; i < listaCapas.size(); i++) {
            listaCapasComboBox.addItem( (Layer) listaCapas.get(i));
        }
    }

    private void jbInit() throws Exception {
        // With a null layout, components are placed only by the setBounds rectangles below.
        this.getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setBounds(new Rectangle(10, 9, 383, 202));
        jPanel1.setLayout(null);
        nombreFicheroText.setBounds(new Rectangle(12, 97, 361, 21));
        seleccionarFicheroButton.setBounds(new Rectangle(323, 126, 36, 21));
        seleccionarFicheroButton.setText("jButton1");
        seleccionarFicheroButton.addActionListener(new
                SaveShapeFileDialog_seleccionarFicheroButton_actionAdapter(this));
        guardarButton.setBounds(new Rectangle(196, 158, 80, 32));
        guardarButton.setText("Guardar");
        guardarButton.addActionListener(new
                                        SaveShapeFileDialog_guardarButton_actionAdapter(this));
        cancelarButton.setBounds(new Rectangle(282, 158, 85, 31));
        cancelarButton.setText("Cancelar");
        cancelarButton.addActionListener(new
                                         SaveShapeFileDialog_cancelarButton_actionAdapter(this));
        jLabel1.setText("Seleccione el fichero a salvar:");
        jLabel1.setBounds(new Rectangle(12, 77, 189, 16));
        listaCapasComboBox.setBounds(new Rectangle(10, 29, 198, 21));
        jLabel2.setText("Seleccione la Capa a guardar:");
        jLabel2.setBounds(new Rectangle(7, 7, 215, 14));
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(seleccionarFicheroButton, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(listaCapasComboBox, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(nombreFicheroText, null);
        jPanel1.add(cancelarButton, null);
        jPanel1.add(guardarButton, null);
    }

    void seleccionarFicheroButton_actionPerformed(ActionEvent e) {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Guardar");
        // Only an approved selection writes the absolute path into the field. Cancelling keeps the
        // earlier or typed text, so the field can also be edited by hand.
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            nombreFicheroText.setText(file.getAbsolutePath());
        }

    }

    void cancelarButton_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    void guardarButton_actionPerformed(ActionEvent e) {
        // Nothing is written and the dialog stays open unless the check passes; on failure the
        // check has already shown its own message.
        if (compruebaExtensionFichero()) {
            ShapeFileDataAccesor sfda = new
                                        ShapeFileDataAccesor(nombreFicheroText.getText());
            Layer capaSeleccionada = (Layer) listaCapasComboBox.getSelectedItem();
            sfda.setSchema(capaSeleccionada.getFeatureCollectionWrapper().
                           getFeatureSchema());
            sfda.addAll(capaSeleccionada.getFeatureCollectionWrapper().
                        getFeatures());
            // The dialog is hidden only after addAll returns, so an exception while writing leaves
            // it visible.
            setVisible(false);
        }
    }

    /**
     * Returns true only when the trimmed name has a dot and the text from its last dot onward
     * equals .shp, ignoring case. For example, "rios.SHP" passes, while "rios" and an empty field
     * fail the first test.
     */
    private boolean compruebaExtensionFichero() {
        String nombreFichero = nombreFicheroText.getText().trim();
        if (nombreFichero.equals("") || nombreFichero.indexOf(".") == -1) {
            JOptionPane.showMessageDialog(this,
                                          "Debe especificar un nombre de fichero válido con extensión .shp",
                                          "Nombre de fichero incorrecto",
                                          JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            // The substring keeps the dot itself, hence the comparison with ".shp". "rios.shp.bak"
            // gives ".bak" and a dotted folder such as "v2.0/rios" gives ".0/rios", and both are
            // rejected.
            String extension = nombreFichero.substring(nombreFichero.lastIndexOf('.'),
                    nombreFichero.length());
            if (!extension.equalsIgnoreCase(".shp")) {
                JOptionPane.showMessageDialog(this,
                                              "Debe especificar un nombre de fichero válido con extensión .shp",
                                              "Nombre de fichero incorrecto",
                                              JOptionPane.INFORMATION_MESSAGE);
                return false;
            } else {
                return true;
            }
        }
    }
}
