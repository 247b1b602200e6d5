package es.obnenia.sig.feature;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.FeatureSchema;

import java.util.HashMap;

/**
 * Esquema de JUMP al que se le anade la clave primaria y el nombre publico de cada atributo.
 */
public class FeatureSchemaWithPK extends FeatureSchema {

    private FeaturePrimaryKeyType primaryKeyType;
    private HashMap nombresPublicos = new HashMap();

    public FeatureSchemaWithPK() {
        super();
    }

    /**
     * Anade un atributo con su nombre publico (el que se muestra al usuario).
     */
    public void addAttribute(String attributeName, String publicName, AttributeType attributeType) {
        addAttribute(attributeName, attributeType);
        nombresPublicos.put(attributeName, publicName);
    }

    public void setPrimaryKeyType(FeaturePrimaryKeyType primaryKeyType) {
        this.primaryKeyType = primaryKeyType;
    }

    public FeaturePrimaryKeyType getPrimaryKeyType() {
        return primaryKeyType;
    }

    /**
     * Posiciones en el esquema de los atributos de la clave primaria, en el orden de la clave.
     * Sin clave primaria devuelve un array vacio.
     */
    public int[] getPrimaryKeyIndexes() {
        if (primaryKeyType == null) {
            return new int[0];
        }
        int[] indices = new int[primaryKeyType.getNumAttributes()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = getAttributeIndex(primaryKeyType.getAttributeName(i));
        }
        return indices;
    }

    /**
     * Nombre del atributo geometrico, o null si el esquema no tiene ninguno.
     */
    public String getSpatialColumnName() {
        int i = getGeometryIndex();
        if (i < 0) {
            return null;
        }
        return getAttributeName(i);
    }

    public Object clone() {
        FeatureSchemaWithPK copia = (FeatureSchemaWithPK) super.clone();
        copia.nombresPublicos = new HashMap(nombresPublicos);
        return copia;
    }
}
