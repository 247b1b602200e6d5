/*
 * Turns layer definitions stored in the geographic catalog into JUMP workbench layers and styles
 * them from the catalog's SLD-like symbolizers. addLayer and refreshLayer look a layer up by name
 * through the inherited Hibernate session, wrap it in a FunctionalLayer and branch on its
 * contents. A layer with geometry columns goes to addVectorialLayer, which builds a schema, backs
 * the layer with an on-demand or in-memory feature collection, then applies scale rules and
 * symbols. A layer with raster column definitions goes to addRasterLayer, which builds a
 * pipe-separated coverage name and paints the resulting image through an anonymous Style. The
 * static Class fields are lazily filled lookups shared by every instance, and the refresh flag
 * makes the next refreshLayer call replace the session before querying.
 */
package es.obnenia.sig.jump.catalog;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.Viewport;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ImageStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.RingVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import com.vividsolutions.jump.workbench.ui.renderer.style.TriangleVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.VertexStyle;

import es.obnenia.sig.catalog.AbstractCatalog;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalFont;
import es.obnenia.sig.catalog.geodatabase.AlphanumericDBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.DBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.FeatureDataAccesor;
import es.obnenia.sig.catalog.geodatabase.GeometryColumn;
import es.obnenia.sig.catalog.geodatabase.RasterColumnDef;
import es.obnenia.sig.catalog.geodatabase.RasterDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterFileDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterRemoteDataAccesor;
import es.obnenia.sig.catalog.geodatabase.RasterServletDataAccesor;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.ExternalGraphic;
import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.LabelPlacement;
import es.obnenia.sig.catalog.sld.symbolizer.LabelProperty;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Mark;
import es.obnenia.sig.catalog.sld.symbolizer.PointPlacement;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Stroke;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.hibernate.persistence.HibernateOnlySession;
import es.obnenia.sig.io.coverage.Coverage;
import es.obnenia.sig.io.coverage.GridCoverage;
import es.obnenia.sig.io.coverage.GridCoverageExchange;
import es.obnenia.sig.io.coverage.TfwNoAvailableException;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;

/**
 * La implementación de la clase que se encarga de implementar el acceso al catálogo de datos geográficos
 *
 */
@SuppressWarnings("unchecked")
public class JUMPFachadaCatalogo extends AbstractCatalog {

    /**
     * @uml.property  name="catalog"
     */
    private static JUMPFachadaCatalogo catalog = null;
    public static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.catalog.JUMPFachadaCatalogo");
    /**
     * Category used when a catalog layer has no categories object; addRasterLayer passes the
     * resulting category to createImageAsLayer.
     */
    public static final String DEFAULT_CATEGORY = "Capas";
    /**
     * A layer style whose name matches this, ignoring case, is handed whole to
     * addColorThemingStyle instead of the per-rule symbol path, and addSymbols returns right after
     * it.
     */
    public static final String COMPOUND_STYLE = "Compuesto";
    /**
     * Set by setRefresh, then read and cleared by refreshLayer, which swaps in a new session
     * before its next query; addLayer never reads it.
     */
    private boolean refresh = false;
    /**
     * Lazily filled Class caches shared by all instances: each is loaded by Class.forName the
     * first time a method needs it and reused afterwards. A ClassNotFoundException is rethrown as
     * NoClassDefFoundError, an Error that the catch (Exception) blocks in addLayer, addSymbols and
     * refreshLayer do not catch.
     */
    static Class dbDataAccesorType;
    static Class textSymbolizerType;
    static Class pointSymbolizerType;
    static Class polygonSymbolizerType;
    static Class lineSymbolizerType;
    static Class longType;
    static Class integerType;
    static Class doubleType;
    static Class dateType;
    static Class stringType;

    /**
     * Calls the superclass's no-argument constructor; this is the constructor the no-argument
     * getInstance uses.
     */
    public JUMPFachadaCatalogo() {
    }

    /**
     * Hands the connection parameters unchanged to AbstractCatalog, which owns the session used by
     * the queries below.
     */
    public JUMPFachadaCatalogo(String host, String port, String db, String usr, String passwd, String tipo) {
        super(host, port, db, usr, passwd, tipo);
    }

    /**
     * Creates the shared instance only on the first call through either getInstance; afterwards
     * the parameters are ignored and the existing instance is returned, even if it was created
     * without parameters.
     */
    public static JUMPFachadaCatalogo getInstance(String host, String port, String db, String usr, String passwd, String tipo) {
        if (catalog == null) {
            catalog = new JUMPFachadaCatalogo(host, port, db, usr, passwd, tipo);
        }
        return catalog;
    }

    /**
     * Carga la capa desde el catalogo. La capa se carga y se almacena en el Hibernate para su posterior tratamiento
     */
    public Layer addLayer(String name, WorkbenchContext context, Boolean esEditable, Boolean esVisible) {

        // Hibernate and any other exception are logged and end in the null return below, so a
        // caller gets null for a missing name, an unsupported layer and a failure alike.
        try {
            LOGGER.info(new StringBuffer("Antes de obtener la capa ").append(name).toString());
            // Positional HQL query on the exact layer name, run on the session inherited from
            // AbstractCatalog.
            List lista = this.sesion.createQuery("from Layer layer where layer.name=?").setString(0, name).list();
            LOGGER.info(new StringBuffer("Despues de obtener la capa ").append(name).toString());
            es.obnenia.sig.catalog.geodatabase.Layer catalogLayer = null;
            LOGGER.info("Comprobando el tamaño de la lista");
            // No match gives null; with several matches only the first element of the list is
            // used, in whatever order the query returned them.
            if (lista.size() == 0) {
                return null;
            }
            catalogLayer = (es.obnenia.sig.catalog.geodatabase.Layer) lista.get(0);
            LOGGER.info("Layer encontrada");
            // The FunctionalLayer wraps the catalog entity; the vector and raster paths later
            // store the JUMP feature collection on it and set it as the layer's original layer.
            FunctionalLayer fLayer = new FunctionalLayer(catalogLayer);
            // Geometry columns take precedence: a layer with any geometry column is built as
            // vector even if it also has raster definitions. Only the raster set is checked for
            // null here.
            if (!fLayer.getLayer().getGeometryColumns().isEmpty()) {
                //Capa vectorial
                return this.addVectorialLayer(fLayer, context, esEditable, esVisible);
            } else if (fLayer.getLayer().getRasterColumnDefs() != null && !fLayer.getLayer().getRasterColumnDefs().isEmpty()) {
                // Reached only when there are no geometry columns and at least one raster column
                // definition.
                return this.addRasterLayer(fLayer, context);
            }
        } catch (HibernateException ex) {
            LOGGER.error("JUMPFachadaCatalog", ex);
        } catch (Exception e) {
            LOGGER.error("JUMPFachadaCatalog", e);
        }

        // Also reached when a layer has neither geometry columns nor raster definitions.
        return null;

    }

