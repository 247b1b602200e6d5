/*
 * Abstract Serializable base holding the id and name shared by vector accessors such as
 * DBDataAccesor and AlphanumericDBDataAccesor, which extend it with their own fields.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Accesor de datos vectoriales de una columna geometrica.
 */
public abstract class FeatureDataAccesor implements java.io.Serializable {

    private Long idFeatureDataAccesor;
    private String name;

    public FeatureDataAccesor() {
    }

    public Long getIdFeatureDataAccesor() {
        return idFeatureDataAccesor;
    }

    public void setIdFeatureDataAccesor(Long idFeatureDataAccesor) {
        this.idFeatureDataAccesor = idFeatureDataAccesor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
