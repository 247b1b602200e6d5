/*
 * Serializable bean holding a rule's id, name and rule text; the text is stored as a plain String,
 * and nothing here parses or evaluates it.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Regla.
 */
public class Rsrules implements java.io.Serializable {

    private Long idRsrules;
    private String name;
    private String rule;

    public Rsrules() {
    }

    public Long getIdRsrules() {
        return idRsrules;
    }

    public void setIdRsrules(Long idRsrules) {
        this.idRsrules = idRsrules;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
