/*
 * Bean linking one Profile to one User. Both references are set independently and stay null until
 * then.
 */
package es.obnenia.sig.catalog.control;

/**
 * Usuario de un perfil.
 */
public class ProfileUser implements java.io.Serializable {

    private Long idProfileUser;
    private Profile profiles;
    private User users;

    public ProfileUser() {
    }

    public Long getIdProfileUser() {
        return idProfileUser;
    }

    public void setIdProfileUser(Long idProfileUser) {
        this.idProfileUser = idProfileUser;
    }

    public Profile getProfiles() {
        return profiles;
    }

    public void setProfiles(Profile profiles) {
        this.profiles = profiles;
    }

    public User getUsers() {
        return users;
    }

    public void setUsers(User users) {
        this.users = users;
    }
}
