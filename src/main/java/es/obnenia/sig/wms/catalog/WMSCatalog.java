/*
 * Serves a web map service catalog through a Hibernate session held in the inherited sesion field,
 * which is refreshed each time getInstance hands out the single shared instance. getLayers reads
 * an application's layers. For vector layers it attaches a feature collection built by
 * addVectorialLayer, either read on demand through a data accessor or copied and sorted in memory.
 * The other methods manage stored user sessions: listing, cloning, saving, deleting and restoring
 * them. getThemeLayer builds a fresh session's themes and full extent from the layers that a
 * profile and an application share. Most failures are logged and turned into null or a skipped
 * item rather than thrown.
 */
package es.obnenia.sig.wms.catalog;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.catalog.AbstractCatalog;
import es.obnenia.sig.catalog.control.Application;
import es.obnenia.sig.catalog.control.ApplicationLayer;
import es.obnenia.sig.catalog.control.Profile;
import es.obnenia.sig.catalog.control.ProfileLayer;
import es.obnenia.sig.catalog.control.Sessiongis;
import es.obnenia.sig.catalog.control.Theme;
import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.geodatabase.AlphanumericDBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.DBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.FeatureDataAccesor;
import es.obnenia.sig.catalog.geodatabase.GeometryColumn;
import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.catalog.geodatabase.Relationships1n;
import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.hibernate.persistence.HibernateOnlySession;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.util.OrderLayerComparator;
import es.obnenia.sig.wms.context.WebApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Transaction;

/**
 * Every public query uses the Hibernate session that getInstance last restored, so callers should
 * obtain the catalog through getInstance.
 */
public class WMSCatalog extends AbstractCatalog {

	/**
	 * Single shared instance, created lazily under the class lock in getInstance.
	 */
	private static WMSCatalog catalog = null;	
	public static final Logger LOGGER = Logger
	.getLogger(WMSCatalog.class);

    /**
     * Cached Class object for DBDataAccesor, filled on first use by addVectorialLayer and shared
     * by all callers.
     */
    static Class dbDataAccesorClass;
	

	/**
	 * Protected so that callers obtain the shared instance through getInstance, while subclasses
	 * can still construct.
	 */
	protected WMSCatalog() {		
		super();
	}
	
	// Restaura la sesión Hibernate del catálogo en cada llamada.
	public static synchronized WMSCatalog getInstance(boolean initialize) {
		// Created only on the first call; later calls reuse the same object.
		if (catalog == null) {
			catalog = new WMSCatalog();
		} 
		
		catalog.restauraSession();		
		return catalog;
	}
	
	// Actualiza la sesión Hibernate del catálogo.
	private boolean restauraSession(){
		try{
			// Recuperamos la conexion a Hibernate para la clase de catalogo.
			sesion = HibernateOnlySession.getSession( null );			
		}
		catch (HibernateException he){
			// On failure the previous session stays in the field, and the method still returns
			// true.
			he.printStackTrace();
			LOGGER.error("No se pudo restaurar la sesi\u00f3n JDBC de Hibernate.");
		}
		return true;		
	}



