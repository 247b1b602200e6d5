/*
 * Fetches all features from a data accessor on a separate thread, wraps them with the given schema
 * in an in-memory collection and sets that collection on a layer.
 */
package es.obnenia.sig.jump.catalog;

import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;

class FeaturesLoaderThread extends Thread
{
 Layer layer;
 AbstractJumpDataAccesor dataAcc;
 FeatureSchemaWithPK schema;
 
 public FeaturesLoaderThread (Layer layer, AbstractJumpDataAccesor dataAcc, FeatureSchemaWithPK schema)
 {
  this.layer = layer;
  this.dataAcc = dataAcc;
  this.schema = schema;
 }

 public void run()
 {
   FeatureCollectionOnMemory featureInmemory;
   featureInmemory = new FeatureCollectionOnMemory(dataAcc.getFeatures(), schema);
   // The layer and its original layer get the same collection instance, and the original must be a
   // FunctionalLayer or the cast throws.
   layer.setFeatureCollection (featureInmemory);
   ((FunctionalLayer)layer.getOriginalLayer()).setFeatureCollection(featureInmemory); 
 }
}
