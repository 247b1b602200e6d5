package es.obnenia.sig.feature;

import java.util.ArrayList;

/**
 * Tipo de una clave unica: nombres de los atributos que la forman, en orden.
 */
public class FeatureUniqueKeyType {

    private ArrayList nombres = new ArrayList();

    public FeatureUniqueKeyType() {
    }

    public int getNumAttributes() {
        return nombres.size();
    }

    public String getAttributeName(int i) {
        return (String) nombres.get(i);
    }
}
