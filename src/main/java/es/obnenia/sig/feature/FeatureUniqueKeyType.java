package es.obnenia.sig.feature;

import com.vividsolutions.jump.feature.AttributeType;

import java.util.ArrayList;

/**
 * Tipo de una clave unica: nombres y tipos de los atributos que la forman, en orden.
 */
public class FeatureUniqueKeyType {

    private ArrayList nombres = new ArrayList();
    private ArrayList tipos = new ArrayList();

    public FeatureUniqueKeyType() {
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
}
