/*
 * When Aceptar is pressed, the typed shapes path is checked in two stages: checkParameters rejects
 * an empty field and shows its own message, then isCorrectPathShapes returns an empty string for a
 * usable directory or an error text. A valid path is stored in the application context, the dialog
 * is disposed, an information box is shown, and CargaProyectoThread reloads the project. An
 * invalid path produces an error box and the dialog is shown again.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener para el evento "Aceptar"
final class AceptarActionListener implements ActionListener {
    final ConfiguracionDatosDialog dialog;

    AceptarActionListener(ConfiguracionDatosDialog d) {
      dialog = d;
    }

    public void actionPerformed(ActionEvent e) {
   	// Carga el proyecto con las provincias/municipios.
    	System.out.println("actionPerformed()");
        
        if( dialog.checkParameters() ) {
            String res;
            // An empty result means valid: an existing directory "/datos/shapes" gives "", while
            // "/datos/capas" gives the "must be called 'shapes'" text, which is shown at the error
            // box below.
            if( (res = dialog.isCorrectPathShapes(dialog.jTxtRutaShapes.getText())).compareTo("") == 0 ) {
                AppCropacApplicationContext.getInstance().
                    setPathDirectory(dialog.jTxtRutaShapes.getText());
                               
                dialog.dispose();
                String msg = "                              La nueva ruta se ha actualizado correctamente.             \n" +
		        "Se procederá nuevamente a la carga de Provincias, Municipios y Fecha de vuelo de la ortofoto\n                                 Esta operación puede tardar unos segundos.";
                String title = "Configuración de Datos CORRECTA";
                dialog.showMessageDialog(msg, title);
                // JOptionPane's message box is modal, so the reload thread starts only after the
                // user dismisses it.
                new CargaProyectoThread(this).start();
             }
            else {
                String title = "Configuración de Datos INCORRECTA ";
                dialog.showErrorDialog(dialog.getParent(), res, title);
                // Hiding and re-showing brings the dialog back in front after the error box
                // closes.
                dialog.setVisible(false);
                dialog.setVisible(true);
            }
        }
        else {
            // Only logged here, because checkParameters has already shown the user its message.
            ConfiguracionDatosDialog.LOGGER.warn("Falta la ruta para los datos.");
        }
    }
  }
