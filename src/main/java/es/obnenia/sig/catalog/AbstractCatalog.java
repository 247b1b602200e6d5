package es.obnenia.sig.catalog;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.AttributeType;

import es.obnenia.sig.catalog.control.Application;
import es.obnenia.sig.catalog.control.ApplicationLayer;
import es.obnenia.sig.catalog.control.ApplicationModule;
import es.obnenia.sig.catalog.control.ApplicationWEB;
import es.obnenia.sig.catalog.control.Profile;
import es.obnenia.sig.catalog.control.ProfileApplication;
import es.obnenia.sig.catalog.control.ProfileLayer;
import es.obnenia.sig.catalog.control.ProfileModule;
import es.obnenia.sig.catalog.control.Sessiongis;
import es.obnenia.sig.catalog.control.Theme;
import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.geodatabase.AlphanumericDBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.AttributeLayer;
import es.obnenia.sig.catalog.geodatabase.DBDataAccesor;
import es.obnenia.sig.catalog.geodatabase.DataSource;
import es.obnenia.sig.catalog.geodatabase.GeometryColumn;
import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.catalog.geodatabase.SpatialReference;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.hibernate.persistence.HibernateOnlySession;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.AlphaDBDataAccesor;
import es.obnenia.sig.util.OrderLayerComparator;
import es.obnenia.sig.wms.context.WebApplicationContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.cfg.Configuration;

/**
 * Esta clase recoge el acceso al repositorio de información del SIG
 */
public class AbstractCatalog {
    /**
     * Objeto que se encargará de mantener la sesión con el repositorio
     */
    protected Session sesion;

    private static final Logger LOGGER = Logger
            .getLogger(AbstractCatalog.class);

    /**
     * <p>
     * Constructor por defecto. A través de él se irán almacenando todos los
     * datos que se recojan desde el data source. Utilizando para ello un archivo de configuración Hibernate.
     * De este modo se podrá recoger toda la información de la base de datos.
     * </p>
     */
    public AbstractCatalog() {
        // Indicamos donde se encuentra el archivo de configuración Hibernate
        this.inicializaHibernate();

        // Obtenemos la sesión con el repositorio hibernate
        this.sesion = HibernateOnlySession.getSession(null);
    }

    /**
     * <p>
     * Constructor que establece los parámetros de acceso al repositorio
     * a partir de los valores indicados.
     * </p>
     * @param  host Host en el que se encuentra la BBDD.
     * @param  port Puerto usado para el acceso a la BBDD.
     * @param  db Nombre de la BBDD.
     * @param  usr Usuario de acceso a la BBDD.
     * @param  passwd Contraseña de acceso a la BBDD.
     * @param tipo Tipo de BBDD (mysql, oracle)
     */
    public AbstractCatalog(String host, String port, String db,
            String usr, String passwd, String tipo) {

        // Indicamos el tipo de BBDD, host, puerto usuario, password, etc
        // a través el cual accederemos al repositorio
        this.inicializaHibernate(host, port, db, usr, passwd, tipo);

        // Obtenemos la sesión con el repositorio hibernate
        this.sesion = HibernateOnlySession.getSession(null);
    }

