package es.obnenia.sig.catalog.control;

/**
 * Modulo que es un plug-in JUMP (nombre completo de su clase).
 */
public class Plugin extends Module {

    private String className;

    public Plugin() {
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
