/*
 * FeatureDataAccesor subclass that adds only a table name and the DataSource holding it, stored as
 * given; the id and name come from the parent class.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Accesor a una tabla espacial de base de datos.
 */
public class DBDataAccesor extends FeatureDataAccesor {

    private String table;
    private DataSource dataSources;

    public DBDataAccesor() {
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public DataSource getDataSources() {
        return dataSources;
    }

    public void setDataSources(DataSource dataSources) {
        this.dataSources = dataSources;
    }
}
