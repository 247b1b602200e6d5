package es.obnenia.sig.io.dataaccesor.cargadormappings;

import java.util.LinkedHashMap;

/**
 * Un shape a cargar, la definicion de destino y la correspondencia atributo del shape -> atributo de la
 * base de datos.
 */
public class MapeoShapeConvertir {

    private String shapeSrc;
    private String xmlDefinition;
    private LinkedHashMap atributos = new LinkedHashMap();

    public MapeoShapeConvertir(String shapeSrc, String xmlDefinition) {
        this.shapeSrc = shapeSrc;
        this.xmlDefinition = xmlDefinition;
    }

    public void addMapeoAtributos(String shapeAttr, String dbAttr) {
        atributos.put(shapeAttr, dbAttr);
    }
}
