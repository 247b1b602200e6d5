package es.obnenia.sig.wms.users;

import com.vividsolutions.jts.geom.Envelope;

import es.obnenia.sig.catalog.control.Category;
import es.obnenia.sig.catalog.control.Theme;
import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A convenience object to hold information about a particular user's processing needs.
 **/
public class GISUserContext {
    /** Definición y declaración de objetos necesarios para una log4j */
    private static final Logger LOGGER = Logger.getLogger(GISUserContext.class);

    //------------------------------------------------------------------------------------------------------------------------
    /** Los datos de la instancia GIS(URL, CAD de conexion a la BBDD,Tipo DBMS, */
    private FunctionalSessiongis sesionGis = null;

    //------------------------------------------------------------------------------------------------------------------------
    /** Tabla de objetos FunctionalLayer de las capas del usuario, indexada por el nombre de la capa */
    private Hashtable listUserLayers = null;

    //------------------------------------------------------------------------------------------------------------------------
    /** Anchura y altura de la ventana del mapa en pixeles */
    private int anchopx;
    /**
     * Both pixel sizes start at 0 and must be set through setAncho and setAlto before
     * adaptEnvelopeToScreenAspectRatio or pixelToWorld is used, since both divide by them. A zero
     * width or height gives infinite or NaN results rather than an exception.
     */
    private int altopx;

    /** Proporción horizontal entre el ancho y la altura de la ventana */
    private static final double aspectRatioHorizontal = 0.7;
    /** Proporción vertical entre el ancho y la altura de la ventana */
    private static final double aspectRatioVertical = 0.56;

    //------------------------------------------------------------------------------------------------------------------------
    /** Booleano para determinar si hay capas visibles (se usan, luego, para determinar si se muestra o no
     * el aviso de que no hay capas visibles en el publicador, pues de momento no lo hay) */
    private boolean hayVisibles = true;

    //------------------------------------------------------------------------------------------------------------------------
    /** Booleano para determinar si una capa que estaba visible lo deja dejado de estar (para poner el color de texto en 'gris' */
    private boolean hayActivos = true;

    //------------------------------------------------------------------------------------------------------------------------
    /** Booleano para determinar si hay alguna activa visible (por defecto es true para que comience en 'negro')*/
    private boolean hayVisiblesEntreLosActivos = true;

    //------------------------------------------------------------------------------------------------------------------------
    /** Lista de nombres de categorías, en el orden en que se van añadiendo. */
    private List nombresGrupos = null;

    //------------------------------------------------------------------------------------------------------------------------
    /** Mapa de temas agrupados por categoría: la clave es el nombre de la categoría y el valor la lista de sus temas */
    private Map agrupaciones = null;

    //------------------------------------------------------------------------------------------------------------------------
    /** Mapa de temas, con el nombre de la capa como clave */
    private Map mapaTemas = null;

    //------------------------------------------------------------------------------------------------------------------------
    /** Mapa que almacenará para cada categoria (key) si existen o no capas visibles en dicha categoria */
    private Map existenVisibles = null;

    /** Mantiene qué estilo está activo para cada una de las capas en la vista actual. Por ejemplo, si en España
     * el estilo por defecto es el que tiene el nombre de la capa, pero en Baleares
     * se presentan unidades agrícolas en un color D y en Cataluña en un color E,
     * existirá un estilo D y un estilo E para la capa de unidades agrícolas.
     * En cada una de estas vistas se marcará como estilo activo el que corresponda.
     * El valor de cada elemento es el nombre del estilo*/
    private Map activeLayersStyles = null;

    /** Estilos de cada capa: la clave es el nombre de la capa y el valor una List de LayerStyle */
    private Map layerStyles = null;
    //------------------------------------------------------------------------------------------------------------------------

    private HashMap mapRecintosCapaCroquis;

    /**
     * Neither croquis map is created by the constructor. Both stay null, and their getters return
     * null, until inicializaMapRecintosCapaCroquis and inicializaMapAreasCapaCroquis are called.
     */
    private HashMap mapAreasCapaCroquis;

