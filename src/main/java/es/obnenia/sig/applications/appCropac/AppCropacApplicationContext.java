package es.obnenia.sig.applications.appCropac;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.geom.EnvelopeIntersector;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.model.Rule;
import com.vividsolutions.jump.workbench.plugin.EnableCheck;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;
import com.vividsolutions.jump.workbench.ui.renderer.style.VertexStyle;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;

import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.beans.RecintoBean;
import es.obnenia.sig.applications.appCropac.beans.RegimenAyudaBean;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.applications.appCropac.beans.VariedadBean;
import es.obnenia.sig.applications.appCropac.jump.dialogs.DatosUsuarioDialog;
import es.obnenia.sig.applications.appCropac.jump.dialogs.LocalizadorVisorSigpac;
import es.obnenia.sig.applications.appCropac.jump.dialogs.NuevoCroquisDialog;
import es.obnenia.sig.applications.appCropac.model.IncidenciasSigpac;
import es.obnenia.sig.applications.appCropac.model.UsosSigpac;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.DataAccesorBusyMonitor;
import es.obnenia.sig.io.dataaccesor.EmptyDataAccesorBusyMonitor;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.util.ModelJump2CoreModel;
import es.obnenia.sig.servlet.ServletCommandException;

import java.awt.Color;
import java.awt.geom.NoninvertibleTransformException;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.geotools.data.jdbc.ConnectionPool;
import org.geotools.data.mysql.MySQLConnectionFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class AppCropacApplicationContext extends JumpApplicationContext {
	
	private static AppCropacApplicationContext instancia;

    private WorkbenchContext workbenchContext;
	
	private static final Logger LOGGER = Logger.getLogger(AppCropacApplicationContext.class);
	
	
	/**
     * Constante para las capas SIGPAC
    */
	public static final String SIMBOLO_OLIVO = "C_TIPO";
	
	/** 
	 * Ruta donde se encuentra la información de los municipios y sus proyectos Jump.
	 */
	private static String rutaMunicipiosProjects = "resources/relacion.xml";
	private static String rutaProyectoBasico = "resources/BasicProject.pry";
	
	/** 
	 * Documento XML donde se encuentra la relacion de municipio asociado a cada proyecto Jump.
	 */
	private static Document document = null;
	private static Document documentBasicProject = null;
	
     /**
     * Constante para las capas SIGPAC
    */
	public static final String MUNICIPIOS_SIGPAC = "Municipios";
	public static final String POLIGONOS_SIGPAC = "Poligonos SigPac";
	/**
	 * Holds the same layer name as RECINTOS_SIGPAC, so lookups through either constant reach the
	 * same layer.
	 */
	public static final String PARCELAS_SIGPAC = "Recintos SigPac";
	public static final String RECINTOS_SIGPAC = "Recintos SigPac";
	public static final String ORTOFOTO_1_5000 = "Ortofoto 1:5.000  B/N 2001/03";
	private static final String FECHA_ORTO = "Fecha de vuelo de la ortofoto";
	
	public static final String LAYER_LOCALIZACION = "Recintos localizados";
	public static final String LAYER_OLIVAR_LOCALIZADO = "Olivos localizados";
	public static final String LAYER_OLIVAR_AUX = "Olivar Alegado";
	public static final String LAYER_OLIVAR = "Olivar";
	public static final String CROQUIS = "Parcela Croquis";
	public static final String OLIVAR_CROPAC = "Olivos_Shp_Cropac_2007";
	
	/**
	 * Relacion de capas de SIGPac con la consulta necesaria para llegar hasta
	 * el recinto determinado.
	 * Constantes de nombre de campos de las capas sigpac 
	 */
	private static final String[] camposMunicipios = {"C_PROV"};
	/**
	 * The field arrays list key columns in hierarchy order; callers must pass values in the same
	 * positions, e.g. {provincia, municipio, poligono} for camposSIGPACParcelas.
	 */
	private static final String[] camposSIGPACPoligonos = {"C_PROV","C_MUN"};
	private static final String[] camposSIGPACParcelas = {"C_PROV","C_MUN","C_POL"};
	private static final String[] camposSIGPACRecintos = {"C_PROV","C_MUN","C_POL","C_PAR"};
	private static final String[] camposSIGPACIncidencias = {"INCIDENCIA"};
	private static final String[] camposSIGPACUsos = {"USO"};
	private static final String[] camposOlivar = {"C_PROV","C_MUN","C_POL","C_PAR"};
	
	/** 
	 * Constantes de nombre de capas de los olivares, tanto de SIGO como Shp.
	 */
	public static final String INCIDENCIAS_SIGPAC = "Incidencias SIGPAC";
	public static final String USOS_SIGPAC = "Usos SIGPAC";	
	public static final String OLIVARN_CROPAC = "Olivos Antes del 01/05/1998";
	public static final String OLIVARS_CROPAC = "Olivos Sustitutivos";
	public static final String OLIVARA_CROPAC = "Olivos Adicionales";	
	private static final String DEFAULT_VALUE = "-----";	
	public static final String CATEGORIA_AUXILIARES = "Auxiliares";
	LocalizadorVisorSigpac localizador;
	
	/** 
	 * Constantes para el dibujo de los lizados de los olivos.
	 */	
	public static final String OLIVO_ADICIONAL_ARRANCADO = "a";
	public static final String OLIVO_ADICIONAL_ARRANCADO_TEXT = "Olivo adicional arrancado";
	public static final String OLIVO_ADMISIBLE_ARRANCADO_NO_REEMPLAZADO = "+";
	public static final String OLIVO_ADMISIBLE_ARRANCADO_NO_REEMPLAZADO_TEXT = "Olivo admisible arrancado y no reemplado";
	public static final String OLIVO_ADMISIBLE_ARRANCADO = "A";
	public static final String OLIVO_ADMISIBLE_ARRANCADO_TEXT = "Olivo admisible arrancado";
	public static final String OLIVO_ADICIONAL_PLANTADO = "p";
	public static final String OLIVO_ADICIONAL_PLANTADO_TEXT = "Olivo adicional plantado";
	public static final String OLIVO_ADMISIBLE_REEMPLAZADO = "P";
	public static final String OLIVO_ADMISIBLE_REEMPLAZADO_TEXT = "Olivo admisible reemplazado";
	public static final String FRUTALES = "Frutales De Cascara";

	/**
	 * Origenes como los definidos en la capa de olivares CROPAC.
	 */
	/** Tipo de olivo */	
	  private static final String TIPO_OLIVO = "TEXTO";
	  
	  /** N -> Olivo antes del 01-mayo-1998 */	
	  private static final String TIPO_N = "Antes del 01-mayo-1998";
	  
	  /** Antes de 01/05/98 Se sustituyó */	
	  private static final String TIPO_S = "Sustitutivo";
	  
	  /** A -> Olivo de tipo adicional */	
	  private static final String TIPO_A = "Adicional";
	
	  
	  /**
	   * Campo de la capa de Olivos Antes del 01/05/98
	   */	
	  private static final String FPLANTACION = "FPLANTACION";
	  
	  /**
	   * Valores relativos a campos de la capa de Olivos Antes del 01/05/98
	   */	
	  private static final String FPLANTACION_TIPO_N = "Antes del 01-mayo-1998";

	private ToolboxDialog cropacToolBox = null;
	
	private CursorTool currentCursorTool;
	
	private Croquis croquis;
	
	private Usuario usuarioActual;
	
	private DatosUsuarioDialog datosUsuarioDialog;
	
	private NuevoCroquisDialog nuevoCroquisDialog;
	
	public List listaCultivos = new ArrayList();
	
	public List listaVariedadCultivo = new ArrayList();
	
	public List listaTipoImpreso = new ArrayList();
	
	public List listaTipoRegimenes = new ArrayList();
	
	public String cCultivo;
	
	private HashMap mapRecintosCapaCroquis;
	
	private HashMap mapAreasCapaCroquis;
	
	private Connection conn = null;
	
	public static String LOGON_SERVER = "//iws";
	
	static ConnectionPool connectionPoolCPW06;
	
	private static MySQLConnectionFactory mysqlfactory;
    
    private Usuario usuario;
    
    public ArrayList recintosSelection;
    
    private static String location = null;
    private static String host;
    private static String db;
    private static String db_type;
    private static String db_port;
    private static String user;
    private static String password;    
    
    
	protected AppCropacApplicationContext(String context) {		
		super(context);		
	}
	
	/**
	 * Constructor de clase in heritada de AppCropacApplicationContext.
	 * @param context
	 */
    protected AppCropacApplicationContext(String context,String host, String port, String db, String usr, String passwd,String tipo) {
    	super(context, host, port, db, usr, passwd, tipo);
    	// Las tablas cropac06_*, la ortofoto y los municipios se leen de HSQLDB tambien en modo remoto:
    	// su driver, que aqui no carga Hibernate, se registra al cargar la clase.
    	new org.hsqldb.jdbcDriver();
    }
    
    public void initializeContext() {
        /* Inicializaciones específicas de cada aplicacion si fueran necesarias */
    }
	
	/**
	 * A implementar por cada aplicación para la creación de la clase
	 * @param context
	 */    
    public static void initialize(String context) {  

    	// The static context must be set before getInstance runs, because both constructors are
    	// given this value.
    	AbstractApplicationContext.context = context;
    	Properties properties = new Properties();
		try {
			// A missing or unreadable config.properties is only logged. location then stays null
			// and getInstance fails when it reads it.
			FileInputStream in = new FileInputStream("config.properties");
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			location = properties.getProperty("LOCATION");
			host = properties.getProperty("HOST");
			db = properties.getProperty("DATABASE");
			db_type = properties.getProperty("DATABASE_TYPE");
			db_port = properties.getProperty("DATABASE_PORT");
			user = properties.getProperty("USER_BD_NAME");
			password = properties.getProperty("USER_BD_PASSWORD");
		} catch (IOException ex) {
			LOGGER.error("",ex);
		}
    	 
        // getInstance builds the instance only the first time. A later initialize call reloads the
        // properties but keeps the context created with the first ones.
        instancia = getInstance();

        LOGGER.info(" Visor Corporativo App. Context inicializado con éxito!");   
		// Both XML files are loaded into static documents. A failure is only logged, and the
		// related lookups later find a null document.
		if (!load (rutaMunicipiosProjects)) {			
			LOGGER.error("No se ha podido cargar el archivo de relacion Municipio-Proyecto");			
		}
		if (!loadBasicProject()) {			
			LOGGER.error("No se ha podido cargar el proyecto basico dentro de la aplicación del contexto.");			
		}		
		
    }	
    
    public static AppCropacApplicationContext getInstance() {
    	
    	// LOCATION is compared case-insensitively: "local" or "Local" picks the local constructor,
    	// and any other non-null value picks the remote one with the database settings read by
    	// initialize.
    	if ( instancia == null) {    		
			// Contexto local o remoto segun la configuracion.
 		   if(location.toUpperCase().equals("LOCAL")){
 			  	LOGGER.info("LOCAL_LOCATION");
 			   	instancia = new AppCropacApplicationContext(context);	
 		   }else{
 			   LOGGER.info("REMOTE_LOCATION");
 			   	instancia = new AppCropacApplicationContext(context , host,  db_port,  db,  user,  password,  db_type);
 		   }    
    	}
    	return instancia;
    }	

    /**
     * Obtiene los municipios de la provincia del valor indicado
     * @param valores
     * @return  List
     */
    public List obtenerMunicipios(Object[] valores) {
        return findByAttribute(camposMunicipios, valores, new String[]{"MUN"}, new String[]{"C_MUN", "MUN"},"",MUNICIPIOS_SIGPAC);
    }

    /**
     * Obtiene el List de Poligonos del municipio.
     * @param valores
     * @return List
     */    
    public List obtenerPoligonos(Object[] valores) {    	
        return findByAttribute(camposSIGPACPoligonos,valores,new String[]{"C_POL"}, new String[]{"C_POL"},"distinct",POLIGONOS_SIGPAC);
    }
    
    /**
     * Obtiene el List de Poligonos del municipio para SIGO.
     * @param String[]
     * @return List
     */    
    public List obtenerPoligonosSigo(Object[] valores) {
    	StringBuffer consultaSQL = new StringBuffer();
    	consultaSQL.append("SELECT DISTINCT pol_so FROM LOCALIZA_SO_SP WHERE ");
    	// Each key goes through valorNumerico, so only a numeric literal can reach the SQL text;
    	// non-numeric input throws before the query runs.
    	consultaSQL.append("prov_so=").append(valorNumerico(valores[0]));
    	consultaSQL.append(" AND mun_so=").append(valorNumerico(valores[1]));

    	// Todos los metodos de accesor leen de una capa determinada. Aqui pasamos una de las capas que deberian llamarse de otra forma
    	return getBySQL(consultaSQL.toString(), 1,LAYER_OLIVAR);
    	
    }

    /**
     * Obtiene el List de Parcelas del Poligono.
     * @param String[]
     * @return  List
     */    
    public List obtenerParcelas(Object[] valores) {
        return findByAttribute(camposSIGPACParcelas,valores,new String[]{"C_PAR"}, new String[]{"C_PAR"},"distinct",RECINTOS_SIGPAC);
    }

    /**
     * Obtiene el List de Parcelas del Poligono para SIGO.
     * @param String[]
     * @return  List
     */    
    public List obtenerParcelasSigo(Object[] valores) {
    	StringBuffer consultaSQL = new StringBuffer();
    	consultaSQL.append("SELECT DISTINCT parc_so FROM LOCALIZA_SO_SP WHERE ");
    	consultaSQL.append("prov_so=").append(valorNumerico(valores[0]));
    	consultaSQL.append(" AND mun_so=").append(valorNumerico(valores[1]));
    	consultaSQL.append(" AND pol_so=").append(valorNumerico(valores[2]));
    	
    	// Todos los metodos de accesor leen de una capa determinada. Aqui pasamos una de las capas que deberian llamarse de otra forma
    	return getBySQL(consultaSQL.toString(), 1,LAYER_OLIVAR);
    }
    
    /**
     * Obtiene el List de Parcelas SIGPAC para SIGO.
     * @param String[]
     * @return  List
     */

    private List obtenerParcelasSIGPACSIGO(Object[] valores) {
    	StringBuffer consultaSQL = new StringBuffer();
    	// Each returned row is an Object[] of six values in this select order: prov, mun, pol,
    	// parc, r and the row count. obtenerRecintosSigo reads the first five.
    	consultaSQL.append("SELECT prov, mun, pol, parc, r, COUNT(*) ");
    	consultaSQL.append("FROM LOCALIZA_SO_SP so_sp, INFO_OLIVOS i_o ");
    	consultaSQL.append("WHERE ");
    	consultaSQL.append("so_sp.PROV_SO = i_o.PROV_SO AND ");
    	consultaSQL.append("      so_sp.MUN_SO = i_o.MUN_SO AND ");
    	consultaSQL.append("      so_sp.POL_SO = i_o.POL_SO AND ");
    	consultaSQL.append("      so_sp.PARC_SO = i_o.PARC_SO AND ");
    	consultaSQL.append("      so_sp.prov_so=").append(valorNumerico(valores[0])).append(" AND ");
    	consultaSQL.append("      so_sp.mun_so=").append(valorNumerico(valores[1])).append(" AND ");
    	consultaSQL.append("      so_sp.pol_so=").append(valorNumerico(valores[2])).append(" AND ");
    	consultaSQL.append("      so_sp.parc_so=").append(valorNumerico(valores[3])).append(" GROUP BY prov, mun, pol, parc, r");

    	
    	// Todos los metodos de accesor leen de una capa determinada. Aqui pasamos una de las capas que deberian llamarse de otra forma
    	return getBySQL(consultaSQL.toString(), 6,LAYER_OLIVAR);
    }

    /**
     * Devuelve el valor como literal numerico para la consulta.
     * @param valor
     * @return literal numerico
     */
    private static String valorNumerico(Object valor) {
    	// Number values are written with their own toString. Any other value is parsed as a
    	// BigDecimal, so text that is not a number throws NumberFormatException. A null value
    	// becomes "null" and throws too.
    	if (valor instanceof Number) {
    		return valor.toString();
    	}
    	// Surrounding spaces are trimmed and the value is normalised, e.g. " 007 " gives "7" and
    	// "1E+3" gives "1000".
    	return new java.math.BigDecimal(String.valueOf(valor).trim()).toPlainString();
    }
    
    /**
     * Obtiene un array de Parcelas en base a un criterio.
     * @param valores
     * @return array con Parcelas
     */
    public Feature[] obtenerFeaturesParcelas(Object[] valores){
        return getFeatures(camposSIGPACParcelas, valores,RECINTOS_SIGPAC);
    }

    /**
     * Obtiene los olivos de la parcela.
     * @param valores
     * @return Array con features
     */
    
    public Feature[] obtenerOlivosParcela(Object[] valores){
        
        // The result is ordered by layer: first the Antes-98 olivos, then the Adicionales, then
        // the Sustitutivos. Each of the three lookups uses the same four key values.
        List listaOlivosN = findByAttribute(camposOlivar, valores, OLIVARN_CROPAC);
        List listaOlivosA = findByAttribute(camposOlivar, valores, OLIVARA_CROPAC);
        List listaOlivosS = findByAttribute(camposOlivar, valores, OLIVARS_CROPAC);
        
        List listaOlivosNSA = new ArrayList();
        listaOlivosNSA.addAll(listaOlivosN);
        listaOlivosNSA.addAll(listaOlivosA);
        listaOlivosNSA.addAll(listaOlivosS);
        
        Feature [] feats = new Feature[listaOlivosNSA.size()];        
        listaOlivosNSA.toArray(feats);
        
        return feats;
    }

    /**
     * Obtiene los recintos de la parcela.
     * @param valores
     * @return Array con features
     */
    
    public Feature[] obtenerRecintos(Object[] valores){        
        List listaOlivos = findByAttribute(camposSIGPACRecintos, valores, RECINTOS_SIGPAC);        
        Feature [] feats = new Feature[listaOlivos.size()];        
        listaOlivos.toArray(feats);

        return feats;
    }

	/**
	 * 
	 * @param valores
	 * @return Array con Features ordenados
	 */
	public Feature[] obtenerRecintosOrdenados(Object[] valores) {

        // Determinamos el tipo de capa para ver el tipo de consulta que tenemos que utilizar
        Layer layer = (Layer) layersJobs.get(RECINTOS_SIGPAC);
        // The query path depends on the layer's innermost collection. An on-demand layer is read
        // from its data source, and any other layer must be a FeatureCollectionOnMemory or the
        // cast fails.
        FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();

        // On-demand layers get their order from the query, which is keyed on C_REC. In-memory
        // layers are sorted after filtering.
        if (fc instanceof FeatureCollectionOnDemand) {
        	
        	// realizamos la consulta a la base de datos filtrando por el nombre de los recintos para obtenerlos ordenados
        	List listaRecintos = findByAttribute(camposSIGPACRecintos, valores,new String[]{"C_REC"}, new String[]{"*"}, "", RECINTOS_SIGPAC);

            Feature [] feats = new Feature[listaRecintos.size()];        
            listaRecintos.toArray(feats);
            
            return feats;
            
        } else {
        	
        	// Recintos en memoria. Accedemos a ellos sin consultar la base de datos y los ordenamos.
        	FeatureCollectionOnMemory fcm = (FeatureCollectionOnMemory) fc;
        	List listaRecintos = fcm.getByAttribute(new String[]{"C_PROV","C_MUN","C_POL","C_PAR"}, new Object[]{valores[0],valores[1],valores[2],valores[3]});
            if (listaRecintos.toArray()==null) return null;
        	// The sort happens in place on the list returned by getByAttribute.
        	Collections.sort(listaRecintos, new RecintosFeaturesComparator());

            Feature [] feats = new Feature[listaRecintos.size()];        
            listaRecintos.toArray(feats);
            
            return feats;
        }
    }
    
    /**
     * Obtiene una List de incidencias en base a un criterio.
     * @param codIncidencias
     * @return List con las incidencias
     */
    public List obtenerIncidencias(Object[] codIncidencias) {
        return IncidenciasSigpac.getListaIncidencias(this, codIncidencias);
    }

    private Feature[] getFeatures(String[] campos, Object[] valores, String layerName) {
        List lista = findByAttribute(campos, valores,layerName);
        // Collections.sort uses natural ordering, so the features returned for these fields must
        // be mutually Comparable.
        Collections.sort(lista);
        Feature[] feats = new Feature[lista.size()];
        lista.toArray(feats);
        return feats;
    }
    
    /**
     * Obtiene una List de usos en base a un criterio.
     * @param codUsos
     * @return List con los usos
     */
    public List obtenerUso(Object[] codUsos) {
        return UsosSigpac.getListaUsos(this, codUsos);
    }
    
    public boolean isPoligonoSelectedInLocalizador(){
    	boolean resultado = false;
    	if (localizador!= null && localizador.getIdPoligonoSeleccionado() != null) {
    		resultado = true;
    	}
    	return resultado;
    }
    public LocalizadorVisorSigpac getLocalizador() {
    	return localizador;
    }

	public void setLocalizador(LocalizadorVisorSigpac loc) {
		this.localizador = loc;
	}
	
	public void setLocalizadorSIGO(LocalizadorVisorSigpac loc) {
		this.localizador = loc;
	}
    
    public boolean isParcelaSelectedInLocalizador(){
    	boolean resultado = false;
    	if (localizador!= null && localizador.getIdParcelaSeleccionada() != null) {
    		resultado = true;
    	}
    	return resultado;
    }
    
    public Feature obtenerPoligono(Object[] valores){
    	Feature solucion = null;
    	Feature [] feats = getFeatures(new String[]{"C_PROV","C_MUN","C_POL"}, valores,POLIGONOS_SIGPAC);
    	if (feats != null && feats.length >= 1) {
    		solucion=feats[0];
    	} else {
    		LOGGER.warn("No se ha encontrado ningun poligono con los valores indicados");
    	}
    	return solucion;
    }
    
    /**
     * Cambia el estilo de la capa para que se vea mas a simple vista por donde se esta trabajando
     * @return
     */
    public Layer createLocalizationLayer(Feature[] features, LayerManager layerManager) {
    	
    	    // Obtenemos el schema de las features de los recintos.
            Layer recintosSIGPAC = getLayer(RECINTOS_SIGPAC);
            // The recintos layer must be backed by a FeatureSchemaWithPK. The new collection
            // reuses that schema so the copied styles and attributes still apply.
            FeatureSchemaWithPK schema = (FeatureSchemaWithPK)recintosSIGPAC.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema();
    		FeatureSchemaWithPK schemaLayerLocalizadorSIGPAC = new FeatureSchemaWithPK();
    		schemaLayerLocalizadorSIGPAC.addAttribute("GID", AttributeType.LONG);
    		schemaLayerLocalizadorSIGPAC.addAttribute("GEOM", AttributeType.GEOMETRY);
            FeatureCollectionOnMemory fc = new FeatureCollectionOnMemory(Arrays.asList(features), schema);
    	    Layer layerLocalizacion = layerManager.addLayer("Auxiliares", LAYER_LOCALIZACION, fc);
    		// The layer draws only between scales 0 and 10000.
    		layerLocalizacion.setMinScale((double)0);
    		layerLocalizacion.setMaxScale((double)10000);
    		layerLocalizacion.setEditable(false);
    		layerLocalizacion.setStyles(recintosSIGPAC.cloneStyles());
			// Geometry type 2 is the polygon code, as listed in getGeometryType.
			layerLocalizacion.setGeometryType(2);
			layerLocalizacion.setOriginalLayer((FunctionalLayer) ((FunctionalLayer) recintosSIGPAC.getOriginalLayer()).clone());
			((FunctionalLayer) layerLocalizacion.getOriginalLayer()).setFeatureCollection(fc);
    		BasicStyle basicStyle = layerLocalizacion.getBasicStyle();
    		basicStyle.setLineColor(new Color(33,100,33));
    		basicStyle.setLineWidth(3);
    		addLayer(layerLocalizacion, new Boolean(false), new Boolean(false));
    		return layerLocalizacion;
    }
    
    /**
     * Cambia el estilo de la capa para que se vea mas a simple vista por donde se esta trabajando
     * @return
     */
    
    public Layer createLocalizationNivelParcelaLayer(Feature[] features, LayerManager layerManager) {
    	  Layer layer = null;
		    // Obtenemos el schema de las features de los recintos.
          Layer recintosSIGPAC = getLayer("Recintos SigPac");
          FeatureSchemaWithPK schema = (FeatureSchemaWithPK)recintosSIGPAC.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema();
          
          FeatureCollectionOnMemory fc = new FeatureCollectionOnMemory(Arrays.asList(features), schema);
          // All recintos passed in are merged into this one feature, which outlines the whole
          // parcela.
          BasicFeatureWithPK featureParcela = new BasicFeatureWithPK(schema);
          Iterator fcIterator = fc.iterator();
          // The features array must not be empty: the first next() throws NoSuchElementException
          // when there is no element.
          Feature f = (Feature)fcIterator.next();
          try{
	  		  	featureParcela.setGeometry(f.getGeometry());
			  	while(fcIterator.hasNext()){
			  		f = (Feature)fcIterator.next();
			  		Geometry g = f.getGeometry();
			  		featureParcela.setGeometry(featureParcela.getGeometry().union(g));
			  	}
	          }catch(Exception e){
	        	  LOGGER.error(e.toString());
	          }
		  	// C_PAR and C_REC are blanked because the merged feature no longer stands for a single
		  	// recinto.
		  	featureParcela.setAttribute("C_PAR", "");
		  	featureParcela.setAttribute("C_REC", "");
	  		BasicFeatureWithPK[] pks = new BasicFeatureWithPK[1];
	  		pks[0] = featureParcela;
          FeatureCollectionOnMemory fcParcela = new FeatureCollectionOnMemory(Arrays.asList(pks), schema);
          
		  // The first call creates the layer and fills it with the individual recintos in fc.
		  // Later calls reuse the layer and swap its contents for the single merged feature.
		  if (getLayer(LAYER_LOCALIZACION) == null) {
			  ArrayList list = (ArrayList)recintosSIGPAC.cloneStyles();
			  for ( int i=0;i<list.size();i++){
				  Style style = (Style) list.get(i);
				  // One layer is added for each leading BasicStyle. The loop stops at the first
				  // style of any other kind.
				  if ( style instanceof BasicStyle) {
					 BasicStyle basicStyle = (BasicStyle) style;
					 basicStyle.setName(LAYER_LOCALIZACION);
					 basicStyle.setRenderingFill(false);
					 basicStyle.setLineWidth(2);
				     basicStyle.setLineColor(new Color(128,0,64));
					 layer =addAuxiliarLayerJump(LAYER_LOCALIZACION,recintosSIGPAC, fc, list,basicStyle, null,null);
					 ArrayList listLayer  = new ArrayList();
					 listLayer.add(layer);
					 List modelLayers = ModelJump2CoreModel.transform(listLayer);
					 layer.setOriginalLayer((FunctionalLayer) modelLayers.get(0));
					 ((FunctionalLayer) layer.getOriginalLayer()).getLayer().setName(LAYER_LOCALIZACION);
					 activateLayer(layer,CATEGORIA_AUXILIARES, workbenchContext.getLayerManager());
					 
				  } else
					  i=list.size();
			  }
		  } else {
			  getLayer(LAYER_LOCALIZACION).getFeatureCollectionWrapper().clear();
			  getLayer(LAYER_LOCALIZACION).setFeatureCollection(fcParcela);			  
		  }
		  
		  // Returns null when the localization layer already existed and was only refilled.
		  return layer;
          
    }
    /**
     * Cambia el estilo de la capa para que se vea mas a simple vista por donde se esta trabajando
     * @return
     */
    public Layer createLocalizationOlivosLayer(Feature[] features, LayerManager layerManager) {
    	Layer layer = null;
		    // Obtenemos el schema de las features de los olivos.
		    Layer olivar = getLayer(OLIVARN_CROPAC);
		    FeatureSchemaWithPK schema = (FeatureSchemaWithPK)olivar.getFeatureCollectionWrapper().getUltimateWrappee().getFeatureSchema();
            FeatureCollectionOnMemory fc = new FeatureCollectionOnMemory(Arrays.asList(features), schema);
      		// The layer is created once and refilled on later calls; in that refill case the
      		// method returns null.
      		if (getLayer(LAYER_OLIVAR_LOCALIZADO) == null) {
			  ArrayList listStyles = (ArrayList)olivar.cloneStyles();
			  BasicStyle basicStyle = null;
			  VertexStyle vertexStyle = null;
			  LabelStyle labelStyle = null;
			  for ( int i=0;i<listStyles.size();i++){
				  Style style = (Style) listStyles.get(i);
				  if ( style instanceof BasicStyle) {
					basicStyle = (BasicStyle) style;
					basicStyle.setName("Olivos Localizados");
					basicStyle.setFillColor(new Color(195,251,23));
					basicStyle.setLineColor(new Color(52,124,23));
					basicStyle.setLineWidth(2);					 
				  } else if ( style instanceof VertexStyle) {
					vertexStyle = (VertexStyle) style;
				    vertexStyle.setFillColor(new Color(195,251,23));
				    vertexStyle.setBorderColor(new Color(52,124,23));
				    vertexStyle.setWidthBorder(1);					 
				  } else if ( style instanceof LabelStyle) {
					labelStyle = (LabelStyle) style;
				    labelStyle.setColor(new Color(195,251,23));
				  }
			  }
			  layer =addAuxiliarLayerJump(LAYER_OLIVAR_LOCALIZADO,olivar, fc, listStyles,basicStyle, vertexStyle,labelStyle);
			  ArrayList listLayer  = new ArrayList();
			  listLayer.add(layer);
			  List modelLayers = ModelJump2CoreModel.transform(listLayer);
			  layer.setOriginalLayer((FunctionalLayer) modelLayers.get(0));
			  ((FunctionalLayer) layer.getOriginalLayer()).getLayer().setName(LAYER_OLIVAR_LOCALIZADO);
			  activateLayer(layer,CATEGORIA_AUXILIARES, workbenchContext.getLayerManager());
			  return layer;
			  } else {
				  getLayer(LAYER_OLIVAR_LOCALIZADO).getFeatureCollectionWrapper().clear();
				  getLayer(LAYER_OLIVAR_LOCALIZADO).setFeatureCollection(fc);
			  }
		  
		  return layer;
    }
    
    public void updateLocalizationLayer(Feature [] listaRecintos, Layer localizacion){
    	// The innermost collection is emptied first, then the new recintos are added through the
    	// layer name, so the layer must be reachable under that name.
    	localizacion.getFeatureCollectionWrapper().getUltimateWrappee().clear();
        addFeatures(new ArrayList(Arrays.asList(listaRecintos)),localizacion.getName());
    }
	/**
	 * @return the workbenchContext
	 */
	public WorkbenchContext getWorkbenchContext() {
		return workbenchContext;
	}
	/**
	 * @param workbenchContext the workbenchContext to set
	 */
	public void setWorkbenchContext(WorkbenchContext workbenchContext) {
		this.workbenchContext = workbenchContext;
	}
	
	public void inicializaCropacToolBox(ToolboxDialog toolboxDialog){
		this.cropacToolBox = toolboxDialog;		
		
	}
	

	public void setCurrentCursorTool(CursorTool currentCursorTool) {
		this.currentCursorTool = currentCursorTool;
	}

	public static String getTIPO_A() {
		return TIPO_A;
	}
	public static String getTIPO_N() {
		return TIPO_N;
	}
	public static String getTIPO_S() {
		return TIPO_S;
	}
	
	public Feature [] obtenerRecintos(List catastroRecintos){

		// Obtenemos el accesor de datos de la capa de recintos.
        FeatureCollectionOnDemand recintosFC = (FeatureCollectionOnDemand) getLayer(RECINTOS_SIGPAC).getFeatureCollectionWrapper().getUltimateWrappee();
        // The recintos layer must be on demand; the cast fails for an in-memory layer.
        AbstractJumpDataAccesor dataAcc = recintosFC.getDataAccesor();
        
        int numeroRecintos = catastroRecintos.size();
		String consultaSQL = "";
		Iterator it = catastroRecintos.iterator();
		int cont = 0;
		while (it.hasNext()) {
			RecintoBean catastroRecinto = (RecintoBean) it.next();
			int prov = catastroRecinto.getCPv();
			int mun = catastroRecinto.getCTm();
			int pol = catastroRecinto.getCPol();
			int parc = catastroRecinto.getCPar();
			int rec = catastroRecinto.getCRec();
			// Each recinto adds a clause like "(PROV=41 AND MUN=91 AND POL=3 AND PARC=120 AND
			// REC=2)".
			consultaSQL = consultaSQL + "(PROV=" + prov + " AND MUN=" + mun + " AND POL=" +  pol + " AND PARC=" + parc + " AND REC=" + rec + ")";
			// Clauses are joined with "OR" and no spaces, e.g. "(...)OR(...)". An empty list sends
			// an empty expression to getBySQL.
			if (cont < numeroRecintos -1 )
				consultaSQL = consultaSQL + "OR";
			cont++;
		}		
		return dataAcc.getBySQL(consultaSQL);
	}

	public Feature[] obtenerRecintosSigo(Object[] valores) throws ServletCommandException{
			
		List listaParcelasCatastrales = obtenerParcelasSIGPACSIGO(valores);
		int numeroParcelasCatastrales = listaParcelasCatastrales.size();
		
		// An empty result becomes a ServletCommandException with ERROR_COMANDO instead of an empty array.
		if (numeroParcelasCatastrales == 0) {
			throw new ServletCommandException("No se han encontrado elementos para la referencia SIGO introducida.",ServletCommandException.ERROR_COMANDO);
		}
		
		String consultaSQL = "";
		for (int i=0;i<numeroParcelasCatastrales;i++) {
			// Columns 0 to 4 are prov, mun, pol, parc and r from obtenerParcelasSIGPACSIGO. The
			// count in column 5 is not used here.
			Object[] p = (Object[]) listaParcelasCatastrales.get(i);
			Object prov_sp = p[0];
			Object mun_sp = p[1];
			Object pol_sp = p[2];
			Object parc_sp = p[3];
			Object rec_sp = p[4];
			consultaSQL = consultaSQL + "(PROV=" + prov_sp + " AND MUN=" + mun_sp +
										" AND POL=" +  pol_sp + " AND PARC=" + parc_sp +
										" AND REC=" + rec_sp + ") OR";
		}		
		if (consultaSQL.length() > 0 ) {
			// Each clause ends with " OR". Cutting the last two characters removes the final "OR"
			// and leaves a trailing space.
			consultaSQL = consultaSQL.substring(0,consultaSQL.length()-2);
			return this.findBySQLExpression(consultaSQL,RECINTOS_SIGPAC);
		} else {
			return null;
		}
	}

	/**
	 * Efectua zoom sobre el area indicada
	 * @param envelope
	 */
	public void zoom(Envelope envelope) {
		try {
			// The viewport gets a new Envelope that covers the argument, not the caller's
			// instance.
			Envelope envAux = new Envelope();
			envAux.expandToInclude(envelope);
			workbenchContext.getLayerViewPanel().getViewport().zoom(envAux);
		} catch (NoninvertibleTransformException e) {
			//Si hay algun problema con el zoom, lo ignoro.
		}
	}
	
	public CursorTool getCurrentCursorTool() {
		return currentCursorTool;
	}
	
	public FeatureCollection getFeatureCollection(String layerName){
		return getLayer(layerName).getFeatureCollectionWrapper().getUltimateWrappee();
	}

	public void mostrarFeaturesInterceptadas(double radioProteccion, double radioVigilancia, boolean explotacionCompleta) {
	}

	public void refrescaCropacToolBox(){
		if (cropacToolBox != null)
			cropacToolBox.updateEnabledState();
		
	}

	/**
	 * Comprueba que exista algún elementos del croquis
	 * @return
	 */
	public EnableCheck existeCroquisCheck() {
		// Returning null enables the guarded component, and a message disables it and gives the
		// reason. Here it is enabled only once a croquis object exists.
		EnableCheck solucion = new EnableCheck() {
			public String check(JComponent component) {				
				if (croquis==null)
					return "Debe introducir los datos de la parcela de croquis";
				else
					return null;
			}			
		};
		return solucion;
	}
	
	/** Comprueba que exista algún elementos del croquis
	 * @return
	 */
	public EnableCheck existeDibujoCroquisCheck() {
		// Counts features in the CROQUIS layer, so that layer must be loaded or getLayer yields
		// null.
		EnableCheck solucion = new EnableCheck() {
			public String check(JComponent component) {				
				FeatureCollection croquisFC = getFeatureCollection(CROQUIS);
				if (croquisFC.size()>0)
					return null;
				else
					return "No hay ningún croquis de parcela agrícola definida gráficamente";
			}			
		};
		return solucion;
	}	

	public EnableCheck separatorCheck() {
		// Always returns a non-null empty message, so whatever it guards is never enabled.
		EnableCheck solucion = new EnableCheck() {
			public String check(JComponent component) {				
					return "";
			}			
		};
		return solucion;
	}


	
	
	/**
	 * Calcula el ID unico de un recinto agricola concreto a traves de un punto que es interior
	 * al recinto en cuestion. Los datos referidos al recinto son Provincia, municipio, poligono, parcela y recinto,
	 * y se obtienen, a traves de la obtencion de la FID de la capa de recintos SigPac, para la que se
	 * intersecta el punto con dicho recinto.
	 * Se calcula un Envelope que rodea al punto y se obtienen los recintos intersectados, es decir,
	 * dicho punto solo se puede encontrar deserivado de un clic sobre el mapa.
	 * @param capaRecintosSIGPAC
	 * @param p
	 * @return
	 */
	public String calculaIDRecintoSIGPAC(Layer capaRecintosSIGPAC, Geometry p) {

		// The point is widened to a 2 x 2 box in map units, e.g. (100, 200) gives x 99..101 and y
		// 199..201. p must be a Point or the cast fails.
		double xmin = ((Point)p).getX() - 1.0;
		double ymin = ((Point)p).getY() - 1.0;
		double xmax = ((Point)p).getX() + 1.0;
		double ymax = ((Point)p).getY() + 1.0;
		
		Envelope envelopePunto = new Envelope(xmin, xmax, ymin, ymax);
		
		Set intersectingFeatures = intersectingFeatures(capaRecintosSIGPAC, envelopePunto);

		Iterator it = intersectingFeatures.iterator();	
		// With no recinto in the box, next() throws NoSuchElementException. With several, the one
		// returned depends on HashSet iteration order.
		Feature recinto = (Feature)it.next();
		
		return calculaID(recinto);
	}

	/**
	 * Calcula el ID unico de un recinto agricola concreto a traves de un envelope que es generalmente muy pequeño
	 * ya que para un punto concreto se genera un envelope con un ancho y alto de 2 metros entonces suele indicar
	 * el recinto donde se encuentra dicho punto generalmente.
	 * Los datos referidos al recinto son Provincia, municipio, poligono, parcela y recinto,
	 * y se obtienen, a traves de la obtencion de la FID de la capa de recintos SigPac, para la que se
	 * intersecta el punto con dicho recinto.
	 * Se obtienen los recintos intersectados con el envelope.
	 * @param capaRecintosSIGPAC
	 * @param envelopePunto
	 * @return
	 */
	public String calculaIDRecintoSIGPAC(Layer capaRecintosSIGPAC, Envelope envelopePunto) {
		Set intersectingFeatures = intersectingFeatures(capaRecintosSIGPAC, envelopePunto);
		Iterator it = intersectingFeatures.iterator();	
		// Same rules as the point version: an empty intersection throws, and with several matches
		// the pick follows HashSet order.
		Feature recinto = (Feature)it.next();
		return calculaID(recinto);
	}

	public String calculaID(Feature featureRecinto) {		
		String idRecinto = null;
		// Every key attribute must be present; a null value makes toString throw.
		String provincia = featureRecinto.getAttribute("C_PROV").toString();
		String municipio = featureRecinto.getAttribute("C_MUN").toString();
		String poligono  = featureRecinto.getAttribute("C_POL").toString();
		String parcela   = featureRecinto.getAttribute("C_PAR").toString();
		String recinto   = featureRecinto.getAttribute("C_REC").toString();

		// Produces the key as comma-separated codes, e.g. "41,91,3,120,2".
		idRecinto = provincia + "," + municipio + "," + poligono + "," + parcela + "," + recinto;

		return idRecinto;
	}	
		


// Dado un  envelope calcula las features intersectadas por el mismo.
	private static Set intersectingFeatures(Layer layer, Envelope envelope) {
        HashSet intersectingFeatures = new HashSet();
        // The layer query returns envelope candidates. Each one is kept only if its envelope is
        // inside the box or its geometry meets the box.
        List candidateFeatures = layer.getFeatureCollectionWrapper().query(envelope);

        for (Iterator i = candidateFeatures.iterator(); i.hasNext();) {
            Feature feature = (Feature) i.next();
            if (envelope.contains(feature.getGeometry().getEnvelopeInternal())
                || EnvelopeIntersector.intersects(feature.getGeometry(), envelope)) {
                intersectingFeatures.add(feature);
            }
        }

        return intersectingFeatures;
    }
	
	
	// Métodos asociados a la gestión del croquis 
	
	
	/**
	 * Crea el croquis de la parcela agricola con los datos del impreso, del cultivo, la variedad,
	 * la superficie declarada y el regimen de ayuda.
	 * @param impresoBean
	 * @param numeroParcela
	 * @param cultivoBean
	 * @param variedadBean
	 * @param superficieParcela
	 * @param regimenBean
	 */
	public void createCroquis(ImpresoBean impresoBean, String numeroParcela, CultivoBean cultivoBean, VariedadBean variedadBean, Double superficieParcela, RegimenAyudaBean regimenBean) {
		// An existing croquis is reused and its fields overwritten, so references held elsewhere
		// see the new data.
		if (croquis == null)
			croquis = new Croquis();
		croquis.setImpresoBean(impresoBean);
		croquis.setIdParcela(numeroParcela);
		croquis.setCultivoBean(cultivoBean);
		croquis.setVariedadBean(variedadBean);
		croquis.setSuperficieDeclarada(superficieParcela);
		croquis.setRegimenBean(regimenBean);
	}
	
	
	
	public Croquis getCroquis() {
		return croquis;
	}

	public void setCroquis(Croquis croquis) {
		this.croquis = croquis;
	}
	
	public void eliminarCroquis() {
		
		croquis = null;
	}

	
public void resetCroquis(){
		
		// lo primero limpiamos los contenidos de la capa de croquis para que al dar de nuevo altas no nos encontremos con un dibujo anterior
		resetCapaCroquis();
		
		// The "Área" layer is optional and is cleared only when present.
		Layer areaLayerFinder = getWorkbenchContext().getLayerManager().getLayer("Área"); 
		
		if (areaLayerFinder != null && areaLayerFinder.getFeatureCollectionWrapper() != null)
			areaLayerFinder.getFeatureCollectionWrapper().clear();		
		
		// Limpia los olivos del croquis.
		resetOlivosCroquis();		
		
		// croquis must be non-null here; resetCroquis is not guarded against a missing croquis.
		croquis.setGeometry(null);
		
		// limpiamos los mapas de recintos y areas relacionados con el calculo de superficie oleica segun usos.
		croquis.limpiaMapasCroquis();
		
		refreshJump();
}	
	
	public void resetCapaCroquis(){
		try{
			FeatureCollection croquisFC = getFeatureCollection(CROQUIS);
			croquisFC.clear();
		}catch(Exception ops){
			LOGGER.error("Error en el metodo resetCapaCroquis del AppCropacAplicationContex");
		}		
	}
	
	
	
/**
 * Refresca la vista de Jump
 */
	public void refreshJump() {
		try{			
				workbenchContext.getLayerViewPanel().repaint();
		}catch(Exception ex){
			LOGGER.error("",ex);
		}
	}
	public void inicializaMapRecintosCapaCroquis() {
		mapRecintosCapaCroquis = new HashMap();

	}
	public void inicializaMapAreasCapaCroquis() {
		mapAreasCapaCroquis = new HashMap();

	}
	public Map getMapAreasCapaCroquis() {
		return mapAreasCapaCroquis;
	}
	public Map getMapRecintosCapaCroquis() {
		return mapRecintosCapaCroquis;
	}
	
	public void obtenerCultivos(String codCultivo,WorkbenchContext context){
		Statement st = null;
		ResultSet rs = null;

		try {
			// A new connection is opened on each call and stored in conn. The finally block closes
			// it.
			conn = inicializaConnectionPoolCropac(context);
			if (conn == null)
				return;
			PreparedStatement ps = null;
			// An empty code loads all cultivos ordered by name. A null code throws before any
			// query.
			if (codCultivo.equals(""))
				ps = conn.prepareStatement("SELECT * FROM cropac06_cultivos order by T_NOMBRE");
			else {
				ps = conn.prepareStatement("SELECT * FROM cropac06_cultivos WHERE C_CULTIVO = ? order by T_NOMBRE");
				ps.setString(1, codCultivo);
			}
			st = ps;
			// The shared list is cleared before reading, so after a failure part way through it
			// holds only the rows read so far.
			listaCultivos.clear();
			
			rs = ps.executeQuery();
			while(rs.next()){
				String sCodCultivo = rs.getString("C_CULTIVO");
				String sDescCultivo = rs.getString("T_NOMBRE");
				listaCultivos.add(new Object[]{sCodCultivo,sDescCultivo});
			}
			// These resources are closed again in finally. JDBC treats a second close as a no-op.
			rs.close();
			st.close();
			conn.close();
		} catch (SQLException ex) {
			LOGGER.error("", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				//ignoramos

			}
		}		
		
	}
	public void obtenerTiposImpresos(String cImpreso,WorkbenchContext context){
		Statement st = null;
		ResultSet rs = null;

		try {
			conn = inicializaConnectionPoolCropac(context);
			if (conn == null)
				return;
			PreparedStatement ps = null;
			if (cImpreso.equals("")) {
				ps = conn.prepareStatement("SELECT * FROM cropac06_impresos order by T_NOMBRE");
			} else {
				ps = conn.prepareStatement("SELECT * FROM cropac06_impresos WHERE C_IMPRESO = ? order by T_NOMBRE");
				ps.setString(1, cImpreso);
			}
			st = ps;
			listaTipoImpreso.clear();
			
			rs = ps.executeQuery();
			while(rs.next()){
				String sCodImpreso = rs.getString("C_IMPRESO");
				String sNombreImpreso = rs.getString("T_NOMBRE");
				String sDescImpreso = rs.getString("T_DESCRIPCION");
				listaTipoImpreso.add(new Object[]{sCodImpreso,sNombreImpreso, sDescImpreso});										
			}
			rs.close();
			st.close();

		} catch (SQLException ex) {
			LOGGER.error("", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				//ignoramos

			}
		}		
		
	}
	
	
	public void obtenerVariedades(Object[] parametros, WorkbenchContext context){
		Statement st = null;
		ResultSet rs = null;

		try {
			// The list is cleared before validation, so bad parametros leave it empty.
			listaVariedadCultivo.clear();
			conn = inicializaConnectionPoolCropac(context);
			if (conn == null)
				return;
			// parametros[0] is the cultivo code and parametros[1] the variedad code, with ""
			// meaning all variedades.
			String tipoCultivo = parametros[0].toString();
			String tipoVariedad = parametros[1].toString();
			
			PreparedStatement ps = null;
				if (tipoVariedad.equals("")) {
					ps = conn.prepareStatement("SELECT * FROM \tcropac06_variedades where C_CULTIVO = ? order by T_NOMBRE");
					ps.setString(1, tipoCultivo);
				} else{
					ps = conn.prepareStatement("SELECT * FROM cropac06_variedades where C_CULTIVO = ? AND C_VARIEDAD = ? order by T_NOMBRE");
					ps.setString(1, tipoCultivo);
					ps.setString(2, tipoVariedad);
				}
			st = ps;
			
			rs = ps.executeQuery();
			// When the first row is named "..." and no row follows it, the row becomes an empty
			// code with "No existe Variedad".
			if(rs.next()){
				String sCodCultivo = rs.getString("C_VARIEDAD");
				String sDescCultivo = rs.getString("T_NOMBRE");
				boolean masFilas = false;
				if (sDescCultivo.equals("...") && !(masFilas = rs.next())) {
					sCodCultivo = "";
					sDescCultivo = "No existe Variedad";
				}
				listaVariedadCultivo.add(new Object[]{sCodCultivo,sDescCultivo});										
				if (masFilas)
					listaVariedadCultivo.add(new Object[]{rs.getString("C_VARIEDAD"),rs.getString("T_NOMBRE")});
			}
			while(rs.next()){
				String sCodCultivo = rs.getString("C_VARIEDAD");
				String sDescCultivo = rs.getString("T_NOMBRE");
				listaVariedadCultivo.add(new Object[]{sCodCultivo,sDescCultivo});										
			}
			
			rs.close();
			st.close();

		} catch (SQLException ex) {
			LOGGER.error("", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				//ignoramos

			}
		}		
		
	}

	public void obtenerTiposRegimenesAyuda(String cRegimen,WorkbenchContext context){
		Statement st = null;
		ResultSet rs = null;

		try {
			conn = inicializaConnectionPoolCropac(context);
			if (conn == null)
				return;
			PreparedStatement ps = null;
			if (cRegimen.equals("")) {
				ps = conn.prepareStatement("SELECT * FROM cropac06_regimenes_ayuda order by T_NOMBRE");
			} else {
				ps = conn.prepareStatement("SELECT * FROM cropac06_regimenes_ayuda WHERE C_REGIMEN_AYUDA = ? order by T_NOMBRE");
				ps.setString(1, cRegimen);
			}
			st = ps;
			listaTipoRegimenes.clear();
			
			rs = ps.executeQuery();
			while(rs.next()){
				String sCodRegimen = rs.getString("C_REGIMEN_AYUDA");
				String dRegimen = rs.getString("T_NOMBRE");				
				listaTipoRegimenes.add(new Object[]{sCodRegimen,dRegimen});										
			}
			rs.close();
			st.close();

		} catch (SQLException ex) {
			LOGGER.error("", ex);
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				//ignoramos

			}
		}		
		
	}
	public double metros2hectareas(double areaEnMetros){
		// 10000 square metres make one hectare, e.g. 25000 gives 2.5.
		return areaEnMetros/10000;
	}
	public String a2Decimales(double numeroOriginal){
		// Always two decimals with the default locale's separator, e.g. 0.5 gives "0.50" and
		// 1234.567 gives "1234.57".
		DecimalFormat formateador = new DecimalFormat("##0.00");
		return formateador.format(numeroOriginal);		
	}
	
	/**
	 * Coloca el dialogo en una posicion fija de la consola.
	 * @param dialog
	 */
	public void centraVentana(JDialog dialog){
				
			getWorkbenchContext().getWorkbench();
			getWorkbenchContext().getLayerViewPanel();
			// The dialog is placed at fixed screen coordinates, whatever the workbench size.
			int x = 375;			
			int y = 221;		
							
			dialog.setLocation(x,y);		
	}	

	
	
