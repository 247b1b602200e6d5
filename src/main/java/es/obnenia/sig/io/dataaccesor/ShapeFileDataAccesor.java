/*
 * Keeps the contents of a shapefile as an in-memory list and rewrites the whole file after every
 * change. cargar loads the list lazily, and every read, query and write goes through it. escribir
 * writes that list with the current schema and refreshes the size counter. Queries filter the list
 * by geometry bounding box and, if given, an attribute expression, without any cache.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.io.ShapefileWriter;

import es.obnenia.sig.feature.FeaturePrimaryKeyValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.geotools.filter.Filter;

/**
 * Accesor a un fichero shape (.shp con sus .shx y .dbf). Los features se leen del fichero la primera
 * vez que se necesitan; al anadir o quitar features el fichero se vuelve a escribir entero con el esquema
 * del accesor, y addAll lo sustituye por los features dados. Las consultas por SQL, atributo o clave
 * primaria no estan disponibles en un shape.
 */
public class ShapeFileDataAccesor extends AbstractJumpDataAccesor {

    private static final Logger LOGGER = Logger.getLogger(ShapeFileDataAccesor.class);

    private String shpPath;
    /**
     * Null means not loaded yet or the last read failed; cargar and escribir both depend on this.
     */
    private ArrayList features;

    public ShapeFileDataAccesor(String shpPath) {
        this.shpPath = shpPath;
        this.tableName = new File(shpPath).getName();
    }

    /**
     * Lee el fichero si existe. Si su esquema no tiene los mismos atributos que el del accesor, el
     * contenido no se conserva y el fichero se sustituye al escribir.
     */
    private synchronized List cargar() {
        // Later calls return the same list, which callers change in place; only the first
        // successful call reads the disk.
        if (features != null) {
            return features;
        }
        features = new ArrayList();
        // A missing file is an empty layer, not an error, so the first write creates it.
        if (!new File(shpPath).exists()) {
            return features;
        }
        try {
            DriverProperties dp = new DriverProperties();
            dp.set("File", shpPath);
            FeatureCollection fc = new ShapefileReader().read(dp);
            // With no schema yet, the file's own schema is adopted, which then always matches.
            if (schema == null) {
                schema = fc.getFeatureSchema();
            }
            // On a mismatch the list stays empty, so the next escribir replaces the file with only
            // the features added afterwards.
            if (mismosAtributos(schema, fc.getFeatureSchema())) {
                features.addAll(fc.getFeatures());
            } else {
                LOGGER.warn(new StringBuffer("El shape ").append(shpPath)
                        .append(" tiene otros atributos: se sustituira al escribir").toString());
            }
        } catch (Exception ex) {
            LOGGER.error(new StringBuffer("No se ha podido leer el shape ").append(shpPath).toString(), ex);
            // Leaving features null makes escribir refuse to write until addAll sets a new list.
            // The empty list returned here is not kept.
            features = null;
            return new ArrayList();
        }
        return features;
    }

