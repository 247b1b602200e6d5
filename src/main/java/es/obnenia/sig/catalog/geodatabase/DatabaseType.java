/*
 * Serializable bean pairing a type name with a className string; it stores both as plain text and
 * does not load or check the class.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Tipo de base de datos: clase del accesor de datos que la lee.
 */
public class DatabaseType implements java.io.Serializable {

    private Long idDatabaseType;
    private String name;
    /**
     * Plain String; nothing here checks that it names a real class.
     */
    private String className;

    public DatabaseType() {
    }

    public Long getIdDatabaseType() {
        return idDatabaseType;
    }

    public void setIdDatabaseType(Long idDatabaseType) {
        this.idDatabaseType = idDatabaseType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
