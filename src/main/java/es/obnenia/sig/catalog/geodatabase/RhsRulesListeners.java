/*
 * Serializable bean pairing an id with a className string; it stores the name as text and neither
 * loads nor checks the class.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Oyente de reglas.
 */
public class RhsRulesListeners implements java.io.Serializable {

    private Long idRhsRulesListeners;
    private String className;

    public RhsRulesListeners() {
    }

    public Long getIdRhsRulesListeners() {
        return idRhsRulesListeners;
    }

    public void setIdRhsRulesListeners(Long idRhsRulesListeners) {
        this.idRhsRulesListeners = idRhsRulesListeners;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
