package es.obnenia.sig.mapServer.catalog;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.sig.catalog.AbstractCatalog;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.geodatabase.AlphanumericDBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.DBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.FeatureDataAccesor;
import es.obnenia.sig.catalog.geodatabase.GeometryColumn;
import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.catalog.geodatabase.RasterColumnDef;
import es.obnenia.sig.catalog.geodatabase.RasterDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterFileDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterRemoteDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterServletDataAccesor;
import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.hibernate.persistence.HibernateOnlySession;
import es.obnenia.sig.io.coverage.GridCoverage;
import es.obnenia.sig.io.coverage.GridCoverageExchange;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;

/**
 * Catalogo del servidor de mapas. Lee las capas de la base de datos y les asocia
 * la coleccion de features (capas vectoriales) o la imagen (capas raster).
 * 
 *  Añade un parametro refresco para indicar si se necesita o no un nuevo vaciado
 *  de la sesión de conexión con la base de datos.
 */
public class MapServerCatalog extends AbstractCatalog {

  /**
   * La unica instancia de la clase. Por defecto se encuentra no instanciada
   */
  private static MapServerCatalog catalog = null;

  /**
   * Created on the first call. Later calls return that same instance.
   */
  public static synchronized MapServerCatalog getInstance() {
    if (catalog == null) {
      catalog = new MapServerCatalog();
    }
    return catalog;

  }

  /******************* MANEJO DE LA COMUNICACION BASADA EN HIBERNATE ******************************/

  /**
   * Indica si la sesion debe refrescarse en la siguiente consulta al catalogo
   */
  private boolean refresh = false;

  public static final Logger LOGGER = Logger
      .getLogger("es.obnenia.sig.mapServer.catalog.MapServerCatalog");

  /**
   * Indica si la capa es consultable en la escala dada. Siempre devuelve true.
   * @param layerName el nombre de la capa a consultar
   * @param ancho la escala dada.
   * @return true
   */
  public boolean isConsultableInScale(String layerName, double ancho) {
    // Ignores both arguments.
    return true;
  }

  /**
   * Devuelve todos los atributos esConsultables de la layer dada
   * @param layerName el nombre de la capa
   * @return La colección de los atributos consultables,en el orden dado por la opción
   * orderSequence. Devuelve la colección vacía si no hay atributos consutables
   * o si ocurre algun error en la consulta
   */

  public Collection getAtributosConsultables(String layerName) {

    try {
      // Only the first matching layer is used. No match, or any exception, yields an empty list.
      List lista = sesion.createQuery("from Layer layer where layer.name=?").setString(0,
          layerName).list();

      LOGGER.debug("Despues de obtener la capa " + layerName);

      FunctionalLayer catalogLayer = null;
      LOGGER.debug("Comprobando el tamaño de la lista");
      if (lista.size() == 0) { return new ArrayList(); }

      catalogLayer = new FunctionalLayer((Layer) lista.get(0));
      LOGGER.debug("Layer encontrada");

      //Una vez que ya tenemos la layer sacamos los attributeLayers y nos quedamos únicamente con los consultables
      return sesion.createFilter(catalogLayer.getLayer().getAttributeLayers(),
          "where this.public_=? order by this.orderBy").setBoolean(0, true).list();

    } catch (HibernateException ex) {
      LOGGER.error(ex);
    } catch (Exception e) {
      LOGGER.error(e);
    }
    return new ArrayList();
  }

  /**
  * Devuelve los datos de la layer indicada.
  * Devolvera null en caso de no existir la layer o de producirse un error.
  * @param name el nombre de la layer a obtener.
  @return  La capa solicitada o <b>null</b> si no existe,
  */

