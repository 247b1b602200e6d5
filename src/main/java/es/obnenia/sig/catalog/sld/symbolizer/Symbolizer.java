/*
 * Abstract serializable base for the line, point, polygon and text symbolizers, holding an
 * identifier, a name, a classifier string and a reference to the Rule it belongs to.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Simbolizador de una regla.
 */
public abstract class Symbolizer implements java.io.Serializable {

    private Long idSymbolizer;
    private String name;
    private String classifier;
    /**
     * A back reference; setting it does not add this symbolizer to the rule's symbolizers set, so
     * both sides have to be set by the caller.
     */
    private Rule rule;

    public Symbolizer() {
    }

    public Long getIdSymbolizer() {
        return idSymbolizer;
    }

    public void setIdSymbolizer(Long idSymbolizer) {
        this.idSymbolizer = idSymbolizer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassifier() {
        return classifier;
    }

    public void setClassifier(String classifier) {
        this.classifier = classifier;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }
}
