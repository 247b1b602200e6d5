package es.obnenia.sig.wms.context;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;

import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.mapServer.context.MapServerContext;
import es.obnenia.sig.wms.catalog.WMSCatalog;
import es.obnenia.sig.wms.users.GISUserContext;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Contexto de la aplicación de MapServerWeb.
 * 
 * Un Singleton que representa el contexto de la aplicación web asociada al servidor de mapas. La clase es
 * singleton con el fin de facilitar el acceso desde cualquier lugar y de manera controlada.</p>
 *
 * <p>Proporciona el acceso a la lista de capas que se usan en la aplicacion (FunctionalLayer)
 * y los datos contenidos en las mismas.</p>
 */
public class WebApplicationContext extends AbstractApplicationContext {
	
	private static WebApplicationContext instancia = null;	
	public static WMSCatalog catalog = null;
	
    private static final Logger log = Logger.getLogger(WebApplicationContext.class.getName());
    
    /**
     * Each field list is the previous one plus the next level down, matching the province,
     * municipality, polygon and parcel hierarchy that the query methods expect.
     */
    private static final String[] camposSIGPACPoligonos = {"C_PV", "C_TM"};
    
    private static final String[] camposSIGPACParcelas = {"C_PV", "C_TM", "C_POL"};
    
    private static final String[] camposSIGPACRecintos = {"C_PV", "C_TM", "C_POL", "C_PAR"};
    
    //aplicacion por defecto
    private static final long APLICACION_POR_DEFECTO = 3;
    
    //por defecto la aplicacion sera la 3
    private static long numApp = APLICACION_POR_DEFECTO;
    
    /**
     * This name is passed to the base context on construction.
     */
    public static final String APP_CONTEXT = "sig-core";
   
    /**
     * Carga en el contexto las capas del catálogo WMS de la aplicación indicada
     */
    public WebApplicationContext(String numApp){
        super(APP_CONTEXT);
        
        // The catalog is a static field, so every construction replaces the catalog seen by all
        // users of this class.
        catalog = WMSCatalog.getInstance(true);
        
        //recibe por parametro el numero de aplicacion para la que trabajamos
    	List listLayers = catalog.getLayers(numApp);
        Iterator iter = listLayers.iterator();
        while (iter.hasNext()) {
            FunctionalLayer item = (FunctionalLayer) iter.next();
            this.addLayer(item);
        }
    }

    /**
     * Añade una nueva capa funcional al contexo
     * 
     * OJO SOLO SE ADICIONA UNA REFERENCIA (en el caso de clonar modo edición / simbolo etc se debe hacer un clone)
     */
    public void addLayer(FunctionalLayer layer) {
    	if (layer != null) {
    		// Layers are keyed by their name, so a second layer with the same name replaces the
    		// first. Null layers are ignored.
    		this.layersJobs.put(layer.getLayer().getName(),layer);
    	}
    }
    
    /**
     * Establece la aplicación a cargar si el contexto aún no se ha creado
     * 
     * @param idAplicacion
     */    
    public static void inicializa(Long idAplicacion) {
    	// The application number only applies before the singleton is built; later calls are
    	// ignored until destroyContext clears the instance.
    	if (instancia==null) {
    		numApp = idAplicacion;
    	}
    }

    /**
     * Se accede al contexto utilizando esta clase
     */
    public static synchronized WebApplicationContext getInstance() {
    	if (instancia == null) {      
    		String idAplicacion = null;
    		
    		try {
	    		idAplicacion = String.valueOf(numApp);
	    	} catch(NumberFormatException nef) {
	    		idAplicacion = String.valueOf(APLICACION_POR_DEFECTO);
	    		nef.printStackTrace();
	    		log.error("No se encontro la aplicación seleccionada. Se cargará la aplicación por defecto (Visor Cartográfico).");
	    	}
	    	// The constructor loads the catalog layers for numApp before the lookup tables below
	    	// are filled. getUso and getMensaje depend on those tables existing.
	    	instancia = new WebApplicationContext(idAplicacion);
	    	
	    	//carga de las tablas en memoria
	    	instancia.inicializaProvincias();
	    	instancia.inicializaTablaUsos();
	    	instancia.inicializaTablaMensajes();
	    }
        return instancia;
    }

    /**
     * Devuelve una capa
     */
    public FunctionalLayer getLayer(String layerName) {
    	if (layersJobs.containsKey(layerName)){
    		return (FunctionalLayer) layersJobs.get(layerName);
    	}
        // Callers get null, not an exception, for an unknown layer name.
        return null;
    }
    
