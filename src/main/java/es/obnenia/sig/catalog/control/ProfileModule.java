/*
 * Bean granting a Profile one Module within one Application. The three references are null until
 * set, and nothing here checks that the module belongs to that application.
 */
package es.obnenia.sig.catalog.control;

/**
 * Modulo de una aplicacion al que tiene acceso un perfil.
 */
public class ProfileModule implements java.io.Serializable {

    private Long idProfileModule;
    private Profile profiles;
    private Application applications;
    private Module modules;

    public ProfileModule() {
    }

    public Long getIdProfileModule() {
        return idProfileModule;
    }

    public void setIdProfileModule(Long idProfileModule) {
        this.idProfileModule = idProfileModule;
    }

    public Profile getProfiles() {
        return profiles;
    }

    public void setProfiles(Profile profiles) {
        this.profiles = profiles;
    }

    public Application getApplications() {
        return applications;
    }

    public void setApplications(Application applications) {
        this.applications = applications;
    }

    public Module getModules() {
        return modules;
    }

    public void setModules(Module modules) {
        this.modules = modules;
    }
}
