package es.obnenia.sig.mapServer.context;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.mapServer.catalog.MapServerCatalog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Define una adapter principal para la navegación
 */
public class MapServerContext extends AbstractApplicationContext {
    
    /**
     * Shared instance. getInstance creates it on the first call and returns the same object after
     * that.
     */
    private static MapServerContext instancia;
    
    /**
     * Every constructor call reassigns this static field, so building another context changes the
     * catalog seen by every instance.
     */
    public static MapServerCatalog catalog;
    
    public final static Logger LOGGER =
            Logger.getLogger("es.obnenia.sig.mapServer.context.MapServerContext");
    
    // Define una lista de layers relacionados con su nombre, usado para determinar el orden de colocación de las capas
    private HashMap nameLayerToLayer;
    
    // Define una lista de layers ordenados, usado para determinar el orden de colocación de las capas
    private ArrayList orderedLayers;
    
    // Define un HashMap con los estilos, usado para acceder de manera rápida a cada estilo definido
    private HashMap nameStyleToStyle;
    
    //Define la colección de capas originales.
    private HashMap originalLayers;
    
    private Layer selectedLayer;
    
    private boolean viewScale;
    
    /**
     * Stays 0 until setGradoCompresion is called; viewScale likewise starts as false.
     */
    private float gradoCompresion;
    
    /**
     * Constructor for the MapServerContext
     * @param contexto Tipo de Contexto
     */
    public MapServerContext(String contexto) {
        // layersJobs, used throughout as the registry of layers keyed by name, belongs to the
        // superclass.
        super(contexto);
        
        //Lectura de capas en el catalog.
        catalog = es.obnenia.sig.mapServer.catalog.MapServerCatalog.getInstance();
        
        //Se cargan en memoria las listas necesarias para configurar el Mapa.
        this.nameLayerToLayer = new HashMap();
        // The constructor leaves these collections empty. They are filled only through the setters
        // or through the references the getters return.
        this.orderedLayers = new ArrayList();
        this.nameStyleToStyle = new HashMap();
        this.originalLayers = new HashMap();
        List listLayers = MapServerContext.catalog.getLayers();
        Iterator iter = listLayers.iterator();
        
        while (iter.hasNext()) {
            // Every catalog element must be a FunctionalLayer or the cast throws
            // ClassCastException. Layers sharing a name replace earlier ones, so the last one
            // wins.
            FunctionalLayer item = (FunctionalLayer) iter.next();
            addLayer(item);
        }
    }
    
    /**
     * Devuelve una instancia al adaptador, siempre retornará el mismo adaptador.
     * @return Adaptador
     */
    public static synchronized MapServerContext getInstance() {
        if (instancia == null) {
            instancia = new MapServerContext("Contexto del Servidor web");
            
        }
        return instancia;
    }
    
    /**
     * Añade un {@link FunctionalLayer} del contexto,
     * si esta capa ya se encuentra en el contexto la actualiza.
     * @param layer a añadir.
     */
    public void addLayer(FunctionalLayer layer){
        // A null layer is ignored. The key is the wrapped layer's name, so adding another layer
        // with the same name replaces the first.
        if(layer != null)
            layersJobs.put(layer.getLayer().getName(),layer);
    }
    
    /**
     * Devuelve el nombre de todas las capas del Mapa.
     * @return Enumeration con los nombres de las capas.
     */
    public Enumeration getNombresLayers(){
        return layersJobs.keys();
    }
    
    /**
     * Recupera una capa {@link FunctionalLayer} a partir del nombre.
     * @param layerName Nombre de la capa que se quiere recuperar.
     * @return Capa recuperada por su nombre.
     */
    public FunctionalLayer getLayer(String layerName){
        // An unknown name gives null.
        if(layersJobs.containsKey(layerName))
            return (FunctionalLayer)layersJobs.get(layerName);
        
        return null;
    }
    
    /**
     * Elimina una capa de la colección que define el Mapa.
     * @param layer Nombre de la capa que se quiere borrar.
     */
    public void removeLayer(String layer){
        // A null or unknown name leaves the registry unchanged.
        if((layer != null)
                && layersJobs.containsKey(layer)){
            layersJobs.remove(layer);
        }
    }
    
    /**
     * Elimina todas las capas de la colección que define el Mapa.
     */
    public void removeAllLayers(){
        layersJobs.clear();
    }
    
