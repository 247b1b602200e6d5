package es.obnenia.sig.feature;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.FeatureIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.geotools.filter.Filter;

/**
 * Coleccion de features que no se guarda en memoria: cada operacion se pide a su data accesor. Las
 * consultas por envelope pasan por el busy monitor y la cache del data accesor.
 */
public class FeatureCollectionOnDemand implements FeatureCollection {

    private FeatureSchemaWithPK schema;
    private AbstractJumpDataAccesor dataAccesor;

    public FeatureCollectionOnDemand(FeatureSchemaWithPK schema) {
        this.schema = schema;
    }

    public void setDataAccesor(AbstractJumpDataAccesor dataAccesor) {
        this.dataAccesor = dataAccesor;
    }

    public AbstractJumpDataAccesor getDataAccesor() {
        return dataAccesor;
    }

    public FeatureSchema getFeatureSchema() {
        return schema;
    }

    public List query(Envelope envelope) {
        return dataAccesor.query(envelope);
    }

    public List query(String filter, Envelope envelope) {
        return dataAccesor.query(filter, envelope);
    }

    public Object getByExpresion(Object filter, String sqlFilter, Envelope envelope) {
        return dataAccesor.getByExpresion((Filter) filter, sqlFilter, envelope);
    }

    public List getFeatures() {
        return dataAccesor.getFeatures();
    }

    public void add(Feature feature) {
        dataAccesor.addFeature(feature);
    }

    public void addAll(Collection features) {
        dataAccesor.addAll(features);
    }

    public void remove(Feature feature) {
        dataAccesor.removeAll(Collections.singletonList(feature));
    }

    public void removeAll(Collection features) {
        dataAccesor.removeAll(features);
    }

    /**
     * Vaciar la coleccion supondria borrar la tabla de la fuente de datos: no se permite.
     */
    public void clear() {
        throw new UnsupportedOperationException("No se puede vaciar una coleccion bajo demanda ("
                + dataAccesor.getTableName() + ")");
    }

    public int size() {
        return dataAccesor.size();
    }

    public Envelope getEnvelope() {
        return dataAccesor.getEnvelope();
    }

    /**
     * Recorre todos los features de la fuente de datos; los recursos del iterador del data accesor se
     * liberan al llegar al final.
     */
    public Iterator iterator() {
        final FeatureIterator it = dataAccesor.getFeaturesIterator();
        if (it == null) {
            return new ArrayList().iterator();
        }
        return new Iterator() {
            private boolean cerrado = false;

            public boolean hasNext() {
                if (cerrado) {
                    return false;
                }
                boolean hay = it.hasNext();
                if (!hay) {
                    it.close();
                    cerrado = true;
                }
                return hay;
            }

            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return it.next();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
