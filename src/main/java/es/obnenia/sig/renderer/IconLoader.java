package es.obnenia.sig.renderer;

import javax.swing.ImageIcon;

/**
 * Permite cargar iconos guardados en el fichero .jar del servidor de mapas.
 */
public class IconLoader {
  /**
   * The name resolves relative to this class's package unless it starts with "/".
   */
  public static ImageIcon icon(String filename) {
    return new ImageIcon(IconLoader.class.getResource(filename));
  }
}
