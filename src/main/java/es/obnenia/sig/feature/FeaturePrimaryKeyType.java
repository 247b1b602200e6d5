package es.obnenia.sig.feature;

import com.vividsolutions.jump.feature.AttributeType;

import java.util.ArrayList;

/**
 * Tipo de la clave primaria de un esquema: nombres y tipos de los atributos que la forman, en orden.
 */
public class FeaturePrimaryKeyType {

    private ArrayList nombres = new ArrayList();
    private ArrayList tipos = new ArrayList();

    public FeaturePrimaryKeyType() {
    }

    public void addAttributeType(String attributeName, AttributeType attributeType) {
        nombres.add(attributeName);
        tipos.add(attributeType);
    }

    public int getNumAttributes() {
        return nombres.size();
    }

    public String getAttributeName(int i) {
        return (String) nombres.get(i);
    }

    /**
     * Posicion del atributo en la clave, o -1 si no forma parte de ella.
     */
    public int getAttributeIndex(String attributeName) {
        return nombres.indexOf(attributeName);
    }
}
