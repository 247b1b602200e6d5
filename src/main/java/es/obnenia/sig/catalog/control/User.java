/*
 * Serializable bean for a user with a login, password, display name and a set of profile links;
 * getters and setters pass values through unchanged, with no validation.
 */
package es.obnenia.sig.catalog.control;

import java.util.Set;

/**
 * Usuario.
 */
public class User implements java.io.Serializable {

    private Long idUser;
    private String login;
    private String password;
    private String name;
    /**
     * Raw Set with no element type, so reads need a cast; the getter returns the stored reference
     * itself, so changes made through it affect this object.
     */
    private Set profileUsers;

    public User() {
    }

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set getProfileUsers() {
        return profileUsers;
    }

    public void setProfileUsers(Set profileUsers) {
        this.profileUsers = profileUsers;
    }
}
