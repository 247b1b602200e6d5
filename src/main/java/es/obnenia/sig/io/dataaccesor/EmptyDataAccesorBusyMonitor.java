package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;

import java.util.List;

/**
 * Monitor sin ventana de espera: la consulta se hace en el momento, se guarda en la cache del data
 * accesor y se devuelve.
 */
public class EmptyDataAccesorBusyMonitor extends DataAccesorBusyMonitor {

    public EmptyDataAccesorBusyMonitor(AbstractJumpDataAccesor da) {
        super(da);
    }

    public List start(Envelope env) {
        return start(env, null);
    }

    public List start(Envelope env, String filtro) {
        List features = da.uncachedQuery(filtro, env);
        da.getCache().set(env, filtro, features);
        return features;
    }

    public void stop() {
    }
}
