/*
 * Serializable bean with the connection details for a database: host, port, database name, user,
 * password and a DatabaseType. It only stores these values; nothing here opens a connection or
 * checks that they are complete.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Origen de datos: servidor, puerto, base de datos y credenciales.
 */
public class DataSource implements java.io.Serializable {

    private Long idDataSource;
    private String host;
    /**
     * Boxed Long, not an int; a caller building a connection must narrow it and handle null.
     */
    private Long port;
    private String dataBase;
    private String user;
    private String password;
    /**
     * The DatabaseType here carries the className string for this kind of source, so two sources
     * can share one type object.
     */
    private DatabaseType databaseTypes;

    public DataSource() {
    }

    public Long getIdDataSource() {
        return idDataSource;
    }

    public void setIdDataSource(Long idDataSource) {
        this.idDataSource = idDataSource;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Long getPort() {
        return port;
    }

    public void setPort(Long port) {
        this.port = port;
    }

    public String getDataBase() {
        return dataBase;
    }

    public void setDataBase(String dataBase) {
        this.dataBase = dataBase;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DatabaseType getDatabaseTypes() {
        return databaseTypes;
    }

    public void setDatabaseTypes(DatabaseType databaseTypes) {
        this.databaseTypes = databaseTypes;
    }
}