    /**
     * Names of web-renderable layers. Being a list, it keeps duplicates: a name added twice needs
     * two removeElementRWEB calls before containsElementRWEB returns false.
     */
    private ArrayList listaLayerRenderizableWeb=null;
    
    //------------------------------------------------------------------------------------------------------------------------
    /** Tabla para mantener el featuretypestyle de cada featuretypestylename */
    private Hashtable featureTypeStyles=null;
    //------------------------------------------------------------------------------------------------------------------------

    public GISUserContext(final FunctionalSessiongis sesionGis){
        // Every collection except the two croquis maps is created here, so the other getters never
        // return null right after construction. The world-extent methods need this session and its
        // extent values to be non-null.
        this.sesionGis = sesionGis;
        listUserLayers = new Hashtable();
        this.nombresGrupos = new ArrayList();
        this.agrupaciones = new HashMap();
        this.mapaTemas = new HashMap();
        this.existenVisibles = new HashMap();
        this.layerStyles = new HashMap();
        this.activeLayersStyles = new HashMap();
         this.listaLayerRenderizableWeb=new ArrayList();
        featureTypeStyles=new Hashtable();
    }
    //------------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------------

    /**
     * Agrega un nuevo objeto a la lista
     */
    public void addUserLayer(final FunctionalLayer layer) {
        // Keyed by layer name, so a second layer with the same name replaces the first. Hashtable
        // rejects null keys and values, so a layer without a name throws NullPointerException.
        listUserLayers.put(layer.getLayer().getName(), layer);
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Elimina el elemento indicado de la lista
     */
    public void removeUserLayer(final FunctionalLayer layer) {
        // Removal is by name, so any stored layer with this name is removed, even if it is a
        // different object from the argument.
        listUserLayers.remove(layer.getLayer().getName());
    }


    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Devuelve un determinado FunctionalLayer de la lista, según su nombre.
     *
     * @param layerName El nombre de la capa.
     * @return Un FunctionalLayer.
     */

    public FunctionalLayer getUserLayer(final String layerName) {
        // For a null name, Hashtable throws NullPointerException instead of returning null.
        if (listUserLayers.containsKey(layerName)) {
            return (FunctionalLayer) listUserLayers.get(layerName);
        } else {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Indica si una capa con ese nombre existe en la listUserLayers
     */
    public boolean islayerInUserLayers(final String layerName) {
        return listUserLayers.containsKey(layerName);
    }

    /**
     * This is a live view of the table: later adds and removes show through it, and removing from
     * it removes from the table.
     */
    public Collection getUserLayers() {
        return listUserLayers.values();
    }

    /**
     * Returns the internal table itself, so changes made by the caller alter this context's
     * layers.
     */
    public Hashtable getListaUserLayer() {
        return this.listUserLayers;
    }

    public FunctionalSessiongis getSesionGis() {
        return sesionGis;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public void setSesionGis(final FunctionalSessiongis sesionGis) {
        this.sesionGis = sesionGis;
    }

    public Envelope getView() {
        // The JTS Envelope constructor orders each coordinate pair itself, so the result is valid
        // even if a max value lies below its min.
        return new Envelope(getSesionGis().getSession().getXmin().doubleValue(),getSesionGis().getSession().getXmax().doubleValue(),getSesionGis().getSession().getYmin().doubleValue(),getSesionGis().getSession().getYmax().doubleValue());
    }

    public double getWidthWorld(){

        // Plain difference of the session extent with no clamping, so a reversed extent gives a
        // negative width; the same holds for the height below.
        return getSesionGis().getSession().getXmax().doubleValue()-getSesionGis().getSession().getXmin().doubleValue();
    }

    public double getHeightWorld(){
        return getSesionGis().getSession().getYmax().doubleValue()-getSesionGis().getSession().getYmin().doubleValue();
    }
    //------------------------------------------------------------------------------------------------------------------------
    public int getAltopx() {
        return altopx;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public int getAnchopx() {
        return anchopx;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public void setAlto(int Altopx) {
        altopx = Altopx;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public void setAncho(int Anchopx) {
        anchopx = Anchopx;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public double getAspectRatioHorizontal() {
        return aspectRatioHorizontal;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public double getAspectRatioVerticall() {
        return aspectRatioVertical;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public Envelope adaptEnvelopeToScreenAspectRatio(final Envelope env) {
        // Keeps the X range and the vertical centre of env and recomputes the height so that
        // height/width equals altopx/anchopx. The original height is discarded, so the result may
        // be taller or shorter than env.
        Envelope nuevoEnv;
        double ymaxFinal;
        double yminFinal;

        int altoPantalla = getAltopx();
        int anchoPantalla = getAnchopx();

        double ptoMedioY = (env.getMaxY() + env.getMinY()) / 2;
        // Example: env is 1000 wide and centred on y = 500, and the window is 800x600 px. The
        // height is 600*1000/800 = 750, so Y runs from 125 to 875. The product is a double, so a
        // zero anchopx gives Infinity, not an exception.
        double altoEnvelope = (altoPantalla * env.getWidth()) / anchoPantalla;

        ymaxFinal = ptoMedioY + altoEnvelope / 2;
        yminFinal = ptoMedioY - altoEnvelope / 2;

        nuevoEnv = new Envelope(env.getMinX(), env.getMaxX(), yminFinal,
                ymaxFinal);
        return nuevoEnv;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public boolean hayVisibles() {
        return hayVisibles;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public boolean hayActivos() {
        return hayActivos;
    }

    //------------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------------
    public boolean hayVisiblesEntreLosActivos() {
        return hayVisiblesEntreLosActivos;
    }

    //------------------------------------------------------------------------------------------------------------------------
    public void setHayVisiblesEntreLosActivos(final boolean hayVisiblesEntreLosActivos) {
        this.hayVisiblesEntreLosActivos = hayVisiblesEntreLosActivos;
    }

    //------------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------------
    public void setHayActivos(final boolean hayActivos) {
        this.hayActivos = hayActivos;
    }

    //------------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Método para indicar si hay capas visibles o no
     */
    public void setHayVisibles(final boolean hayVisibles) {
        this.hayVisibles = hayVisibles;
    }

    public Map getMapaTemas() {
        return mapaTemas;
    }

    /**
     * Todos los estilos que encuentra para una determinada capa.
     * 
     * @param layerName El nombre de la capa cuyos estilos queremos.
     * @return Una lista de LayerStyle.
     */
    
    public List getLayerStyles(String layerName) {
        return (List)layerStyles.get(layerName);
    }

    /**
     * Todos los estilos de todas las capas.
     * 
     * @return Un Map. La key es el nombre de una capa (un LayerName) y el valor la lista de sus LayerStyle.
     */
    
    public Map getLayerStyles() {
        return this.layerStyles;
    }

    /**
     * Creates the layer's list on first use and then appends. The active style is never changed
     * here, so a layer filled only this way has no active style until setActiveStyle is called.
     */
    public void addLayerStyle(final String layerName, final LayerStyle style) {
        if (!layerStyles.containsKey(layerName)) {
            layerStyles.put(layerName, new ArrayList());
        }

        ((List) layerStyles.get(layerName)).add(style);

    }

    public void addLayerStyles(final String layerName, final List styles) {
        // The list is stored as given, not copied, so later addLayerStyle calls append to the
        // caller's list. The first style becomes the active one, so an empty list throws
        // IndexOutOfBoundsException after it has already been stored.
        layerStyles.put(layerName, styles);
        // el estilo por defecto de una capa
        activeLayersStyles.put(layerName, ((LayerStyle)styles.get(0)).getName());
    }

    /**
     * El nombre del estilo activo ahora mismo.
     */
    public String getActiveStyle(final String layerName) {
        // Null both for an unknown layer and for a layer whose styles came only from
        // addLayerStyle.
        if (activeLayersStyles.containsKey(layerName)) {
            return (String) activeLayersStyles.get(layerName);
        } else {
            return null;
        }
    }

    /**
     * Activates a style only if the layer has a style whose name equals the argument exactly. For
     * an unknown layer or name it only logs a warning and keeps the previous active style.
     */
    public void setActiveStyle(final String layerName, final String featureTypeName) {
        if (layerStyles.containsKey(layerName)) {
            List listaEstilos = (List) layerStyles.get(layerName);
            Iterator iter = listaEstilos.iterator();
            LayerStyle item;
            do{
                if (!iter.hasNext()) { break; }
                item = (LayerStyle) iter.next();
                if (item.getName().equals(featureTypeName)) {
                    activeLayersStyles.put(layerName, featureTypeName);
                    return;
                }
            } while (true);
        }

        LOGGER.warn(new StringBuffer("No existe el estilo ").append(featureTypeName).append(" para la capa ").append(layerName).toString());
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Metodo para inicializar el mapaTemas
     */
    public void incializaMapaTemas() {
        // Replaces the map instead of clearing it, so a map obtained earlier from getMapaTemas
        // keeps its old entries.
        mapaTemas = new HashMap();
    }

    //------------------------------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Añade el tema a la agrupación de su categoría, creándola si no existe
     */
    public void addTheme(final FunctionalTheme tema) {
        // A null category throws NullPointerException. A category name seen for the first time is
        // appended to nombresGrupos, so that list keeps first-appearance order with no repeats.
        // The same theme added twice is listed twice in its category.
        Category agrupacion = tema.getFunctionalLayer().getLayer().getCategories();
        String nombreGrupo = agrupacion.getCategory();
        if (agrupaciones.containsKey(nombreGrupo)) {
            ArrayList temasCategoria = (ArrayList) agrupaciones.get(nombreGrupo);
            temasCategoria.add(tema);
        } else {
            ArrayList temasCategoria = new ArrayList();
            temasCategoria.add(tema);
            agrupaciones.put(nombreGrupo, temasCategoria);
            nombresGrupos.add(nombreGrupo);
        }
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Añade el tema al mapaTemas, con el nombre de su capa como clave
     */
    public void addThemeLayer(final FunctionalTheme tema) {
        // A theme whose layer has the same name replaces the earlier one.
        mapaTemas.put(tema.getFunctionalLayer().getLayer().getName(), tema);
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Metodo para inicializar la agrupación
     */
    public void incializaMapaAgrupaciones() {
        // Both must be reset together, because existenCapasVisiblesEnCategoria looks up the theme
        // list of every name in nombresGrupos and fails on a name that has no list.
        nombresGrupos = new ArrayList();
        agrupaciones = new HashMap();
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Método para devolver el listado de nombres de agrupaciones ordenado
     */
    public List getNombresAgrupaciones() {
        return nombresGrupos;
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Método para devolver el mapa que para cada categoría tiene la lista de sus temas
     */
    public Map getAgrupaciones() {
        return agrupaciones;
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Auxiliar para que para cada categoría sepa si hay o no
     * alguna capa visible en dicha categoría, de esta manera
     * poder colorear en gris el nombre en el listado de dicha categoria
     */
    public Map existenCapasVisiblesEnCategoria() {
        // The local hayVisibles shadows the field of the same name, and the field is never changed
        // here. existenVisibles is never cleared, so categories dropped by
        // incializaMapaAgrupaciones keep their last value. The map returned is the internal one,
        // and every stored theme must be a Theme for the cast below.
        boolean hayVisibles = false;
        Theme theme = null;
        String agrupCapa = null;
        Iterator it = getNombresAgrupaciones().iterator();
        Iterator it2;
        while (it.hasNext()) {
            agrupCapa = (String) it.next();
                hayVisibles = false;
                it2 = ((List) getAgrupaciones().get(agrupCapa)).iterator();
                theme = null;
                // Stops at the first active theme, since one is enough to mark the category as
                // having visible layers.
                while (it2.hasNext() && !hayVisibles) {
                    theme = (Theme) it2.next();
                    if (theme.getActive()) {
                        hayVisibles = true;
                    }
                }
            existenVisibles.put(agrupCapa, new Boolean(hayVisibles));
        }
        return existenVisibles;
    }

    //------------------------------------------------------------------------------------------------------------------------
    /**
     * Metodo para devolver si existen o no visible en las diferentes categorías
     */
    public Map getExistenCapasVisiblesEnCategoria() {
        return this.existenVisibles;
    }

    public void inicializaMapRecintosCapaCroquis() {
        this.mapRecintosCapaCroquis = new HashMap();
    }

    public void inicializaMapAreasCapaCroquis() {
        this.mapAreasCapaCroquis = new HashMap();
    }

    public Map getMapAreasCapaCroquis() {
        return this.mapAreasCapaCroquis;
    }

    public Map getMapRecintosCapaCroquis() {
        return this.mapRecintosCapaCroquis;
    }

    /**
     * Converts a pixel in the map window (origin top-left, y growing downward) to world
     * coordinates within the session extent, rounded to 2 decimals.
     */
    public double[] pixelToWorld(double x, double y){

        double[] coordenadas=new double[2];

        double mapWidth =(getSesionGis().getSession().getXmax().doubleValue()-getSesionGis().getSession().getXmin().doubleValue());
        double mapHeight = (getSesionGis().getSession().getYmax().doubleValue()-getSesionGis().getSession().getYmin().doubleValue());

        double xIncrement = mapWidth / (double) anchopx;
        double yIncrement = mapHeight / (double) altopx;

        // Pixel rows grow downward while world Y grows upward, so y is flipped. Example: extent X
        // 0..1000 and Y 0..500 with a 200x100 px window. Pixel (50, 20) gives x = 50*5 = 250 and y
        // = (100-20)*5 = 400.
        double imagey = (double) altopx - y;

        coordenadas[0]=recortarNumero(x * xIncrement + getSesionGis().getSession().getXmin().doubleValue(),2);
        coordenadas[1]=recortarNumero(imagey * yIncrement + getSesionGis().getSession().getYmin().doubleValue(),2);
        return coordenadas;

    }
    /**
     * Rounds to cifras decimals by formatting and parsing back; cifras = 2 gives the mask "#.00".
     * DecimalFormat rounds half-even by default.
     */
    private double recortarNumero(double numero, int cifras) {
        String mascara = "#.";
        for (int i = 0; i < cifras; i++) {
            mascara += "0";
        }
//Recorto el resultado con dicha máscara
        DecimalFormat myFormatter = new DecimalFormat(mascara);

        // An infinite value is printed as a symbol that parseDouble rejects with
        // NumberFormatException.
        String num = myFormatter.format(numero);

        // DecimalFormat follows the default locale, which may print a comma as the decimal
        // separator. The mask has no grouping, so a comma can only be that separator.
        num = num.replace(',', '.');
        return Double.parseDouble(num);
    }
    public void addFeatureTypeStyle(String nombreEstilo,LayerStyle estilo){
            // The same name replaces the earlier style. Hashtable rejects null names and styles.
            featureTypeStyles.put(nombreEstilo, estilo);
    }
    public Hashtable getFeatureTypeStyles(){
        return featureTypeStyles;
    }
    
    public boolean containsElementRWEB(String nombreLayer){
        return listaLayerRenderizableWeb.contains(nombreLayer);
    }
    public void addElementRWEB(String nombreLayer){
        listaLayerRenderizableWeb.add(nombreLayer);
    }
    public boolean removeElementRWEB(String nombreLayer){
        return listaLayerRenderizableWeb.remove(nombreLayer);
    }
   
}
