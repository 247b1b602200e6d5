package es.obnenia.sig.feature;

/**
 * Valores de una clave unica de un feature, en el orden de su FeatureUniqueKeyType.
 */
public class FeatureUniqueKeyValue {

    private Object[] valores;

    public FeatureUniqueKeyValue(FeatureUniqueKeyType tipo) {
        this.valores = new Object[tipo.getNumAttributes()];
    }

    public void addFeatureAttr(int index, Object value) {
        valores[index] = value;
    }

    public int getNumAtributes() {
        return valores.length;
    }
}