    public void cruzarCroquisConRecintosSIGPAC(MapServerContext mapServerContext, GISUserContext contextoUsuario) {
    	
    	FunctionalLayer flayer = null;
    	
    	Hashtable userLayers = contextoUsuario.getListaUserLayer();
    	
    	//la capa croquis clonada
    	FunctionalLayer parcelaForestacionClonada = (FunctionalLayer) userLayers.get("PARCELA_CROQUIS_AUX");
    	
    	List featureDeParcelaCroquisClonada;
    	
    	//listas de features
    	List featuresList = null;
    	
    	//geometria croquis
    	Geometry geometriaCroquis;
    	
    	//geometria de recintos
    	Geometry geometriaDeRecintosSIGPAC;
    	
    	Feature feature;
    	
    	featureDeParcelaCroquisClonada = parcelaForestacionClonada.getFeatureCollection().getFeatures();
    	
    	//lista de areas y recintos
    	contextoUsuario.inicializaMapAreasCapaCroquis();
		contextoUsuario.inicializaMapRecintosCapaCroquis();
    	
    	try {
	    	// With an empty croquis layer the maps stay empty after being reset.
	    	if (featureDeParcelaCroquisClonada != null && featureDeParcelaCroquisClonada.size() > 0) {
				// Only the first croquis feature is crossed; any other features in the cloned
				// layer are ignored.
				Feature f = (Feature) featureDeParcelaCroquisClonada.get(0);
				
				//formamos un envelope con el croquis clonado para realizar el query en la siguiente capa
				Envelope envelope = f.getGeometry().getEnvelopeInternal();
				
				featuresList = new ArrayList();
				
				//obtenemos la capa del mapServerContext para hacer la busqueda por envelope de croquis
				flayer = mapServerContext.getLayer("RECINTOS_SIGPAC");
				
				// The envelope query is a coarse bounding-box filter. The exact intersection test
				// below decides which recintos really overlap.
				featuresList = flayer.getFeatureCollection().query(envelope);
				
				Iterator features = featuresList.iterator();
				int claveint;
				
				geometriaCroquis = f.getGeometry();
				
				//obtenemos el poligono con mayor superficie se un croquis (en caso de que haya mas
				//de uno)
				geometriaCroquis = this.calculaGeometriaMayorArea(geometriaCroquis);
				
				while (features.hasNext()) {
	                
					feature = (Feature) features.next();
	                
					//obtenemos la geometria del recinto de sigpac
					geometriaDeRecintosSIGPAC = feature.getGeometry();
	                
					double areaCubiertaCroquis = 0;
					
					Geometry intersection = null;
					
					try {
						try {
							intersection = geometriaDeRecintosSIGPAC.intersection(geometriaCroquis);
	                    } catch (Exception ex) {
							log.error(ex);
						}
						// If the intersection itself throws, intersection stays null and getArea
						// throws; the outer catch logs it and areaCubiertaCroquis stays 0, so that
						// recinto is skipped rather than aborting the loop.
						areaCubiertaCroquis = intersection.getArea();
						
						// An invalid intersection geometry counts as zero area, even though
						// getArea already returned a value for it.
						if (!intersection.isValid()) {
							log.info("interseccion no válida");
							areaCubiertaCroquis = 0;
						}
					} catch (Exception ex) {
						log.error(ex);
					}
					
					//umbral minimo para descartar intersecciones de superficie despreciable
					if (areaCubiertaCroquis > 0.001) {
						claveint = feature.getID();
						String clave = String.valueOf(claveint);
						// The stored area is the raw intersection area divided by 100, e.g. 2500.0
						// becomes "25.0".
						contextoUsuario.getMapAreasCapaCroquis().put(clave, new StringBuffer().append(areaCubiertaCroquis/100.0).toString());
						contextoUsuario.getMapRecintosCapaCroquis().put(clave, feature);
					}
				}
			}    	
    	} catch (Exception ex) {
			log.error(ex);
		}
    }
    