    /**
     * Toma una capa cargada desde el catalogo y la transforma en una capa de Jump
     *
     * @param functionalLayer La capa con la que se esta trabajando
     * @param context      el contexto de Jump
     * @return La capa de Jump creada a partir de la capa cargada desde el catalogo
     */
    private Layer addVectorialLayer(FunctionalLayer functionalLayer, WorkbenchContext context, Boolean esEditable, Boolean esVisible) {
        // Builds the JUMP layer for a vector catalog layer, choosing its feature collection from
        // the geometry column's data accessor, then applies rules, symbols, visibility and
        // editability.
        LOGGER.info("Se trata de una capa vectorial");
        LayerManager manager = context.getLayerManager();
        // Only the first geometry column in the set's iteration order is used; any further columns
        // are ignored.
        GeometryColumn gc = (GeometryColumn) functionalLayer.getLayer().getGeometryColumns().iterator().next();
        // Numeric geometry type given to the JUMP layer: 1 for LINESTRING or MULTILINESTRING, 2
        // for POLYGON or MULTIPOLYGON, 0 for everything else, POINT included. The comparison is
        // case-sensitive, so "MultiPolygon" yields 0.
        int geometryType = 0;
        if (gc.getGeometryTypes().getGeometryType().equals("LINESTRING") || gc.getGeometryTypes().getGeometryType().equals("MULTILINESTRING")) {
            geometryType = 1;
        } else if (gc.getGeometryTypes().getGeometryType().equals("POLYGON") || gc.getGeometryTypes().getGeometryType().equals("MULTIPOLYGON")) {
            geometryType = 2;
        }
        LOGGER.info("Capa vectorial recuperada con exito");

        AbstractJumpDataAccesor dataAcc = null;
        // The accessor decides the backing collection: none gives an empty in-memory collection, a
        // database accessor gives a collection fed from the database.
        FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();

        //Guarda las propiedades de la capa
        LOGGER.info("Construyendo el esquema asoiado a la base de datos");
        // The schema comes from the inherited getSchemaWithPrimaryKey; its name and field order
        // are then taken from the catalog layer and the FunctionalLayer.
        FeatureSchemaWithPK schema = getSchemaWithPrimaryKey(functionalLayer.getLayer());
        schema.setName(functionalLayer.getLayer().getName());
        schema.setFieldOrdered((ArrayList) functionalLayer.getListAttributesOrderBy());

        Layer layerJUMP = null;
        //Comprueba el tipo de dataAccesor que se tiene para darle a la capa de JUMP los valores correctos
        if (dataAccesor == null) {
            LOGGER.warn("No tiene data accesor");
            FeatureCollectionOnMemory fc = new FeatureCollectionOnMemory(new ArrayList(), schema);
            layerJUMP = new Layer(functionalLayer.getLayer().getPublicName(), Color.BLUE, fc, manager);
            functionalLayer.setFeatureCollection(fc);
        } else {
            // A DBDataAccesor, subclasses included, or an AlphanumericDBDataAccesor, as refreshLayer
            // accepts them.
            Class accesorClass = dataAccesor.getClass();
            // Resolves DBDataAccesor once and caches it in the static field for later calls.
            Class dbType = dbDataAccesorType;
            if (dbType == null) {
                try {
                    dbType = Class.forName("es.obnenia.sig.catalog.geodatabase.DBDataAccesor");
                } catch (ClassNotFoundException cnfe) {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                }
                dbDataAccesorType = dbType;
            }

            // isAssignableFrom accepts DBDataAccesor and its subclasses, unlike the exact class
            // equality tests used for symbolizers in addSymbols.
            if (dbType.isAssignableFrom(accesorClass)) {
                DBDataAccesor dbDataAccesor = ((DBDataAccesor) gc.getFeatureDataAccesors());
                // The inherited loadDataAccesorClass builds the JUMP-side accessor; its envelope
                // is set from the FunctionalLayer before getlayerWithDAcc hands the accessor to a
                // collection or loader thread.
                dataAcc = loadDataAccesorClass(dbDataAccesor, schema, gc);
                dataAcc.setEnvelope(functionalLayer.getEnvelope());
                layerJUMP = getlayerWithDAcc(functionalLayer, schema, dataAcc, manager, gc);
                // The FunctionalLayer keeps the layer's wrapped collection, which is the object
                // callers reach through getOriginalLayer.
                functionalLayer.setFeatureCollection(layerJUMP.getFeatureCollectionWrapper());
            } else if (dataAccesor instanceof AlphanumericDBDataAccesor) {
                dataAcc = loadAlphaDataAccesorClass((AlphanumericDBDataAccesor) dataAccesor, schema, gc);
                dataAcc.setEnvelope(functionalLayer.getEnvelope());
                layerJUMP = getlayerWithDAcc(functionalLayer, schema, dataAcc, manager, gc);
                functionalLayer.setFeatureCollection(layerJUMP.getFeatureCollectionWrapper());
            }
        }
        // Applies the 0, 1 or 2 computed from the geometry column's type name.
        layerJUMP.setGeometryType(geometryType);
        // Events stay off while rules, symbols, visibility and editability are applied, so
        // listeners are not notified of each intermediate change; they are switched back on once
        // all of these are set.
        manager.setFiringEvents(false);
        // Rules are added before symbols; addSymbols may overwrite the layer's scale range and
        // filter per rule.
        this.addRules(functionalLayer.getLayer(), layerJUMP);
        this.addSymbols(functionalLayer.getLayer(), layerJUMP);
        layerJUMP.setVisible(esVisible);
        layerJUMP.setEditable(esEditable);
        manager.setFiringEvents(true);
        String categoria = DEFAULT_CATEGORY;
        if (functionalLayer.getLayer().getCategories() != null) {
            categoria = functionalLayer.getLayer().getCategories().getCategory();
        }
        // Links the JUMP layer back to its catalog definition so later code can reach it through
        // getOriginalLayer.
        layerJUMP.setOriginalLayer(functionalLayer);
        return layerJUMP;
    }

