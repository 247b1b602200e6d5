/*
 * Keeps one Chequeo per form name, created on first request and then reused.
 */
package es.obnenia.sig.servlet.velocity;

import java.util.HashMap;

public class ChequeoFormulariosTool {

  private HashMap formularios = new HashMap();

  public Chequeo getFormulario(String nombre) {
    Chequeo c = null;
    c = (Chequeo)formularios.get(nombre);
    // An unknown name, null included, gets a new empty Chequeo stored under it.
    if (c==null) {
      c = new Chequeo();
      formularios.put(nombre, c);
    }
    return c;
  }

  public HashMap getFormularios() {
    return formularios;
  }
}