    /**
    * <p>
    * Este método es el encargado de montar todo el funcionamiento de los temas mostrados en la aplicación.
    *
    * @param usuarioApp Nombre del perfil de usuario encargado de mostrar los datos en una aplicación.
    * @param passwordApp Password a través de la cual podrá acceder al sistema
    * @param idAplicacion Identificador de la aplicación encargada de almacenar la sesión del usuario introducido.
    * @return FunctionalSessiongis Objeto con todos los datos de la sessión cargados
    */
    public FunctionalSessiongis getNewSessionGIS(String usuarioApp,
            String passwordApp, long idAplicacion) {
        LOGGER.info("Construyendo una nueva sesion");

        FunctionalSessiongis sesionGIS = null;
        try {
            // Obtenemos el usuario a través de su nombre y su password
            LOGGER
                    .info(new StringBuffer("Buscamos el usuario ").append(
                            usuarioApp).toString());
            List lista = sesion
                    .createQuery("from Profile p where p.name=? and p.password=?").setString(0,
                            usuarioApp).setString(1, passwordApp).list();

            Profile perfil = null;

            // Comprobamos que se ha encontrado el usuario asociado al nombre
            // y la password pasados
            LOGGER.info("Comprobando el tama\u00f1o de la lista");
            if (lista.size() == 0) {
                return null;
            } else {
                perfil = (Profile) lista.get(0);
            }
            LOGGER.info("Usuario encontrado");

            LOGGER.info(new StringBuffer("Comprobamos que el usuario ").append(
                    usuarioApp).append(" tiene acceso a la aplicacion")
                    .toString());

            //obtenemos la lista de aplicaciones relacionadas con el usuario
            Set aplicacionesDelUsuario = perfil.getProfileApplications();

            if (aplicacionesDelUsuario.isEmpty()) {
                return null;
            }

            //buscamos el usuario-aplicacion relacionado con la aplicacion
            //que estamos buscando.
            Collection col1 = sesion.createFilter(aplicacionesDelUsuario,
                    "where this.applications.idApplication=?").setLong(0,
                    idAplicacion).list();

            if (col1.isEmpty()) {
                LOGGER.info(new StringBuffer("El usuario ").append(usuarioApp)
                        .append(" no tiene permiso para ejecutar la aplicacion ").append(idAplicacion).toString());
                return null;
            }

            //obtenemos la aplicacion que estamo buscando desde la
            //relacion user-aplicacion
            Iterator it = col1.iterator();
            ProfileApplication item1 = (ProfileApplication) it.next();
            Application aplicacion = item1.getApplications();

            LOGGER.info(new StringBuffer("El usuario ").append(usuarioApp)
                    .append(" tiene permiso para ejecutar la aplicacion ").append(idAplicacion).toString());

            // Indicamos que se empezará a trabajar con la aplicación seleccionada
            sesionGIS = new FunctionalSessiongis(new Sessiongis());
            sesionGIS.setApplicationName(aplicacion.getName());

            List listaUsuarioAplicaciones = sesion
                    .createQuery("from ProfileApplication pa where pa.profiles.name=? and pa.applications.idApplication=?")
                    .setString(0, usuarioApp).setLong(1, idAplicacion).list();
            sesionGIS.getSession().setProfileApplications(
                    (ProfileApplication) listaUsuarioAplicaciones.get(0));

            sesionGIS.getSession().setFhStartAccess(
                    new Date(System.currentTimeMillis()));
            sesionGIS.getSession().setFhLastAccess(
                    new Date(System.currentTimeMillis()));

            LOGGER
                    .info("Obteniendo la lista de modulos a los que tiene permiso el usuario");
            Hashtable listaModulosAplicacion = new Hashtable();
            Iterator iter = aplicacion.getApplicationModules().iterator();
            while (iter.hasNext()) {
                ApplicationModule item = (ApplicationModule) iter.next();
                listaModulosAplicacion.put(item.getModules().getModule(), item);
            }
            List listaModulesProfile = sesion.createQuery("from " +
                    "ProfileModule pa where pa.applications.idApplication=? " +
                    "and pa.profiles.idProfile=?")
                    .setLong(0, idAplicacion).setLong(1, perfil.getIdProfile()).list();
            ArrayList listaModulos = new ArrayList();
            Iterator iter1 = listaModulesProfile.iterator();

            while (iter1.hasNext()) {
                ProfileModule item = (ProfileModule) iter1.next();
                if (listaModulosAplicacion.containsKey(item.getModules()
                        .getModule())) {
                    ApplicationModule apMod = (ApplicationModule) listaModulosAplicacion
                            .get(item.getModules().getModule());
                    LOGGER.info(new StringBuffer("Modulo ").append(
                    		apMod.getModules().getModule()).append(" con permiso").toString());
                    listaModulos.add(apMod);
                }
            }

            ApplicationModule[] modulosVisibles = new ApplicationModule[listaModulos
                    .size()];
            listaModulos.toArray(modulosVisibles);
            Arrays.sort(modulosVisibles, new OrderLayerComparator());

            ArrayList listaModulosVisibles = new ArrayList();
            for (int i = 0; i < modulosVisibles.length; i++) {
                ApplicationModule apMod = modulosVisibles[i];
                // A esto habria que darle una vuelta para saber si existe la clase o no...
                listaModulosVisibles.add(apMod);
            }
            sesionGIS.setModulos(listaModulosVisibles);

            LOGGER.info("Lista de modulos obtenida con exito");

            getThemeLayer(aplicacion, perfil, sesionGIS);
        } catch (HibernateException ex) {
            LOGGER.error("ERROR: ", ex);
            sesionGIS = null;
        } catch (Exception e) {
            LOGGER.error("ERROR: ", e);
            sesionGIS = null;
        }

        return sesionGIS;
    }
    