    /**
     * Se encarga de calcular el polígono con mayor área en caso de que haya mas de 1
     * @param geomParametro
     * @return
     */
    private Geometry calculaGeometriaMayorArea(Geometry geomParametro) {
    	
    	Geometry geometriaMayorArea = null;
    	
    	//obtenemos el número de geometrías que forman el croquis
    	int numGeoms = geomParametro.getNumGeometries();
    	
    	// A single geometry is returned unchanged and its area is never checked. Only multi-part
    	// geometries are reduced to their largest part.
    	if (numGeoms > 1) {
    		//aplicamos el algoritmo para obtener el poligono con mayor superficie
    		double areaMax = Double.MIN_VALUE;
        	for (int i=0; i < numGeoms; i++) {
        		Geometry geometriaActual = geomParametro.getGeometryN(i);
        		double areaGeomActual = geometriaActual.getArea();
        		if (areaGeomActual > areaMax) {
        			geometriaMayorArea = geometriaActual;
        			areaMax = areaGeomActual;
        		}
        	}
    	} else {
    		//como solo tenemos un poligono, se lo devolvemos directamente
    		return geomParametro;
    	}
		return geometriaMayorArea;
    }
    
    public void removeLayer(String layer) {
    }


    public Feature[] getFeaturesFor(Long[] gids, String layerName) {
        return null;
    }

    public Feature getFeatureFor(Long gid, String layerName) {
        return null;
    }


    public void addFeature(Feature feature, String layerName) {
    }

    public void addFeatures(ArrayList features, String layerName) {
    }

    public void deleteFeature(Feature feature, String layerName) {
    }

    public void deleteFeatures(ArrayList features, String layerName) {
    }

    public void updateFeature(Feature oldFeature, Feature newFeature, String layerName) {
    }

