// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// an in-memory FeatureCollection.
package com.vividsolutions.jump.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import org.geotools.filter.Filter;

public class FeatureDataset implements FeatureCollection {

    private final FeatureSchema featureSchema;
    private final ArrayList features = new ArrayList();

    public FeatureDataset(FeatureSchema featureSchema) {
        this.featureSchema = featureSchema;
    }

    public FeatureDataset(Collection newFeatures, FeatureSchema featureSchema) {
        this(featureSchema);
        features.addAll(newFeatures);
    }

    public FeatureSchema getFeatureSchema() {
        return featureSchema;
    }

    public List query(Envelope envelope) {
        ArrayList result = new ArrayList();
        for (Iterator i = features.iterator(); i.hasNext();) {
            Feature f = (Feature) i.next();
            Geometry g = f.getGeometry();
            // A feature without geometry, or a null envelope, gives no match in this stub, whereas
            // JUMP's FeatureDataset reads both the geometry and the envelope without a null check.
            if (g != null && envelope != null && g.getEnvelopeInternal().intersects(envelope)) {
                result.add(f);
            }
        }
        return result;
    }

    public List query(String filter, Envelope envelope) {
        return SqlFeatureFilter.filter(query(envelope), filter);
    }

    /** A given filter takes the place of the SQL filter, as in the data accessors. */
    public Object getByExpresion(Object filter, String sqlFilter, Envelope envelope) {
        List l = query(filter != null ? ((Filter) filter).toSQL() : sqlFilter, envelope);
        return l.toArray(new Feature[l.size()]);
    }

    public List getFeatures() {
        return features;
    }

    public void add(Feature feature) {
        features.add(feature);
    }

    public void addAll(Collection newFeatures) {
        features.addAll(newFeatures);
    }

    public void remove(Feature feature) {
        features.remove(feature);
    }

    public void removeAll(Collection toRemove) {
        features.removeAll(toRemove);
    }

    public void clear() {
        features.clear();
    }

    public int size() {
        return features.size();
    }

    /** Envelope of all geometries (a null Envelope when there are none). */
    public Envelope getEnvelope() {
        Envelope env = new Envelope();
        for (Iterator i = features.iterator(); i.hasNext();) {
            Geometry g = ((Feature) i.next()).getGeometry();
            if (g != null) {
                env.expandToInclude(g.getEnvelopeInternal());
            }
        }
        return env;
    }

    public Iterator iterator() {
        return features.iterator();
    }
}
