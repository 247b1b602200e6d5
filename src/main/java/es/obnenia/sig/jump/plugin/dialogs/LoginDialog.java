/*
 * Asks for a user name and password in a fixed-size dialog with absolute positioning, centred on
 * the screen. Aceptar checks that the trimmed user name is not empty, stores the trimmed user name
 * and password, and hides the dialog, so a modal setVisible(true) returns and the caller can read
 * getUsuario and getPassword. When the check fails, the dialog stays open and an error box is
 * shown over the owner frame. Cancelar ends the whole process instead of returning. initialize
 * clears the text fields before the dialog is reused.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import es.obnenia.sig.catalog.control.Application;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
* Este dialogo implementa la manera de obtener el usuario y contrase&ntilde;a
* del usuario que va a conectarse a un aplicativo.
*
*/

public class LoginDialog extends JDialog
{
    JLabel userLabel = new JLabel();
    JTextField userTextField = new JTextField();
    JPasswordField passwordTextField = new JPasswordField();
    JLabel passwordLabel = new JLabel();
    JButton aceptarButton = new JButton();
    JButton cancelarButton = new JButton();
    
    /**
     * Both stay empty strings until an accepted login; reset clears only the text fields, so these
     * keep the previous values.
     */
    String usuario = "";
    String password = "";
    Application aplicacion = null;
    /**
     * Used as the parent of the error message box.
     */
    private JFrame owner;

    private static final Logger LOGGER = Logger.getLogger(
    	"es.obnenia.sig.jump.plugin.dialogs.LoginDialog");

    /**
     * Does not call pack, because jbInit sets the size directly; any exception from jbInit is
     * logged and not rethrown.
     */
    public LoginDialog(JFrame owner, boolean modal) throws HeadlessException
    {
        super(owner, modal);
        this.owner = owner;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            LOGGER.error("Error al inicializar el dialogo", e);
        }
    }
    
    
    /**
     * Only clears the inputs; usuario and password from an earlier acceptance are kept.
     */
    public void initialize(ArrayList aplicaciones)
    {   
        reset();
    }
    
    private void reset()
    {
        this.userTextField.setText("");
        this.passwordTextField.setText("");
    }
    
    private void jbInit() throws Exception
    {
        userLabel.setText("Usuario");
        userLabel.setBounds(new Rectangle(45, 13, 77, 15));
        this.setResizable(false);
        this.setTitle("Introducir usuario y contraseña");
        // With a null layout, each component appears only where its setBounds rectangle puts it.
        this.getContentPane().setLayout(null);
        userTextField.setText("");
        userTextField.setBounds(new Rectangle(172, 10, 176, 21));
        passwordTextField.setText("");
        passwordTextField.setBounds(new Rectangle(172, 41, 176, 21));
        passwordLabel.setText("Contraseña");
        passwordLabel.setBounds(new Rectangle(45, 44, 77, 15));
        aceptarButton.setBounds(new Rectangle(85, 109, 94, 20));
        aceptarButton.setToolTipText("Validar usuario y contraseña");
        aceptarButton.setVerifyInputWhenFocusTarget(true);
        aceptarButton.setText("Aceptar");
        aceptarButton.addActionListener(new LoginDialog_aceptarButton_actionAdapter(this));
        cancelarButton.setBounds(new Rectangle(204, 109, 94, 20));
        cancelarButton.setText("Cancelar");
        cancelarButton.addActionListener(new LoginDialog_cancelarButton_actionAdapter(this));
        this.getContentPane().add(userTextField, null);
        this.getContentPane().add(userLabel, null);
        this.getContentPane().add(passwordLabel, null);
        this.getContentPane().add(passwordTextField, null);
        this.getContentPane().add(cancelarButton, null);
        this.getContentPane().add(aceptarButton, null);
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The size is set before getBounds, so the centring works with 400x160; on a 1280x1024
        // screen the dialog goes to (440, 432).
        setSize(new Dimension(400,160));
        Rectangle frame = getBounds();
        setLocation((screenSize.width - frame.width) / 2, (screenSize.height - frame.height) / 2);
   }


    void aceptarButton_actionPerformed(ActionEvent e)
    {
        if(checkUser())
        {
            this.usuario = userTextField.getText().trim();
            // Leading and trailing spaces are cut from the password as well as from the user name.
            this.password = new String(passwordTextField.getPassword()).trim();
            // Only the user name goes to the log.
            LOGGER.info(new StringBuffer("Usuario = ").append(usuario).toString());
            // Hiding the dialog is what ends a modal show and returns control to the caller.
            this.setVisible(false);
        }
        else
        {
            LOGGER.debug("Parámetros seleccionados incorrectos.");
            JOptionPane.showMessageDialog(this.owner, 
                    "Introduzca un usuario y una aplicación correctas",
                    "Error en la introducción de datos",
                              JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * True exactly when the trimmed user name is not empty, so "   " fails; the password is not
     * checked.
     */
    private boolean checkUser()
    {
        if(userTextField.getText().trim().equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    void cancelarButton_actionPerformed(ActionEvent e)
    {
        LOGGER.debug("Cancelado el acceso a la aplicacion");
        // Ends the JVM with status -1, so callers never get control back after a cancel.
        System.exit(-1);
    }
    
    public Application getAplicacion()
    {
        return this.aplicacion;
    }
    
    
    /**
     * Returns the trimmed password from the last accepted login, or an empty string if none was
     * accepted.
     */
    public String getPassword()
    {
        return this.password;
    }
    

    /**
     * Returns the trimmed user name from the last accepted login, or an empty string if none was
     * accepted.
     */
    public String getUsuario()
    {
        return this.usuario;
    }
}