  public FunctionalLayer getLayer(String name) {
    try {

      // The flag is used up once. The session is replaced before querying so that published or
      // unpublished layers are seen, then later calls reuse the new session.
      if (refresh) {
        sesion = HibernateOnlySession.refrescarSesion(null);
        refresh = false;
      }

      LOGGER.debug("Antes de obtener la capa " + name);

      List lista = sesion.createQuery("from Layer layer where layer.name=?")
          .setString(0, name).list();
      LOGGER.debug("Despues de obtener la capa " + name);

      FunctionalLayer catalogLayer = null;
      LOGGER.debug("Comprobando el tamaño de la lista");
      if (lista.size() == 0) { return null; }

      catalogLayer = new FunctionalLayer((Layer) lista.get(0));
      // Re-reads the layer's state from the database so the session does not hand back stale
      // cached values.
      sesion.refresh(catalogLayer.getLayer());
      LOGGER.debug("Layer encontrada");

      //Comprobamos de que tipo de capa se trata
      if (!catalogLayer.getLayer().getGeometryColumns().isEmpty()) {
        LOGGER.debug("Se trata de una capa vectorial");
        //Obtenemos el primer geometry column
        GeometryColumn gc = (GeometryColumn) catalogLayer.getLayer().getGeometryColumns()
            .iterator().next();
        LOGGER.debug("Capa vectorial recuperada con exito");
        FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();
        // With any other accessor type the layer gets no feature collection but is still returned.
        if (dataAccesor == null || dataAccesor instanceof DBDataAccesor
            || dataAccesor instanceof AlphanumericDBDataAccesor) {
          LOGGER.info(new StringBuffer("Anyadiendo dataaccesor para la capa vectorial").append(
              catalogLayer.getLayer().getName()).toString());
          addVectorialLayer(catalogLayer, gc);
        }

      } else if (catalogLayer.getLayer().getRasterColumnDefs() != null
          && !catalogLayer.getLayer().getRasterColumnDefs().isEmpty()) {
        //La layer es raster
        addRasterLayer(catalogLayer);
      }
      // Returned even when no feature collection was assigned.
      return catalogLayer;
    } catch (HibernateException ex) {
      LOGGER.error("MapServerCatalog", ex);

    } catch (Exception ex) {
      LOGGER.error("MapServerCatalog", ex);

    }

    // Reached only after an exception.
    LOGGER.warn("Problemas al obtener la capa " + name);
    return null;
  }

  /**
   * Marca que se necesita hacer un refresco de la sesion en la siguiente llamada
   * a conexion con el repositorio corporativo.
   * Debe usarse despues de publicar o despublicar una capa
   */
  public void setRefresh() {
    refresh = true;
  }

  /*****************************ORGANIZACION: METODOS PARA RECUPERAR LAYER********************************/

  /**
   * Devuleve la lista de capas disponibles en la base de datos
   */
  public ArrayList getLayers() throws HibernateException {
    ArrayList lista = new ArrayList();
    LOGGER.info("Recorremos todas las capas del SERVIDOR");

    // The result keeps the orderPick order of the query.
    List listaLayers = sesion.createQuery("from Layer layer order by layer.orderPick").list();

    FunctionalLayer catalogLayer;
    for (Iterator iter = listaLayers.iterator(); iter.hasNext();) {
      catalogLayer = new FunctionalLayer((Layer) iter.next());
      LOGGER.info("Procesando la capa " + catalogLayer.getLayer().getName());
      try {
        if (!catalogLayer.getLayer().getGeometryColumns().isEmpty()) {
          LOGGER.debug("Se trata de una capa vectorial");
          //Obtenemos el primer geometry column
          GeometryColumn gc = (GeometryColumn) catalogLayer.getLayer().getGeometryColumns()
              .iterator().next();
          LOGGER.debug("Capa vectorial recuperada con exito");
          FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();
          if (dataAccesor == null || dataAccesor instanceof DBDataAccesor
              || dataAccesor instanceof AlphanumericDBDataAccesor) {
            LOGGER.info(new StringBuffer("Anyadiendo dataaccesor para la capa vectorial").append(
                catalogLayer.getLayer().getName()).toString());
            addVectorialLayer(catalogLayer, gc);
            // Only layers that actually loaded are added. Layers with an unsupported accessor, or
            // with neither geometry columns nor raster definitions, are skipped without a warning.
            lista.add(catalogLayer);
          }

        } else if (catalogLayer.getLayer().getRasterColumnDefs() != null
            && !catalogLayer.getLayer().getRasterColumnDefs().isEmpty()) {
          addRasterLayer(catalogLayer);
          lista.add(catalogLayer);
        }
      } catch (Exception ex1) {
        //La capa no ha podido cargarse y la eliminamos de la lista
        LOGGER.warn("La layer " + catalogLayer.getLayer().getName()
            + " no ha sido cargada con exito");

        // This removes the entry only from the query result. The failed layer was never added to
        // lista, because add comes after the load call.
        iter.remove();
        LOGGER.warn("Layer BORRADA: " + catalogLayer.getLayer().getName());
        LOGGER.error("", ex1);
      }
    }
    return lista;

  }