	public  ArrayList getLayers(String numApp) throws HibernateException
	{
		ArrayList lista= new ArrayList();
		LOGGER.info("Recorremos todas las capas del SERVIDOR");

		// Joins each layer to the application's ApplicationLayer rows and orders by orderPick, so
		// the returned list keeps pick order. numApp is trimmed and parsed outside the per-layer
		// try, so a non-numeric id throws NumberFormatException to the caller.
		List listaLayers=sesion.createQuery(new StringBuffer(" select layer from Layer layer, ApplicationLayer app  where app.applications.idApplication=?").
				append("  and app.layers=layer.idLayer ").
				append(" order by layer.orderPick").
				toString()).setLong(0, Long.parseLong(numApp.trim())).list();

		Iterator iter= listaLayers.iterator();
		while(iter.hasNext())
		{
			// A failure inside the try below skips only this layer; the loop goes on with the next
			// one.
			FunctionalLayer catalogLayer =new FunctionalLayer((Layer)iter.next());

			LOGGER.info(new StringBuffer("Procesando la capa ").append(catalogLayer.getLayer().getName()).toString());
			LOGGER.info("-------------------------------------------------------");
			try
			{
				// A layer with no geometry columns is treated as non-vector and added without
				// building a feature collection.
				if (!catalogLayer.getLayer().getGeometryColumns().isEmpty()) 
				{					
					LOGGER.debug("Se trata de una capa vectorial");
					// Only the first geometry column is used, even if the layer has several.
					GeometryColumn gc = (GeometryColumn) catalogLayer.getLayer().getGeometryColumns().iterator().next();
					LOGGER.debug("Capa vectorial recuperada con exito");

					FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();

					// Sin data accesor se carga una colección vacía; si no, solo
					// se aceptan DBDataAccesor y AlphanumericDBDataAccesor.
					if (dataAccesor == null || dataAccesor instanceof DBDataAccesor || dataAccesor instanceof AlphanumericDBDataAccesor ) {
							LOGGER.info(new StringBuffer("Anyadiendo dataaccesor para la capa vectorial")
									.append(catalogLayer.getLayer().getName()).toString());
							addVectorialLayer(catalogLayer, gc);
							// Added only after addVectorialLayer succeeds. A layer whose accessor
							// is of any other type is left out of the list without a warning.
							lista.add(catalogLayer);
					}
				} 
				else 
				{
					lista.add(catalogLayer);
				}

			} catch (Exception ex1) {
				LOGGER.warn(new StringBuffer("La layer ").append(catalogLayer.getLayer().getName()).append(" no ha sido cargada con exito").toString());
				LOGGER.error("", ex1);
				// For a failed layer the closing separator log line is not written.
				continue;
			}
			LOGGER.info("-------------------------------------------------------");
		}
		return lista;
	}


// Carga la colección de features de una capa vectorial según su data accesor
	private void addVectorialLayer(FunctionalLayer catalogLayer, GeometryColumn gc)
	throws Exception {

		LOGGER.debug(new StringBuffer(String.valueOf(catalogLayer.getLayer().getName())).append(" es una capa vectorial").toString());

	    LOGGER.debug("Construyendo el esquema asoiado a la base de datos");
		// The schema is shared by the collection and by every feature built below, so its field
		// order must be set first.
		FeatureSchemaWithPK schema = getSchemaWithPrimaryKey(catalogLayer.getLayer());
		schema.setFieldOrdered((ArrayList)catalogLayer.getListAttributesOrderBy());

		AbstractJumpDataAccesor dataAcc = null;

	    FeatureDataAccesor dataAccesor = gc.getFeatureDataAccesors();


	    // Sin data accesor, creamos una featurecollection in memory vacía.
	    if (dataAccesor == null) {
	    	LOGGER.info("Creamos una fc vacia");
	    	FeatureCollectionOnMemory fc= new FeatureCollectionOnMemory(new ArrayList(),schema);	    	
	    	catalogLayer.setFeatureCollection(fc);
	    	return;
	    }

	    // Clase DBDataAccesor, cargada una sola vez.
	    Class accesorClass = dataAccesor.getClass();
	    // Resolved by name once and kept in dbDataAccesorClass. The isAssignableFrom check below
	    // also accepts subclasses of DBDataAccesor.
	    Class dbAccesorClass = dbDataAccesorClass;
	    if(dbAccesorClass == null)
	    {
		try
		{
		    dbAccesorClass = Class.forName("es.obnenia.sig.catalog.geodatabase.DBDataAccesor");
		}
		catch(ClassNotFoundException e)
		{
		    // A missing class becomes an Error, which the Exception handler in getLayers does not
		    // catch.
		    throw new NoClassDefFoundError(e.getMessage());
		}
		dbDataAccesorClass = dbAccesorClass;
	    }


	    //Capas vectoriales normales
	    if (dbAccesorClass.isAssignableFrom(accesorClass))
	    {

		LOGGER.info("Creamos una fc a partir de un dBDataAccesor");
	    	DBDataAccesor dbDataAccesor = (DBDataAccesor)gc.getFeatureDataAccesors();
			dataAcc = loadDataAccesorClass(dbDataAccesor, schema, gc);
			// The layer envelope is given to the accessor before the collection starts reading
			// through it.
			dataAcc.setEnvelope(catalogLayer.getEnvelope());
			FeatureCollectionOnDemand featureCollection = new FeatureCollectionOnDemand(schema);
			featureCollection.setDataAccesor(dataAcc);

			// Opción de capa cargada en memoria
			if(gc.getAllInMemory())
			{
				LOGGER.info("Se trata de una feature collection in memory CON DATAACCESOR");
				ArrayList listFeaturesWithOrder= new ArrayList();
				// Reads every feature through the accessor once. Each one is rebuilt as a
				// BasicFeatureWithPK on the shared schema, so the copies follow the ordered field
				// list.
				Iterator iter= featureCollection.getFeatures().iterator();
				while(iter.hasNext())
				{
					Feature item=(Feature) iter.next();

					BasicFeatureWithPK featureOrdered= new BasicFeatureWithPK(schema);
					featureOrdered.setAttributes(item.getAttributes());
					listFeaturesWithOrder.add(featureOrdered);
				}
				// Collections.sort needs the elements to be mutually Comparable. A
				// ClassCastException here would reach getLayers and drop the layer.
				Collections.sort(listFeaturesWithOrder);
				// The on-demand collection is then dropped, and the layer holds only the sorted
				// in-memory copy.
				FeatureCollectionOnMemory featureInmemory= new FeatureCollectionOnMemory(listFeaturesWithOrder,schema);
				catalogLayer.setFeatureCollection(featureInmemory);
				return;
			}
			catalogLayer.setFeatureCollection(featureCollection);
	    } else if (dataAccesor instanceof AlphanumericDBDataAccesor) {

		    LOGGER.info("Creamos una fc a partir de un AlphanumericBDataAccesor");
	    	AlphanumericDBDataAccesor alphaDa = (AlphanumericDBDataAccesor)dataAccesor;
	    	// Same steps as the DBDataAccesor branch, except that the accessor comes from
	    	// loadAlphaDataAccesorClass.
	    	dataAcc = loadAlphaDataAccesorClass(alphaDa, schema, gc);

			dataAcc.setEnvelope(catalogLayer.getEnvelope());
			FeatureCollectionOnDemand featureCollection = new FeatureCollectionOnDemand(schema);
			featureCollection.setDataAccesor(dataAcc);

			// Opción de capa cargada en memoria
			if(gc.getAllInMemory())
			{
				LOGGER.info("Se trata de una feature collection in memory CON DATAACCESOR");
				ArrayList listFeaturesWithOrder= new ArrayList();
				Iterator iter= featureCollection.getFeatures().iterator();
				while(iter.hasNext())
				{
					Feature item=(Feature) iter.next();

					BasicFeatureWithPK featureOrdered= new BasicFeatureWithPK(schema);
					featureOrdered.setAttributes(item.getAttributes());
					listFeaturesWithOrder.add(featureOrdered);
				}
				Collections.sort(listFeaturesWithOrder);
				FeatureCollectionOnMemory featureInmemory= new FeatureCollectionOnMemory(listFeaturesWithOrder,schema);
				catalogLayer.setFeatureCollection(featureInmemory);
				return;
			}
			catalogLayer.setFeatureCollection(featureCollection);
	    } else {
			LOGGER.warn("DataAccesor para capa vectorial desconocido");
	    }
	}