    /**
     * <p>Obtiene los temas visibles para un determinado usuario
     * </p>
     * @param aplicacion Aplicación en la que se cargarán los temas
     * @param perfil Perfil a través del cual se rescatarán los temas a usar
     * @param sesionGIS Objeto que mantendrá los temas seleccionados por el usuario
     * 
     */
    protected void getThemeLayer(Application aplicacion, Profile perfil,
			FunctionalSessiongis sesionGIS) {
		LOGGER
        .info("Obteniendo la lista de capas a las que tiene permiso el usuario");
        HashSet temas = new HashSet();
        Hashtable listaCapasAplicacion = new Hashtable();
        Iterator iter = aplicacion.getApplicationLayers().iterator();
        while (iter.hasNext()) {
        	ApplicationLayer item = (ApplicationLayer) iter.next();
            listaCapasAplicacion.put(item.getLayers().getName(),item);
        }
            
        Envelope vista = new Envelope();
        
        ArrayList temasOrdenados = new ArrayList();
        
        // Solo se asignan como temas las capas del perfil que pertenecen a la aplicación
        iter = perfil.getProfileLayers().iterator();
        while (iter.hasNext()) {
            ProfileLayer item = (ProfileLayer) iter.next();                
            FunctionalLayer flayer = new FunctionalLayer(item.getLayers());
            vista.expandToInclude(flayer.getEnvelope());
            if(listaCapasAplicacion.containsKey(flayer.getLayer().getName())){
            	ApplicationLayer apLayer=(ApplicationLayer) listaCapasAplicacion.get(flayer.getLayer().getName());
            	FunctionalTheme tema = new FunctionalTheme(new Theme());
            	tema.setFunctionalSession(sesionGIS);
            	tema.getTheme().setOrderPick(flayer.getLayer().getOrderPick());            	
            	tema.getTheme().setVisible(item.getVisible());
                tema.getTheme().setActive(item.getActive());
                tema.setLSelectionable(apLayer.getSelectionable());                
                tema.setLEdit(apLayer.getEdit());
                LOGGER
                        .info(new StringBuffer("Anyadiendo a la sesion la capa ").append(flayer.getLayer().getName()).toString());
                tema.setFunctionalLayer(flayer);                    
                temas.add(tema);
                temasOrdenados.add(tema);
            }
        }
        FunctionalTheme[] orderedThemes = new FunctionalTheme[temasOrdenados.size()];
        temasOrdenados.toArray(orderedThemes);
       
        Arrays.sort(orderedThemes,new OrderLayerComparator());
        
        setEnvelopeSessionGis(sesionGIS, vista);
        setEnvelopeFullExtentSessionGis(sesionGIS);
        sesionGIS.getSession().setThemes(temas);
        sesionGIS.setTemasOrdenados(orderedThemes);
        LOGGER.info("Sesion construida con exito");
		
	}
    /**
     *
     * <p>
     * Servicio que asigna 
     * <ul>
     * <li>  xmax
     * <li>  xmin
     * <li>  ymax
     * <li>  ymin
     * </ul>
     * los valores de los límites máximos y mínimos de los temas a la sesión aplicación.
     * </p>
     * @param sesionGIS Objeto que mantendrá la sesión actual del usuario con la aplicación.
     */
    private FunctionalSessiongis setEnvelopeFullExtentSessionGis(FunctionalSessiongis sesionGIS) {
    	sesionGIS.setXMaxFullExtent(sesionGIS.getSession().getXmax());
    	sesionGIS.setXMinFullExtent(sesionGIS.getSession().getXmin());
    	sesionGIS.setYMaxFullExtent(sesionGIS.getSession().getYmax());
    	sesionGIS.setYMinFullExtent(sesionGIS.getSession().getYmin());
    	return sesionGIS;
	}
    
    /**
     * <p>
     * Asigna a la sesión los límites de la envolvente indicada
     * </p>    *
     * @param sesionGIS Objeto que mantendrá la sesión actual del usuario con la aplicación.
     * @param vista Envolvente de los temas seleccionados por el usuario
     * @return Sesion De la aplicación actual
     */
    private FunctionalSessiongis setEnvelopeSessionGis(FunctionalSessiongis sesionGIS,Envelope vista) {
    	sesionGIS.getSession().setXmax(new Double(vista.getMaxX()));
        sesionGIS.getSession().setYmax(new  Double(vista.getMaxY()));
        sesionGIS.getSession().setXmin(new  Double(vista.getMinX()));
        sesionGIS.getSession().setYmin(new  Double(vista.getMinY()));
    	return sesionGIS;
	}
    
    /**
     * <p>
     * Obtiene el perfil del usuario por defecto
     * </p>
     *
     * @param idAplicacion Identificador de la aplicación
     * @return Perfil por defecto de la aplicación, o null si no existe
     */
    public Profile getDefaultUser(Long idAplicacion) {
        LOGGER.info("Construyendo una nueva sesion");
        try {
        	List perfilApps = sesion.createQuery("from ProfileApplication pa where pa.applications.idApplication=? and" +
					" pa.profileDefault=?").setLong(0,idAplicacion).setString(1,"1").list();
        	if (perfilApps!=null && perfilApps.size()>0){
        		return ((ProfileApplication)perfilApps.get(0)).getProfiles();
        	}

        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        }catch (Exception e) {
        	LOGGER.error("ERROR: ", e);
        }
        return null;
    }

