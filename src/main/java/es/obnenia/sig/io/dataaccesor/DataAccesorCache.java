/*
 * Single-entry cache of the last feature list, keyed by an envelope and a filter string; a request
 * lying inside the stored envelope is answered by filtering that list.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataAccesorCache {
    List lastFeatures;

    Envelope lastZoom;
    List lastFilters;
    String filtro;

    public DataAccesorCache() {
    }

    public boolean isCached(Envelope env, String filtro) {
        if (this.lastZoom == null) {
            return false;
        }


        // A filter on one side only is a miss; with both null only containment counts, otherwise
        // the filters must also match ignoring case.
        if ((this.filtro == null && filtro != null) ||
            (this.filtro != null && filtro == null)) {
            return false;
        }

        if (this.filtro == null) {
            return this.lastZoom.contains(env);
        }

        if (lastZoom.contains(env) && filtro.equalsIgnoreCase(this.filtro)) {
            return true;
        }

        return false;
    }

    public List get(Envelope env, String filtro) {
        if (this.lastZoom == null) {
            return null;
        }

        if (lastZoom.contains(env)) {
            Feature feat = null;
            ArrayList contenidos = new ArrayList();
            for (Iterator it = this.lastFeatures.iterator(); it.hasNext(); ) {
                feat = (Feature) it.next();
                // Narrows the stored list: with a stored envelope 0..10 by 0..10 and a request
                // 2..4 by 2..4, only features whose bounding box touches the request are returned.
                if (env.intersects(feat.getGeometry().getEnvelopeInternal())) {
                    contenidos.add(feat);
                }
            }
            return contenidos;
        }

        return null;
    }

    public void set(Envelope env, String filter, List features) {
        // Replaces the entry unless env lies strictly inside the stored one, so a narrower result
        // never overwrites a wider cached area.
        if (this.lastZoom == null || !this.lastZoom.contains(env) ||
            this.lastZoom.equals(env)) {
            this.lastFeatures = features;
            this.lastZoom = env;
            this.filtro = filter;
        }
    }

    /**
     * A JTS Envelope built with no arguments contains no other envelope, so after reset isCached
     * is false and the next set always replaces the entry.
     */
    public void reset() {
        this.lastFeatures = new ArrayList();
        this.lastZoom = new Envelope();
        this.lastFilters = new ArrayList();
        this.filtro = "";

    }
}
