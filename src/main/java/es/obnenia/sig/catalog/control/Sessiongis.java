/*
 * Bean for a GIS session of a ProfileApplication, holding start and last-access timestamps, a
 * saved extent given by four bounds, a name and description, and its themes. Every field is null
 * until set, and no setter validates its input.
 */
package es.obnenia.sig.catalog.control;

import java.util.Date;
import java.util.Set;

/**
 * Sesion GIS de un perfil en una aplicacion.
 */
public class Sessiongis implements java.io.Serializable {

    private Long idSession;
    /**
     * Date values are stored and returned by reference, so a caller that changes a Date after
     * setting or getting it also changes this session's timestamp.
     */
    private Date fhStartAccess;
    private Date fhLastAccess;
    /**
     * The extent bounds are boxed Doubles, and nothing here checks that xmin <= xmax or ymin <=
     * ymax.
     */
    private Double xmin;
    private Double ymin;
    private Double xmax;
    private Double ymax;
    private String nameSession;
    private String descSession;
    private ProfileApplication profileApplications;
    /**
     * Each Theme holds its own sessiongis reference, and setting this set does not update those
     * back references.
     */
    private Set themes;

    public Sessiongis() {
    }

    public Long getIdSession() {
        return idSession;
    }

    public void setIdSession(Long idSession) {
        this.idSession = idSession;
    }

    public Date getFhStartAccess() {
        return fhStartAccess;
    }

    public void setFhStartAccess(Date fhStartAccess) {
        this.fhStartAccess = fhStartAccess;
    }

    public Date getFhLastAccess() {
        return fhLastAccess;
    }

    public void setFhLastAccess(Date fhLastAccess) {
        this.fhLastAccess = fhLastAccess;
    }

    public Double getXmin() {
        return xmin;
    }

    public void setXmin(Double xmin) {
        this.xmin = xmin;
    }

    public Double getYmin() {
        return ymin;
    }

    public void setYmin(Double ymin) {
        this.ymin = ymin;
    }

    public Double getXmax() {
        return xmax;
    }

    public void setXmax(Double xmax) {
        this.xmax = xmax;
    }

    public Double getYmax() {
        return ymax;
    }

    public void setYmax(Double ymax) {
        this.ymax = ymax;
    }

    public String getNameSession() {
        return nameSession;
    }

    public void setNameSession(String nameSession) {
        this.nameSession = nameSession;
    }

    public String getDescSession() {
        return descSession;
    }

    public void setDescSession(String descSession) {
        this.descSession = descSession;
    }

    public ProfileApplication getProfileApplications() {
        return profileApplications;
    }

    public void setProfileApplications(ProfileApplication profileApplications) {
        this.profileApplications = profileApplications;
    }

    public Set getThemes() {
        return themes;
    }

    public void setThemes(Set themes) {
        this.themes = themes;
    }
}
