/*
 * Serializable bean for a catalog layer: names, description, a pick order, a bounding box as four
 * Doubles, a Category, a SpatialReference and several raw Sets of related records. It computes
 * nothing; each accessor reads or writes one field. Beans such as AttributeLayer, GeometryColumn,
 * RasterColumnDef, LayerStyle, Metadata and Relationships1n point back to a Layer through their
 * own layers field, while this class keeps Sets named after them.
 */
package es.obnenia.sig.catalog.geodatabase;

import es.obnenia.sig.catalog.control.Category;
import java.util.Set;

/**
 * Capa del catalogo. El nombre publico es el nombre de la capa JUMP.
 */
public class Layer implements java.io.Serializable {

    /**
     * Boxed Long id, null until assigned; equals is not overridden, so two Layer objects with the
     * same id are still different to equals and to a HashSet.
     */
    private Long idLayer;
    private String name;
    private String publicName;
    private String description;
    /**
     * Boxed Long, null until set; callers ordering layers by it need a null check.
     */
    private Long orderPick;
    /**
     * minx, miny, maxx and maxy form the extent; nothing here checks that each min is below its
     * max or that all four are set, so a null in any of them leaves the box incomplete.
     */
    private Double minx;
    private Double miny;
    private Double maxx;
    private Double maxy;
    private Category categories;
    /**
     * Reached through getSpatialReferences; its getIdSrid gives the layer's SRID.
     */
    private SpatialReference spatialReferences;
    /**
     * Raw Sets with no element type, so each read needs a cast; getters return the stored Set
     * itself, so adding or removing through a getter changes this layer's collection.
     */
    private Set attributeLayers;
    private Set geometryColumns;
    private Set rasterColumnDefs;
    private Set layerStyles;
    private Set applicationLayers;
    private Set profileLayers;
    private Set metadatas;
    private Set relationships1ns;
    private Set themes;

    public Layer() {
    }

    public Long getIdLayer() {
        return idLayer;
    }

    public void setIdLayer(Long idLayer) {
        this.idLayer = idLayer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicName() {
        return publicName;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getOrderPick() {
        return orderPick;
    }

    public void setOrderPick(Long orderPick) {
        this.orderPick = orderPick;
    }

    public Double getMinx() {
        return minx;
    }

    public void setMinx(Double minx) {
        this.minx = minx;
    }

    public Double getMiny() {
        return miny;
    }

    public void setMiny(Double miny) {
        this.miny = miny;
    }

    public Double getMaxx() {
        return maxx;
    }

    public void setMaxx(Double maxx) {
        this.maxx = maxx;
    }

    public Double getMaxy() {
        return maxy;
    }

    public void setMaxy(Double maxy) {
        this.maxy = maxy;
    }

    public Category getCategories() {
        return categories;
    }

    public void setCategories(Category categories) {
        this.categories = categories;
    }

    public SpatialReference getSpatialReferences() {
        return spatialReferences;
    }

    public void setSpatialReferences(SpatialReference spatialReferences) {
        this.spatialReferences = spatialReferences;
    }

    public Set getAttributeLayers() {
        return attributeLayers;
    }

    public void setAttributeLayers(Set attributeLayers) {
        this.attributeLayers = attributeLayers;
    }

    public Set getGeometryColumns() {
        return geometryColumns;
    }

    public void setGeometryColumns(Set geometryColumns) {
        this.geometryColumns = geometryColumns;
    }

    public Set getRasterColumnDefs() {
        return rasterColumnDefs;
    }

    public void setRasterColumnDefs(Set rasterColumnDefs) {
        this.rasterColumnDefs = rasterColumnDefs;
    }

    public Set getLayerStyles() {
        return layerStyles;
    }

    public void setLayerStyles(Set layerStyles) {
        this.layerStyles = layerStyles;
    }

    public Set getApplicationLayers() {
        return applicationLayers;
    }

    public void setApplicationLayers(Set applicationLayers) {
        this.applicationLayers = applicationLayers;
    }

    public Set getProfileLayers() {
        return profileLayers;
    }

    public void setProfileLayers(Set profileLayers) {
        this.profileLayers = profileLayers;
    }

    public Set getMetadatas() {
        return metadatas;
    }

    public void setMetadatas(Set metadatas) {
        this.metadatas = metadatas;
    }

    public Set getRelationships1ns() {
        return relationships1ns;
    }

    public void setRelationships1ns(Set relationships1ns) {
        this.relationships1ns = relationships1ns;
    }

    public Set getThemes() {
        return themes;
    }

    public void setThemes(Set themes) {
        this.themes = themes;
    }
}
