/*
 * Bean placing a Module inside an Application at a given position, with a flag for adding a
 * separator. It implements Comparable on order, so sorting a list of these orders them by
 * position.
 */
package es.obnenia.sig.catalog.control;

/**
 * Modulo de una aplicacion, con su orden.
 */
public class ApplicationModule implements java.io.Serializable, Comparable {

    private Long idApplicationModule;
    private Long order;
    private Boolean addSeparator;
    private Application applications;
    private Module modules;

    public ApplicationModule() {
    }

    public Long getIdApplicationModule() {
        return idApplicationModule;
    }

    public void setIdApplicationModule(Long idApplicationModule) {
        this.idApplicationModule = idApplicationModule;
    }

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    public Boolean getAddSeparator() {
        return addSeparator;
    }

    public void setAddSeparator(Boolean addSeparator) {
        this.addSeparator = addSeparator;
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

    /**
     * Ordena los modulos por su orden en la aplicacion.
     */
    public int compareTo(Object obj) {
        // The order values are compared numerically: orders 2 and 10 give a negative result, so 2
        // comes first. A null order on either side throws NullPointerException, and a
        // non-ApplicationModule argument throws ClassCastException. Equal orders give 0, so a
        // TreeSet keeps only one of them.
        return order.compareTo(((ApplicationModule) obj).getOrder());
    }
}
