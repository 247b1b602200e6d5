package es.obnenia.sig.io.coverage;

import com.vividsolutions.jts.geom.Envelope;

/**
 * Coverage de una rejilla de pixels con su extension en coordenadas del mapa. Se crea con
 * GridCoverageExchange.createFromName.
 */
public abstract class GridCoverage implements Coverage {

    /**
     * Extension de la imagen en coordenadas del mapa, o null si no se conoce.
     */
    public abstract Envelope getEnvelope();
}