  /**
   * Wraps the image as a single feature. Its geometry is the coverage envelope turned into a
   * polygon, and the IMAGE attribute holds the coverage itself. A null envelope throws, which
   * getLayers catches and uses to drop the layer.
   */
  private void createImageAsLayer(GridCoverage coverage, FunctionalLayer layer) throws Exception {
    GeometryFactory geomFact = new GeometryFactory();

    FeatureSchema schema = new FeatureSchema();

    schema.addAttribute("GEOM", AttributeType.GEOMETRY);
    schema.addAttribute("IMAGE", AttributeType.OBJECT);

    FeatureCollection fc = new FeatureDataset(schema);
    Feature f = new BasicFeature(schema);
    if (coverage.getEnvelope() == null) { throw new Exception("Layer de imagen erronea"); }

    f.setGeometry(geomFact.toGeometry(coverage.getEnvelope()));
    f.setAttribute("IMAGE", coverage);

    fc.add(f);
    layer.setFeatureCollection(fc);
  }

  /**********************************METODOS DE CARGA LOCAL*************************************************/

  private void addVectorialLayer(FunctionalLayer catalogLayer, GeometryColumn gc) throws Exception {
    LOGGER.debug(catalogLayer.getLayer().getName() + " es una capa vectorial");
    //En la capa vectorial necesitamos definir el esquema de la capa
    LOGGER.debug("Construyendo el esquema asoiado a la base de datos");
    // The schema carries the primary key, and its field order comes from the layer's attribute
    // ordering.
    FeatureSchemaWithPK schema = getSchemaWithPrimaryKey(catalogLayer.getLayer());
    schema.setFieldOrdered((ArrayList) catalogLayer.getListAttributesOrderBy());
    AbstractJumpDataAccesor dataAcc = null;
    FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();
    // A null accessor gives an empty in-memory collection, so the layer can still be drawn and
    // queried.
    if (dataAccesor == null) {
      LOGGER.info("Creamos una fc vacia");
      FeatureCollectionOnMemory fc = new FeatureCollectionOnMemory(new ArrayList(), schema);
      catalogLayer.setFeatureCollection(fc);

    } else {
      Class c = dataAccesor.getClass();

      // Subclasses of DBDataAccesor enter this branch too.
      if (DBDataAccesor.class.isAssignableFrom(c)) {
        LOGGER.info("Creamos una fc a partir de un dBDataAccesor");
        DBDataAccesor dbDataAccesor = (DBDataAccesor) gc.getFeatureDataAccesors();
        dataAcc = loadDataAccesorClass(dbDataAccesor, schema, gc);
        //Colocamos el envelope 
        dataAcc.setEnvelope(catalogLayer.getEnvelope());
        FeatureCollectionOnDemand featureCollection = new FeatureCollectionOnDemand(schema);
        featureCollection.setDataAccesor(dataAcc);

        // All features are read once through the on-demand collection and copied into
        // BasicFeatureWithPK. Collections.sort then orders them by that class's natural ordering,
        // which it must provide or the sort throws ClassCastException.
        if (gc.getAllInMemory()) {
          LOGGER.info("Se trata de una feature collection in memory CON DATAACCESOR");
          //Creamos una featureCollectionInMemory
          //Hay que ordenar las features de la featureCollection
          ArrayList listFeaturesWithOrder = new ArrayList();
          for (Iterator iter = featureCollection.getFeatures().iterator(); iter.hasNext();) {
            Feature item = (Feature) iter.next();
            BasicFeatureWithPK featureOrdered = new BasicFeatureWithPK(schema);
            featureOrdered.setAttributes(item.getAttributes());
            listFeaturesWithOrder.add(featureOrdered);
          }
          Collections.sort(listFeaturesWithOrder);
          FeatureCollectionOnMemory featureInmemory = new FeatureCollectionOnMemory(
              listFeaturesWithOrder, schema);
          catalogLayer.setFeatureCollection(featureInmemory);
        } else {
          catalogLayer.setFeatureCollection(featureCollection);
        }
      } else if (dataAccesor instanceof AlphanumericDBDataAccesor) {
        LOGGER.info("Creamos una fc a partir de un AlphanumericBDataAccesor");
        AlphanumericDBDataAccesor alphaDa = (AlphanumericDBDataAccesor) dataAccesor;
        dataAcc = loadAlphaDataAccesorClass(alphaDa, schema, gc);

        //Colocamos el envelope 
        dataAcc.setEnvelope(catalogLayer.getEnvelope());
        FeatureCollectionOnDemand featureCollection = new FeatureCollectionOnDemand(schema);
        featureCollection.setDataAccesor(dataAcc);

        // Same in-memory copy and sort as in the DBDataAccesor branch.
        if (gc.getAllInMemory()) {
          LOGGER.info("Se trata de una feature collection in memory CON DATAACCESOR");
          //Creamos una featureCollectionInMemory
          //Hay que ordenar las features de la featureCollection
          ArrayList listFeaturesWithOrder = new ArrayList();
          for (Iterator iter = featureCollection.getFeatures().iterator(); iter.hasNext();) {
            Feature item = (Feature) iter.next();
            BasicFeatureWithPK featureOrdered = new BasicFeatureWithPK(schema);
            featureOrdered.setAttributes(item.getAttributes());
            listFeaturesWithOrder.add(featureOrdered);
          }
          Collections.sort(listFeaturesWithOrder);
          FeatureCollectionOnMemory featureInmemory = new FeatureCollectionOnMemory(
              listFeaturesWithOrder, schema);
          catalogLayer.setFeatureCollection(featureInmemory);
        } else {
          catalogLayer.setFeatureCollection(featureCollection);
        }
      } else {
        LOGGER.warn("DataAccesor para capa vectorial desconocido");
        // The layer is left without a feature collection, and no exception is raised.
        return;
      }

    }

  }

