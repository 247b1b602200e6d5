package es.obnenia.sig.catalog.geodatabase;

/**
 * Tipo de atributo (nombre de tipo JUMP: STRING, INTEGER, LONG, DOUBLE, DATE, GEOMETRY, OBJECT).
 */
public class AttributeType implements java.io.Serializable {

    private Long idAttributeType;
    private String name;

    public AttributeType() {
    }

    public Long getIdAttributeType() {
        return idAttributeType;
    }

    public void setIdAttributeType(Long idAttributeType) {
        this.idAttributeType = idAttributeType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
