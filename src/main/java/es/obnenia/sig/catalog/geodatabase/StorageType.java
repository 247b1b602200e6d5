/*
 * Serializable bean pairing an id with a storage type name string; getStorageType returns that
 * String, and no value is checked against a fixed list.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Tipo de almacenamiento.
 */
public class StorageType implements java.io.Serializable {

    private Long idStorageType;
    private String storageType;

    public StorageType() {
    }

    public Long getIdStorageType() {
        return idStorageType;
    }

    public void setIdStorageType(Long idStorageType) {
        this.idStorageType = idStorageType;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }
}