    /**
    * <p>
    * Este método es el encargado de montar todo el funcionamiento de los temas mostrados en la aplicación
    * para el usuario genérico.
    *
    * @param idAplicacion Identificador de la aplicación encargada de almacenar la sesión.
    * @param bbox Envolvente de la vista ("xmin,xmax,ymin,ymax") o null para usar la de las capas
    * @return FunctionalSessiongis Objeto con todos los datos de la sessión cargados
    * @exception  HibernateException Excepción de hibernate encargado de gestionar los errores del método
    */
    public FunctionalSessiongis getNewSessionGISUsuarioGenerico(
            long idAplicacion,Object bbox) throws HibernateException {
        LOGGER.info("Construyendo una nueva sesion");
        FunctionalSessiongis sesionGIS = null;
        // Indicamos que se empezará a trabajar con la aplicación seleccionada
        sesionGIS = new FunctionalSessiongis(new Sessiongis());
        
        List lista = sesion
        .createQuery("from Application aplicacion where aplicacion.idApplication=?").setLong(0,idAplicacion).list();
        
        Application aplicacion = null;
        // Comprobamos que se ha encontrado la aplicación asociada al
        // identificador pasado
        LOGGER.info("Comprobando el tama\u00f1o de la lista");
        if (lista.size() == 0) {
            return null;
        } else {
            aplicacion = (Application) lista.get(0);
        }
        LOGGER.info("Aplicacion encontrada");        
        sesionGIS.setApplicationName(aplicacion.getName());

        sesionGIS.getSession().setFhStartAccess(
                new Date(System.currentTimeMillis()));
        sesionGIS.getSession().setFhLastAccess(
                new Date(System.currentTimeMillis()));

        LOGGER.info("Obteniendo la lista de modulos a los que tiene permiso la aplicación");
        
        Set listaModulos = aplicacion.getApplicationModules();
                
        ApplicationModule[] modulosVisibles = new ApplicationModule[listaModulos.size()];
        listaModulos.toArray(modulosVisibles);
        
        Arrays.sort(modulosVisibles);
        ArrayList listaModulosVisibles = new ArrayList();
        for (int i = 0; i < modulosVisibles.length; i++) {
            ApplicationModule apMod = modulosVisibles[i];
            // A esto habria que darle una vuelta para saber si existe la clase o no...
            listaModulosVisibles.add(apMod);
        }
        sesionGIS.setModulos(listaModulosVisibles);
        LOGGER.info("Lista de modulos obtenida con exito");
        
        LOGGER.info("Obteniendo la lista de capas a las que tiene permiso el usuario");
        HashSet temas = new HashSet();  
        Iterator iterC =aplicacion.getApplicationLayers().iterator();
        Envelope vista = new Envelope();
        ArrayList temasOrdenados = new ArrayList();
        
        // Todas las capas de la aplicación se asignan como temas
        while (iterC.hasNext()) {
            ApplicationLayer apLayer = (ApplicationLayer) iterC.next();                
            FunctionalLayer flayer = new FunctionalLayer(apLayer.getLayers());
            if(bbox==null){
            	vista.expandToInclude(flayer.getEnvelope());        	
            }else{
            	//minx maxx miny maxy
            	StringTokenizer st = new StringTokenizer((String)bbox, ",");
            	double xmin = Double.parseDouble(st.nextToken());
            	double xmax = Double.parseDouble(st.nextToken());
            	double ymin = Double.parseDouble(st.nextToken());
            	double ymax = Double.parseDouble(st.nextToken());
            	vista=new Envelope(xmin,xmax,ymin,ymax);
            }
            
            FunctionalTheme tema = new FunctionalTheme(new Theme());
            tema.setFunctionalSession(sesionGIS);
            tema.getTheme().setOrderPick(flayer.getLayer().getOrderPick());
            tema.getTheme().setVisible(new Boolean("true"));
            tema.getTheme().setActive(new Boolean("true"));
            tema.setLSelectionable(apLayer.getSelectionable());
            tema.setLEdit(apLayer.getEdit());  
            LOGGER
                   .info(new StringBuffer("Anyadiendo a la sesion la capa ").append(flayer.getLayer().getName()).toString());
            tema.setFunctionalLayer(flayer);
            temas.add(tema);
            temasOrdenados.add(tema);
        }
        
        
        FunctionalTheme[] orderedThemes = new FunctionalTheme[temasOrdenados.size()];
        temasOrdenados.toArray(orderedThemes);
        
        Arrays.sort(orderedThemes);

        sesionGIS=setEnvelopeSessionGis(sesionGIS,vista);
        sesionGIS=this.setEnvelopeFullExtentSessionGis(sesionGIS);
        sesionGIS.getSession().setThemes(temas);
        sesionGIS.setTemasOrdenados(orderedThemes);
        
        // Las aplicaciones web necesitan inicializar su contexto
        if(aplicacion instanceof ApplicationWEB){
            WebApplicationContext.inicializa(aplicacion.getIdApplication());
            WebApplicationContext.getInstance();
        }
        sesionGIS.setTemasOrdenados(orderedThemes);
        LOGGER.info("Sesion construida con exito");
       
        return sesionGIS;
    }

    /**
     * <p>Obtiene la lista de aplicaciones ordenada
     * </p>
     * @return Lista de aplicaciones, o null si se produce un error
     */
    public List getAplicaciones() {
    	
    	
        List resultados = null;

        try {

            resultados = sesion.createQuery(
                    "from Application aplicacion order by aplicacion.order")
                    .list();

        } catch (HibernateException ex) {
            LOGGER.error("AbstractCatalog", ex);
        }

        return resultados;
    }

    /** 
     * <p>Obtiene la aplicación especificada por parámetros
     * </p>     
     * @param appName Nombre del repositorio de la aplicación
     * @return Application Instancia de la aplicación basada en sus parámetros
     */
    public Application getAplicacion(String appName) {
        try {       	
            sesion.isConnected();
            sesion.isDirty();
            sesion.isOpen();
            int x = 0;
            x++;
            List resultados = sesion.createQuery(
                    "from Application app where app.name=?").setString(0,
                    appName).list();
            if (resultados.size() > 0) {
                return (Application) resultados.get(0);
            }
        } catch (HibernateException ex) {
            LOGGER.error("AbstractCatalog", ex);
        }
        return null;
    }

