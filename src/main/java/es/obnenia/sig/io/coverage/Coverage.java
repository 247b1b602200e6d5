package es.obnenia.sig.io.coverage;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;

/**
 * Imagen georreferenciada que se puede pintar en una vista del mapa.
 */
public interface Coverage {

    /**
     * La parte de la imagen que cae en la vista, como una imagen de width x height pixels que cubre
     * exactamente ese envelope (lo que queda fuera de la imagen es transparente). Devuelve null si no hay
     * nada que pintar o la imagen no se puede obtener.
     */
    BufferedImage getBufferedImage(int width, int height, Envelope view);
}
