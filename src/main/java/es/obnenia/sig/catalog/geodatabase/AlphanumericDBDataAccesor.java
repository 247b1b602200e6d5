/*
 * FeatureDataAccesor subclass that adds a table name, an index table name, two Long values nvc and
 * nvh, and a DataSource; it inherits the id and name from its parent and only stores these values.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Accesor a una tabla alfanumerica con indice de rejilla.
 */
public class AlphanumericDBDataAccesor extends FeatureDataAccesor {

    private String table;
    private String indexTable;
    /**
     * Boxed Long, so this and nvh may be null until set.
     */
    private Long nvc;
    private Long nvh;
    private DataSource dataSources;

    public AlphanumericDBDataAccesor() {
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getIndexTable() {
        return indexTable;
    }

    public void setIndexTable(String indexTable) {
        this.indexTable = indexTable;
    }

    public Long getNvc() {
        return nvc;
    }

    public void setNvc(Long nvc) {
        this.nvc = nvc;
    }

    public Long getNvh() {
        return nvh;
    }

    public void setNvh(Long nvh) {
        this.nvh = nvh;
    }

    public DataSource getDataSources() {
        return dataSources;
    }

    public void setDataSources(DataSource dataSources) {
        this.dataSources = dataSources;
    }
}
