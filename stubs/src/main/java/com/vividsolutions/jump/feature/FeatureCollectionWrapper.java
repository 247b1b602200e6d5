// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a FeatureCollection that delegates to the collection it wraps.
package com.vividsolutions.jump.feature;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;

public abstract class FeatureCollectionWrapper implements FeatureCollection {

    private FeatureCollection fc;

    protected FeatureCollectionWrapper(FeatureCollection fc) {
        this.fc = fc;
    }

    /** The collection wrapped directly. */
    public FeatureCollection getWrappee() {
        return fc;
    }

    /** The innermost collection: the very object that was wrapped. */
    public FeatureCollection getUltimateWrappee() {
        FeatureCollection current = fc;
        while (current instanceof FeatureCollectionWrapper) {
            current = ((FeatureCollectionWrapper) current).getWrappee();
        }
        return current;
    }

    public FeatureSchema getFeatureSchema() {
        return fc.getFeatureSchema();
    }

    public List query(Envelope envelope) {
        return fc.query(envelope);
    }

    public List query(String filter, Envelope envelope) {
        return fc.query(filter, envelope);
    }

    public Object getByExpresion(Object filter, String sqlFilter, Envelope envelope) {
        return fc.getByExpresion(filter, sqlFilter, envelope);
    }

    public List getFeatures() {
        return fc.getFeatures();
    }

    public void add(Feature feature) {
        fc.add(feature);
    }

    public void addAll(Collection features) {
        fc.addAll(features);
    }

    public void remove(Feature feature) {
        fc.remove(feature);
    }

    public void removeAll(Collection features) {
        fc.removeAll(features);
    }

    public void clear() {
        fc.clear();
    }

    public int size() {
        return fc.size();
    }

    public Envelope getEnvelope() {
        return fc.getEnvelope();
    }

    public Iterator iterator() {
        return fc.iterator();
    }
}