// Metodos de Usuario
	public void createUsuario(String nombreRazonSocial, String primerApellido, String segundoApellido, String cifnif) {
		// An existing Usuario is reused and overwritten, like createCroquis does.
		if (usuario == null)
			usuario = new Usuario();
		usuario.setNombreRazonSocial(nombreRazonSocial);
		usuario.setPrimerApellido(primerApellido);
		usuario.setSegundoApellido(segundoApellido);
		usuario.setCifnif(cifnif);
	}	
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}	
	public EnableCheck createUsuarioCheck() {
		EnableCheck solucion = new EnableCheck() {
			public String check(JComponent component) {				
				if (usuario==null)
					return "Debe introducir los datos de la usuario de croquis";
				else
					return null;
			}			
		};
		return solucion;
	}

	public Feature obtenerMunicipio(Integer c_pv,Integer c_tm){
		Feature solucion = null;
    	Feature [] feats = getFeatures(new String[]{"C_PROV","C_MUN"}, new Object[]{c_pv,c_tm},MUNICIPIOS_SIGPAC);
    	if (feats != null && feats.length >= 1) {
    		solucion=feats[0];
    	} else {
    		LOGGER.warn("No se ha encontrado ningun municipio con el codigo de provincia" + 
    				c_pv + " y codigo de municipio sea " + c_tm + ".");    		
    	}
    	return solucion;		
	}
	
	public HashMap deshabilitaBusyMonitors(List modelLayers){
		// The map holds each on-demand layer's original monitor under its layer name. Pass it to
		// restauraBusyMonitors to undo. Two layers with the same name keep only the later monitor.
		HashMap mapaBusyMonitors = new HashMap();
		Iterator it = modelLayers.iterator();
		while(it.hasNext()){
			Layer l = (Layer)it.next();
			
			FeatureCollection fc = l.getFeatureCollectionWrapper().getUltimateWrappee();
			if (fc instanceof FeatureCollectionOnDemand) {
				AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand)fc).getDataAccesor(); 				
				DataAccesorBusyMonitor bs = ((FeatureCollectionOnDemand)fc).getDataAccesor().getBusyMonitor();
				// se guarda el monitor original para poder restaurarlo despues
				mapaBusyMonitors.put(l.getName(), bs);
				// The empty monitor is set in place of the original on the same data accessor.
				// In-memory layers are left alone.
				EmptyDataAccesorBusyMonitor emptyDA = new EmptyDataAccesorBusyMonitor(dataAccesor);
				((FeatureCollectionOnDemand) fc).getDataAccesor().setBusyMonitor(emptyDA);
			}
		}
		return mapaBusyMonitors;
	}

	public void restauraBusyMonitors(HashMap mapaBusyMonitors) {
		Iterator it = mapaBusyMonitors.keySet().iterator();
		
		while(it.hasNext()){
			String nombreLayer = (String) it.next();
			// Each name must still resolve to an on-demand layer; otherwise getLayer or the cast
			// fails.
			Layer layer = getLayer(nombreLayer);			
			DataAccesorBusyMonitor bs  = (DataAccesorBusyMonitor)mapaBusyMonitors.get(nombreLayer);
			FeatureCollectionOnDemand fc = (FeatureCollectionOnDemand)layer.getFeatureCollectionWrapper().getUltimateWrappee();
			fc.getDataAccesor().setBusyMonitor(bs);
		}
		
	}