    /**
     * Metodo para realizar una consulta por expresion SQL contra el FeatureCollectionOnDemand
     * @param where
     * @param layerName
     * @return
     */
    public Feature[] findBySQLExpression(String where, String layerName) {
    	MapServerContext msc = MapServerContext.getInstance();
    	// The named layer is looked up in MapServerContext and must hold a
    	// FeatureCollectionOnDemand; any other collection type fails on this cast.
    	FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand)msc.getLayer(layerName).getFeatureCollection();
    	AbstractJumpDataAccesor dataAcc = fcd.getDataAccesor();
    	return dataAcc.getBySQL(where);
    }
     
    public List findByAttribute(String attribute, Object valor, String layerName) {
        return null;
    }
    
    /**
     * Metodo para realizar una consulta por atributos contra el FeatureCollectionOnDemand o el FeatureCollectionOnMemory 
     * @param campos
     * @param valores
     * @param layerName
     * @return
     */
    public List findByAttribute(String[] campos, Object[] valores, String layerName) {
    	FeatureCollectionOnDemand fcd;
    	FeatureCollectionOnMemory fcm;
    	FeatureCollection fc;
    	// Returns null when the layer is not in this context, or when its collection is neither
    	// on-demand nor in memory.
    	if (layersJobs.containsKey(layerName)){
    		FunctionalLayer flayer = (FunctionalLayer) layersJobs.get(layerName);
    		fc = flayer.getFeatureCollection();
    		if(fc instanceof FeatureCollectionOnDemand) {
    			fcd = (FeatureCollectionOnDemand)fc;
    			return fcd.getDataAccesor().getByAttribute(campos, valores);
    		} else if (fc instanceof FeatureCollectionOnMemory) {
    			fcm = (FeatureCollectionOnMemory)fc;
    			return fcm.getByAttribute(campos, valores);
    		}
    	}    	
    	return null;
    }
    
    public List findByAttribute(String[] campos, Object[] valores, String[] camposOrdered, String[] camposSelect, String clausulaSELECT, String layerName) {
    	FeatureCollectionOnDemand fcd;
    	FeatureCollectionOnMemory fcm;
    	FeatureCollection fc;
    	if (layersJobs.containsKey(layerName)){
    		FunctionalLayer flayer = (FunctionalLayer) layersJobs.get(layerName);
    		fc = flayer.getFeatureCollection();
    		if(fc instanceof FeatureCollectionOnDemand) {
    			fcd = (FeatureCollectionOnDemand)fc;
    			return fcd.getDataAccesor().getByAttribute(campos, valores);
    		} else if (fc instanceof FeatureCollectionOnMemory) {
    			fcm = (FeatureCollectionOnMemory)fc;
    			return fcm.getByAttribute(campos, valores);
    		}
    	}    	
    	return null;
    }
    
    /**
     * Devuelve todos los features de la capa
     */
    public List getFeatures(String layerName) {
    	if (layersJobs.containsKey(layerName)){
    		FunctionalLayer flayer = (FunctionalLayer) layersJobs.get(layerName);
    		return flayer.getFeatureCollection().getFeatures();
    	}
    	// Returns null, not an empty list, when the layer is unknown.
    	return null;
    }
    
    /**
     * Establece el tema de la capa que recibe como parámetro como activo y visible
     * y añade la capa a las capas del usuario.
     *    
     * @param contexto
     * @param cloneLayer
     */
    public void estableceTemaActivoYVisible(GISUserContext contexto, FunctionalLayer cloneLayer){
    	// The theme is found by the cloned layer's name. A layer with no matching theme in
    	// mapaTemas fails on the next line.
    	FunctionalTheme themeLocalizador = (FunctionalTheme) contexto.getMapaTemas().get(cloneLayer.getLayer().getName());
    	themeLocalizador.setFunctionalLayer(cloneLayer);
    	themeLocalizador.getTheme().setActive(new Boolean("true"));
    	themeLocalizador.getTheme().setVisible(new Boolean("true"));
    	// The user layer added is the cloned layer just set on the theme, so later edits affect
    	// the clone, not the shared layer.
    	contexto.addUserLayer(themeLocalizador.getFunctionalLayer());
    }
    
    /**
     * Metodo que añade el feature que recibe como parametro a la capa de parcela_croquis clonada
     *     
     * @param feature
     * @param mapServerContext
     * @param parcelaForestacionClonada
     */
    public void añadeFeatureAParcela(Feature feature, MapServerContext mapServerContext, FunctionalLayer parcelaForestacionClonada) {
    	parcelaForestacionClonada.getFeatureCollection().add(feature);
    }
  
    
    /* ***************************************************************************************** */
    /*                      Métodos para cargar las tablas en memoria                            */
    /* ***************************************************************************************** */
    Hashtable tablaUsos;
    Hashtable tablaMensajes;
    Hashtable tablaProvincias;
    
    /**
     * Devuelve la descripcion del uso de SIGPAC para el codigo dado
     */
    public String getUso(String codigo) {
    	String uso = (String) tablaUsos.get(codigo);
    	// Unknown SIGPAC use codes show as "-" instead of null.
    	if (uso == null) {
    		uso = "-";
    	}
    	return uso;
    }
    
    /**
     * Devuelve el mensaje asociado al codigo de uso de SIGPAC
     */
    public String getMensaje(String codigo) {
    	String mensaje = (String) tablaMensajes.get(codigo);
    	// Unknown codes return an empty string rather than null.
    	if (mensaje == null) {
    		mensaje = "";
    	}
    	return mensaje;
    } 
    
    public void inicializaProvincias() {
    	tablaProvincias = new Hashtable();
    	tablaProvincias.put("4","Almería");
    	tablaProvincias.put("11", "Cádiz");
    	tablaProvincias.put("14", "Córdoba");
    	tablaProvincias.put("18", "Granada");
    	tablaProvincias.put("21", "Huelva");
    	tablaProvincias.put("23", "Jaén");
    	tablaProvincias.put("29", "Málaga");
    	tablaProvincias.put("41", "Sevilla");
    }
    
    public void inicializaTablaUsos() {
		tablaUsos = new Hashtable();
		tablaUsos.put("VF", "ASOCIACI\u00d3N FRUTAL \u2013 VI\u00d1EDO");
		tablaUsos.put("OF", "ASOCIACI\u00d3N OLIVAR\u2013FRUTAL");
		tablaUsos.put("VO", "ASOCIACI\u00d3N OLIVAR\u2013VI\u00d1EDO");
		tablaUsos.put("CI", "C\u00cdTRICOS");
		tablaUsos.put("CO", "CONTORNO DE OLIVAR");
		tablaUsos.put("AG", "CORRIENTES Y SUPERFICIES DE AGUA");
		tablaUsos.put("ED", "EDIFICACIONES");
		tablaUsos.put("FO", "FORESTAL");
		tablaUsos.put("FY", "FRUTAL");
		tablaUsos.put("TH", "HUERTA");
		tablaUsos.put("IM", "IMPRODUCTIVO");
		tablaUsos.put("IV", "INVERNADEROS Y CULTIVOS BAJO PL\u00c1STICO");
		tablaUsos.put("OV", "OLIVAR");
		tablaUsos.put("PS", "PASTIZAL");
		tablaUsos.put("PR", "PASTO ARBUSTIVO");
		tablaUsos.put("PA", "PASTO CON ARBOLADO");
		tablaUsos.put("TA", "TIERRA ARABLE");
		tablaUsos.put("CA", "VIALES");
		tablaUsos.put("VI", "VI\u00d1EDO");
		tablaUsos.put("ZV", "ZONA CENSURADA");
		tablaUsos.put("ZC", "ZONA CONCENTRADA NO REFLEJADA EN LA ORTOFOTO");
		tablaUsos.put("ZU", "ZONA URBANA");
    }
    
    public void inicializaTablaMensajes() {
    	tablaMensajes = new Hashtable();
    	tablaMensajes.put("VF", "");
    	tablaMensajes.put("OF", "");
    	tablaMensajes.put("VO", "");
    	tablaMensajes.put("CI", "");
    	tablaMensajes.put("CO", "");
    	tablaMensajes.put("AG", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 3. e) DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("ED", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("FO", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("FY", "");
    	tablaMensajes.put("TH", "");
    	tablaMensajes.put("IM", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 3. e) DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("IV", "");
    	tablaMensajes.put("OV", "");
    	tablaMensajes.put("PS", "Uso permitido siempre que no supere 10 arboles/hect\u00e1rea");
    	tablaMensajes.put("PR", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("PA", "Uso permitido siempre que no supere 10 arboles/hect\u00e1rea");
    	tablaMensajes.put("TA", "");
    	tablaMensajes.put("CA", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 3. e) DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("VI", "");
    	tablaMensajes.put("ZV", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("ZC", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    	tablaMensajes.put("ZU", "SUPERFICIE EXCLUIDA SEG\u00daN EL  ART\u00cdCULO 5 DE LA ORDEN DE 11 DE FEBRERO DE 2005");
    }
    
    /**
     * Obtiene los recintos SIGPAC de una parcela, ordenados por recinto
     * @param valores provincia, municipio, poligono y parcela
     * @param acceso
     * @return
     */
    public Feature[] obtenerRecintos(Object[] valores, String acceso) {
    	
    	// valores needs at least four entries, in order: province, municipality, polygon and
    	// parcel. Each is reduced to a long before it is added, so only digits reach the SQL text.
    	String expresion = new StringBuffer("c_pv=")
    	.append(codigoNumerico(valores[0]))
    	.append(" and c_tm=").append(codigoNumerico(valores[1]))
    	.append(" and c_pol=").append(codigoNumerico(valores[2]))
    	.append(" and c_par=").append(codigoNumerico(valores[3]))
    	.append(" order by c_rec")
    	.toString();
    	
    	System.out.println(expresion);
    	
    	return findBySQLExpression(expresion, "RECINTOS_SIGPAC");
    }
    
    /**
     * Convierte un codigo SIGPAC (provincia, municipio, poligono o parcela) a su valor numerico
     */
    private static long codigoNumerico(Object valor) {
    	// Surrounding spaces and leading zeros are dropped, e.g. " 041 " gives 41. A null or
    	// non-numeric value throws NumberFormatException.
    	return Long.parseLong(String.valueOf(valor).trim());
    }
    
    /**
     * Obtiene los poligonos SIGPAC de un municipio
     * @param valores provincia y municipio
     * @param acceso
     * @return
     */
    public List obtenerPoligonos(Object[] valores, String acceso) {
    	MapServerContext msc = MapServerContext.getInstance();
    	// valores must match camposSIGPACPoligonos in order: province, then municipality. Results
    	// are ordered and projected on C_POL.
    	return msc.findByAttribute(camposSIGPACPoligonos, valores, new String[] {"C_POL"}, new String[] {"C_POL"}, "", "POLIGONOS_SIGPAC");
    }
    
    /**
     * Obtiene las parcelas SIGPAC de un poligono
     * @param valores provincia, municipio y poligono
     * @param acceso
     * @return
     */
    public List obtenerParcelas(Object[] valores, String acceso) {
    	MapServerContext msc = MapServerContext.getInstance();
    	
    	// Parcels are read from the recintos layer, where a parcel has several recintos. DISTINCT
    	// on C_PAR lists each parcel number once.
    	return msc.findByAttribute(camposSIGPACParcelas, valores, new String[] {"C_PAR"}, new String[] {"C_PAR"}, "DISTINCT", "RECINTOS_SIGPAC");
    }
    
    
    
    /**
	 * Elimina la referencia a la instancia del singleton
	 */
	public static void destroyContext() {
		if (instancia != null) {
			// After this, the next getInstance builds a new context and reloads the tables, using
			// whatever numApp was last set by inicializa.
			instancia = null;
		}
	}    
}
