/*
 * Each time the dialog's content pane is shown, the path field is refilled from the active
 * project's root directory.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ComponentShownAdapter extends ComponentAdapter {
    final ConfiguracionDatosDialog dialog;

    ComponentShownAdapter(ConfiguracionDatosDialog d) {
      dialog = d;
    }

    public void componentShown(ComponentEvent evt) {
    	dialog.getPathRootDirectory();
    }
  }