    /**
     * <p>Obtiene todos los atributos asociados a un esquema
     * </p>
     * @param scheme Esquema del cual se recuperarán todos los atributos de la tabla asociada
     * @return FeatureSchemaWithPK esquema con la clave primaria creada
     */
    protected FeatureSchemaWithPK getSchemaWithPrimaryKey(Layer scheme) {
        LOGGER.info("Obtiendo el esquema de la base de datos");
        FeatureSchemaWithPK schemePK = new FeatureSchemaWithPK();
        FeaturePrimaryKeyType fpk = new FeaturePrimaryKeyType();
        Iterator it = scheme.getAttributeLayers().iterator();
        while (it.hasNext()) {
            AttributeLayer atributo = (AttributeLayer) it.next();
            LOGGER
                    .info(new StringBuffer("Obteniendo el atributo ").append(
                            atributo.getName()).append(",").append(
                            atributo.getAttributeTypes().getName()).toString());

            AttributeType jumpAttribute = AttributeType
                    .toAttributeType(atributo.getAttributeTypes().getName());
            if (atributo.getPrimaryk()) {
                LOGGER
                        .info(new StringBuffer("Atributo PK ").append(
                                atributo.getName()).append(",").append(
                                atributo.getAttributeTypes().getName())
                                .toString());
                //TODO si hay mas de una PK???????????
                fpk .addAttributeType(atributo.getName(),jumpAttribute);
            }
            if (atributo.getNamePublic() != null) {
                schemePK.addAttribute(atributo.getName(), atributo
                        .getNamePublic(), jumpAttribute);
            } else {
                schemePK.addAttribute(atributo.getName(), "", jumpAttribute);
            }
        }
        schemePK.setPrimaryKeyType(fpk);
        LOGGER.info(new StringBuffer("El esquema  de la layer ").append(
        		scheme.getName()).append(" obtenido con exito").toString());
        return schemePK;
    }

    /**
     * <p>Obtiene todas las capas disponibles ordenadas por el orden.
     * 
     * </p>
     * @return Lista list con las capas disponibles en la aplicación seleccionada por el usuario.
     */
    public List getListLayerOrdered() {
        List listaLayer = null;
        try {
            List l = sesion
                    .createQuery("from Layer layer order by layer.OrderPick ")
                    .list();
            if (l != null && !l.isEmpty()) {
                listaLayer = new ArrayList();
                for (int i = 0, max = l.size(); i != max; i++) {
                    listaLayer.add(new FunctionalLayer((Layer) l.get(i)));
                }
            }
        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        	return null;
        }
        return listaLayer;
    }

    /**
     * <p>Obtiene el envolvente de las capas que hay en la aplicación
     * </p>
     * @return Objeto envolvente con el que dimensionar el mapa de la aplicación.
     */
    public Envelope getLayersEnvelopes() {
        Envelope resultado = new Envelope();
        List listaCapas = this.getListLayerOrdered();
        if (listaCapas == null) {
            return resultado;
        }

        Iterator itCapas = listaCapas.iterator();

        while (itCapas.hasNext()) {
            FunctionalLayer capa = (FunctionalLayer) itCapas.next();
            resultado.expandToInclude(capa.getEnvelope());
        }
        
        return resultado;
    }
    
    /**
     * <p>Obtiene una capa asociada a un nombre pasado como parámetro
     * </p>
     * @param layerName Nombre de la capa a la que se accederá desde el repositorio
     * @return FunctionalLayer funcionalidad de la capa asociada al nombre pasado como parámetro
     */
    public FunctionalLayer getCatalogLayer(String layerName) {
        try {
            LOGGER
                    .info(new StringBuffer("Buscamos la capa ").append(
                            layerName).toString());
            List lista = sesion.createQuery(
                    "from Layer layer where layer.name=?").setString(0,
                    layerName).list();
            LOGGER.info(new StringBuffer(
                    "Despues de obtener la capa ").append(layerName)
                    .toString());

            LOGGER.info("Comprobando el tama\u00f1o de la lista");
            if (lista.size() == 0) {
                LOGGER.warn(new StringBuffer("No se han encontrado la layer ").append(layerName).toString());
                return null;
            } else {
                return new FunctionalLayer((Layer)lista.get(0));                
            }

        } catch (HibernateException ex) {
            LOGGER.error(ex);
        } catch (Exception e) {
            LOGGER.error(e);
        }
        return null;
    }

    /**
     * <p>Obtiene un estilo definido para una capa determinada
     * </p>
     * @param styleName Nombre del estilo asignado a la capa
     * @param layer Capa a partir de la cual se filtrará por estilo   
     * @return LayerStyle objeto de estilo para la capa especificada
     */
    public LayerStyle getLayerStyle(String styleName,Layer layer) {
        try {
        	sesion.refresh(layer);
            LOGGER
                    .info(new StringBuffer("Buscamos el estilo ").append(
                            styleName).append(" asociado a la capa ").append(layer.getName()).toString());
            List lista = sesion.createFilter(layer.getLayerStyles(),"where " +
			  "this.featureTypeName=?" ).setString(0,styleName).list();
            
            LOGGER.info("Comprobando el tama\u00f1o de la lista");
            if (lista.size() == 0) {
                LOGGER.warn(new StringBuffer("No se ha encontrado el estilo ").append(styleName).append(" asociado a la capa ").append(layer.getName()).toString());
                return null;
            } else {
                return (LayerStyle)lista.get(0);                
            }
        } 
        
        catch (HibernateException ex) {
            LOGGER.error("", ex);
        } catch (Exception e) {
            LOGGER.error("", e);
        }

        return null;
    }