	public String getURLMAPS()
	{	String url="";
	try
	{
		// Only the first Relationships1n row is read, and its fieldOrigen is taken as the map
		// server URL. The query gives no order, so which row comes first is left to the database.
		List lista=sesion.createQuery("from Relationships1n").list();
		if(lista.size()>0)
		{
			Relationships1n rel=(Relationships1n)lista.get(0);
			url= rel.getFieldOrigen();
		}else
		{
			LOGGER.warn("Error al cargar la direcci\u00f3n del MapServer.");
			// With no rows, or on any error in the catch below, a fixed fallback URL is returned
			// instead.
			url = "http://10.239.212.85:7777/ams";
			LOGGER.warn("Direcci\u00f3n del MapServer establecida est\u00e1ticamente a IWS");
		}
	}catch(Exception ex1)
	{
		LOGGER.warn("Error al cargar la direcci\u00f3n del MapServer.");
		LOGGER.error("",ex1);
		url = "http://10.239.212.85:7777/ams";
		LOGGER.warn("Direcci\u00f3n del MapServer establecida est\u00e1ticamente a IWS");

	}
	return url;

	}


	//funcion que recupera las sesiones guardadas
	//por el nombre del profile

	/**
	 * @param login      : Nombre del perfil del usuario.
	 * @param idAplicacion : Id de la aplicacion.
	 * @return lista de sesiones, o null si hay error
	 */
	public List recuperaSesiones(String login,long idAplicacion){
	    try {
            // The subquery must yield at most one ProfileApplication id for the = comparison. An
            // empty list means no stored sessions, while null signals an error.
            List lista =
                sesion.createQuery("from Sessiongis sesion where sesion.profileApplication = (select ua.id from ProfileApplication ua where ua.profile.name=? and ua.applications.idApplication=?)")
                      .setString(0, login)
                      .setLong(1,
                               idAplicacion).list();
            return lista;
        } catch (Exception ex) {
            LOGGER.error("ERROR: ",ex);
            return null;
        }

    }




