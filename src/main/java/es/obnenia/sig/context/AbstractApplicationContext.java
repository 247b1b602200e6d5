package es.obnenia.sig.context;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;
import es.obnenia.sig.feature.FeatureSchemaWithPK;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.Session;

/**
 * Base for one application context. Subclasses supply the per-layer lookups, inserts, updates and
 * deletes, and this class keeps the current selection.
 */
public abstract class AbstractApplicationContext {
	protected Hashtable layersJobs;
	protected Feature[] featuresSeleccionadas;
	protected final static Logger LOGGER = Logger
			.getLogger(AbstractApplicationContext.class);
	/**
	 * Static, so all instances share the name given by the most recent constructor, and getContext
	 * returns that name.
	 */
	protected static String context;

	public AbstractApplicationContext(String context) {
		this.context = context;
		this.context = context;
		layersJobs = new Hashtable();
	}

	public static void initialize(String context) {
	}

	public void closeHibernateSession(Session session) {
		try {
			session.close();
		} catch (HibernateException ex) {
			LOGGER.error("Error cerrando sesion", ex);
		}
	}

	/**
	 * Returns null in this class, and neither argument is used.
	 */
	public Session openHibernateSession(Interceptor interceptor, String context) {
		return null;
	}

	public abstract void removeLayer(String layerName);

	/**
	 * Cleans the job list.
	 */
	public void removeAllLayers() {
		layersJobs.clear();
	}

	/**
	 * Metodo que devuelve un Envelope que contiene todas las features del livide
	 * seleccionado que se pase al metodo
	 * 
	 * @param features El array de features del que se calcula el envelope.
	 * @return El envelope donde cabe todo el array.
	 */
	public Envelope getEnvelopeIncludeAllFeatures(Feature[] features) {

		// A new Envelope is the null envelope, so with null or empty input the caller gets an
		// envelope whose isNull() is true.
		Envelope vista = new Envelope();

		if (features != null) {

			for (int i = 0; i < features.length; i++) {

				// Each element must have a geometry, or this line throws NullPointerException.
				Geometry geom = features[i].getGeometry();
				vista.expandToInclude(geom.getEnvelopeInternal());

			}

			return vista;
		} else {

			return vista;
		}
	}

	/**
	 * Metodo que devuelve un Envelope que contiene todas las features del livide
	 * seleccionado que se pase al metodo
	 * 
	 * @param listaFeatures La lista de features de la que se calcula el envelope.
	 * @return El envelope donde cabe toda la lista.
	 */
	public Envelope getEnvelopeIncludeAllFeatures(List listaFeatures) {

		Envelope vista = new Envelope();

		if (listaFeatures != null) {

			for (int i = 0; i < listaFeatures.size(); i++) {

				// Elements must be Feature instances, or the cast throws ClassCastException.
				Geometry geom = ((Feature) listaFeatures.get(i)).getGeometry();
				vista.expandToInclude(geom.getEnvelopeInternal());

			}

			return vista;
		} else {

			return vista;
		}
	}

	/**
	 * Get the features of the Layer that matches with the list of gids
	 * 
	 * @param gids
	 * @param layerName name of the layer
	 */
	public abstract Feature[] getFeaturesFor(Long[] gids, String layerName);

	/**
	 * Get the feature of the Layer that matches with the gid
	 * 
	 * @param gid
	 * @param layerName name of the layer
	 */
	public abstract Feature getFeatureFor(Long gid, String layerName);

	/**
	 * Insert a feature in the layer
	 * 
	 *
	 * @param feature
	 * @param layerName name of the layer
	 */
	public abstract void addFeature(Feature feature, String layerName);

	/**
	 * Insert features in the layers
	 * 
	 *
	 * @param features
	 * @param layerName name of the layer
	 */
	public abstract void addFeatures(ArrayList features, String layerName);

	/**
	 * Delete the feature.
	 * 
	 *
	 * @param feature   Feature to delete.
	 * @param layerName name of the layer
	 */
	public abstract void deleteFeature(Feature feature, String layerName);

	/**
	 * Delete a list of features.
	 * 
	 *
	 * @param features
	 * @param layerName name of the layer
	 */
	public abstract void deleteFeatures(ArrayList features, String layerName);

	/**
	 * Find features in the layer that match the SQL expression.
	 * 
	 *
	 * @param sqlExpression
	 * @param layerName name of the layer
	 */
	public abstract Feature[] findBySQLExpression(String sqlExpression, String layerName);

	public abstract void updateFeature(Feature oldFeature, Feature newFeature, String layerName);

	/**
	 * 
	 * @param attributeName
	 * @param value
	 * @param layerName
	 */
	public abstract List findByAttribute(String attributeName, Object value, String layerName);

	/**
	 * 
	 * @param attributeNames
	 * @param value
	 * @param layerName
	 */
	public abstract List findByAttribute(String[] attributeNames, Object[] value, String layerName);
	
