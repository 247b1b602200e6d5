/*
 * Serializable bean for a desktop application record: an id, name, order and description, plus
 * three sets of related records. All fields are null until set, and no setter validates its input.
 * The set getters return the stored reference, so a caller that edits the returned set changes
 * this object's collection.
 */
package es.obnenia.sig.catalog.control;

import java.util.Set;

/**
 * Aplicacion de escritorio (JUMP).
 */
public class Application implements java.io.Serializable {

    private Long idApplication;
    private String name;
    /**
     * A boxed Long that may be null; this class does not sort or compare by it.
     */
    private Long order;
    private String description;
    /**
     * These are raw sets, so the type of their elements is not checked here.
     */
    private Set applicationModules;
    private Set applicationLayers;
    private Set profileApplications;

    public Application() {
    }

    public Long getIdApplication() {
        return idApplication;
    }

    public void setIdApplication(Long idApplication) {
        this.idApplication = idApplication;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set getApplicationModules() {
        return applicationModules;
    }

    public void setApplicationModules(Set applicationModules) {
        this.applicationModules = applicationModules;
    }

    public Set getApplicationLayers() {
        return applicationLayers;
    }

    public void setApplicationLayers(Set applicationLayers) {
        this.applicationLayers = applicationLayers;
    }

    public Set getProfileApplications() {
        return profileApplications;
    }

    public void setProfileApplications(Set profileApplications) {
        this.profileApplications = profileApplications;
    }
}