	/**
	 *
	 * @param nombreSesion  Nombre de la nueva sesion
	 * @param descripcion   Descripcion de la nueva sesion
	 * @param sesionGis     Sesion de usuario cargada desde la que se clonara la nueva.
	 */
	public FunctionalSessiongis crearSesionUsuario(String nombreSesion, String descripcion,
			 FunctionalSessiongis sesionGis){
	    Transaction    tx = null;
	    FunctionalSessiongis nuevaSesion = null;

	    try{
	    	// The wrapper is built before the transaction starts, so if beginTransaction throws,
	    	// tx is still null and rollback is skipped.
	    	nuevaSesion = new FunctionalSessiongis(new Sessiongis());
	    	tx =sesion.beginTransaction();

	    	nuevaSesion.getSession().setDescSession(descripcion);
	    	nuevaSesion.getSession().setNameSession(nombreSesion);
	    	nuevaSesion.getSession().setProfileApplications(sesionGis.getSession().getProfileApplications());
	    	nuevaSesion.setModulos(sesionGis.getModulos());

	    	nuevaSesion.getSession().setXmax(sesionGis.getSession().getXmax());
	    	nuevaSesion.getSession().setXmin(sesionGis.getSession().getXmin());
	    	nuevaSesion.getSession().setYmax(sesionGis.getSession().getYmax());
	    	nuevaSesion.getSession().setYmin(sesionGis.getSession().getYmin());
	    	nuevaSesion.setXMaxFullExtent(sesionGis.getXMaxFullExtent());
	    	nuevaSesion.setXMinFullExtent(sesionGis.getXMinFullExtent());
	    	nuevaSesion.setYMaxFullExtent(sesionGis.getYMaxFullExtent());
	    	nuevaSesion.setYMinFullExtent(sesionGis.getYMinFullExtent());
	    	nuevaSesion.getSession().setFhStartAccess(sesionGis.getSession().getFhStartAccess());
	    	nuevaSesion.getSession().setFhLastAccess(new java.util.Date(System.currentTimeMillis()));
	    	// Saved before the themes are rebuilt. The theme set assigned afterwards belongs to
	    	// the same transaction, which commits only at the end.
	    	sesion.save(nuevaSesion);


			//Recorremos los temas de la sesion que copiamos:
			nuevaSesion.getSession().setThemes(new java.util.HashSet());
			Iterator it = sesionGis.getSession().getThemes().iterator();
			FunctionalTheme aux = null;
			FunctionalTheme newTheme = null;
			LOGGER.info("Clonando el conjunto de temas ...");

			//si hay registros
			while (it.hasNext()) {
				//Clonamos la salida para la nueva sesion:
				newTheme=new FunctionalTheme(new Theme());
				aux = (FunctionalTheme)it.next();
			
				newTheme.getTheme().setActive(aux.getTheme().getActive());
				newTheme.setLEdit(aux.getLEdit());
				newTheme.setLSelectionable(new Boolean(aux.getLSelectionable()));
				newTheme.setFunctionalLayer(aux.getFunctionalLayer());
				newTheme.getTheme().setOrder(aux.getTheme().getOrder());
				newTheme.getTheme().setOrderPick(aux.getTheme().getOrderPick());
				newTheme.setFunctionalSession(nuevaSesion);
				newTheme.setSimbolos(aux.getSimbolos());
				newTheme.getTheme().setVisible(aux.getTheme().getVisible());
				nuevaSesion.getSession().getThemes().add(newTheme);
			}
			FunctionalTheme[] orderedThemes= new FunctionalTheme[nuevaSesion.getSession().getThemes().size()];
			nuevaSesion.getSession().getThemes().toArray(orderedThemes);
			// Sorted by FunctionalTheme's natural ordering, unlike getThemeLayer, which uses
			// OrderLayerComparator.
			java.util.Arrays.sort(orderedThemes);
			nuevaSesion.setTemasOrdenados(orderedThemes);


	    	tx.commit();

	    	LOGGER.info("La nueva sesi\u00f3n de usuario se ha almacenado con \u00e9xito.");

	    }
	    catch (Exception ex){
	        LOGGER.error("ERROR: ",ex);
	    	if (tx != null) {
	    		tx.rollback();
	    	}
	    	nuevaSesion = null;
	    }
	    // Null is returned when the new session could not be stored.
	    return nuevaSesion;
	}
	
	
	public void guardarSesionUsuario(FunctionalSessiongis sesionGis){
		Transaction    tx = null;
		try{			
			tx = sesion.beginTransaction();
			// Only the underlying Sessiongis is persisted. Errors are logged and rolled back but
			// not reported to the caller.
			sesion.saveOrUpdate(sesionGis.getSession());
			tx.commit();
			LOGGER.info("La sesi\u00f3n de usuario actual se ha actualizado con \u00e9xito.");
		}
		catch (Exception ex){
			LOGGER.error("",ex);
			if (tx != null) {
				tx.rollback();
			}
		}
		
		
	}
	
	