/**
 * Metodo que busca utilizando una consulta a la base de datos a traves del accesor de la capa indicada.
 * @param sql
 * @param parametros numero de parametros a obtener de la consulta
 * @param layerName nombre de la capa
 * @return Lista de Object[] con los numeros indicados.
 */
	public List getBySQL(String sql, int parametros,String layerName) {
        Layer l = getLayer(layerName);
        // The named layer must be on demand, since its data accessor runs the SQL. The result is a
        // list of Object[] holding parametros columns each.
        AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand)l.getFeatureCollectionWrapper().getUltimateWrappee()).getDataAccesor();
        
		return dataAccesor.getBySQL(sql,parametros);
	}
	
	/**
	 * Devuelve el centroide del conjunto de Features pasadas.
	 * @param feats
	 * @return
	 */
	public Point getCentroid(Feature [] feats) {
		Point solucion = null;
		if (feats!=null && feats.length > 0) {
			Geometry union = feats[0].getGeometry();
			for (int i=1;i<feats.length;i++) {
				// A geometry that fails to union is skipped without a log. The centroid then
				// covers only the geometries that merged.
				try{union = union.union(feats[i].getGeometry());
				}catch(Exception e){
				}
			}
			solucion = union.getCentroid(); 
		} else {
			LOGGER.warn("No se puede obtener el centro ya que el array es nulo o no contiene elementos");
		}
		return solucion;
	}
	
	public String getFechaVueloOrtofoto(double utm_x, double utm_y) {
		String resultado = DEFAULT_VALUE;
		boolean enc = false;
		
		LOGGER.info(new StringBuffer("Obtenemos la fecha de vuelo de la ortofoto para el punto X=").append(utm_x).append(", Y=").append(utm_y).toString());
		// The point uses a default PrecisionModel and SRID 0, so the date polygons must share the
		// coordinate system of utm_x and utm_y.
		Point punto = new Point(new Coordinate(utm_x,utm_y),new PrecisionModel(),0);
		Layer msl = getLayer(FECHA_ORTO);
		List feats = msl.getFeatureCollectionWrapper().getFeatures();
		if (feats!=null) {
		Iterator iter = feats.iterator();
			while (iter.hasNext()) {
				Feature item = (Feature) iter.next();
				Geometry geom = item.getGeometry();
				// The first polygon that contains the point wins. If none does, "-----" is
				// returned.
				if (geom.contains(punto)) {
					resultado = item.getAttribute("FECHA").toString();
					enc = true;
					break;
				}
			}
		}
		
		if (!enc) {
			LOGGER.warn(new StringBuffer("No se ha encontrado coincidencia para el punto ").append(utm_x).append(",").append(utm_y).toString());
		}
		return resultado;
	}
	
	public String getAnyoRenovacionCatastral(Feature featMunicipio){
		String resultado = DEFAULT_VALUE;
		if (featMunicipio != null) {
						
			LOGGER.info(new StringBuffer("Obteniendo el huso para el municipio ").append(featMunicipio.getAttribute("C_MUN")).append(" de la provincia ").append(featMunicipio.getAttribute("C_PROV")).toString());
			// The feature must carry ANYO_REN_C; a null attribute makes toString throw.
			resultado = featMunicipio.getAttribute("ANYO_REN_C").toString();			
		} else {
			LOGGER.warn("El municipio para obtener el anyo de renovacion catastral es nulo");
		}
		return resultado;
	}
	
	public String getHusoMunicipio(Feature featMunicipio){
		String resultado = DEFAULT_VALUE;
		if (featMunicipio != null) {
						
			LOGGER.info(new StringBuffer("Obteniendo el huso para el municipio ").append(featMunicipio.getAttribute("C_MUN")).append(" de la provincia ").append(featMunicipio.getAttribute("C_PROV")).toString());
			resultado = featMunicipio.getAttribute("HUSO").toString();			
		} else {
			LOGGER.warn("El municipio para obtener el huso es nulo");
		}
		return resultado;
	}
	
	
	/**
	 * Devuelve la fecha actual de impresion en formato dia/mes/anyo de dos cifras en dia y mes y 4 en anyo.
	 * @return
	 */
	public String getFechaImpresion(){
		Date fecha = new Date(System.currentTimeMillis());
		SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
		return formateador.format(fecha);
	}
	
    public Connection inicializaConnectionPoolCropac(WorkbenchContext context){
    	Connection con = null;
    	try {
			 // Opens a file-based HSQLDB connection on each call. On SQLException it logs and
			 // returns null. The context argument is not read.
			 con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL","sa","");
		} catch (SQLException ex) {
			LOGGER.error("", ex);
		}
		return con;
	
	}    
    
	public Coordinate pix2world(Envelope env, int w, int h,int x, int y) {		
		Coordinate c = new Coordinate();
		// Screen y grows downward and map y upward, hence h - y. E.g. minX 0, minY 0, width 100,
		// height 50, w 200, h 100, x 50, y 20 gives (25, 40).
		c.x = env.getMinX() + (env.getWidth()/w)*x;
		c.y = env.getMinY() + (env.getHeight()/h)*(h-y);
		c.z = 0;
		return c;
	}
	
	
	/**
	 * Añade un olivo a la colección de olivos existente en el mapa:
	 * @param mapaIdRecintosTipoOlivos
	 * @param idRec
	 * @param tipo
	 * @param olivo
	 */
	public void añadeOlivoAMapa(Map mapaIdRecintosTipoOlivos, String idRec, String tipo, Feature olivo){
		// The map nests as recinto id, then tipo, then a list of olivos. Missing levels are
		// created, and the inner map is stored back so a new one is kept.
		Map mapaTipoOlivos = (Map)mapaIdRecintosTipoOlivos.get(idRec);
		if (mapaTipoOlivos == null) {
			mapaTipoOlivos = new HashMap();			
		}
		if (mapaTipoOlivos.get(tipo)==null) {
			mapaTipoOlivos.put(tipo,new ArrayList());
		}
		((List)mapaTipoOlivos.get(tipo)).add(olivo);
		mapaIdRecintosTipoOlivos.put(idRec, mapaTipoOlivos);
		
	}

	
	/**
	 * Dibuja el olivo seleccionado en su lugar correspondiente del mapa.
	 * Antes se calcula el tipo de olivo asociandolo a un caracter.
	 * Si el tipo de olivo no es ninguno de los primeros cuatro, tendra como caracter el "+".
	 * TIPOS:
	 * "Olivo admisible reemplazado"
       "Olivo adicional plantado"
	   "Olivo adicional arrancado"
	   "Olivo admisible arrancado"
	   "Olivo admisible arrancado y no reemplazado"
	 * @param geomOlivo
	 * @param tipoOlivo
	 */
	public void añadeOlivoCroquisLayer(Geometry geomOlivo,String tipoOlivo){
		
		GeometryFactory gf = new GeometryFactory();
		// Recuperamos la capa Auxiliar para olivares del croquis
		Layer olivarCroquisAux = getLayer(LAYER_OLIVAR_AUX);
		FeatureSchemaWithPK schema = (FeatureSchemaWithPK)olivarCroquisAux.getFeatureCollectionWrapper().getFeatureSchema();
		Feature olivoAuxiliar = new BasicFeature(schema);
		String charTipoOlivo = null;		
		// Only the four listed texts get their own code.
		// OLIVO_ADMISIBLE_ARRANCADO_NO_REEMPLAZADO_TEXT and any unknown text map to "+". A null
		// tipoOlivo throws.
		if (tipoOlivo.compareTo(OLIVO_ADMISIBLE_REEMPLAZADO_TEXT)==0) {
			charTipoOlivo = OLIVO_ADMISIBLE_REEMPLAZADO; //"P"
		} else if (tipoOlivo.compareTo(OLIVO_ADICIONAL_PLANTADO_TEXT)==0) {
			charTipoOlivo = OLIVO_ADICIONAL_PLANTADO; //"p"
		} else if (tipoOlivo.compareTo(OLIVO_ADICIONAL_ARRANCADO_TEXT)==0) {
			charTipoOlivo = OLIVO_ADICIONAL_ARRANCADO; //"a"
		} else if (tipoOlivo.compareTo(OLIVO_ADMISIBLE_ARRANCADO_TEXT)==0) {
			charTipoOlivo = OLIVO_ADMISIBLE_ARRANCADO; //"A"
		} else {
			charTipoOlivo = OLIVO_ADMISIBLE_ARRANCADO_NO_REEMPLAZADO; //"+"
		}
		olivoAuxiliar.setAttribute("TIPO", charTipoOlivo);	
		olivoAuxiliar.setGeometry(geomOlivo);
		FeatureCollection fc = getFeatureCollection(LAYER_OLIVAR_AUX);
		fc.add(olivoAuxiliar);
	}
	
	/**
	 * Elimina de la capa pasada como parametro los elementos dentro de la geometria pasada.
	 * Se asume que las geometrias son puntos y no debe haber mas de 1 por cada punto.
	 * @param layer
	 * @param geometria
	 */
	public void eliminaFeaturesDeCapa(Layer layer, Geometry geometria){
		
		FeatureCollection fc = getFeatureCollection(layer.getName());
		List featuresAEliminar = new ArrayList();
		// Matches are collected first and removed after the loop, so the collection is not changed
		// while its iterator is in use.
		Iterator it = fc.iterator();
		while(it.hasNext()){
			Feature olivoAux = (Feature)it.next();
			if (geometria.contains(olivoAux.getGeometry())) {
				featuresAEliminar.add(olivoAux);
			}
		}
		fc.removeAll(featuresAEliminar);		
		
	}

	private void eliminaFeaturesDeMapa(List featuresAEliminar) {
		Croquis cp = getCroquis();
		
	}

	public DatosUsuarioDialog getDatosUsuarioDialog() {
		if (datosUsuarioDialog == null)
			datosUsuarioDialog = new DatosUsuarioDialog();
		return datosUsuarioDialog;
	}

	public void setDatosUsuarioDialog(DatosUsuarioDialog datosUsuarioDialog) {
		this.datosUsuarioDialog = datosUsuarioDialog;
	}

	public NuevoCroquisDialog getNuevoCroquisDialog() {
		if (nuevoCroquisDialog == null)
			nuevoCroquisDialog = new NuevoCroquisDialog(getWorkbenchContext());
		return nuevoCroquisDialog;
	}

	public void setNuevoCroquisDialog(NuevoCroquisDialog nuevoCroquisDialog) {
		this.nuevoCroquisDialog = nuevoCroquisDialog;
	}
	
	public void valida(Geometry geometria, String nombreGeometria) {
		if (!geometria.isValid()) {
	    	JOptionPane.showMessageDialog(null, "Geometría no válida:" + nombreGeometria, "Atención", JOptionPane.WARNING_MESSAGE);
	    }
	
	}
	
	/**
	 * Calcula la superficie oleicola del recinto.
	 * @param vectorOlivos
	 * @return
	 */
	public double calculaSuperficieOleicola(Vector vectorOlivos){
		// Obtenemos el numero de olivos de cada uno de los tipos y la superficie del recinto de croquis.
		// Los numeros de olivos de cada uno de los tipos ya vienen restados de olivos totales que han sido reemplazados,
		// de esta manera serian olivos totales reemplazados mas olivos adicionales plantados.
		int numOrigAdicional  = ((Integer)vectorOlivos.get(0)).intValue();
		// Vector layout: 0 adicional, 1 sustitutivo, 2 antes-98 originals, 3 admisible
		// reemplazado, 4 adicional plantado, 5 admisible arrancado, 6 admisible no reemplazado, 7
		// adicional arrancado as Integer, and 8 the croquis area as Double.
		int numOrigSustitutivo = ((Integer)vectorOlivos.get(1)).intValue();
		int numOrigAntes98 = ((Integer)vectorOlivos.get(2)).intValue();
		int numOlivosAdmReemplazado = ((Integer)vectorOlivos.get(3)).intValue();
		int numOlivosAdicPlantado = ((Integer)vectorOlivos.get(4)).intValue();
		int numOlivosAdmArrancado = ((Integer)vectorOlivos.get(5)).intValue();
		int numOlivosAdmNoReemp = ((Integer)vectorOlivos.get(6)).intValue();
		int numOlivosAdicArrancado = ((Integer)vectorOlivos.get(7)).intValue();
		double areaRecintoCroquis = ((Double)vectorOlivos.get(8)).doubleValue();
	
		// Olivos arrancados en el croquis
		int totalArrancados = numOlivosAdmArrancado + numOlivosAdicArrancado + numOlivosAdmNoReemp;
		// Olivos plantados en el croquis
		int totalPlantados = numOlivosAdmReemplazado + numOlivosAdicPlantado;		

		// Example: originals 10 adicional, 20 sustitutivo, 70 antes-98. Counts 5 reemplazado, 5
		// plantado, 8 arrancado, 2 no reemplazado, 0 adicional arrancado. Area 1000. numerador1 =
		// 70+20-8+5-2 = 85, denominador1 = 100-8+5-2-0+5 = 100, result 850.
		double numerador1 = numOrigAntes98 + numOrigSustitutivo - numOlivosAdmArrancado + numOlivosAdmReemplazado - numOlivosAdmNoReemp;
		double numerador2 = numerador1;
		double totalOriginales = numOrigAntes98 + numOrigSustitutivo + numOrigAdicional;
		double denominador1 = totalOriginales - numOlivosAdmArrancado + numOlivosAdmReemplazado - numOlivosAdmNoReemp - numOlivosAdicArrancado + numOlivosAdicPlantado;
		double denominador2 = totalOriginales;
		
		double superfOlDec = 0.0;
		// Comprobamos si hay mas plantados que arrancados o viceversa
		if (totalPlantados >= totalArrancados ) {
				// When plantings at least match removals, admisible olivos are weighed against the
				// current total. Otherwise they are weighed against the original total. A zero or
				// negative denominator leaves the surface at 0.
				if (denominador1 > 0) {
					double div = numerador1/denominador1;
					// The ratio is capped at 1, so the result never exceeds the croquis area.
					if ( div > 1 ) { // limite superior
						div = 1;
					}
					superfOlDec = div*areaRecintoCroquis;
				}
		} else {
			if (denominador2 > 0) {
				double div = numerador2/denominador2;
				if ( div > 1 ) { // limite superior
					div = 1;
				}
				superfOlDec = div*areaRecintoCroquis;
			}
		}	
		// A negative numerator would give a negative surface; it is floored at 0.
		if (superfOlDec < 0) {
			superfOlDec = 0;
		}
		
		return superfOlDec;
	}

	public void resetOlivosCroquis() {
		
		// primero recuperamos la capa
		Layer capaOlivoAux = getLayer(LAYER_OLIVAR_AUX);
		// Only the innermost collection is cleared, and the layer object stays in place.
		if (capaOlivoAux!= null && capaOlivoAux.getFeatureCollectionWrapper()!=null) {
			capaOlivoAux.getFeatureCollectionWrapper().getUltimateWrappee().clear();
		}
		// When getLayer finds nothing, the workbench layer manager is searched under the same
		// name.
		if (capaOlivoAux == null ) {
			LayerManager lm = workbenchContext.getLayerManager();
			if( lm != null ) {				
				Layer l = workbenchContext.getLayerManager().getLayer(LAYER_OLIVAR_AUX);
		 if(l!=null && l.getFeatureCollectionWrapper()!=null){
				 	l.getFeatureCollectionWrapper().getUltimateWrappee().clear();
	        }
			}
		}
        refreshJump();
	}
	
	/**
	 * 
	 * @param nameLayer
	 * @param plantillaLayer
	 * @param fc
	 * @param stylesOriginales
	 * @param basicStyle
	 * @param vertexStyle
	 * @param labelStyle
	 * @return
	 */
	public Layer addAuxiliarLayerJump(String nameLayer, Layer plantillaLayer,FeatureCollectionOnMemory fc,Collection stylesOriginales, BasicStyle basicStyle, VertexStyle vertexStyle, LabelStyle labelStyle){
		Layer layer = new Layer(); 
		// addCategoriaLayer always registers the layer as LAYER_LOCALIZACION in
		// CATEGORIA_AUXILIARES. The setName that follows gives it nameLayer.
		layer = addCategoriaLayer(nameLayer, CATEGORIA_AUXILIARES, fc);
		layer.setName(nameLayer);
		layer.setFeatureCollection(fc);
		layer.setMinScale(plantillaLayer.getMinScale());
		layer.setMaxScale(plantillaLayer.getMaxScale());
		layer.setGeometryType(getGeometryType(fc));
		layer.setRenderizable(true);
		layer.setStyles(stylesOriginales);
		// basicStyle is added after the original styles. It may be null when the caller found no
		// BasicStyle.
		layer.addStyle(basicStyle); 
		
		Rule rule = new Rule();
		rule.setMaxScale(plantillaLayer.getMaxScale());
		rule.setMinScale(plantillaLayer.getMinScale()); 
		layer.addRule(rule);

		// The original layer of the template must be a FunctionalLayer. Its clone is attached so
		// the new layer does not share the template's instance.
		FunctionalLayer layerClone = (FunctionalLayer)((FunctionalLayer) plantillaLayer.getOriginalLayer()).clone();
		layer.setOriginalLayer(layerClone);
		addLayer(layer, new Boolean(false), new Boolean(false));
		
		return layer;		
	}
	
	/**
	 * Recupera el tipo de geometria de la primera feature de la feature collection pasada.
	 * En caso de que no encuentre ninguna feature devolvera del tipo poligonos.
	 * 2 = poligonos,1 = lineas,0 = puntos
	 * @param fc
	 * @return
	 */
	private int getGeometryType(FeatureCollection fc) {
		// Only the first feature decides the type. Points and multipoints give 0, lines give 1,
		// and anything else, or an empty collection, gives 2.
		int geometryType = 2;
		List feats = fc.getFeatures();
		if (feats !=null && !feats.isEmpty()) {
			Feature feat = (Feature)feats.get(0);
			Geometry geom = feat.getGeometry();
			String geomType = geom.getGeometryType();
			if (geomType.equalsIgnoreCase("POINT") || 
					geomType.equalsIgnoreCase("MULTIPOINT")	) { 
				geometryType = 0;				
			} else if (geomType.equalsIgnoreCase("LINESTRING") || 
					geomType.equalsIgnoreCase("MULTILINESTRING")	) { 
				geometryType = 1;				
			}
		}	
		LOGGER.info(new StringBuffer("Las geometrias recuperadas son de tipo ").append(geometryType).toString());
		return geometryType;
	}
	
	public Layer addCategoriaLayer(String nameAuxLayer,String Categoria, FeatureCollection fc) {
		LayerManager layerManager = workbenchContext.getLayerManager();
		Layer layer = null;
		if (fc != null) {
			// Ignores nameAuxLayer and Categoria. A null fc returns null and adds no layer.
			layer = layerManager.addLayer(CATEGORIA_AUXILIARES, LAYER_LOCALIZACION, fc);
		}		
		
        return layer;
    }
	