	/**
	 * Matches only on the first primary key attribute, and returns the first feature in iteration
	 * order or null. Features whose key value is null are skipped.
	 */
	protected Feature findFeatureForInMemory(Long gid, FeatureCollectionOnMemory fc) {
		int[] indexPK = ((FeatureSchemaWithPK)fc.getFeatureSchema()).getPrimaryKeyIndexes();
		for (Iterator iter = fc.iterator(); iter.hasNext();) {
			Feature feat = (Feature) iter.next();
			Object  value = feat.getAttribute(indexPK[0]);
			if ((value != null) && value.equals(gid) ) {
				return feat;
			}
		}
		return null;
	}	

	
	protected Feature[] findFeaturesForInMemory(Long[] gids, FeatureCollectionOnMemory fc) {
		ArrayList listadeFeatures = new ArrayList();
		int[] indexPK = ((FeatureSchemaWithPK)fc.getFeatureSchema()).getPrimaryKeyIndexes();		
		for (Iterator iter = fc.iterator(); iter.hasNext();) {
			Feature feat = (Feature) iter.next();
			// The break adds each feature at most once, even if gids repeats a value. The result
			// follows the collection's order, not the order of gids.
			for (int i=0; i<gids.length; i++ ) {
				Object value = feat.getAttribute(indexPK[0]);
				if ((value != null) && value.equals(gids[i]) ) {
					listadeFeatures.add(feat);
					break;
				}
			}				
		}
		Feature[] features = new Feature[listadeFeatures.size()];
		listadeFeatures.toArray(features);
		return features;
	}	
	
	/**
	 * Builds one key per gid on the first primary key attribute and leaves the fetch to the data
	 * accessor. Missing keys and result order depend on the accessor.
	 */
	protected Feature[] findFeaturesForOnDemmand(Long[] gids, FeatureCollectionOnDemand fc) {

		FeatureSchemaWithPK schema = (FeatureSchemaWithPK)fc.getFeatureSchema();
		int[] indexPK = schema.getPrimaryKeyIndexes();
		
		FeaturePrimaryKeyType primaryKeyType = schema.getPrimaryKeyType();
		String pkName = schema.getAttributeName(indexPK[0]);	

		ArrayList keysValues = new ArrayList();
		for (int i=0; i<gids.length; i++) {
			FeaturePrimaryKeyValue primaryKey = new FeaturePrimaryKeyValue(primaryKeyType);
			primaryKey.addFeatureAttr(pkName, gids[i]);
			keysValues.add(primaryKey);
		}
		// Sized to gids.length so toArray fills this array in place.
		FeaturePrimaryKeyValue[] keys = new FeaturePrimaryKeyValue[gids.length];
		keysValues.toArray(keys);
		return fc.getDataAccesor().getByPrimaryKey(keys);
	}
	
	/**
	 * Logs a warning and returns null when the accessor returns null or no features. If it returns
	 * several, only the first is used.
	 */
	protected Feature findFeatureForOnDemmand(Long gid, FeatureCollectionOnDemand fc) {

		FeatureSchemaWithPK schema = (FeatureSchemaWithPK)fc.getFeatureSchema();
		int[] indexPK = schema.getPrimaryKeyIndexes();
		
		FeaturePrimaryKeyType primaryKeyType = schema.getPrimaryKeyType();
		String pkName = schema.getAttributeName(indexPK[0]);	

		FeaturePrimaryKeyValue primaryKey = new FeaturePrimaryKeyValue(primaryKeyType);
		primaryKey.addFeatureAttr(pkName, gid);
		FeaturePrimaryKeyValue[] keys = new FeaturePrimaryKeyValue[1];
		keys[0] = primaryKey;
		Feature[] features = fc.getDataAccesor().getByPrimaryKey(keys);
		if ((features != null) && (features.length>0)) {
			return features[0];
		}
		else {
			LOGGER.warn(new StringBuffer("No se ha encontrado el elemento con gid=").append(gid.toString()).toString());	
			return null;
		}
	}
	
	/**
	 * Keeps the caller's array reference, so later changes to that array change the selection.
	 */
	public void selectFeatures(Feature[] featuresSeleccionadas) {
		this.featuresSeleccionadas = featuresSeleccionadas;
	}

	/**
	 * Copies the list into a new array. An element that is not a Feature makes toArray throw
	 * ArrayStoreException.
	 */
	public void selectFeatures(List featuresSeleccionadas) {
		Feature[] features = new Feature[featuresSeleccionadas.size()];
		featuresSeleccionadas.toArray(features);
		this.featuresSeleccionadas = features;
	}	
	
	public Feature[] getSelectedFeatures() {
		return featuresSeleccionadas;
	}	
	
	/**
	 * After this, getSelectedFeatures returns null, not an empty array.
	 */
	public void unselectSelectedFeatures() {
		this.featuresSeleccionadas = null;
	}	
	
	 public abstract List findByAttribute(String[] attributesName, Object[] value, String[] operador, String[] conectores, String atributoObtenerValor, String layerName);
	
	public String getContext() {
		return context;
	}
}