	public void eliminarSesionUsuario(Long idSesion){
	    try {
	        LOGGER.info(new StringBuffer("Buscamos la sesi\u00f3n ").append(idSesion).
	                     toString());
	        // A null idSesion fails when it is unboxed for setLong, and that failure is only
	        // logged.
	        List lista =
	            sesion.createQuery("from Sessiongis sesion where sesion.idSession=?").setLong(0,
	                    idSesion).list();
	        //si hay registros
	        if (lista.size() > 0) {
	            Transaction tx = sesion.beginTransaction();
	            // Only the first match is deleted; with no match nothing happens.
	            sesion.delete((Sessiongis)lista.get(0));
	            tx.commit();
	            LOGGER.info("La sesi\u00f3n de usuario ha sido eliminada con \u00e9xito");
	        }
	    } catch (Exception ex) {
	        LOGGER.error("ERROR: ",ex);
	    }

	}
	



	public List getAplicacionesWeb() {
		try {
			// Ordered by the order field. Returns null instead of a list when the query fails.
			return sesion.createQuery("from ApplicationWEB aplicWeb order by aplicWeb.order").list();
		} catch (HibernateException ex) {
			LOGGER.error("AbstractCatalog", ex);
			return null;
		}
	}
	
	public FunctionalSessiongis getOldSessionGIS(Long idSesionGIS,FunctionalSessiongis sesionGISActual){
		FunctionalSessiongis sesionGis = null;
			try{
				// If no row has this id, get(0) throws and the catch below runs, so null is
				// returned. An error after the wrapper is built returns it partly filled.
				List listaSesiones = sesion.createQuery("from Sessiongis sesion where sesion.id=?").setLong(0,idSesionGIS).list();
				// Crea sesiongis funcional con su correspondiente sesiongis
				sesionGis = new FunctionalSessiongis((Sessiongis) listaSesiones.get(0));
				LOGGER.info(new StringBuffer("Recuperando la sesi\u00f3n ").append(sesionGis.getSession().getFhStartAccess()).append(" ...").toString());
		
				// Temas de la sesion
				Set themes = sesionGis.getSession().getThemes();
		
				//Establecemos la fecha de acceso actual:
				sesionGis.getSession().setFhLastAccess(new java.util.Date(System.currentTimeMillis()));
				
				// Reutilizamos la lista de modulos de la sesion actual
				sesionGis.setModulos(sesionGISActual.getModulos());
				// Themes are sorted by natural ordering, as in crearSesionUsuario. The new
				// last-access time is set in memory only and is not saved here.
				FunctionalTheme[] orderedThemes= new FunctionalTheme[themes.size()];
				themes.toArray(orderedThemes);
				java.util.Arrays.sort(orderedThemes);
				sesionGis.setTemasOrdenados(orderedThemes);
				
				// The full extent is taken from the current session, not from the stored one.
				sesionGis.setXMaxFullExtent(sesionGISActual.getXMaxFullExtent());
				sesionGis.setXMinFullExtent(sesionGISActual.getXMinFullExtent());
				sesionGis.setYMaxFullExtent(sesionGISActual.getYMaxFullExtent());
				sesionGis.setYMinFullExtent(sesionGISActual.getYMinFullExtent());
				
				LOGGER.info("Sesion recuperada con exito");
				 } 
			 catch (HibernateException ex) { LOGGER.error("ERROR: ", ex); }
			 catch(Exception e)
					{
				 LOGGER.error("ERROR: ", e);
					}
		return sesionGis;
	}