    /**
     * Añade las reglas que tiene el objeto de catálogo a la capa de Jump
     *
     * @param catalogLayer la capa de catalogo
     * @param layerJUMP    la capa de Jump
     */
    private void addRules(es.obnenia.sig.catalog.geodatabase.Layer catalogLayer, Layer layerJUMP) {
        // Every rule of every style becomes one JUMP Rule carrying the catalog rule's minimum and
        // maximum scale denominators, so two styles of three rules each add six rules. An
        // exception is only logged, leaving any rules already added in place.
        try {
            if (catalogLayer.getLayerStyles() != null && !catalogLayer.getLayerStyles().isEmpty()) {
                Iterator it = catalogLayer.getLayerStyles().iterator();
                while (it.hasNext()) {
                    LayerStyle estilo = (LayerStyle) it.next();
                    Set rules = estilo.getRules();
                    if (rules != null && !rules.isEmpty()) {
                        Iterator iter = rules.iterator();
                        while (iter.hasNext()) {
                            es.obnenia.sig.catalog.sld.symbolizer.Rule ruleCatalogo = (es.obnenia.sig.catalog.sld.symbolizer.Rule) iter.next();
                            com.vividsolutions.jump.workbench.model.Rule ruleJUMP = new com.vividsolutions.jump.workbench.model.Rule(ruleCatalogo.getMinScaleDenominator(),
                                    ruleCatalogo.getMaxScaleDenominator());
                            layerJUMP.addRule(ruleJUMP);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.toString());
        }

    }

    /**
     * Crea la capa con un dataAccesor (accediendo a la base de datos) o con los datos cargados en memoria
     *
     * @param catalogLayer Capa del catalogo de datos geográficos
     * @param schema       Esquema de la capa
     * @param dataAcc      Data accesor de la capa
     * @param manager      Manager de la capa JUMP
     * @return La capa JUMP con el Data Accesor o los datos cargados
     */
    private Layer getlayerWithDAcc(FunctionalLayer catalogLayer, FeatureSchemaWithPK schema, AbstractJumpDataAccesor dataAcc, LayerManager manager, GeometryColumn gc) {
        // Chooses between a collection that reads from the database on demand and an in-memory
        // collection filled by a background thread.
        LOGGER.info("Construyendo la fc");
        // The on-demand collection is built and given the accessor in both cases, but only the
        // database branch puts it on the layer.
        FeatureCollectionOnDemand featureCollection = new FeatureCollectionOnDemand(schema);
        featureCollection.setDataAccesor(dataAcc);
        // Turns layer events off and leaves them off; addVectorialLayer switches them back on
        // after styling.
        manager.setFiringEvents(false);
        Layer layer = null;
        // With getAllInMemory the layer starts with an empty in-memory collection and a
        // FeaturesLoaderThread is started with the layer, accessor and schema. The method returns
        // without waiting, so the caller styles a layer whose features may still be loading.
        if (gc.getAllInMemory()) {
            LOGGER.info("Feature Collection in Memory");
            FeatureCollectionOnMemory featureInmemory = new FeatureCollectionOnMemory(new ArrayList(), schema);
            layer = new Layer(catalogLayer.getLayer().getPublicName(), Color.BLUE, featureInmemory, manager);
            FeaturesLoaderThread loadThread = new FeaturesLoaderThread(layer, dataAcc, schema);
            loadThread.start();
        } else {
            // Otherwise the layer is backed directly by the on-demand collection, which reads
            // through the accessor.
            LOGGER.info("Feature Collection in Data Base");
            layer = new Layer(catalogLayer.getLayer().getPublicName(), Color.BLUE, featureCollection, manager);
        }
        return layer;
    }

    /**
     * Builds a JUMP layer holding one image feature for a raster catalog layer, or returns null
     * when there is no accessor, the coverage cannot be created or it has no envelope.
     */
    public Layer addRasterLayer(FunctionalLayer functionalLayer, WorkbenchContext context) {
        LayerManager manager = context.getLayerManager();
        LOGGER.info("Se trata de una capa raster");

        // Only the first raster column definition in iteration order is used; an empty set falls
        // through to the null return at the end.
        Set capasRasters = functionalLayer.getLayer().getRasterColumnDefs();
        Iterator itCapasRasters = capasRasters.iterator();
        if (itCapasRasters.hasNext()) {
            RasterColumnDef rc = (RasterColumnDef) itCapasRasters.next();
            String multiplicidad = "";
            String urlRaster = "";
            // The coverage name starts with "multi-earth-image" for multiple rasters and
            // "earth-image" otherwise; the rest depends on the accessor type.
            if (rc.getMultiple()) {
                multiplicidad = "multi-earth-image";
            } else {
                multiplicidad = "earth-image";
            }
            RasterDataAccesor rda = rc.getRasterDataAccesors();
            // A raster column without an accessor cannot be loaded, so null is returned.
            if (rda == null) {
                LOGGER.warn("No existe data accesor asociado a la capa");
                return null;
            } else {
                if (rda instanceof RasterFileDataAccesor) {
                    // Local file name: prefix, "local", format, raster type and location joined by
                    // "|". For a single raster with format TIFF, type RGB and location L the
                    // result is "earth-image|local|TIFF|RGB|L".
                    urlRaster = new StringBuffer(multiplicidad).append("|local|").append(rc.getRasterFormats().getFormat()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(rc.getRasterTypes().getRasterType()).toString();
                    String ubicacion = ((RasterFileDataAccesor) rda).getLocation();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(ubicacion).toString();
                } else if (rda instanceof RasterRemoteDataAccesor) {
                    // TCP server name: prefix, "remote", "TCPIMAGESERVER", raster type, IP, port
                    // and catalog layer name joined by "|"; the port goes through longValue, so a
                    // port of 8080 appears as "8080".
                    urlRaster = new StringBuffer(multiplicidad).append("|remote|TCPIMAGESERVER").toString();
                    RasterRemoteDataAccesor remoteDataAccesor = (RasterRemoteDataAccesor) rda;
                    urlRaster = new StringBuffer(urlRaster).append("|").append(rc.getRasterTypes().getRasterType()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(remoteDataAccesor.getIp()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(remoteDataAccesor.getPort().longValue()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(functionalLayer.getLayer().getName()).toString();
                } else if (rda instanceof RasterServletDataAccesor) {
                    // Servlet name: prefix, "remote", "servletimageserver", raster type, servlet
                    // URL and catalog layer name joined by "|".
                    urlRaster = new StringBuffer(multiplicidad).append("|remote|servletimageserver").toString();
                    RasterServletDataAccesor rasterServletDataAccesor = (RasterServletDataAccesor) rda;
                    urlRaster = new StringBuffer(urlRaster).append("|").append(rc.getRasterTypes().getRasterType()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(rasterServletDataAccesor.getUrl()).toString();
                    urlRaster = new StringBuffer(urlRaster).append("|").append(functionalLayer.getLayer().getName()).toString();
                }
            }

            LOGGER.info(new StringBuffer("La url del raster es ").append(urlRaster).toString());

            GridCoverage coverage = null;
            try {
                // GridCoverageExchange interprets the pipe-separated name; a
                // TfwNoAvailableException is logged and yields null, while other exceptions
                // propagate to the calling addLayer or refreshLayer.
                coverage = GridCoverageExchange.getInstance().createFromName(urlRaster);
            } catch (TfwNoAvailableException ex) {
                LOGGER.error("", ex);
                return null;
            }
            String categoria = DEFAULT_CATEGORY;
            if (functionalLayer.getLayer().getCategories() != null) {
                categoria = functionalLayer.getLayer().getCategories().getCategory();
            }

            // A coverage without an envelope cannot be given a footprint geometry, so no layer is
            // built.
            if (coverage.getEnvelope() == null) {
                return null;
            }
            manager.setFiringEvents(false);
            // Builds the single-feature layer whose anonymous style paints the coverage.
            Layer layer = createImageAsLayer(context, coverage, functionalLayer.getLayer().getPublicName(), categoria);
            // Here symbols are applied before rules, the reverse of the vector path; addRules only
            // appends scale Rule objects, so it does not depend on the symbols.
            this.addSymbols(functionalLayer.getLayer(), layer);
            this.addRules(functionalLayer.getLayer(), layer);
            manager.setFiringEvents(true);
            // As in the vector path, the catalog definition becomes the original layer and stores
            // the layer's wrapped collection holding the image feature.
            layer.setOriginalLayer(functionalLayer);
            ((FunctionalLayer) layer.getOriginalLayer()).setFeatureCollection(layer.getFeatureCollectionWrapper());
            return layer;
        }
        return null;

    }

    /**
     * Crea una capa de JUMP a partir de un raster que ha sido almacenado en un geoservidor o en un servidor
     * que acceda a un dataaccesor de sistema de archivos
     *
     * @return La capa de JUMP con el ráster incluido en ella
     */
    private Layer createImageAsLayer(WorkbenchContext context, GridCoverage coverage,
                                     String layerName, String layerCategory) {
        // Builds an in-memory collection with one feature whose geometry is the coverage envelope
        // and whose IMAGE attribute holds the coverage, then adds a style that draws that
        // coverage.
        GeometryFactory geomFact = new GeometryFactory();
        LayerManager manager = context.getLayerManager();

        // Two attributes: GEOM for the footprint and IMAGE for the coverage object that the paint
        // method reads back by name.
        FeatureSchema schema = new FeatureSchema();
        schema.addAttribute("GEOM", AttributeType.GEOMETRY);
        schema.addAttribute("IMAGE", AttributeType.OBJECT);
        //Stored in memory
        FeatureCollection fc = new FeatureDataset(schema);
        Feature f = new BasicFeature(schema);
        Envelope envelope = coverage.getEnvelope();
        // The footprint geometry is built from the coverage envelope.
        f.setGeometry(geomFact.toGeometry(envelope));
        f.setAttribute("IMAGE", coverage);
        fc.add(f);
        manager.setFiringEvents(false);
        Layer layer = new Layer(layerName, Color.BLUE, fc, manager);
        // The image layer cannot be edited, so its single feature cannot be changed through the
        // workbench.
        layer.setEditable(false);

        // The basic style is disabled so the envelope's outline and fill are not drawn over or
        // under the image.
        layer.getBasicStyle().setEnabled(false);
        // Anonymous style that, for each repaint, asks the coverage for an image of the current
        // view at the panel's pixel size. It reads context, a parameter not declared final, so it
        // needs Java 8 or later.
        layer.addStyle(new Style() {

            private boolean enabled = true;

            public void paint(Feature f, Graphics2D g, Viewport viewport)
                    throws Exception {
                // ALPHA / 255 is 255 / 255 = 1.0, so the SRC_OVER composite draws the image fully
                // opaque.
                final float ALPHA = 255;


                // The requested area is the whole visible model envelope, not the feature's
                // envelope, so the coverage decides what falls outside its own extent.
                Envelope envelope = viewport.getEnvelopeInModelCoordinates();
                Coverage coverage = (Coverage) f.getAttribute("IMAGE");

                // Pixel size of the layer view panel; the image is requested at exactly this size.
                int width = context.getLayerViewPanel().getWidth();
                int height = context.getLayerViewPanel().getHeight();

                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                        ALPHA / 255));
                // Nearest-neighbour interpolation keeps pixel values as they are when the image is
                // scaled by the graphics context.
                RenderingHints hints = new RenderingHints(
                        RenderingHints.KEY_INTERPOLATION,
                        RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g.setRenderingHints(hints);


                BufferedImage image = coverage.getBufferedImage(width, height, envelope);
                // No image for this view means nothing is drawn for the feature.
                if (image == null) {
                    return;
                }

                // Drawn at the panel origin without scaling, which matches the size requested from
                // the coverage.
                g.drawImage(image, 0, 0, null);
            }

            // Needs nothing from the layer; all data comes from the feature and the viewport in
            // paint.
            public void initialize(Layer layer) {
            }

            // Cloning is refused with UnsupportedOperationException, so any code that copies this
            // layer's styles fails on it.
            public Object clone() {
                throw new UnsupportedOperationException();
            }

            // The flag is only reported through isEnabled; paint itself does not check it.
            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public boolean isEnabled() {
                return enabled;
            }
        });
        manager.setFiringEvents(true);
        return layer;
    }

    /**
     * Añade los atributos simbólicos a la capa. Dado que es una capa cargada desde el catálogo añadirá los símbolos almacenados en el catálogo
     */
    private void addSymbols(es.obnenia.sig.catalog.geodatabase.Layer catalogLayer, Layer layer) {
        // Walks every style and rule, mapping each symbolizer by its exact class to a label,
        // point, polygon or line style; any exception is logged and stops the walk, keeping
        // changes already made.
        try {
            if (catalogLayer.getLayerStyles() != null && !catalogLayer.getLayerStyles().isEmpty()) {
                Iterator it = catalogLayer.getLayerStyles().iterator();
                while (it.hasNext()) {
                    LayerStyle estilo = (LayerStyle) it.next();
                    if (estilo.getRules() != null && !estilo.getRules().isEmpty()) {
                    	// A compound style replaces all per-rule processing: the theming style is
                    	// built and the method returns, so styles later in the iteration are not
                    	// processed.
                    	if (estilo.getName().equalsIgnoreCase(COMPOUND_STYLE)) {
                    		// Aanadimos estilo compuesto.
                    		this.addColorThemingStyle(layer, estilo.getRules());
                    		return;
                    	}
                        Iterator itReglas = estilo.getRules().iterator();
                        while (itReglas.hasNext()) {
                        	// Reset for each rule, so the first non-text symbolizer of every rule
                        	// copies that rule's scale range to the layer once.
                        	Boolean setEscala = false;
                            es.obnenia.sig.catalog.sld.symbolizer.Rule regla = (es.obnenia.sig.catalog.sld.symbolizer.Rule) itReglas.next();
                            // Filter and, below, scale range are set per rule on the whole layer,
                            // so with several rules the last one processed wins.
                            layer.setFilter(regla.getSqlFilter());
                            Set simbolos = regla.getSymbolizers();
                            // A rule without symbolizers still sets the layer's scale range.
                            if (simbolos.size() == 0) {
                                layer.setMinScale(regla.getMinScaleDenominator());
                                layer.setMaxScale(regla.getMaxScaleDenominator());
                            }
                            Iterator iter = regla.getSymbolizers().iterator();
                            while (iter.hasNext()) {
                                es.obnenia.sig.catalog.sld.symbolizer.Symbolizer simbolo = (es.obnenia.sig.catalog.sld.symbolizer.Symbolizer) iter.next();
                                Class textSymbolClass = simbolo.getClass();
                                Class textType = textSymbolizerType;
                                if (textType == null) {
                                    try {
                                        textType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer");
                                    } catch (ClassNotFoundException cnfe) {
                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                    }
                                    textSymbolizerType = textType;
                                }

                                // Exact class equality: a subclass of TextSymbolizer would not
                                // match and would fall through to the point, polygon and line
                                // tests.
                                if (textSymbolClass.equals(textType)) {
                                    //Simbolo de texto
                                    LOGGER.info("Simbolo textual");

                                    LabelStyle label = layer.getLabelStyle();
                                    // When the text symbolizer is the rule's only one, the basic
                                    // and vertex styles are switched off so only labels are drawn.
                                    if (regla.getSymbolizers().size() == 1) {
                                        layer.getBasicStyle().setEnabled(false);
                                        layer.getVertexStyle().setEnabled(false);
                                    }
                                    addlabelSymbol(label, (TextSymbolizer) simbolo);
                                    // The label style gets the rule's scale range; the size test
                                    // below holds whenever this loop is running, so the layer gets
                                    // the same range too.
                                    label.setMinScale(regla.getMinScaleDenominator());
                                    label.setMaxScale(regla.getMaxScaleDenominator());
                                    if (regla.getSymbolizers().size() >= 1) {
                                        layer.setMinScale(regla.getMinScaleDenominator());
                                    	layer.setMaxScale(regla.getMaxScaleDenominator());
                                    }

                                } else {
                                	// Non-text symbolizers set the layer's scale range only on the
                                	// first one per rule, per setEscala.
                                	if (setEscala == false) {
                                		layer.setMinScale(regla.getMinScaleDenominator());
                                		layer.setMaxScale(regla.getMaxScaleDenominator());
                                		setEscala = true;
                                	}
                                    Class pointSymbolClass = simbolo.getClass();
                                    Class pointType = pointSymbolizerType;
                                    if (pointType == null) {
                                        try {
                                            pointType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer");
                                        } catch (ClassNotFoundException cnfe) {
                                            throw new NoClassDefFoundError(cnfe.getMessage());
                                        }
                                        pointSymbolizerType = pointType;
                                    }

                                    if (pointSymbolClass.equals(pointType)) {
//									Simbolo de punto
                                        PointSymbolizer simboloPuntual = (PointSymbolizer) simbolo;
                                        // Marks map to vertex styles by type: "square",
                                        // "triangle", and any other type to a ring. An external
                                        // graphic becomes an image style; other graphic classes
                                        // add nothing.
                                        if (simboloPuntual.getGraphic() instanceof Mark) {
                                            //Estilo sencillo sin imagen
                                            Mark graphic = (Mark) simboloPuntual.getGraphic();
                                            if (graphic.getType().equals("square")) {
                                                addSquareSymbol(layer, simboloPuntual);
                                            } else if (graphic.getType().equals("triangle")) {
                                                addTriangleSymbol(layer, simboloPuntual);
                                            } else {
                                                addRingSymbol(layer, simboloPuntual);
                                            }
                                        } else if (simboloPuntual.getGraphic() instanceof ExternalGraphic) {
                                            ExternalGraphic graphic = (ExternalGraphic) simboloPuntual.getGraphic();
                                            // addExternalGraphic also disables the label style, so
                                            // a text symbolizer processed earlier in the same rule
                                            // stops being drawn.
                                            this.addExternalGraphic(layer, graphic);
                                        }
                                    } else {
                                        Class polygonSymbolClass = simbolo.getClass();
                                        Class polygonType = polygonSymbolizerType;
                                        if (polygonType == null) {
                                            try {
                                                polygonType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer");
                                            } catch (ClassNotFoundException cnfe) {
                                                throw new NoClassDefFoundError(cnfe.getMessage());
                                            }
                                            polygonSymbolizerType = polygonType;
                                        }

                                        // Polygon and line symbolizers both configure the layer's
                                        // existing basic style; symbolizer classes matching none
                                        // of the four tests are skipped without a message.
                                        if (polygonSymbolClass.equals(polygonType)) {
                                            LOGGER.info("Simbolo basico Poligonal");
                                            PolygonSymbolizer simboloBasico = (PolygonSymbolizer) simbolo;
                                            BasicStyle basicStyle = layer.getBasicStyle();
                                            this.addBasicSymbol(basicStyle, simboloBasico);
                                        } else {
                                            Class lineSymbolClass = simbolo.getClass();
                                            Class lineType = lineSymbolizerType;
                                            if (lineType == null) {
                                                try {
                                                    lineType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer");
                                                } catch (ClassNotFoundException cnfe) {
                                                    throw new NoClassDefFoundError(cnfe.getMessage());
                                                }
                                                lineSymbolizerType = lineType;
                                            }

                                            if (lineSymbolClass.equals(lineType)) {
                                                LOGGER.info("Simbolo basico Lineal");
                                                LineSymbolizer simboloBasico = (LineSymbolizer) simbolo;
                                                BasicStyle basicStyle = layer.getBasicStyle();
                                                this.addBasicSymbol(basicStyle, simboloBasico);
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            }
        } catch (Exception ex) {
            // Logs the failure; styles applied before it remain on the layer.
            LOGGER.error("", ex);
        }
    }

    /**
     * Older variant of addSymbols: scale range and filter are set for every rule regardless of
     * symbolizers, the point test comes first and the text test last, every point graphic is cast
     * to Mark, and text-only rules leave the basic and vertex styles enabled.
     */
    private void addSymbols_old(es.obnenia.sig.catalog.geodatabase.Layer catalogLayer, Layer layer) {
        try {
            if (catalogLayer.getLayerStyles() != null && !catalogLayer.getLayerStyles().isEmpty()) {
                Iterator it = catalogLayer.getLayerStyles().iterator();
                while (it.hasNext()) {
                    LayerStyle estilo = (LayerStyle) it.next();
                    if (estilo.getRules() != null && !estilo.getRules().isEmpty()) {
                    	if (estilo.getName().equalsIgnoreCase(COMPOUND_STYLE)) {
                    		// Aanadimos estilo compuesto.
                    		this.addColorThemingStyle(layer, estilo.getRules());
                    		return;
                    	}
                        Iterator itReglas = estilo.getRules().iterator();
                        while (itReglas.hasNext()) {
                            es.obnenia.sig.catalog.sld.symbolizer.Rule regla = (es.obnenia.sig.catalog.sld.symbolizer.Rule) itReglas.next();
                            layer.setMinScale(regla.getMinScaleDenominator());
                            layer.setMaxScale(regla.getMaxScaleDenominator());
                            layer.setFilter(regla.getSqlFilter());
                            Iterator iter = regla.getSymbolizers().iterator();
                            while (iter.hasNext()) {
                                Symbolizer simbolo = (Symbolizer) iter.next();
                                Class pointSymbolClass = simbolo.getClass();
                                Class pointType = pointSymbolizerType;
                                if (pointType == null) {
                                    try {
                                        pointType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer");
                                    } catch (ClassNotFoundException cnfe) {
                                        throw new NoClassDefFoundError(cnfe.getMessage());
                                    }
                                    pointSymbolizerType = pointType;
                                }

                                if (pointSymbolClass.equals(pointType)) {
                                    //Simbolo de punto
                                    PointSymbolizer simboloPuntual = (PointSymbolizer) simbolo;
                                    Mark graphic = (Mark) simboloPuntual.getGraphic();
                                    simboloPuntual.setClassifier(simbolo.getClassifier());
                                    if (graphic.getType().equals("square")) {
                                        addSquareSymbol(layer, simboloPuntual);
                                    } else if (graphic.getType().equals("triangle")) {
                                        addTriangleSymbol(layer, simboloPuntual);
                                    } else {
                                        addRingSymbol(layer, simboloPuntual);
                                    }
                                } else {
                                    Class polygonSymbolClass = simbolo.getClass();
                                    Class polygonType = polygonSymbolizerType;
                                    if (polygonType == null) {
                                        try {
                                            polygonType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer");
                                        } catch (ClassNotFoundException cnfe) {
                                            throw new NoClassDefFoundError(cnfe.getMessage());
                                        }
                                        polygonSymbolizerType = polygonType;
                                    }

                                    if (polygonSymbolClass.equals(polygonType)) {
                                        LOGGER.info("Simbolo basico Poligonal");
                                        PolygonSymbolizer simboloBasico = (PolygonSymbolizer) simbolo;
                                        BasicStyle basicStyle = layer.getBasicStyle();
                                        this.addBasicSymbol(basicStyle, simboloBasico);
                                    } else {
                                        Class lineSymbolClass = simbolo.getClass();
                                        Class lineType = lineSymbolizerType;
                                        if (lineType == null) {
                                            try {
                                                lineType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer");
                                            } catch (ClassNotFoundException cnfe) {
                                                throw new NoClassDefFoundError(cnfe.getMessage());
                                            }
                                            lineSymbolizerType = lineType;
                                        }

                                        if (lineSymbolClass.equals(lineType)) {
                                            LOGGER.info("Simbolo basico Lineal");
                                            LineSymbolizer simboloBasico = (LineSymbolizer) simbolo;
                                            BasicStyle basicStyle = layer.getBasicStyle();
                                            this.addBasicSymbol(basicStyle, simboloBasico);
                                        } else {
                                            Class textSymbolClass = simbolo.getClass();
                                            Class textType = textSymbolizerType;
                                            if (textType == null) {
                                                try {
                                                    textType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer");
                                                } catch (ClassNotFoundException cnfe) {
                                                    throw new NoClassDefFoundError(cnfe.getMessage());
                                                }
                                                textSymbolizerType = textType;
                                            }

                                            if (textSymbolClass.equals(textType)) {
                                                //Simbolo de texto
                                                LOGGER.info("Simbolo textual");

                                                LabelStyle label = layer.getLabelStyle();
                                                this.addlabelSymbol(label, (TextSymbolizer) simbolo);
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }

                }
            }
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    /**
     * Turns off the basic, vertex and label styles and adds an enabled ImageStyle whose image path
     * is the graphic's URL, returning it so addColorThemingStyle can put it in its theming map.
     */
    private ImageStyle addExternalGraphic(Layer layer,
                                          ExternalGraphic graphic) {
        layer.getBasicStyle().setEnabled(false);
        layer.getVertexStyle().setEnabled(false);
        layer.getLabelStyle().setEnabled(false);
        ImageStyle imageStyle = new ImageStyle();
        imageStyle.setEnabled(true);
        imageStyle.setImagePath(graphic.getUrl());
        layer.addStyle(imageStyle);
        return imageStyle;
    }

    /**
     * Replaces the layer's vertex style with a SquareVertexStyle left at its default settings.
     */
    private void addSquareSymbol(Layer layer) {
        layer.removeStyle(layer.getVertexStyle());
        SquareVertexStyle square = new SquareVertexStyle();


        square.setEnabled(true);
        layer.addStyle(square);
    }

    private VertexStyle addSquareSymbol(Layer layer,
                                        PointSymbolizer simboloPuntual) {
        // Removes the current vertex style so the square style added below replaces it rather than
        // adding to it.
        layer.removeStyle(layer.getVertexStyle());

        // The basic style receives the same colours and width but is disabled at the end, so only
        // the square marker is drawn.
        BasicStyle estiloBasico = layer.getBasicStyle();

        Mark graphic = (Mark) simboloPuntual.getGraphic();
        Fill relleno = graphic.getFill();
        Stroke stroke = graphic.getStroke();

        // Color.decode turns strings such as "#FF0000" into opaque colours and throws
        // NumberFormatException on others. A missing stroke or fill gives Color(1, 1, 1, 0), fully
        // transparent. Opacity 0.5 gives (int) 127.5 = 127; no fill gives 0.
        Color colorStroke = stroke == null ? new Color(1, 1, 1, 0) : Color.decode(stroke.getStrokeColor());
        Color colorFill = relleno == null ? new Color(1, 1, 1, 0) : Color.decode(relleno.getFillColor());
        int fillOpacity = relleno == null ? 0 : (int) (relleno.getFillOpacity().doubleValue() * 255);

        estiloBasico.setFillColor(colorFill);
        estiloBasico.setRenderingFill(true);
        estiloBasico.setAlpha(fillOpacity);
        estiloBasico.setLineColor(colorStroke);
        // Stroke width is truncated to int, so 1.8 becomes 1; without a stroke the width is 1.
        estiloBasico.setLineWidth(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        estiloBasico.setEnabled(false);

        SquareVertexStyle squareVertexStyle = new SquareVertexStyle();
        squareVertexStyle.setBorderColor(colorStroke);
        squareVertexStyle.setFillColor(colorFill);
        // Marker size defaults to 1 when the graphic has no size and is truncated otherwise, so
        // 6.7 becomes 6.
        squareVertexStyle.setSize(graphic.getGraphicSize() == null ? 1 : graphic.getGraphicSize().intValue());
        squareVertexStyle.setWidthBorder(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        squareVertexStyle.setEnabled(true);
        layer.addStyle(squareVertexStyle);
        return squareVertexStyle;
    }

    /**
     * Same steps as the square variant, producing a ring marker with the mark's fill, stroke
     * colour, stroke width and size.
     */
    private VertexStyle addRingSymbol(Layer layer,
                                      PointSymbolizer simboloPuntual) {
        layer.removeStyle(layer.getVertexStyle());

        Mark graphic = (Mark) simboloPuntual.getGraphic();
        Fill relleno = graphic.getFill();
        Stroke stroke = graphic.getStroke();

        // Same colour rules as for squares: decoded strings, or transparent Color(1, 1, 1, 0) when
        // stroke or fill is absent.
        Color colorStroke = stroke == null ? new Color(1, 1, 1, 0) : Color.decode(stroke.getStrokeColor());
        Color colorFill = relleno == null ? new Color(1, 1, 1, 0) : Color.decode(relleno.getFillColor());
        int fillOpacity = relleno == null ? 0 : (int) (relleno.getFillOpacity().doubleValue() * 255);

        BasicStyle estiloBasico = layer.getBasicStyle();
        estiloBasico.setFillColor(colorFill);
        estiloBasico.setRenderingFill(true);
        estiloBasico.setAlpha(fillOpacity);
        estiloBasico.setLineColor(colorStroke);
        estiloBasico.setLineWidth(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        // The basic style is configured but disabled, leaving only the ring marker enabled.
        estiloBasico.setEnabled(false);

        RingVertexStyle ringVertexStyle = new RingVertexStyle();
        ringVertexStyle.setFillColor(colorFill);
        ringVertexStyle.setBorderColor(colorStroke);
        ringVertexStyle.setSize(graphic.getGraphicSize() == null ? 1 : (
                graphic.getGraphicSize().intValue()));
        ringVertexStyle.setWidthBorder(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        ringVertexStyle.setEnabled(true);
        layer.addStyle(ringVertexStyle);
        return ringVertexStyle;
    }

    /**
     * Same steps again for a triangle marker; it returns the concrete TriangleVertexStyle, which
     * addColorThemingStyle stores in its map.
     */
    private TriangleVertexStyle addTriangleSymbol(Layer layer,
                                                  PointSymbolizer simboloPuntual) {
        layer.removeStyle(layer.getVertexStyle());
        Mark graphic = (Mark) simboloPuntual.getGraphic();
        Fill relleno = graphic.getFill();
        Stroke stroke = graphic.getStroke();

        Color colorStroke = stroke == null ? new Color(1, 1, 1, 0) : Color.decode(stroke.getStrokeColor());
        Color colorFill = relleno == null ? new Color(1, 1, 1, 0) : Color.decode(relleno.getFillColor());
        int fillOpacity = relleno == null ? 0 : (int) (relleno.getFillOpacity().doubleValue() * 255);

        BasicStyle estiloBasico = layer.getBasicStyle();
        estiloBasico.setFillColor(colorFill);
        estiloBasico.setLineColor(colorStroke);
        estiloBasico.setRenderingFill(true);
        estiloBasico.setAlpha(fillOpacity);
        estiloBasico.setLineWidth(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        // Disabled like the other point variants, so only the triangle marker is drawn.
        estiloBasico.setEnabled(false);

        TriangleVertexStyle triangleVertexStyle = new TriangleVertexStyle();
        triangleVertexStyle.setFillColor(colorFill);
        triangleVertexStyle.setBorderColor(colorStroke);
        triangleVertexStyle.setWidthBorder(stroke == null ? 1 : stroke.getStrokeWidth().intValue());
        triangleVertexStyle.setSize(graphic.getGraphicSize() == null ? 1 : (
                graphic.getGraphicSize().intValue()));
        triangleVertexStyle.setEnabled(true);
        layer.addStyle(triangleVertexStyle);
        return triangleVertexStyle;
    }

    /**
     * Enables the basic style and sets line and fill from the polygon symbolizer; an absent stroke
     * turns line rendering off and an absent fill turns fill rendering off.
     */
    private void addBasicSymbol(BasicStyle basicStyle, PolygonSymbolizer simboloBasico) {
        basicStyle.setEnabled(true);
        LOGGER.info("Comprobamos si existe color de linea");
        if (simboloBasico.getStroke() != null) {
            Stroke stroke = simboloBasico.getStroke();
            basicStyle.setLineColor(Color.decode(stroke.getStrokeColor()));
            basicStyle.setLineWidth(stroke.getStrokeWidth());
            basicStyle.setRenderingLine(true);
        } else {
            LOGGER.warn("No existe color de linea");
            basicStyle.setRenderingLine(false);
        }
        LOGGER.info("Comprobamos si existe color de relleno");

        if (simboloBasico.getFill() != null) {
            Fill fill = simboloBasico.getFill();
            Color color = Color.decode(fill.getFillColor());
            // Fill opacity is scaled to 0 to 255 and truncated: 0.3 gives 76.5, stored as 76.
            int alpha = new Double(fill.getFillOpacity() * 255).intValue();
            basicStyle.setAlpha(alpha);
            basicStyle.setFillColor(color);
            basicStyle.setRenderingFill(true);
        } else {
            LOGGER.warn("No existe color de relleno");
            basicStyle.setRenderingFill(false);
        }

    }

    /**
     * Lines never render a fill; a present stroke sets colour and width and, unlike the polygon
     * variant, leaves the line-rendering flag as the style already had it.
     */
    private void addBasicSymbol(BasicStyle basicStyle, LineSymbolizer simboloBasico) {
        if (simboloBasico.getStroke() != null) {
            Stroke stroke = simboloBasico.getStroke();
            basicStyle.setLineColor(Color.decode(stroke.getStrokeColor()));
            basicStyle.setLineWidth(stroke.getStrokeWidth());
        } else {
            LOGGER.warn("No existe color de linea");
            basicStyle.setRenderingLine(false);
        }
        basicStyle.setRenderingFill(false);
        basicStyle.setEnabled(true);

    }

    /**
     * Builds one ColorThemingStyle whose map goes from attribute value, as a string, to the style
     * made for each classified symbolizer, chooses a disabled default style, and turns off the
     * layer's own basic and vertex styles.
     */
    private void addColorThemingStyle(Layer tmpLayer, Set rules) {
        String propiedad = "";
        Map map = new HashMap();
        // Attribute types come from the innermost wrapped collection's schema, the one that holds
        // the real features.
        FeatureSchema schema = tmpLayer.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema();
        Style defaultVertexStyle = null;
        BasicStyle estiloPuntualBasicDefault = null;
        ImageStyle estiloPuntualImageDefault = null;

        Iterator iter_ = rules.iterator();
        while (iter_.hasNext()) {
        	es.obnenia.sig.catalog.sld.symbolizer.Rule sldRule = (es.obnenia.sig.catalog.sld.symbolizer.Rule) iter_.next();
        	// Every rule overwrites the layer's scale range, so the last rule in iteration order
        	// sets it.
        	tmpLayer.setMinScale(sldRule.getMinScaleDenominator());
        	tmpLayer.setMaxScale(sldRule.getMaxScaleDenominator());
        	
        	
        	Set simbolos = sldRule.getSymbolizers();
        	Iterator iter = simbolos.iterator();
        	while (iter.hasNext()) {
        		Symbolizer simbolo = (Symbolizer) iter.next();
        		String classifier = simbolo.getClassifier();
        		// StringTokenizer treats each '=' as a separate delimiter, so "TIPO==3" and
        		// "TIPO=3" both give "TIPO" and "3". Spaces stay in the tokens, so "TIPO == 3"
        		// looks up an attribute named "TIPO ".
        		StringTokenizer st = new StringTokenizer(classifier, "==");

        		//Guardamos el nombre del atributo. Este nombre será asignado al 
        		//objeto ColorThemingStyle que se creará al final
        		propiedad = st.nextToken();
        		AttributeType tipo = schema.getAttributeType(propiedad);
        		Class claseTipo = tipo.toJavaClass();
        		String valor = st.nextToken();
        		Object key = null;
        		Class longClass = longType;
        		if (longClass == null) {
        			try {
        				longClass = Class.forName("java.lang.Long");
        			} catch (ClassNotFoundException cnfe) {
        				throw new NoClassDefFoundError(cnfe.getMessage());
        			}
        			longType = longClass;
        		}

        		// The value text is converted to the attribute's Java type: Long, Integer, Double,
        		// Date or String, with anything else kept as text. The map key is key.toString(),
        		// so for a DOUBLE attribute "3" becomes Double 3.0 and the key "3.0".
        		if (claseTipo.equals(longClass)) {
        			key = new Long(valor);
        		} else {
        			Class integerClass = integerType;
        			if (integerClass == null) {
        				try {
        					integerClass = Class.forName("java.lang.Integer");
        				} catch (ClassNotFoundException cnfe) {
        					throw new NoClassDefFoundError(cnfe.getMessage());
        				}
        				integerType = integerClass;
        			}

        			if (claseTipo.equals(integerClass)) {
        				key = new Integer(valor);
        			} else {
        				Class doubleClass = doubleType;
        				if (doubleClass == null) {
        					try {
        						doubleClass = Class.forName("java.lang.Double");
        					} catch (ClassNotFoundException cnfe) {
        						throw new NoClassDefFoundError(cnfe.getMessage());
        					}
        					doubleType = doubleClass;
        				}

        				if (claseTipo.equals(doubleClass)) {
        					key = new Double(valor);
        				} else {
        					Class dateClass = dateType;
        					if (dateClass == null) {
        						try {
        							dateClass = Class.forName("java.util.Date");
        						} catch (ClassNotFoundException cnfe) {
        							throw new NoClassDefFoundError(cnfe.getMessage());
        						}
        						dateType = dateClass;
        					}

        					if (claseTipo.equals(dateClass)) {
        						// Uses the Date(String) constructor, which parses the text; the
        						// map key is then that Date's toString form.
        						key = new Date(valor);
        					} else {
        						Class stringClass = stringType;
        						if (stringClass == null) {
        							try {
        								stringClass = Class.forName("java.lang.String");
        							} catch (ClassNotFoundException cnfe) {
        								throw new NoClassDefFoundError(cnfe.getMessage());
        							}
        							stringType = stringClass;
        						}

        						if (claseTipo.equals(stringClass)) {
        							//El string tendrá las comillas simples delante y detrás
        							key = valor.substring(1, valor.length() - 1);
        						} else {
        							key = valor;
        						}
        					}
        				}
        			}
        		}

        		Class pointSymbolClass = simbolo.getClass();
        		Class pointType = pointSymbolizerType;
        		if (pointType == null) {
        			try {
        				pointType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer");
        			} catch (ClassNotFoundException cnfe) {
        				throw new NoClassDefFoundError(cnfe.getMessage());
        			}
        			pointSymbolizerType = pointType;
        		}

        		if (pointSymbolClass.equals(pointType)) {
        			LOGGER.info("Simbolo basico Puntual");
        			//Simbolo de punto
        			PointSymbolizer simboloPuntual = (PointSymbolizer) simbolo;
        			simboloPuntual.setClassifier(simbolo.getClassifier());
        			VertexStyle estiloPuntual = null;
        			ImageStyle estiloPuntualImage = null;
        			// External graphic: a fresh ImageStyle becomes the default candidate,
        			// addExternalGraphic builds the real one, and the layer's ImageStyle is
        			// removed again while the returned one is stored in the map.
        			if (simboloPuntual.getGraphic() instanceof ExternalGraphic) {
        				ExternalGraphic graphic = (ExternalGraphic) simboloPuntual.getGraphic();
        				estiloPuntualImageDefault = new ImageStyle();
        				estiloPuntualImage = this.addExternalGraphic(tmpLayer, graphic);
        				tmpLayer.removeStyle(tmpLayer.getImageStyle());
        				map.put(key.toString(), estiloPuntualImage);
        			} else {
        				Mark graphic = (Mark) simboloPuntual.getGraphic();
        				// Each mark type records a fresh, unconfigured vertex style of the same
        				// shape as default candidate, so the last point symbolizer decides the
        				// default's shape. The configured style, which the helper also adds to the
        				// layer, goes into the map.
        				if (graphic.getType().equals("square")) {
        					defaultVertexStyle = new SquareVertexStyle();
        					estiloPuntual = addSquareSymbol(tmpLayer, simboloPuntual);
        					map.put(key.toString(), estiloPuntual);
        				} else if (graphic.getType().equals("triangle")) {
        					defaultVertexStyle = new TriangleVertexStyle();
        					TriangleVertexStyle style = addTriangleSymbol(tmpLayer, simboloPuntual);
        					map.put(key.toString(), style);
        				} else {
        					defaultVertexStyle = new RingVertexStyle();
        					estiloPuntual = addRingSymbol(tmpLayer, simboloPuntual);
        					map.put(key.toString(), estiloPuntual);

        				}
        			}
        		} else {
        			Class polygonSymbolClass = simbolo.getClass();
        			Class polygonType = polygonSymbolizerType;
        			if (polygonType == null) {
        				try {
        					polygonType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer");
        				} catch (ClassNotFoundException cnfe) {
        					throw new NoClassDefFoundError(cnfe.getMessage());
        				}
        				polygonSymbolizerType = polygonType;
        			}

        			if (polygonSymbolClass.equals(polygonType)) {
        				LOGGER.info("Simbolo basico Poligonal");
        				// Polygon: the layer's basic style is removed, a new BasicStyle is
        				// configured, added to the layer and stored in the map, and a fresh
        				// BasicStyle becomes the default candidate.
        				tmpLayer.removeStyle(tmpLayer.getBasicStyle());
        				estiloPuntualBasicDefault = new BasicStyle();
        				BasicStyle basicStyle = new BasicStyle();
        				PolygonSymbolizer simboloBasico = (PolygonSymbolizer) simbolo;
        				this.addBasicSymbol(basicStyle, simboloBasico);
        				tmpLayer.addStyle(basicStyle);
        				map.put(key.toString(), basicStyle);
        			} else {
        				Class lineSymbolClass = simbolo.getClass();
        				Class lineType = lineSymbolizerType;
        				if (lineType == null) {
        					try {
        						lineType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer");
        					} catch (ClassNotFoundException cnfe) {
        						throw new NoClassDefFoundError(cnfe.getMessage());
        					}
        					lineSymbolizerType = lineType;
        				}

        				if (lineSymbolClass.equals(lineType)) {
        					LOGGER.info("Simbolo basico Lineal");
        					// Line: same as the polygon case but configured by the line variant of
        					// addBasicSymbol.
        					estiloPuntualBasicDefault = new BasicStyle();
        					tmpLayer.removeStyle(tmpLayer.getBasicStyle());
        					LineSymbolizer simboloBasico = (LineSymbolizer) simbolo;
        					BasicStyle basicStyle = new BasicStyle();
        					this.addBasicSymbol(basicStyle, simboloBasico);
        					tmpLayer.addStyle(basicStyle);
        					map.put(key.toString(), basicStyle);
        				} else {
        					Class textSymbolClass = simbolo.getClass();
        					Class textType = textSymbolizerType;
        					if (textType == null) {
        						try {
        							textType = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer");
        						} catch (ClassNotFoundException cnfe) {
        							throw new NoClassDefFoundError(cnfe.getMessage());
        						}
        						textSymbolizerType = textType;
        					}

        					// Text symbolizers configure the layer's label style directly and are
        					// not put in the theming map.
        					if (textSymbolClass.equals(textType)) {
        						//Simbolo de texto
        						LOGGER.info("Simbolo textual");

        						LabelStyle label = tmpLayer.getLabelStyle();
        						this.addlabelSymbol(label, (TextSymbolizer) simbolo);
        					}
        				}
        			}
        		}
        	}
        }

        // The map built above is keyed on the last attribute name read; the default style is set
        // separately below.
        ColorThemingStyle estilo = new ColorThemingStyle(
        		propiedad, map, null);
		
		// Default precedence: a vertex default wins over an image default, and the basic default
		// is used only when neither was recorded. Whichever is chosen is disabled before being
		// set.
		if (defaultVertexStyle == null && estiloPuntualImageDefault == null) {
			estiloPuntualBasicDefault.setEnabled(false);
			estilo.setDefaultStyle(estiloPuntualBasicDefault);
		} else if (defaultVertexStyle != null) {
			((VertexStyle)defaultVertexStyle).setEnabled(false);
			estilo.setDefaultStyle(defaultVertexStyle);
		} else {
			if (estiloPuntualImageDefault != null) {
				estiloPuntualImageDefault.setEnabled(false);
				estilo.setDefaultStyle(estiloPuntualImageDefault);
			} else {
				LOGGER.error(
						new StringBuffer(
								"Error configurando los simbolos de la capa compuesta ")
								.append(tmpLayer.getName()).toString());
			}

		}
		// The theming style is enabled and added, while the layer's own basic and vertex styles
		// are switched off so only the themed styles paint features.
		estilo.setEnabled(true);
		tmpLayer.addStyle(estilo);
		tmpLayer.getBasicStyle().setEnabled(false);
		tmpLayer.getVertexStyle().setEnabled(false);
    }

    /**
     * Configures the label style from a text symbolizer: attributes in sorted order, separator,
     * font, anchor point and colour. Without label properties it only logs a warning and leaves
     * the label style as it was.
     */
    private void addlabelSymbol(LabelStyle label, TextSymbolizer simboloEtiqueta) {
        if (simboloEtiqueta.getLabelProperties() != null) {
            Comparator comp = new LabelPropertiesComparator();
            Set labelProperties = simboloEtiqueta.getLabelProperties();
            List labelPropertiesList = new ArrayList();
            labelPropertiesList.addAll(labelProperties);
            // Properties are copied from the set into a list and sorted with
            // LabelPropertiesComparator, so they reach setAttribute in a fixed order rather than
            // set iteration order.
            Collections.sort(labelPropertiesList, comp);
            Iterator it = labelPropertiesList.iterator();
            while (it.hasNext()) {
                label.setAttribute(((LabelProperty) it.next()).getLabelProperty());
            }
            label.setSeparator(simboloEtiqueta.getLabelSeparator());
            // FunctionalFont converts the catalog font into an AWT font; scaling is turned off for
            // the label style.
            label.setFont((new FunctionalFont(simboloEtiqueta.getFont())).toAWTFont());
            label.setScaling(false);
            LabelPlacement lab = simboloEtiqueta.getLabelPlacement();
            PointPlacement lab1 = null;
            // Only a PointPlacement supplies an anchor point; other placements leave the label's
            // anchor unchanged.
            if (lab != null && (lab instanceof PointPlacement)) {
                lab1 = (PointPlacement) simboloEtiqueta.getLabelPlacement();
            }
            if (lab1 != null) {
                // Anchor coordinates are narrowed from Double to float.
                label.setAnchorPoint((float) lab1.getAnchorPointX().doubleValue(),
                        (float) lab1.getAnchorPointY().doubleValue());

            }
            Fill fill = simboloEtiqueta.getFill();
            // The label colour is decoded from the fill colour string with Color.decode.
            label.setColor(Color.decode(fill.getFillColor()));
            label.setEnabled(true);
        } else {
            LOGGER.warn("No existe ninguna etiqueta por la que etiquetar");
        }
    }


    /**
     * Shares the same static field as the parameterised getInstance, so whichever is called first
     * decides which constructor built the instance.
     */
    public static JUMPFachadaCatalogo getInstance() {
        if (catalog == null) {
            catalog = new JUMPFachadaCatalogo();
        }
        return catalog;
    }

    /**
     * Carga la capa desde el catalogo. Si ya existe se actualiza con los nuevos datos de la base.
     *
     * @param name capa a cargar
     * @param context JUMP context
     * @param isEditable Si es editable o no
     * @param isVisible  Si se ve la capa o no
     */
    public Layer refreshLayer(String name, WorkbenchContext context, Boolean isEditable, Boolean isVisible) {
        // Like addLayer, but may first replace the session, reloads the entity from the database
        // and accepts only database accessors or none for vector layers.
        try {
            // setRefresh asks for a new session; the flag is cleared at once, so only the next
            // call swaps the session.
            if (refresh) {
                this.sesion = HibernateOnlySession.refrescarSesion(null);
                refresh = false;
            }
            LOGGER.debug(new StringBuffer("Antes de obtener la capa ").append(name).toString());
            // Same name query as addLayer, on the possibly replaced session.
            List lista = this.sesion.createQuery("from Layer layer where layer.name=?").setString(0, name).list();
            LOGGER.debug(new StringBuffer("Despues de obtener la capa ").append(name).toString());
            FunctionalLayer catalogLayer = null;
            LOGGER.debug("Comprobando el tamaño de la lista");
            // No match returns null here, without the warning logged at the end.
            if (lista.size() == 0) {
                return null;
            }
            catalogLayer = new FunctionalLayer((es.obnenia.sig.catalog.geodatabase.Layer) lista.get(0));
            // Hibernate's refresh rereads the entity's state from the database, so changes made
            // outside this session are seen.
            this.sesion.refresh(catalogLayer.getLayer());
            LOGGER.debug("Layer encontrada");
            if (!catalogLayer.getLayer().getGeometryColumns().isEmpty()) {
                LOGGER.debug("Se trata de una capa vectorial");
                GeometryColumn gc = (GeometryColumn) catalogLayer.getLayer().getGeometryColumns().iterator().next();
                LOGGER.debug("Capa vectorial recuperada con exito");

                FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();
                // instanceof accepts subclasses too; any other accessor type falls through to the
                // warning and a null result.
                if (dataAccesor == null || dataAccesor instanceof DBDataAccesor
                        || dataAccesor instanceof AlphanumericDBDataAccesor) {
                    LOGGER.info(new StringBuffer("Anyadiendo dataaccesor para la capa vectorial")
                            .append(catalogLayer.getLayer().getName()).toString());
                    // Builds and returns a new JUMP layer for the refreshed definition through the
                    // normal vector path.
                    return addVectorialLayer(catalogLayer, context, isEditable, isVisible);
                }
            } else if (catalogLayer.getLayer().getRasterColumnDefs() != null && !catalogLayer.getLayer().getRasterColumnDefs().isEmpty()) {
                //Raster
                return this.addRasterLayer(catalogLayer, context);
            }
        } catch (HibernateException ex) {
            LOGGER.error("MapServerCatalog", ex);
        } catch (Exception ex) {
            LOGGER.error("MapServerCatalog", ex);
        }
        // Reached after an exception, for an unsupported accessor, or for a layer with neither
        // geometry columns nor raster definitions.
        LOGGER.warn(new StringBuffer("Problemas al obtener la capa ").append(name).toString());
        return null;

    }

    /**
     * Only marks the session for replacement; the swap happens inside the next refreshLayer call.
     */
    public void setRefresh() {
        this.refresh = true;
    }

}
