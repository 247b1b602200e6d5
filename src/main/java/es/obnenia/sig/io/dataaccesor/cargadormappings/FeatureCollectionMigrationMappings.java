package es.obnenia.sig.io.dataaccesor.cargadormappings;

import java.util.ArrayList;

/**
 * Lista de las migraciones entre colecciones de features leidas del fichero de carga.
 */
public class FeatureCollectionMigrationMappings {

    private ArrayList mapeosFeatureCollection = new ArrayList();

    public FeatureCollectionMigrationMappings() {
    }

    public void addMapeoFeatureCollection(MapeoFeatureCollectionMigration mapeo) {
        mapeosFeatureCollection.add(mapeo);
    }
}