	protected void getThemeLayer(Application aplicacion, Profile perfil,FunctionalSessiongis sesionGIS){
		// The context must be initialized for this application before getInstance, because layers
		// are looked up in it by name below.
		WebApplicationContext.inicializa(aplicacion.getIdApplication());
		WebApplicationContext wac= WebApplicationContext.getInstance();
		LOGGER.info("Obteniendo la lista de capas a las que tiene permiso el usuario");
		HashSet temas = new HashSet();
		Hashtable listaCapasAplicacion= new Hashtable();
		Iterator iter= aplicacion.getApplicationLayers().iterator();
		while(iter.hasNext()){
			ApplicationLayer item= (ApplicationLayer)iter.next();
			// Keyed by layer name, so two application layers with the same name keep only the
			// last.
			listaCapasAplicacion.put(item.getLayers().getName(), item);
		}

		// Starts as a null envelope and grows to cover every layer kept below.
		Envelope vista= new Envelope();
		ArrayList temasOrdenados=new ArrayList();
		Iterator iter1 = perfil.getProfileLayers().iterator();
		while (iter1.hasNext())
		{
			ProfileLayer item = (ProfileLayer) iter1.next();
		    //recuperamos de la aplicacion la capa que tenga permiso segun el profile actual
			FunctionalLayer flayer= wac.getLayer(item.getLayers().getName());
			// A profile layer is kept only if the context has it and the application lists it.
			// Visibility and the active flag come from the profile; the selectable and edit flags
			// come from the application.
			if(flayer != null && listaCapasAplicacion.containsKey(flayer.getLayer().getName()))
			{
				vista.expandToInclude(flayer.getEnvelope());
				ApplicationLayer apLayer= (ApplicationLayer) listaCapasAplicacion.get(flayer.getLayer().getName());
				FunctionalTheme tema=new FunctionalTheme(new Theme());
				tema.setFunctionalSession(sesionGIS);
			    tema.getTheme().setLayers(flayer.getLayer());
			    tema.getTheme().setOrderPick(flayer.getLayer().getOrderPick());
			    tema.getTheme().setVisible(item.getVisible());
			    tema.getTheme().setActive(item.getActive());
			    tema.setLSelectionable(apLayer.getSelectionable());
			    tema.setLEdit(apLayer.getEdit());
			    LOGGER.info(new StringBuffer("Anyadiendo a la sesion la capa ").append(flayer.getLayer().getName()).toString());
			    tema.setFunctionalLayer(flayer);
				// Added both to the set stored on the Sessiongis and to the list that is sorted
				// for display.
				temas.add(tema);
				temasOrdenados.add(tema);

			}
		}
		//recuperamos una lista de capas en funcion del orderBy del layer
		FunctionalTheme[] orderedThemes = new FunctionalTheme[temasOrdenados.size()];
		temasOrdenados.toArray(orderedThemes);
		// Sorted with OrderLayerComparator rather than by natural ordering.
		java.util.Arrays.sort (orderedThemes,new OrderLayerComparator());

		sesionGIS.getSession().setThemes(temas);
		// cargamos la lista de temas ordenados:

		sesionGIS.setTemasOrdenados(orderedThemes);

		// Fijamos el envelope máximo a partir de las capas de la sesión
		LOGGER.info("[WMSCatalog]:- Full Extend Envelope: Establecido con \u00e9xito. ");
		// If no layer qualified, the envelope is still null, and these values are its null-state
		// bounds.
		sesionGIS.setXMaxFullExtent(new Double(vista.getMaxX()));
		sesionGIS.setYMaxFullExtent(new Double(vista.getMaxY()));
		sesionGIS.setXMinFullExtent(new Double(vista.getMinX()));
		sesionGIS.setYMinFullExtent(new Double(vista.getMinY()));

		// The previous extent starts out equal to the full extent.
		sesionGIS.setXMaxAnt(new Double(vista.getMaxX()));
		sesionGIS.setYMaxAnt(new Double(vista.getMaxY()));
		sesionGIS.setXMinAnt(new Double(vista.getMinX()));
		sesionGIS.setYMinAnt(new Double(vista.getMinY()));


		LOGGER.info("Sesion construida con exito");

	}
}
