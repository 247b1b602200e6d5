// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a set of features sharing one schema, with envelope queries and the customised SQL-filtered queries.
package com.vividsolutions.jump.feature;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.vividsolutions.jts.geom.Envelope;

public interface FeatureCollection {

    FeatureSchema getFeatureSchema();

    /** The features whose geometry envelope intersects the given envelope. */
    List query(Envelope envelope);

    /** As query(Envelope), keeping only the features that satisfy the SQL WHERE fragment (none = all). */
    List query(String filter, Envelope envelope);

    /**
     * The features inside the envelope that satisfy the filter: the first argument is the project's
     * GeoTools-style Filter, the second the equivalent SQL WHERE fragment. Returns a Feature[].
     */
    Object getByExpresion(Object filter, String sqlFilter, Envelope envelope);

    List getFeatures();

    void add(Feature feature);

    void addAll(Collection features);

    void remove(Feature feature);

    void removeAll(Collection features);

    void clear();

    int size();

    Envelope getEnvelope();

    Iterator iterator();
}