  private void addRasterLayer(FunctionalLayer catalogLayer) throws Exception {
    //La capa es raster
    LOGGER.debug("Se trata de una capa raster");

    RasterColumnDef rc;
    // Overwritten on each pass of the loop, so only the string built for the last raster column
    // reaches the name service.
    String urlRaster = "";

    Iterator itCapasRasters = catalogLayer.getLayer().getRasterColumnDefs().iterator();
    while (itCapasRasters.hasNext()) {
      rc = (RasterColumnDef) itCapasRasters.next();
      String multiplicidad = "";
      // The prefix tells the name service whether the column holds one image or several.
      if (rc.getMultiple()) {
        multiplicidad = "multi-earth-image";
      } else {
        multiplicidad = "earth-image";
      }
      RasterDataAccesor rcd = rc.getRasterDataAccesors();

      // Returning here creates no coverage, so the layer keeps no image collection. getLayer still
      // returns it.
      if (rcd == null) {
        //No existe dataaccesor asociado
        LOGGER.warn("No existe data accesor asociado a la capa");
        return;
      } else if (rcd instanceof RasterFileDataAccesor) {
        LOGGER.info("La imaqen tiene un dataaccesor LOCAL");
        //Añadimos formato tipo y ubicacion
        urlRaster = multiplicidad + "|local|" + rc.getRasterFormats().getFormat();
        urlRaster = urlRaster + "|" + rc.getRasterTypes().getRasterType();
        //Nos quedamos con la ubicación
        String ubicacion = ((RasterFileDataAccesor) rcd).getLocation();

        urlRaster = urlRaster + "|" + ubicacion;

      } else if (rcd instanceof RasterRemoteDataAccesor) {
        LOGGER.info("La imaqen tiene un dataaccesor TCPIP");
        //Añadimos tipo, ip, puerto e identificador de la capa
        urlRaster = multiplicidad + "|remote|TCPIMAGESERVER";
        RasterRemoteDataAccesor remoteDataAccesor = (RasterRemoteDataAccesor) rcd;
        urlRaster = urlRaster + "|" + rc.getRasterTypes().getRasterType();
        urlRaster = urlRaster + "|" + remoteDataAccesor.getIp();
        urlRaster = urlRaster + "|" + remoteDataAccesor.getPort().intValue();
        urlRaster = urlRaster + "|" + catalogLayer.getLayer().getIdLayer();
      } else if (rcd instanceof RasterServletDataAccesor) {
        LOGGER.info("La imaqen tiene un dataaccesor SERVLET");
        //Añadimos tipo, url y nombre de la capa
        urlRaster = multiplicidad + "|remote|servletimageserver";
        RasterServletDataAccesor rasterServletDataAccesor = (RasterServletDataAccesor) rcd;
        urlRaster = urlRaster + "|" + rc.getRasterTypes().getRasterType();
        urlRaster = urlRaster + "|" + rasterServletDataAccesor.getUrl();
        urlRaster = urlRaster + "|" + catalogLayer.getLayer().getName();
      }
      LOGGER.info("La url del raster es " + urlRaster);

    }

    //Necesitamos como paso intermedio un Gridcoverage. Asi que nos lo creamos
    //a partir de la imagen a traves del Servicio de nombres
    GridCoverage coverage = GridCoverageExchange.getInstance().createFromName(urlRaster);
    createImageAsLayer(coverage, catalogLayer);
  }

}
