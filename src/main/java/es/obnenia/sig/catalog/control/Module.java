/*
 * Serializable bean for a module with an id, a name and a description, each null until set. Plugin
 * extends it to add a class name.
 */
package es.obnenia.sig.catalog.control;

/**
 * Modulo.
 */
public class Module implements java.io.Serializable {

    private Long idModule;
    private String module;
    private String description;

    public Module() {
    }

    public Long getIdModule() {
        return idModule;
    }

    public void setIdModule(Long idModule) {
        this.idModule = idModule;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
