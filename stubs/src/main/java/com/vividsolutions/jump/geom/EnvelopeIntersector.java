// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// exact intersection test between a geometry and an envelope.
package com.vividsolutions.jump.geom;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

public class EnvelopeIntersector {

    /** True when the geometry really intersects the envelope (not only its bounding box). */
    public static boolean intersects(Geometry geometry, Envelope envelope) {
        if (geometry == null || envelope == null || envelope.isNull()
                || !envelope.intersects(geometry.getEnvelopeInternal())) {
            return false;
        }
        if (envelope.contains(geometry.getEnvelopeInternal())) {
            return true;
        }
        return geometry.intersects(geometry.getFactory().toGeometry(envelope));
    }
}