    /**
     * <p>Obtiene la lista de capas basadas en imagen para una determinada aplicación
     * </p>
     * @return Lista con las capas disponibles
     */
    public List getLayersImageName() {
        ArrayList resultados = new ArrayList();
        try {
            List listaLayers = sesion
                    .createQuery("from Layer layer order by layer.OrderPick ")
                    .list();
            Iterator iter = listaLayers.iterator();

            while (iter.hasNext()) {
                FunctionalLayer item = new FunctionalLayer((Layer) iter.next());
                if (item.getLayer().getRasterColumnDefs() != null
                        && !item.getLayer().getRasterColumnDefs().isEmpty()) {
                    resultados.add(item);
                }
            }

            return resultados;

        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        }

        return resultados;
    }

    /**
     * <p>Obtiene todos los estilos definidos para una capa determinada
     * </p>
     * @param layerName Identificador nombre de la capa a la que están asociados los estilos
     * @return Lista de estilos asociados a la capa
     */
    public List getLayerStyles(String layerName) {

        try {
            List resultado = sesion.createQuery(
                    "from LayerStyle style where style.layers.name=?")
                    .setString(0, layerName).list();
            return resultado;
        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        }

        return null;
    }

    /**
     * <p>Obtiene todos los estilos definidos para una capa determinada
     * </p>
     * @param layerName Identificador de la capa a la que están asociados los estilos.
     * @return Lista de estilos asociados a la capa
     */
    public List getLayerSessionStyles(String layerName) {

        try {
            List resultado = sesion.createQuery(
                    "from LayerStyle style where style.layers.name=?")
                    .setString(0, layerName).list();
            return resultado;
        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        }

        return null;
    }

    /**
     * <p>Obtiene todos los metadatos referenciados a una capa determinada
     * </p>
     * @param idLayer identificador de la capa a la que están asociados los metadatos.
     * @return Lista de metadatos asociados a la capa especificada
     */
    public List getLayersMetadatos(Long idLayer) {
        try {
            List resultado = sesion
                    .createQuery(
                            "from Metadata meta where meta.layers.idLayer=?")
                    .setLong(0, idLayer).list();
            return resultado;
        } catch (HibernateException ex) {
        	LOGGER.error("ERROR: ", ex);
        }

        return null;
    }

    /**
     * <p>Inicializa el acceso al repositorio a través de hibernate. 
     * El archivo de configuración debe estar encapsulado en el jar de la propia aplicación
     * </p>
     */
    private void inicializaHibernate() {
        URL url =  AbstractCatalog.class.getResource("catalogConfigFile.cfg.xml");
        HibernateOnlySession.init(url);       
    }
    