    private static boolean mismosAtributos(FeatureSchema s1, FeatureSchema s2) {
        if (s1.getAttributeCount() != s2.getAttributeCount()) {
            return false;
        }
        for (int i = 0; i < s1.getAttributeCount(); i++) {
            // Names are compared position by position, ignoring case; types are not compared.
            if (!s1.getAttributeName(i).equalsIgnoreCase(s2.getAttributeName(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Escribe todos los features con ShapefileWriter. Devuelve false (y lo registra) si falla.
     */
    private synchronized boolean escribir() {
        if (features == null) {
            return false;
        }
        FeatureDataset fc = new FeatureDataset(cargar(), schema);
        DriverProperties dp = new DriverProperties();
        dp.set("File", shpPath);
        try {
            new ShapefileWriter().write(fc, dp);
            // size is refreshed only after a successful write.
            size = features.size();
            return true;
        } catch (Exception ex) {
            LOGGER.error(new StringBuffer("No se ha podido escribir el shape ").append(shpPath).toString(), ex);
            return false;
        }
    }

    /**
     * Guarda los features dados en lugar de los del fichero.
     */
    public synchronized void addAll(Collection nuevos) {
        // The collection is copied, and because features becomes non-null, the file is replaced
        // even if it could not be read before.
        features = new ArrayList(nuevos);
        escribir();
    }

    public synchronized long addFeature(Feature feature) {
        cargar().add(feature);
        if (!escribir()) {
            return -1;
        }
        // Returns the feature's index in the list. If the file could not be read, the feature went
        // into a discarded list, escribir returns false and the result is -1.
        return features.size() - 1;
    }

    public synchronized void removeAll(Collection quitar) {
        // Copying first allows callers to pass the stored list itself; features are matched with
        // equals.
        cargar().removeAll(new ArrayList(quitar));
        escribir();
    }

    /**
     * Un shape no tiene clave primaria con la que localizar el feature a actualizar.
     */
    public void update(Feature feature) {
        throw new UnsupportedOperationException("Un fichero shape no admite actualizar features: " + shpPath);
    }

    public void updateAll(List features) {
        throw new UnsupportedOperationException("Un fichero shape no admite actualizar features: " + shpPath);
    }

    public void createPersistentStore() {
        // Loads and writes back, which creates the shapefile even when there are no features.
        cargar();
        escribir();
    }

    public List getFeatures() {
        // Returns a copy, so callers cannot alter the stored list.
        return new ArrayList(cargar());
    }

    public FeatureIterator getFeaturesIterator() {
        return new ListFeatureIterator(getFeatures());
    }

    public List query(Envelope env) {
        return uncachedQuery(env);
    }

    public List query(String filter, Envelope env) {
        return uncachedQuery(filter, env);
    }

    public List uncachedQuery(Envelope env) {
        ArrayList solucion = new ArrayList();
        for (Iterator it = cargar().iterator(); it.hasNext();) {
            Feature feature = (Feature) it.next();
            Geometry geometry = feature.getGeometry();
            // Tests the geometry's bounding box, not its exact shape. Features without geometry
            // are never returned.
            if (geometry != null && geometry.getEnvelopeInternal().intersects(env)) {
                solucion.add(feature);
            }
        }
        return solucion;
    }

    /**
     * El filtro SQL se evalua sobre los atributos como en las colecciones en memoria de JUMP.
     */
    public List uncachedQuery(String filter, Envelope env) {
        if (filter == null || filter.trim().length() == 0) {
            return uncachedQuery(env);
        }
        // Narrows by envelope first, then FeatureDataset.query applies the expression to the
        // remaining features.
        return new FeatureDataset(uncachedQuery(env), schema).query(filter, env);
    }

    public FeatureIterator queryIterator(Envelope env) {
        return new ListFeatureIterator(uncachedQuery(env));
    }

    public Feature[] getByExpresion(Filter filter, String sqlFilter, Envelope env) {
        // A Filter object takes precedence over sqlFilter and is turned into SQL first.
        List l = uncachedQuery(filter != null ? filter.toSQL() : sqlFilter, env);
        return (Feature[]) l.toArray(new Feature[l.size()]);
    }

    public FeatureIterator getIteratorByExpresion(Filter filter, Envelope env) {
        return new ListFeatureIterator(uncachedQuery(filter != null ? filter.toSQL() : null, env));
    }

    public Envelope getEnvelope() {
        // Returns the envelope field when it is set. Otherwise the union is computed on every call
        // from the loaded geometries and not stored, and it is a null Envelope when no feature has
        // a geometry.
        if (envelope != null) {
            return envelope;
        }
        Envelope solucion = new Envelope();
        for (Iterator it = cargar().iterator(); it.hasNext();) {
            Geometry geometry = ((Feature) it.next()).getGeometry();
            if (geometry != null) {
                solucion.expandToInclude(geometry.getEnvelopeInternal());
            }
        }
        return solucion;
    }

    public int size() {
        return cargar().size();
    }

    public Feature[] getBySQL(String sql) {
        throw sinConsultas();
    }

    public List getBySQL(String sql, int numMaxFeatures) {
        throw sinConsultas();
    }

    public FeatureIterator getIteratorBySQL(String sql) {
        throw sinConsultas();
    }

    public List getByAttribute(String attribute, Object value) {
        throw sinConsultas();
    }

    public List getByAttribute(String[] attributes, Object[] values) {
        throw sinConsultas();
    }

    public List getByAttribute(String[] attributes, Object[] values, String[] operators, String[] connectors,
                               String orderBy) {
        throw sinConsultas();
    }

    public Feature[] getByPrimaryKey(FeaturePrimaryKeyValue[] keys) {
        throw sinConsultas();
    }

    public FeatureIterator getIteratorByPrimaryKey(FeaturePrimaryKeyValue[] keys) {
        throw sinConsultas();
    }

    private UnsupportedOperationException sinConsultas() {
        return new UnsupportedOperationException("Un fichero shape no admite consultas SQL ni por atributo: " + shpPath);
    }

    /**
     * Iterador sobre una lista ya leida.
     */
    private static class ListFeatureIterator implements FeatureIterator {
        private Iterator it;

        ListFeatureIterator(List features) {
            this.it = features.iterator();
        }

        public boolean hasNext() {
            return it.hasNext();
        }

        public Feature next() {
            return (Feature) it.next();
        }

        /**
         * Nothing to release, because the list is already in memory.
         */
        public void close() {
        }
    }
}
