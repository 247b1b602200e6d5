package es.obnenia.sig.feature;

import java.util.Arrays;

/**
 * Valores de una clave unica de un feature, en el orden de su FeatureUniqueKeyType.
 */
public class FeatureUniqueKeyValue {

    private FeatureUniqueKeyType tipo;
    private Object[] valores;

    public FeatureUniqueKeyValue(FeatureUniqueKeyType tipo) {
        this.tipo = tipo;
        this.valores = new Object[tipo.getNumAttributes()];
    }

    public void addFeatureAttr(int index, Object value) {
        valores[index] = value;
    }

    public int getNumAtributes() {
        return valores.length;
    }

    public FeatureUniqueKeyType getTipo() {
        return tipo;
    }

    public Object getValor(int i) {
        return valores[i];
    }

    public boolean equals(Object o) {
        if (!(o instanceof FeatureUniqueKeyValue)) {
            return false;
        }
        return Arrays.equals(valores, ((FeatureUniqueKeyValue) o).valores);
    }

    public int hashCode() {
        return Arrays.hashCode(valores);
    }
}
