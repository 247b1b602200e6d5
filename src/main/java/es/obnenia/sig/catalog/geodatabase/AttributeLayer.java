/*
 * Serializable bean describing one attribute of a layer's schema: internal and public names,
 * primary-key and public flags, a sort position, the owning Layer and its AttributeType. No method
 * derives anything; each accessor reads or writes one field.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Atributo del esquema de una capa.
 */
public class AttributeLayer implements java.io.Serializable {

    private Long idAttributeLayer;
    private String name;
    private String namePublic;
    /**
     * Boxed flags: null is a third state distinct from false, so code that unboxes them must
     * handle it.
     */
    private Boolean primaryk;
    /**
     * Trailing underscore because public is a reserved word in Java.
     */
    private Boolean public_;
    /**
     * Boxed Long, null until set, so sorting by it needs a null check.
     */
    private Long orderBy;
    private Layer layers;
    private AttributeType attributeTypes;

    public AttributeLayer() {
    }

    public Long getIdAttributeLayer() {
        return idAttributeLayer;
    }

    public void setIdAttributeLayer(Long idAttributeLayer) {
        this.idAttributeLayer = idAttributeLayer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePublic() {
        return namePublic;
    }

    public void setNamePublic(String namePublic) {
        this.namePublic = namePublic;
    }

    public Boolean getPrimaryk() {
        return primaryk;
    }

    public void setPrimaryk(Boolean primaryk) {
        this.primaryk = primaryk;
    }

    public Boolean getPublic_() {
        return public_;
    }

    public void setPublic_(Boolean public_) {
        this.public_ = public_;
    }

    public Long getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Long orderBy) {
        this.orderBy = orderBy;
    }

    public Layer getLayers() {
        return layers;
    }

    public void setLayers(Layer layers) {
        this.layers = layers;
    }

    public AttributeType getAttributeTypes() {
        return attributeTypes;
    }

    public void setAttributeTypes(AttributeType attributeTypes) {
        this.attributeTypes = attributeTypes;
    }
}
