/*
 * Bean for a user profile: an id, name, password and description, plus four sets for the
 * applications, layers, modules and users granted to it. Every field is null until its setter
 * runs.
 */
package es.obnenia.sig.catalog.control;

import java.util.Set;

/**
 * Perfil de usuario.
 */
public class Profile implements java.io.Serializable {

    private Long idProfile;
    private String name;
    /**
     * The password is stored and returned exactly as set, and this class does not hash or compare
     * it.
     */
    private String password;
    private String description;
    /**
     * The set getters return the stored reference, so editing the returned set changes this
     * profile's collection. These are raw sets with unchecked elements.
     */
    private Set profileApplications;
    private Set profileLayers;
    private Set profileModules;
    private Set profileUsers;

    public Profile() {
    }

    public Long getIdProfile() {
        return idProfile;
    }

    public void setIdProfile(Long idProfile) {
        this.idProfile = idProfile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set getProfileApplications() {
        return profileApplications;
    }

    public void setProfileApplications(Set profileApplications) {
        this.profileApplications = profileApplications;
    }

    public Set getProfileLayers() {
        return profileLayers;
    }

    public void setProfileLayers(Set profileLayers) {
        this.profileLayers = profileLayers;
    }

    public Set getProfileModules() {
        return profileModules;
    }

    public void setProfileModules(Set profileModules) {
        this.profileModules = profileModules;
    }

    public Set getProfileUsers() {
        return profileUsers;
    }

    public void setProfileUsers(Set profileUsers) {
        this.profileUsers = profileUsers;
    }
}