// Estas funciones son usadas para cargar el documento basico (municipios - proyectos)
	private static boolean load (String pathProject) {		
		boolean allCorrect = true;
		// Objeto para analizar documentos sintaxis XML
		try {
			SAXBuilder saxBuilder = new SAXBuilder();
			File file = new File(rutaMunicipiosProjects);
			// Obtenemos el documento XML
			document = saxBuilder.build(file);					
		} catch (Exception ops) {
			allCorrect = false;
			LOGGER.error("Error: Metodo _load de la clase appCropacApplicationContext.\nSalida:" + ops.getMessage());			
		}		
		return allCorrect;
	} 
	
	private static boolean loadBasicProject () {		
		boolean allCorrect = true;
		// Objeto para analizar documentos sintaxis XML
		try {
			SAXBuilder saxBuilder = new SAXBuilder();
			File file = new File(rutaProyectoBasico);
			// Obtenemos el documento XML
			documentBasicProject = saxBuilder.build(file);					
		} catch (Exception ops) {
			allCorrect = false;
			LOGGER.error("Error: Metodo _loadBasicProject de la clase appCropacApplicationContext.\nSalida:" + ops.getMessage());			
		}
		return allCorrect;
	} 

	
/*
 *  Mantiene actualizada la ruta del proyecto a abrir de la aplicacion de cropac,
 *  guardandola en el atributo PathDirectory del proyecto basico y en el proyecto activo.
 * */
	
	public void setPathDirectory(String path){
		// The active internal frame must be a TaskFrame; another frame type makes the cast fail.
		IShapeProject project = ((TaskFrame) workbenchContext.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
		// actualizamos el valor del atributo PathDirectory del basicProject		
		try{
			
			if (documentBasicProject != null) {
				Element root = documentBasicProject.getRootElement();
				if (root!=null && root.getName().equals("ShapeProject")) {
					// The in-memory document and the project are updated before the file is
					// written, so a failed write leaves memory and disk out of step.
					root.setAttribute("PathDirectory",path);
					
					// actualizamos la variable
					project.setPathRootDirectory(path);
					// enviamos a disco el xml
					try {
						// Prepare XSL engine
						TransformerFactory tFactory = TransformerFactory.newInstance();
						DOMOutputter outputter = new DOMOutputter();
						org.w3c.dom.Document domDocument = outputter.output(documentBasicProject);
						Source xmlSource = new DOMSource(domDocument);
	
						// Indicate to the XSL engine where to send output
						OutputStream out = new ByteArrayOutputStream();
						StreamResult xmlResult = new StreamResult(out);
	
						// Perform the transformation
						Transformer transformer = tFactory.newTransformer();
						transformer.transform(xmlSource, xmlResult);
						
						out.flush();
						File fileBasicProject = new File(rutaProyectoBasico);
						// The whole basic project file is overwritten. writeBytes keeps only the
						// low byte of each char, so characters above U+00FF do not survive.
						DataOutputStream o= new DataOutputStream(new FileOutputStream(fileBasicProject));					
						try {
							o.writeBytes(out.toString());
						} finally {
							o.close();
						}
						out.close();
					}			
					catch (Exception ops){
						LOGGER.error("Error: Metodo _toHtml de la clase shapeProjectManager.\nSalida:" + ops.getMessage());																					
					}
				}
			} 				
					
		
		}catch (Exception ops) {
			LOGGER.error("Error no esperado en _setPathDirectory (AppCropacApplicationContext)\nSalida:" + ops.getMessage());
			
		}
	}
	
	/**
	 * Devuelve el proyecto asociado al municipio
	 * 
	 * @param nameMunicipio
	 * @return
	 */
	public String getProjectOfMunicipio (String nameMunicipio) {		
		String salida = "";
		IShapeProject project = ((TaskFrame)workbenchContext.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
		if (document != null) {
			Element root = document.getRootElement();
			if (root!=null && root.getName().equals("MunicipiosProject")) {				
				boolean enc = false;				
			    List municipios = root.getChildren();		         
				Iterator it = municipios.iterator();
				while (it.hasNext() && !enc) {
					Element mun = (Element) it.next();						
					// Matching is on the exact, case-sensitive text of each child element. The
					// first match wins, and with none the result stays "".
					if (mun.getValue().compareTo(nameMunicipio) == 0) {
						enc = true;
						// Si no hay ruta raiz en el proyecto se usa la ruta del archivo de relacion;
						// en otro caso se combina con ella.
						if(project.getPathRootDirectory().compareTo("") == 0) {
							salida = mun.getAttributeValue("Path");
						} else {
							// The last six characters of the root path are dropped before the
							// relation path is appended, e.g. "abc/xyz123456" becomes "abc/xyz".
							String aux = project.getPathRootDirectory();
							// eliminamos los ultimos 6 caracteres de la ruta raiz
							salida = aux.substring(0,aux.length()-6) + mun.getAttributeValue("Path");
						}
					}
				}
			} else {
				LOGGER.error("El archivo de configuracion de municipios con sus proyectos no es valido.");
				JOptionPane.showMessageDialog(null, "El archivo de configuracion Municipio-Proyectos no es válido", "Atención", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			LOGGER.error("No se ha cargado el archivo de configuracion de municipios con sus proyectos.");
			// no existe el documento.
			JOptionPane.showMessageDialog(null, "Falta el archivo de configuracion Municipio-Proyectos", "Atención", JOptionPane.WARNING_MESSAGE);
		}		
		
		return salida;
	}
	
	/**
	 * Devuelve la ruta de la base de datos HSQLDB segun el nombre del municipio
	 * */
	public String getHSQLBDOfMunicipio (String nameMunicipio){		
		String rutaHSQLDB = null;
		String pryOfMunicipio = getProjectOfMunicipio(nameMunicipio);
		// Keeps the text up to the last slash plus the six characters after it. For "" or a
		// shorter tail, substring throws StringIndexOutOfBoundsException.
		int indexBarra = pryOfMunicipio.lastIndexOf("/"); // ultima barra de la ruta de la carpeta del proyecto
		rutaHSQLDB = pryOfMunicipio.substring(0,indexBarra+7);
		return rutaHSQLDB;
	}
	
}
