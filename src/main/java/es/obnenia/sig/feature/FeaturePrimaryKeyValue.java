package es.obnenia.sig.feature;

import java.util.Arrays;

/**
 * Valores de la clave primaria de un feature, en el orden de su FeaturePrimaryKeyType.
 * Dos claves son iguales cuando lo son todos sus valores.
 */
public class FeaturePrimaryKeyValue {

    private FeaturePrimaryKeyType tipo;
    private Object[] valores;

    public FeaturePrimaryKeyValue(FeaturePrimaryKeyType tipo) {
        this.tipo = tipo;
        this.valores = new Object[tipo.getNumAttributes()];
    }

    /**
     * Asigna el valor del atributo de la clave con ese nombre.
     */
    public void addFeatureAttr(String attrName, Object value) {
        int i = tipo.getAttributeIndex(attrName);
        if (i < 0) {
            throw new IllegalArgumentException("El atributo " + attrName + " no forma parte de la clave primaria");
        }
        valores[i] = value;
    }

    public void addFeatureAttr(int index, Object value) {
        valores[index] = value;
    }

    public int getNumAtributes() {
        return valores.length;
    }

    public FeaturePrimaryKeyType getTipo() {
        return tipo;
    }

    public Object getValor(int i) {
        return valores[i];
    }

    public boolean equals(Object o) {
        if (!(o instanceof FeaturePrimaryKeyValue)) {
            return false;
        }
        return Arrays.equals(valores, ((FeaturePrimaryKeyValue) o).valores);
    }

    public int hashCode() {
        return Arrays.hashCode(valores);
    }

    public String toString() {
        return Arrays.asList(valores).toString();
    }
}