    /**
     * <p>
     * Inicializa un acceso a información ubicado en <code>tipo</code> SGBD
     * utilizando las configuraciones de acceso a la información generadas a
     * través de Hibernate, en los parámetros <code>host, db, usr, passwd</code>
     * </p>
     *
     * @param host Host donde se encuentra ubicado el SGBD.
     * @param port Puerto por el que se accede al SGBD.
     * @param db Nombre de la bbdd a la que se accederá.
     * @param usr Usuario encargado de acceder a la información mantenida
     * @param passwd Password de acceso a la información
     * @param tipo Tipo de repositorio de datos al que se acederá (mysql, oracle)
     */
    public void inicializaHibernate(String host, String port, String db,
            String usr, String passwd, String tipo) {
        try {
            Properties prop = new Properties();

            prop.setProperty("show_sql", "false");
            prop.setProperty("use_outer_join", "true");

            String hibernateDialect = "hibernate.dialect";
            String hibernateDialectValue = null;
            String hibernateDriver = "hibernate.connection.driver_class";
            String hibernateDriverValue = null;
            String hibernateConnectionUrl = "hibernate.connection.url";
            String hibernateConnectionUrlValue = null;

            // Comprobamos si la BBDD a la que accederemos es MYSQL
            if (tipo.toUpperCase().equals("MYSQL")) {
                hibernateDialectValue = "org.hibernate.dialect.MySQLDialect";
                prop.setProperty(hibernateDialect, hibernateDialectValue);
                LOGGER.info(new StringBuffer("hibernateDialect = ").append(
                        hibernateDialectValue).toString());

                // Drivers de acceso a la BBDD
                hibernateDriverValue = "com.mysql.jdbc.Driver";
                prop.setProperty(hibernateDriver, hibernateDriverValue);
                LOGGER.info(new StringBuffer("hibernateDriver = ").append(
                        hibernateDriverValue).toString());

                // Comprobamos que existe un host válido. En caso contrario
                // utilizaremos localhost
                if (host == null) {
                    // jdbc:mysql://localhost[:3306]/simple
                    hibernateConnectionUrlValue = "jdbc:mysql://localhost:3306/";
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + db;

                    // Establecemos la url de conexión
                    prop.setProperty(hibernateConnectionUrl,
                            hibernateConnectionUrlValue);
                    LOGGER.info(new StringBuffer("hibernateConnectionUrl = ")
                            .append(hibernateConnectionUrlValue).toString());
                } else {

                    // El puerto tampoco es una variable definida no indicamos el valor
                    // por defecto
                    if (port == null || "".equals(port)) {
                        port = "3306";
                    }

                    hibernateConnectionUrlValue = "jdbc:mysql://";
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + host;
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + ":" + port;
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + "/" + db;

                    // Establecemos las propiedades URL de conexion finalmente
                    prop.setProperty(hibernateConnectionUrl,
                            hibernateConnectionUrlValue);
                    LOGGER.info(new StringBuffer("hibernateConnectionUrl = ")
                            .append(hibernateConnectionUrlValue).toString());
                }

            } else if (tipo.toUpperCase().equals("ORACLE")) {
            	
            	hibernateDialectValue = "org.hibernate.dialect.OracleDialect";
                prop.setProperty(hibernateDialect, hibernateDialectValue);
                LOGGER.info(new StringBuffer("hibernateDialect = ").append(
                        hibernateDialectValue).toString());


                hibernateDriverValue = "oracle.jdbc.driver.OracleDriver";
                prop.setProperty(hibernateDriver, hibernateDriverValue);
                LOGGER.info(new StringBuffer("hibernateDriver = ").append(
                        hibernateDriverValue).toString());

                if (host == null) {
                    hibernateConnectionUrlValue = "jdbc:oracle:thin:@localhost:1521:";
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + db;

                    // Establecemos la url de conexión
                    prop.setProperty(hibernateConnectionUrl,
                            hibernateConnectionUrlValue);
                    LOGGER.info(new StringBuffer("hibernateConnectionUrl = ")
                            .append(hibernateConnectionUrlValue).toString());
                } else {

                    // El puerto tampoco es una variable definida no indicamos el valor
                    // por defecto
                    if (port == null || "".equals(port)) {
                        port = "1521";
                    }

                    hibernateConnectionUrlValue = "jdbc:oracle:thin:@";
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue
                            + host;
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue + ":" + port;
                    hibernateConnectionUrlValue = hibernateConnectionUrlValue + ":"+db;
                    
                    // Establecemos las propiedades URL de conexion finalmente
                    prop.setProperty(hibernateConnectionUrl,
                            hibernateConnectionUrlValue);
                    LOGGER.info(new StringBuffer("hibernateConnectionUrl = ")
                            .append(hibernateConnectionUrlValue).toString());
                }
            }
            
            // Definimos el nombre de usuario con el que accederemos a la BBDD
            prop.setProperty("hibernate.connection.username", usr);
            // Password de acceso a la BBDD
            prop.setProperty("hibernate.connection.password", passwd);
            // Proveedor de la caché
            prop.setProperty("hibernate.cache.provider_class",
                    "org.hibernate.cache.EhCacheProvider");

            
            
            // la nueva configuración a la BBDD
            Configuration config = new Configuration();

            // Modelo ALFA.
            config.addClass(es.obnenia.sig.catalog.geodatabase.AttributeType.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.DatabaseType.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.DataSource.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.FeatureDataAccesor.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.GeometryColumn.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.GeometryType.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.Layer.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.AttributeLayer.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.Metadata.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.RasterColumnDef.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.RasterDataAccesor.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.RasterFormat.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.RasterType.class);
            
            config.addClass(es.obnenia.sig.catalog.geodatabase.RelationshipsRules.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.Relationships1n.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.Rsrules.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.RhsRulesListeners.class);
            
            config.addClass(es.obnenia.sig.catalog.geodatabase.SpatialReference.class);
            config.addClass(es.obnenia.sig.catalog.geodatabase.StorageType.class);

            // Modelo BETA
            config.addClass(es.obnenia.sig.catalog.control.Category.class);
            config.addClass(es.obnenia.sig.catalog.control.Application.class);
            config.addClass(es.obnenia.sig.catalog.control.ApplicationModule.class);
            config.addClass(es.obnenia.sig.catalog.control.ApplicationLayer.class);
            config.addClass(es.obnenia.sig.catalog.control.Module.class);
            config.addClass(es.obnenia.sig.catalog.control.Profile.class);
            config.addClass(es.obnenia.sig.catalog.control.Sessiongis.class);
            config.addClass(es.obnenia.sig.catalog.control.Theme.class);
            config.addClass(es.obnenia.sig.catalog.control.ThemeLayerStyle.class);
            config.addClass(es.obnenia.sig.catalog.control.User.class);
            config.addClass(es.obnenia.sig.catalog.control.ProfileApplication.class);
            config.addClass(es.obnenia.sig.catalog.control.ProfileLayer.class);
            config.addClass(es.obnenia.sig.catalog.control.ProfileModule.class);
            config.addClass(es.obnenia.sig.catalog.control.ProfileUser.class);

            // Modelo GAMMA
            config.addClass(es.obnenia.sig.catalog.sld.LayerStyle.class);
            
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Rule.class);
            
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Fill.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Font.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Graphic.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Halo.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.LabelPlacement.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Stroke.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.Symbolizer.class);
            config.addClass(es.obnenia.sig.catalog.sld.symbolizer.LabelProperty.class);
            

            // Esatblecemos las propiedades de configuración especificadas
            // anteriormente
            config.setProperties(prop);

