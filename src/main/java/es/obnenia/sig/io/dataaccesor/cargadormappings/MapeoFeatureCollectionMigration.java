package es.obnenia.sig.io.dataaccesor.cargadormappings;

import java.util.LinkedHashMap;

/**
 * Migracion de una coleccion de features origen a otra destino, con la condicion SQL de los features a
 * migrar y la correspondencia atributo origen -> atributo destino.
 */
public class MapeoFeatureCollectionMigration {

    private String sourceDefinition;
    private String targetDefinition;
    private String sqlCondition;
    private LinkedHashMap atributos = new LinkedHashMap();

    public MapeoFeatureCollectionMigration(String sourceDefinition, String targetDefinition, String sqlCondition) {
        this.sourceDefinition = sourceDefinition;
        this.targetDefinition = targetDefinition;
        this.sqlCondition = sqlCondition;
    }

    public void addMapeoAtributos(String sourceName, String targetName) {
        atributos.put(sourceName, targetName);
    }
}