    /**
     * Devuelve el envelope de un conjunto de features
     * @param features array con las features para calcular el envelope.
     */
    public Envelope getEnvelopeIncludeAllFeatures(Feature[] features) {
        
        // For null or empty input the result is an empty envelope. Every given feature must have a
        // geometry.
        Envelope vista = new Envelope();
        
        if (features != null){
            
            for (int i = 0; i<features.length;i++) {
                Geometry geom = features[i].getGeometry();
                
                vista.expandToInclude(geom.getEnvelopeInternal());
            }
            return vista;
        }
        return vista;
    }
    
    /***
     * Recupera un conjunto de {@link Feature} a partir de un conjunto de identificadores.
     * Los identificadores almacenan la información de las {@link Feature} de forma genérica
     * no tienen los condicionantes geométricos de la colección
     * en la que vamos a buscar.
     * @param gids Lista de identificadores.
     * @return Array de {@link Feature}.
     */
    public Feature[] getFeaturesFor(Long[] gids, String layerName){
        // Dispatches on the collection type. An unknown layer, or a collection that is neither
        // in-memory nor on-demand, gives null.
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            if(fc instanceof FeatureCollectionOnMemory)
                return findFeaturesForInMemory(gids,(FeatureCollectionOnMemory)fc);
            else if(fc instanceof FeatureCollectionOnDemand)
                return findFeaturesForOnDemmand(gids,(FeatureCollectionOnDemand)fc);
        }
        return null;
    }
    
    /***
     * Recupera todos los {@link Feature} de la capa.
     * @param layerName Nombre de la capa donde se quiere bucar.
     * @return {@link List} con todos los {@link Feature}
     */
    public List getFeatures(String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            // Returns whatever list the layer's collection returns. An unknown layer gives null,
            // not an empty list.
            return flayer.getFeatureCollection().getFeatures();
        }
        
        return null;
    }
    
    /**
     * Recupera una {@link Feature} a partir de un identificador.
     * El identificador es un clave genérica utilizada en la base de datos
     * que no tiene por que coincidir con las queda la {@link FeatureCollection}.
     * @param gid Identificador.
     * @return {@link Feature}
     */
    public Feature getFeatureFor(Long gid, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            if(fc instanceof FeatureCollectionOnMemory)
                return findFeatureForInMemory(gid,(FeatureCollectionOnMemory)fc);
            else if(fc instanceof FeatureCollectionOnDemand)
                return findFeatureForOnDemmand(gid,(FeatureCollectionOnDemand)fc);
        }
        return null;
    }
    
    /**
     * Añade una {@link Feature} a una capa.
     * @param feature
     * @param layerName Nombre de la capa a la cual se añade la {@link Feature}
     */
    public void addFeature(Feature feature, String layerName){
        // An unknown layer name is ignored silently; the add, delete and update methods below
        // behave the same way.
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            fc.add(feature);
        }
    }
    
    /**
     * Añade un conjunto de {@link Feature} a una capa.
     * @param features
     * @param layerName Nombre de la capa a la cual se añaden las {@link Feature}
     */
    public void addFeatures(ArrayList features, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            fc.addAll(features);
        }
    }
    
    /**
     * Borra una {@link Feature} de una capa
     * @param feature
     * @param layerName Nombre de la capa de la cual se borra la {@link Feature}
     */
    public void deleteFeature(Feature feature, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            fc.remove(feature);
        }
    }
    
    /**
     * Borra un conjunto de {@link Feature} de una capa.
     * @param features
     * @param layerName Nombre de la capa de la cual se borran las {@link Feature}
     */
    public void deleteFeatures(ArrayList features, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            fc.removeAll(features);
        }
    }
    
    /***
     * Actualiza una {@link Feature} de una capa
     * @param oldFeature
     * @param newFeature
     * @param layerName Nombre de la capa a la cual se actualizará la {@link Feature}
     */
    public void updateFeature(Feature oldFeature, Feature newFeature, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            // The old feature is removed before the new one is added. If oldFeature is not in the
            // collection, newFeature is still added.
            fc.remove(oldFeature);
            fc.add(newFeature);
        }
    }
    
    /**
     * Hace una consulta sobre su acceso a datos acompañada de una expresión SQL.
     * @param sqlExpression Expresión SQL de la condición
     * @param layerName capa de a cual accedemos.
     * @return Conjunto de {@link Feature} que se recuperan de la consulta.
     */
    public Feature[] findBySQLExpression(String sqlExpression, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            // Only on-demand collections accept SQL. In-memory layers and unknown layers give
            // null.
            if(fc instanceof FeatureCollectionOnDemand){
                FeatureCollectionOnDemand fcd =
                        (FeatureCollectionOnDemand)fc;
                return fcd.getDataAccesor().getBySQL(sqlExpression);
            }
        }
        return null;
    }
    
    /**
     * Realiza una consulta al adaptador de datos con referencia de tipo SQL.
     * @param campos Campos de la consulta.
     * @param valores Valor de los campos de la consulta.
     * @param layerName Nombre de la capa en la que se busca.
     * @return Lista de features que cumplen las condiciones.
     */
    public List findByAttribute(String[] campos,Object[] valores, String layerName){
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            if(fc instanceof FeatureCollectionOnDemand){
                FeatureCollectionOnDemand fcd =
                        (FeatureCollectionOnDemand)fc;
                return fcd.getDataAccesor().getByAttribute(campos,valores);
            }else if(fc instanceof FeatureCollectionOnMemory){
                FeatureCollectionOnMemory fcd =
                        (FeatureCollectionOnMemory)fc;
                return fcd.getByAttribute(campos,valores);
            }
        }
        return null;
    }
    
    /**
     * Realiza una consulta al adaptador de datos con referencia de tipo SQL.
     * @param campos Campos de la consulta.
     * @param valores Valor de los campos de la consulta.
     * @param layerName Nombre de la capa en la que se busca.
     * @return Lista de features que cumplen las condiciones.
     */
    public List findByAttribute(String[] campos,Object[] valores,String[] camposOrdered, String[]camposSelect, String clausulaSELECT, String layerName){
        // This form is supported only by on-demand collections; any other case gives null.
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            if(fc instanceof FeatureCollectionOnDemand){
                FeatureCollectionOnDemand fcd =
                        (FeatureCollectionOnDemand)fc;
                return fcd.getDataAccesor().getByAttribute(campos,valores,camposOrdered,camposSelect,clausulaSELECT);
            }
        }
        return null;
    }
    
    /***
     * Busca en la {@link FeatureCollection} una {@link Feature} representada por un gid.
     * @param gid Identificador de la {@link Feature}
     * @param fc {@link FeatureCollection} en la cual estmos realizando la búsqueda.
     * @return
     */
    protected Feature findFeatureForInMemory(Long gid, FeatureCollectionOnMemory fc){
        Feature feat;
        Iterator iter;
        // Only the first primary key column is compared; any further key columns are ignored. The
        // match uses equals against a Long, so an attribute stored as Integer never matches, even
        // with the same number.
        int[] indexPK = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyIndexes();
        for(iter = fc.iterator(); iter.hasNext();){
            feat = (Feature)iter.next();
            if(feat.getAttribute(indexPK[0]) != null && feat.getAttribute(indexPK[0]).equals(gid))
                return feat;
        }
        return null;
    }
    
    /***
     * Busca en la {@link FeatureCollection} un conjuntos de {@link Feature} representadas por
     * sus gids.
     * @param gids Identificadores de las {@link Feature}
     * @param fc {@link FeatureCollection} en la cual estmos realizando la búsqueda.
     * @return Array de {@link Feature}
     */
    protected Feature[] findFeaturesForInMemory(Long[] gids,
                                                FeatureCollectionOnMemory fc){
        ArrayList listadeFeatures = new ArrayList();
        Feature feat;
        Iterator iter;
        int[] indexPK = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyIndexes();
        for(iter = fc.iterator(); iter.hasNext();){
            feat = (Feature)iter.next();
            // The break adds each feature at most once. Results follow collection order, not gids
            // order; gids with no match are skipped, and repeated gids do not repeat features.
            for(int i = 0; i<gids.length;i++){
                if(feat.getAttribute(indexPK[0]) != null && feat.getAttribute(indexPK[0]).equals(gids[i])){
                    listadeFeatures.add(feat);
                    break;
                }
            }
        }
        Feature[] features = new Feature[listadeFeatures.size()];
        listadeFeatures.toArray(features);
        return features;
    }
    
    /***
     * Recupera un conjuntos de {@link Feature} a partir de un conjunto de identificadores.
     * @param gids Lista de identificadores.
     * @param fc {@link FeatureCollectionOnDemand}
     * @return Array de {@link Feature}
     */
    protected Feature[] findFeaturesForOnDemmand(Long[] gids,
                                                 FeatureCollectionOnDemand fc){
        int[] indexPK = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyIndexes();
        FeaturePrimaryKeyType primaryKeyType = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyType();
        // Each key carries only the first primary key attribute, filled with one gid.
        String pkName = primaryKeyType.getAttributeName(indexPK[0]);
        ArrayList keysValues = new ArrayList();
        for(int i = 0; i< gids.length; i++){
            FeaturePrimaryKeyValue primaryKey = new FeaturePrimaryKeyValue(primaryKeyType);
            primaryKey.addFeatureAttr(pkName,gids[i]);
            keysValues.add(primaryKey);
        }
        // The array is sized to gids.length, which equals the number of keys built, so toArray
        // fills it without reallocating.
        FeaturePrimaryKeyValue[] keys = new FeaturePrimaryKeyValue[gids.length];
        keysValues.toArray(keys);
        return fc.getDataAccesor().getByPrimaryKey(keys);
    }
    
    /***
     * Recupera una {@link Feature} a partir de un identificador.
     * El identificador es un clave genérica utilizada en la base de datos
     * que no tiene por que coincidir con las queda la {@link FeatureCollection}.
     * @param gid Identificador.
     * @param fc {@link FeatureCollectionOnDemand}
     * @return {@link Feature}
     */
    protected Feature findFeatureForOnDemmand(Long gid,
                                              FeatureCollectionOnDemand fc){
        int[] indexPK = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyIndexes();
        FeaturePrimaryKeyType primaryKeyType = ((FeatureSchemaWithPK)
                fc.getFeatureSchema()).getPrimaryKeyType();
        String pkName = primaryKeyType.getAttributeName(indexPK[0]);
        FeaturePrimaryKeyValue primaryKey = new FeaturePrimaryKeyValue(primaryKeyType);
        primaryKey.addFeatureAttr(pkName,gid);
        FeaturePrimaryKeyValue[] keys = {primaryKey};
        Feature[] features = fc.getDataAccesor().getByPrimaryKey(keys);
        // If several features match, the first is returned. A null or empty result gives null and
        // logs a warning.
        if(features != null && features.length > 0)
            return features[0];
        else{
            MapServerContext.LOGGER.warn("No se ha encontrado el elemento con gid=" +
                    gid.toString());
            return null;
        }
    }
    
    /**
     * Devuelve los pares
     * nombre de la capa "clave" y capa "valor".
     **/
    public HashMap getNameLayerToLayer() {
        // Returns the live map, so changes made by callers affect this context.
        return nameLayerToLayer;
    }
    
    /**
     * Devuelve todos los estilos de las capas.
     **/
    public HashMap getNameStyleToStyle() {
        return nameStyleToStyle;
    }
    
    /**
     * Devuelve todas las capas por orden de pintado.
     **/
    public ArrayList getOrderedLayers() {
        // Returns the live list; callers rely on its order as the painting order.
        return orderedLayers;
    }
    
    /**
     * Devuelve todas las capas originales.
     **/
    public HashMap getOriginalLayers() {
        return originalLayers;
    }
    
    /**
     * Coloca todas las capas en un HashMap.
     * @param nameLayerToLayer
     **/
    
    public void setNameLayerToLayer(HashMap nameLayerToLayer) {
        this.nameLayerToLayer = nameLayerToLayer;
    }
    
    /**
     * Coloca todos los estilos de las capas en un HashMap.
     * @param nameStyleToStyle
     **/
    public void setNameStyleToStyle(HashMap nameStyleToStyle) {
        this.nameStyleToStyle = nameStyleToStyle;
    }
    
    /**
     * Coloca todas las capas en un arrayList por orden de pintado.
     * @param orderedLayers
     **/
    
    public void setOrderedLayers(ArrayList orderedLayers) {
        this.orderedLayers = orderedLayers;
    }
    
    /**
     * Coloca todas las capas originales en un HashMap.
     * @param originalLayers
     **/
    
    public void setOriginalLayers(HashMap originalLayers) {
        this.originalLayers = originalLayers;
    }
    
    /**
     * For a known layer whose collection is neither on-demand nor in-memory, this returns an empty
     * list. An unknown layer still gives null.
     */
    public List findByAttribute(String attribute, Object valor, String layerName) {
        if(layersJobs.containsKey(layerName)){
            FunctionalLayer flayer = (FunctionalLayer)layersJobs.get(layerName);
            FeatureCollection fc = flayer.getFeatureCollection();
            if(fc instanceof FeatureCollectionOnDemand){
                FeatureCollectionOnDemand fcd =
                        (FeatureCollectionOnDemand)fc;
                return fcd.getDataAccesor().getByAttribute(attribute,valor);
            }else if(fc instanceof FeatureCollectionOnMemory){
                FeatureCollectionOnMemory fcd =
                        (FeatureCollectionOnMemory)fc;
                return fcd.getByAttribute(attribute,valor);
            }
            
            return new ArrayList();
        }
        return null;
    }
    public boolean isViewScale() {
        return this.viewScale;
    }
    
    public void setViewScale(boolean viewScale) {
        this.viewScale = viewScale;
    }
    
    public float getGradoCompresion() {
        return gradoCompresion;
    }
    
    public void setGradoCompresion(float gradoCompress) {
        this.gradoCompresion = gradoCompress;
    }
}
