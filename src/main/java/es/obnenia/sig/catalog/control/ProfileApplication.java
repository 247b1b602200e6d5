/*
 * Bean granting one Profile access to one Application, with a profileDefault marker. Both
 * references are single objects despite their plural names.
 */
package es.obnenia.sig.catalog.control;

/**
 * Aplicacion a la que tiene acceso un perfil.
 */
public class ProfileApplication implements java.io.Serializable {

    private Long idProfileApplication;
    /**
     * The marker is held as a free String, and this class gives it no fixed values or meaning.
     */
    private String profileDefault;
    private Profile profiles;
    private Application applications;

    public ProfileApplication() {
    }

    public Long getIdProfileApplication() {
        return idProfileApplication;
    }

    public void setIdProfileApplication(Long idProfileApplication) {
        this.idProfileApplication = idProfileApplication;
    }

    public String getProfileDefault() {
        return profileDefault;
    }

    public void setProfileDefault(String profileDefault) {
        this.profileDefault = profileDefault;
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
}
