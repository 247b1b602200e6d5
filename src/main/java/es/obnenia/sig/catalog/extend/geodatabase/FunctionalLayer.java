/*
 * Wraps a catalog Layer together with a feature collection and a size count. From the layer's
 * attribute list it works out which attributes can be queried and in what order. Every attribute
 * method treats a null attribute list as empty and selects only attributes whose getPublic_ flag
 * is true. Styles are looked up by name among the layer's styles. clone builds a new Layer from
 * the current one and gives it an empty in-memory feature collection with the same schema.
 */
package es.obnenia.sig.catalog.extend.geodatabase;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.FeatureCollection;

import es.obnenia.sig.catalog.geodatabase.AttributeLayer;
import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.util.OrderLayerComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
  *
  * Clase que gestiona la capa por defecto mas la funcionalidad asociada
  *
  */
public class FunctionalLayer {

    private Layer layer;

    private int size;

    private FeatureCollection featureCollection;

    public FunctionalLayer(Layer layer) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }

    public void setLayer(Layer layer) {
        // A replacement is accepted only when its id matches the current layer's id; any other
        // layer is ignored without error, so the wrapper never switches to a different layer.
        if (layer.getIdLayer() == this.layer.getIdLayer()) {
            this.layer = layer;
        }
    }
    /*
        Devuelve la envolvente de la capa como un Envelope
    */

    public Envelope getEnvelope() {
        // JTS Envelope takes (x1, x2, y1, y2), so the arguments go minx, maxx, miny, maxy rather
        // than one corner and then the other.
        return new Envelope(layer.getMinx().doubleValue(), layer.getMaxx().doubleValue(), layer.getMiny().doubleValue(), layer.getMaxy().doubleValue());
    }

    public int getSize() {
        return size;
    }

    public void setSize(int aSize) {
        size = aSize;
    }

    public boolean isConsultable() {
        boolean resultado = false;
        AttributeLayer item = null;
        if (layer.getAttributeLayers() != null) {
            for (Iterator iter = layer.getAttributeLayers().iterator(); iter.hasNext(); ) {
                item = (AttributeLayer) iter.next();
                // The layer counts as queryable as soon as one attribute is public; an empty or
                // null attribute list gives false.
                resultado = resultado || item.getPublic_().booleanValue();
            }
            return resultado;
        }

        return resultado;
    }
    /*
        Return a list with the public attributes of this layer that have an orderBy
        value other than -1, sorted by that value
    */

    public List getListAttributesOrderBy() {

        OrderLayerComparator alc = new OrderLayerComparator();
        ArrayList atributtesWithOrder = new ArrayList();
        AttributeLayer item = null;

        if (layer.getAttributeLayers() != null) {
            for (Iterator iter = layer.getAttributeLayers().iterator(); iter.hasNext(); ) {
                item = (AttributeLayer) iter.next();
                // Attributes with orderBy -1 are excluded, as are non-public ones; the rest are
                // then sorted by OrderLayerComparator.
                if (item.getOrderBy().intValue() != -1 && item.getPublic_().booleanValue()) {
                    atributtesWithOrder.add(item);
                }
            }
        }
        Collections.sort(atributtesWithOrder, alc);
        return atributtesWithOrder;
    }
    /*
        Busca los atributos que pueden ser consultados
    */

    public Collection getAtributosConsultables() {
        ArrayList resultado = new ArrayList();
        AttributeLayer item = null;

        if (layer.getAttributeLayers() != null) {
            for (Iterator iter = layer.getAttributeLayers().iterator(); iter.hasNext(); ) {
                item = (AttributeLayer) iter.next();
                // Keeps the attribute list's iteration order; unlike getListAttributesOrderBy, no
                // sorting is applied.
                if (item.getPublic_().booleanValue()) {
                    resultado.add(item);
                }
            }
            return resultado;
        }

        return resultado;
    }

    public FeatureCollection getFeatureCollection() {
        return featureCollection;
    }

    public void setFeatureCollection(FeatureCollection featureCollection) {
        this.featureCollection = featureCollection;
    }

    public String toString() {
        return layer.getName();
    }

    public LayerStyle getLayerStyle(String nombreEstilo) {
        LayerStyle estilo = null;
        boolean encontrado = false;
        // Stops at the first style whose name equals the requested one exactly, case included.
        for (Iterator iter = getLayer().getLayerStyles().iterator(); !encontrado && iter.hasNext(); ) {
            estilo = (LayerStyle) iter.next();
            if (estilo.getName().equals(nombreEstilo)) {
                encontrado = true;
            }
        }
        // Needed because after a failed search estilo still holds the last style visited, which
        // would otherwise be returned as a false match.
        if (!encontrado) {
            estilo = null;
        }
        return estilo;
    }

    public Object clone() {
        // Collections and related objects go to the new Layer's setters as the same references.
        // Description, name and public name get new String instances. The id is copied, so
        // setLayer on the clone accepts layers with the original's id.
        Layer layer = new Layer();
        layer.setIdLayer(getLayer().getIdLayer());
        layer.setApplicationLayers(getLayer().getApplicationLayers());
        layer.setAttributeLayers(getLayer().getAttributeLayers());
        layer.setCategories(getLayer().getCategories());
        layer.setDescription(new String(getLayer().getDescription()));
        layer.setGeometryColumns(getLayer().getGeometryColumns());
        layer.setLayerStyles(getLayer().getLayerStyles());
        layer.setMetadatas(getLayer().getMetadatas());
        layer.setMaxx(getLayer().getMaxx());
        layer.setMaxy(getLayer().getMaxy());
        layer.setMinx(getLayer().getMinx());
        layer.setMiny(getLayer().getMiny());
        layer.setName(new String(getLayer().getName()));
        layer.setOrderPick(getLayer().getOrderPick());
        layer.setProfileLayers(getLayer().getProfileLayers());
        layer.setPublicName(new String(getLayer().getPublicName()));
        layer.setRasterColumnDefs(getLayer().getRasterColumnDefs());
        layer.setSpatialReferences(getLayer().getSpatialReferences());
        layer.setRelationships1ns(getLayer().getRelationships1ns());
        layer.setThemes(getLayer().getThemes());
        FunctionalLayer fclon = new FunctionalLayer(layer);
        fclon.setSize(getSize());
        FeatureCollection fcClone = this.getFeatureCollection();
        // The clone gets no features, only the original schema. The original's feature collection
        // must therefore be set, and its schema must be a FeatureSchemaWithPK; otherwise a
        // NullPointerException or ClassCastException follows.
        FeatureCollectionOnMemory fcm = new FeatureCollectionOnMemory(new ArrayList(), (FeatureSchemaWithPK) fcClone.getFeatureSchema());
        fclon.setFeatureCollection(fcm);

        return fclon;

    }

}
