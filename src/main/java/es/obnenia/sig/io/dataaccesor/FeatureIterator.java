package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jump.feature.Feature;

/**
 * Recorrido de los features que devuelve una consulta de un data accesor. Quien lo pide debe llamar a
 * close() si no lo recorre entero, para liberar los recursos de la fuente de datos.
 */
public interface FeatureIterator {

    boolean hasNext();

    Feature next();

    void close();
}