            // E introducimos la configuración con la BBDD.
            HibernateOnlySession.init(config);

        } catch (Exception ex) {
        	LOGGER.error("Excepcion al crear la config. de Hibernate", ex);
        	throw new RuntimeException("Excepcion al crear la config. de Hibernate", ex);
        }

    }

    /**
     * Este método carga la clase de acceso a los datos
     * @param dbDataAccesor Información para poder acceder a la base de datos para obtener los datos que se pintarán en la aplicación
     * @param schema Esquema de la capa
     * @param gc Definición de la columna geométrica con la que la que se trabajará     
     * @return AbstractJumpDataAccesor Manejador de datos mediante Jump creado con los datos pasados por parámetros
     */
    protected AbstractJumpDataAccesor loadDataAccesorClass(
    		DBDataAccesor dbDataAccesor, FeatureSchemaWithPK schema, GeometryColumn gc) {
        try {
            DataSource dataSource = dbDataAccesor.getDataSources();
            Class dataAccesorClass = Class.forName(dbDataAccesor
                    .getDataSources().getDatabaseTypes().getClassName());
            AbstractJumpDataAccesor dataAccesor = (AbstractJumpDataAccesor) dataAccesorClass
                    .newInstance();
            dataAccesor.setHost(dataSource.getHost());
            dataAccesor.setDataBase(dataSource.getDataBase());
            dataAccesor.setUser(dataSource.getUser());
            dataAccesor.setPassword(dataSource.getPassword());
            dataAccesor.setTableName(dbDataAccesor.getTable());
            dataAccesor.setPuerto(dataSource.getPort().intValue());

            dataAccesor.setGeometryColumnName(schema.getSpatialColumnName());
            // TODO: de moment definido unicamente como  una PK en vez de una lista de ellas.
            //Aunque podria ser que se encontrase como un campo mas de la tabla.
            dataAccesor.setPrimaryKeyColumnName(schema.getPrimaryKeyType().getAttributeName(0));
            // TODO: se realizar mas pruebas sobre la edicion.
            dataAccesor.setEditable(true);
            dataAccesor.setSchema(schema);

            Layer layer = gc.getLayers();
            SpatialReference spatialReference = layer
                    .getSpatialReferences();
            if (spatialReference != null) {
                dataAccesor.setSRID(spatialReference.getIdSrid());
            } else {

                // Sin referencia espacial se usa el SRID 0
                dataAccesor.setSRID(new Long(0));
            }
            dataAccesor.initialize();
            return dataAccesor;
        } catch (IllegalAccessException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        } catch (InstantiationException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        } catch (ClassNotFoundException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        }
        return null;
    }

    /**
     * Este método carga la clase de acceso a los datos alphanuméricos
     * @param dbDataAccesor Información para poder acceder a la base de datos para obtener los datos que se pintarán en la aplicación
     * @param schema Esquema de la capa
     * @param gc Definición de la columna geométrica con la que la que se trabajará     
     * @return AbstractJumpDataAccesor Manejador de datos mediante Jump creado con los datos pasados por parámetros
     */
    protected AbstractJumpDataAccesor loadAlphaDataAccesorClass(
    		AlphanumericDBDataAccesor dbDataAccesor, FeatureSchemaWithPK schema, GeometryColumn gc) {
        try {
            DataSource dataSource = dbDataAccesor.getDataSources();
            Class dataAccesorClass = Class.forName(dbDataAccesor
                    .getDataSources().getDatabaseTypes().getClassName());
            AlphaDBDataAccesor dataAccesor = (AlphaDBDataAccesor) dataAccesorClass
                    .newInstance();
            dataAccesor.setHost(dataSource.getHost());
            dataAccesor.setDataBase(dataSource.getDataBase());
            dataAccesor.setUser(dataSource.getUser());
            dataAccesor.setPassword(dataSource.getPassword());
            dataAccesor.setTableName(dbDataAccesor.getTable());
            dataAccesor.setPuerto(dataSource.getPort().intValue());

            dataAccesor.setGeometryColumnName(schema.getSpatialColumnName());
            // TODO: de moment definido unicamente como  una PK en vez de una lista de ellas.
            //Aunque podria ser que se encontrase como un campo mas de la tabla.
            dataAccesor.setPrimaryKeyColumnName(schema.getPrimaryKeyType().getAttributeName(0));
            
            dataAccesor.setIndexTableName(dbDataAccesor.getIndexTable());
            dataAccesor.setNV((int)dbDataAccesor.getNvc().longValue());
            dataAccesor.setNH((int)dbDataAccesor.getNvh().longValue());

            
            // TODO: se realizar mas pruebas sobre la edicion.
            dataAccesor.setEditable(true);
            dataAccesor.setSchema(schema);

            dataAccesor.initialize();
            return dataAccesor;
        } catch (IllegalAccessException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        } catch (InstantiationException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        } catch (ClassNotFoundException ex) {
        	LOGGER.error("Error al cargar el dataAccesor", ex);
        }
        return null;
    }
    
    /**
    *
    * <p>
    * Servicio que obtiene el objeto conexión con el repositorio
    * 
    * </p>
    * @return sesion Objeto conexión con el repositorio
    */
    public Session getSesion() {
        return this.sesion;
    }

	
}
