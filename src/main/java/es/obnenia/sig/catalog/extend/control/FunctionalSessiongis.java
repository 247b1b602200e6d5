/*
 * Wraps a catalog Sessiongis with the state a map session needs beyond the stored record: the
 * themes in drawing order, a list of modules, the application name and two sets of extent bounds.
 * The constructor copies the session's current Xmin, Ymin, Xmax and Ymax into the "Ant" bounds.
 * The full-extent bounds stay null until their setters are called. Everything else is plain get
 * and set access, and FunctionalTheme instances point back to this object through their own
 * session field.
 */
package es.obnenia.sig.catalog.extend.control;

import es.obnenia.sig.catalog.control.Sessiongis;

public class FunctionalSessiongis {

    /**
     * Kept exactly as the setter received it; nothing here sorts the array, so the order is
     * whatever the caller built.
     */
    private FunctionalTheme[] temasOrdenados;

    /**
     * Null until set; unlike the Ant bounds, the constructor does not fill the full-extent bounds
     * from the session.
     */
    private Double xMinFullExtent;

    private Double yMinFullExtent;

    private Double xMaxFullExtent;

    private Double yMaxFullExtent;

    private java.util.ArrayList modulos;

    private Double xMaxAnt;

    private Double yMaxAnt;

    private Double xMinAnt;

    private Double yMinAnt;

    private Sessiongis session;

    private String applicationName;

    public FunctionalSessiongis(Sessiongis session) {
        // The bounds are read once here, so later changes to the session's extent do not reach the
        // Ant fields unless their setters are called.
        this.session = session;

        yMaxAnt = session.getYmax();
        xMaxAnt = session.getXmax();
        yMinAnt = session.getYmin();
        xMinAnt = session.getXmin();
    }

    public Sessiongis getSession() {
        return session;
    }

    public FunctionalTheme[] getTemasOrdenados() {
        return temasOrdenados;
    }

    /**
        ------------------------------------------------------------------
            Setter Genericos
       *-----------------------------------------------------------------
     */

    public void setTemasOrdenados(FunctionalTheme[] temasOrdenados) {
        this.temasOrdenados = temasOrdenados;
    }

    public java.util.ArrayList getModulos() {
        return modulos;
    }

    public void setModulos(java.util.ArrayList modulos) {
        this.modulos = modulos;
    }

    public Double getXMaxAnt() {
        return xMaxAnt;
    }

    public Double getYMaxAnt() {
        return yMaxAnt;
    }

    public Double getXMinAnt() {
        return xMinAnt;
    }

    public Double getYMinAnt() {
        return yMinAnt;
    }

    public Double getXMaxFullExtent() {
        return xMaxFullExtent;
    }

    public Double getXMinFullExtent() {
        return xMinFullExtent;
    }

    public Double getYMaxFullExtent() {
        return yMaxFullExtent;
    }

    public Double getYMinFullExtent() {
        return yMinFullExtent;
    }

    public void setXMaxFullExtent(Double xMaxFullExtent) {
        this.xMaxFullExtent = xMaxFullExtent;
    }

    public void setXMinFullExtent(Double xMinFullExtent) {
        this.xMinFullExtent = xMinFullExtent;
    }

    public void setYMaxFullExtent(Double yMaxFullExtent) {
        this.yMaxFullExtent = yMaxFullExtent;
    }

    public void setYMinFullExtent(Double yMinFullExtent) {
        this.yMinFullExtent = yMinFullExtent;
    }

    public void setYMinAnt(Double yMinAnt) {
        this.yMinAnt = yMinAnt;
    }

    public void setXMinAnt(Double xMinAnt) {
        this.xMinAnt = xMinAnt;
    }

    public void setYMaxAnt(Double yMaxAnt) {
        this.yMaxAnt = yMaxAnt;
    }

    public void setXMaxAnt(Double xMaxAnt) {
        this.xMaxAnt = xMaxAnt;
    }

    public java.lang.String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(java.lang.String applicationName) {
        this.applicationName = applicationName;
    }
}
