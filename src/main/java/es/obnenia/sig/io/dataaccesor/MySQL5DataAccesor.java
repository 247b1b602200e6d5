package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.PrecisionModel;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;
import com.vividsolutions.jts.io.WKTWriter;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;
import es.obnenia.sig.feature.FeatureSchemaWithPK;

import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.geotools.data.mysql.MySQLConnectionFactory;
import org.geotools.filter.Filter;
import org.geotools.filter.SQLEncoderException;
import org.geotools.filter.SQLEncoderMySQL;

/**
 * Accesor a una tabla MySQL con extensiones OpenGIS
 */
public class MySQL5DataAccesor extends AbstractJumpDataAccesor {
	private static Map attributeTypeToMySqlType;


	private static final Logger LOGGER =
		 Logger.getLogger("es.obnenia.sig.io.dataaccesor.MySQL5DataAccesor");

	private static WKTWriter geometryWriter;
	private static GeometryFactory factory;
	private  static WKTReader geometryReader;
	
	private String connString;
	private MySQLConnectionFactory mysqlfactory;


	static {
		attributeTypeToMySqlType = new HashMap();
		attributeTypeToMySqlType.put(AttributeType.DATE, "DATE");
		attributeTypeToMySqlType.put(AttributeType.DOUBLE, "DOUBLE");
		attributeTypeToMySqlType.put(AttributeType.GEOMETRY, "GEOMETRY");
		attributeTypeToMySqlType.put(AttributeType.INTEGER, "INTEGER");
		attributeTypeToMySqlType.put(AttributeType.LONG, "BIGINT");
		attributeTypeToMySqlType.put(AttributeType.OBJECT, "BLOB");
		attributeTypeToMySqlType.put(AttributeType.STRING, "VARCHAR(200)");
		geometryWriter = new WKTWriter();
		factory = new GeometryFactory(
				new PrecisionModel(),
				0); // no SRID
		geometryReader = new WKTReader(factory);		
	}

	/**
	 * Nos vale una implementación generica de configuracion
	 * @param host
	 * @param puerto
	 * @param databaseName
	 * @param user
	 * @param pwd
	 * @param tableName
	 * @param geometryColumName
	 * @param primaryKeyName
	 * @param numMaxFeatures
	 */
	public MySQL5DataAccesor(String host, int puerto, String databaseName, String user, String pwd,
			String tableName,	String geometryColumName,	String primaryKeyName, int numMaxFeatures) {
		super(host, puerto, databaseName, user, pwd, tableName,	geometryColumName,
				primaryKeyName, numMaxFeatures);
	}
	/**
	 * Constructor requerido para poder automatizar la creación de DataSources desde cadenas
	 * de conexión.
	 */
	public MySQL5DataAccesor(){
		
	}
	
	/**
	 * Inicializa correctamente los diferentes parámetros necesarios
	 * para realizar las conexiones con la base de datos.
	 * 
	 */
	public void initialize()
	{
		// la contraseña no se guarda en la cadena usada en las trazas
		connString = new StringBuffer("MySQL/")
						.append(host).append("/")
						.append(puerto).append("/")
						.append(dataBase).append("/")
						.append(user).append("/")
						.append("****").toString();
		if (puerto != 0) {
			mysqlfactory = new MySQLConnectionFactory(host, puerto, dataBase);
		}
	}
	
	/**
	 * Pedimos una conexión válida a la base de datos, aprovechando la implementación 
	 * general. Si esta no facilita ninguna, se toma una del pool de MySQL.
	 */
	public Connection getConnection() throws SQLException{
		Connection connection = null;
		connection = super.getConnection();
	
		if (connection == null) {
			try {
				connection = mysqlfactory.getConnectionPool(user, password).getConnection();
			} catch (SQLException e) {
				LOGGER.error(new StringBuffer("Fallo en la conexión con la BD, se toma una nueva conexión: ").append(connString).toString(), e);
				cerrarConexion(connection);
				throw e;
			} 
		}
		return connection;	
	}

	/**
	 * @return List(Feature)
	 */
	public List getFeatures() {
		ArrayList solucion = new ArrayList();
		int cuenta=0;
		FeatureIterator iterator=this.getFeaturesIterator();


		if (iterator==null)
			return solucion;
		while(iterator.hasNext()){
			solucion.add(iterator.next());
			cuenta++;
		}
		iterator.close();
		return solucion;
	}
	/**
	 * Obtiene todos los Features alamacenados en la fuente de datos
	 * a traves del patron Factory
	 * @return FeatureIterator resultado
	 */
	public FeatureIterator getFeaturesIterator() {
		FeatureIterator solucion=null;
		String consultaSQL = this.getRaizConsultaTipo();

		Connection con=null;
		Statement ps=null;
		ResultSet resultSet=null;

		try{
			con = getConnection();
			ps = con.createStatement();
			resultSet = ps.executeQuery(consultaSQL.toString());
			solucion = new MySQL5FeatureIterator(resultSet, ps,con,this);
		}catch (Exception sqlException) {
			LOGGER.error("MYSQL5DtataAccesor",sqlException);
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}
		// cerrar los recursos solo si hubo excepcion.
		return solucion;
	}
	/**
	 * Ejecuta la query sobre la fuente de datos y devuleve los features que cumpe la
	 * condición de filtro.
	 * @param filtro la condicion que deben cumplir los datos a obtener
	 * @param filtroSql condicion sql que se usa si no hay filtro
	 * @param rectangle ventana de visualizacion
	 * @return array con los features obtenidos
	 */
	public Feature[] getByExpresion(Filter filtro, String filtroSql, Envelope rectangle){
		Feature[] resultado = null;
		try{
			StringBuffer consultaSQL = new StringBuffer(" intersects(").append(this.geometryColumnName).append(", GeomFromText('polygon((");
			consultaSQL.append(rectangle.getMinX()).append(" ").append(rectangle.getMinY());
			consultaSQL.append(", ").append(rectangle.getMinX()).append(" ").append(rectangle.getMaxY());
			consultaSQL.append(", ").append(rectangle.getMaxX()).append(" ").append(rectangle.getMaxY());
			consultaSQL.append(", ").append(rectangle.getMaxX()).append(" ").append(rectangle.getMinY());
			consultaSQL.append(", ").append(rectangle.getMinX()).append(" ").append(rectangle.getMinY());
			consultaSQL.append("))'))");
							
			if(filtro!=null){
				SQLEncoderMySQL encoder=new SQLEncoderMySQL();
				
				String whereExpression=encoder.encode(filtro);
				whereExpression = whereExpression.replaceFirst("WHERE", "");
				whereExpression = whereExpression.replaceAll("\"", "");
				if((whereExpression==null)||(whereExpression.length()<=0)){
				}else{
					consultaSQL.append(" AND (");
					consultaSQL.append(whereExpression);
					consultaSQL.append(")");
				}
				
				resultado = getBySQL(consultaSQL.toString());
			} else {
				if ((filtroSql == null) || (filtroSql.equals(""))) {
					resultado = getBySQL(consultaSQL.toString());
				} else {
					consultaSQL.append(new StringBuffer(" AND (").append(filtroSql).append(")").toString());
					resultado = getBySQL(consultaSQL.toString());
				}
			}
		}catch (SQLEncoderException ex) {
			LOGGER.error("",ex);
		}
		return resultado;
	}

	/**
	 * Consulta datos en la fuente de datos utilizando el filtro indicado y devuelve su resultado
	 * como iterator.
	 * @param filtro la condicion que deben cumplir los datos a obtener
	 * @param vista ventana de visualizacion
	 * @return FeatureIterator resultado
	 */
	public FeatureIterator getIteratorByExpresion(Filter filtro,Envelope vista){
		throw new UnsupportedOperationException("El método getIteratorByExpresion() aún no está implementado.");
	}
	/**
	 * Comprobamos las capas del sistema en base a los atributos indicados
	 * @param atributeName nombre del atributo a buscar
	 * @param atributeValue es el valor del atributo a buscar
	 * @return
	 */
	public List getByAttribute(String atributeName, Object atributeValue){
		String sqlWhere = new StringBuffer(String.valueOf(atributeName)).append("=").toString();
		if(atributeValue instanceof String){
			sqlWhere = new StringBuffer(sqlWhere).append("'").append(escapeSql((String)atributeValue)).append("'").toString();
		} else {
			sqlWhere = new StringBuffer(sqlWhere).append(atributeValue.toString()).toString();
		}
		Feature[] features = getBySQL(sqlWhere);
		
		return Arrays.asList(features);
	}

	public List getByAttribute(String[] atributeNames, Object[] atributeValues){
		String sqlWhere = "";
		for(int i = 0 ; i < atributeNames.length ; i++){
			if(atributeValues[i] instanceof String){
				sqlWhere = new StringBuffer(sqlWhere).append(atributeNames[i]).append("= '").append(escapeSql((String)atributeValues[i])).append("' and ").toString();
			} else {
				sqlWhere = new StringBuffer(sqlWhere).append(atributeNames[i]).append("=").append(atributeValues[i].toString()).append(" and ").toString();
			}
		}
		if(sqlWhere.length()>0){
				sqlWhere = sqlWhere.substring(0,sqlWhere.length() - 4);
				Feature[] features = getBySQL(sqlWhere);
				return Arrays.asList(features);
		}
		return new ArrayList();
	}
	

	public Envelope getEnvelope() {
		return envelope;
	}
	
	/**
	 * Obtiene los Features declarados en el conjunto de primarykey pasado como parámetro
	 * @param keys
	 * @return array con los features, null si no hay ninguno o hay error
	 */
	public Feature[] getByPrimaryKey(FeaturePrimaryKeyValue[] keys){
		Feature[] solucion=null;
		ArrayList solucionList=new ArrayList();
		if((keys==null)||(keys.length==0))
			return solucion;
		Statement ps=null;
		ResultSet resultSet=null;
		Connection con=null;
		try{
			con = getConnection();
			ps = con.createStatement();
			resultSet = ps.executeQuery(getQueryByPrimaryKey(keys));
			int cuenta=0;
			while (resultSet.next()) {
				solucionList.add(leeFeature(resultSet));
				cuenta++;
			}
		}catch (Exception ex) {
			closeDataBaseChannel(resultSet, ps);
			LOGGER.error("MYSQL5DtataAccesor",ex);
			return null;
		}finally{
			// cerrar los recursos
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}
		if(solucionList.size()>0){
			solucion=new Feature[solucionList.size()];
			solucionList.toArray(solucion);
		}
		return solucion;
	}
	/**
	 * Obtiene todos los Features declaradas en el conjunto de primarykey pasado como parámetro
	 * @param keys
	 * @return un FeatureIterator con los valores solicitados
	 */
	public FeatureIterator getIteratorByPrimaryKey(FeaturePrimaryKeyValue[] keys){
		FeatureIterator solucion=null;
		if((keys==null)||(keys.length==0))
			return null;
		Statement ps=null;
		ResultSet resultSet=null;
		Connection con=null;
		try{
			con = getConnection();
			ps = con.createStatement();
			resultSet = ps.executeQuery(getQueryByPrimaryKey(keys));
			solucion = new MySQL5FeatureIterator(resultSet, ps,con,this);
		}catch (Exception ex) {
			LOGGER.error("MYSQL5DtataAccesor",ex);
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}
		// los recursos solo se cierran si hubo excepcion
		return solucion;
		
	}
	
	/**
	 * Añade el feature indicado como parametro a la fuente de datos
	 * @param feature
	 * @return gid asociado al nuevo feature, -1 en caso de error
	 */
	public synchronized long addFeature(Feature feature){
		if(!this.editable )return-1;
		Connection conn=null;
		Statement ps=null;
		ResultSet resultSet=null;
		long gid=0;
		try{
			conn=this.getConnection();
			conn.setAutoCommit(false);
			// obtener un gid que no exista en la capa
			gid=getAvailableGID(conn);
			
			
			if(gid!=-1){
				feature.setAttribute(this.primaryKeyColumnName, new Long(gid));

				// Construimos la instruccion SQL
				String insercion = new StringBuffer("INSERT INTO ").append(this.tableName).
									append(" (").
									append(this.getSqlRootForInsert(feature)).
									append(" )values(").toString();
				
				String attributeAsString = null;
				for (int i = 0; i < (this.schema.getAttributeCount()-1); i++) {
					Object value=feature.getAttribute(i);
					if(value!=null){
						AttributeType attributeType = this.schema.getAttributeType(i);
						if(attributeType == AttributeType.GEOMETRY){
							Geometry geometry = (Geometry)value;
							if(geometry==null){
								GeometryFactory gf=new GeometryFactory();
								value = new GeometryCollection(null,gf);
							}
							attributeAsString = geometryWriter.write(geometry);
							insercion = new StringBuffer(insercion).append("GeometryFromText('").
							append(attributeAsString).
							append("', -1),").toString();
						} else {
							attributeAsString = (value instanceof Date) ? formatDate((Date)value) : value.toString();
							if(attributeType == AttributeType.STRING || attributeType == AttributeType.DATE){
								if(attributeAsString.trim().length()>0){
									// utilizamos el trim para quitar caracteres de separación
									insercion = new StringBuffer(insercion).append("'").append(escapeSql(attributeAsString.trim())).append("',").toString();
								}
								
							} else {
								insercion = new StringBuffer(insercion).append(attributeAsString).append(",").toString();
							}
						}
					}
				}
				Object value=feature.getAttribute((this.schema.getAttributeCount()-1));
				AttributeType attributeType=this.schema.getAttributeType((this.schema.getAttributeCount()-1));
				String lastAttr=null;
				if(value==null || (attributeType==AttributeType.STRING && value.toString().trim().length()==0)){
					// el campo no se incluye en la lista de columnas: se quita la última coma
					insercion = insercion.substring(0, insercion.length() - 1);
					attributeAsString="";
				}else if(attributeType==AttributeType.GEOMETRY){
					Geometry geometry = (Geometry)value;
					lastAttr=geometryWriter.write(geometry);
					attributeAsString = new StringBuffer("GeometryFromText('").
					append(lastAttr).
					append("', -1)").toString();					
					
				}else if(attributeType==AttributeType.STRING || attributeType==AttributeType.DATE){
					attributeAsString=new StringBuffer("'").append(escapeSql((value instanceof Date) ? formatDate((Date)value) : value.toString())).append("'").toString();
		
				} else {
					attributeAsString=value.toString();
				}

				insercion = new StringBuffer(insercion).append(attributeAsString).append(")").toString();
				
				
				ps=conn.createStatement();;
				ps.executeUpdate(insercion);

				conn.commit();

				ps.close();
			} else {
				gid=-1;
			}
		}catch( SQLException e){
			gid = -1;
			try {
				if (conn != null) conn.rollback();
			} catch (SQLException ex) {
				LOGGER.error("MYSQL5DtataAccesor",ex);
			}
			LOGGER.error("MYSQL5DtataAccesor",e);
		}finally{
			cerrarConexion(conn);
		}
		
		return gid;
	
		
	}
	
	/**
	 * Realiza una consulta flexible a la base de datos accesible
	 * @param filter cadena con la sentencia where
	 * @param rectangle rectanculo al que debe intersectar la capa
	 * @return
	 */
	public List query(String filter, Envelope rectangle){
		return query(filter, rectangle, true);
	}

	/**
	 * Realiza una consulta flexible a la base de datos accesible
	 * por defecto utiliza el busy monitor para controlar la carga sobre el servidor de BD
	 * @param rectangle rectanculo al que debe intersectar la capa
	 * @return
	 */
	public List query(Envelope rectangle){
		return query(null, rectangle);
	}

	/**
	 * Realiza una consulta flexible a la base de datos accesible
	 * @param filter cadena con la sentencia where
	 * @param rectangle rectanculo al que debe intersectar la capa
	 * @return
	 */
	public List query(String filter, Envelope rectangle, boolean useBusyMonitor){
		List features = null;
		if(dataAccesorCache.isCached(rectangle,filter)){
			features=dataAccesorCache.get(rectangle,filter);
			LOGGER.warn(new StringBuffer(":) Query cacheada! (").append(tableName).append(")").toString());
		} else {
			if (useBusyMonitor) {
		        features = busyMonitor.start(rectangle, filter);
				busyMonitor.stop();
			} else {
				features = uncachedQuery(filter, rectangle);
				dataAccesorCache.set(rectangle, filter, features);
			} 
			LOGGER.warn(new StringBuffer(":( Query no cacheada (").append(tableName).append(")").toString());
		}
		return features;
	}

	/**
	 * Realiza una consulta flexible a la base de datos sin usar la cache
	 * @param rectangle rectanculo al que debe intersectar la capa
	 * @return
	 */
	public List uncachedQuery(Envelope rectangle){
	    return (ArrayList)hideQuery(null,rectangle, false);
	}
	/**
	 * Realiza una consulta flexible a la base de datos sin usar la cache
	 * @param filtro cadena con la sentencia where
	 * @param rectangle rectanculo al que debe intersectar la capa
	 * @return
	 */
	public List uncachedQuery(String filtro, Envelope rectangle){
	    return (ArrayList)hideQuery(filtro,rectangle, false);
	}
	
	/**
	 * Método privado que lanza la consulta espacial contra la base de datos
	 * @param filter
	 * @param rectangle
	 * @param isIterator
	 * @return
	 */
	private synchronized Object hideQuery(String filter, Envelope rectangle, boolean isIterator){
		long t0 = System.currentTimeMillis();
		rectangle.getWidth();
		
		StringBuffer consultaSQL = new StringBuffer(this.getRaizConsultaTipo());

		consultaSQL.append(" WHERE intersects(").append(this.geometryColumnName).append(", GeomFromText('polygon((");
		consultaSQL.append(rectangle.getMinX()).append(" ").append(rectangle.getMinY());
		consultaSQL.append(", ").append(rectangle.getMinX()).append(" ").append(rectangle.getMaxY());
		consultaSQL.append(", ").append(rectangle.getMaxX()).append(" ").append(rectangle.getMaxY());
		consultaSQL.append(", ").append(rectangle.getMaxX()).append(" ").append(rectangle.getMinY());
		consultaSQL.append(", ").append(rectangle.getMinX()).append(" ").append(rectangle.getMinY());
		consultaSQL.append("))'))");
		// si tenemos expresion de filtro, añadimos también la sentencia
		if(filter!=null && !filter.equals("")){
			consultaSQL.append(new StringBuffer(" AND (").append(filter).append(")").toString());
		}
	    Connection queryCon=null;

		Statement ps=null;
		ResultSet resultSet=null;
		try{
			//consulta de tipo STREAMING
 			queryCon = getConnection();

			ps = queryCon.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// Implementación para obligar a lectura stremming en MySQL
			// para obligar ir leyendo tramo a tramo de datos
			// El fetchSize debe ser el mínimo valor del entero para obligar 
			// a lectura streamming
			ps.setFetchSize(Integer.MIN_VALUE);
			
			resultSet = ps.executeQuery(consultaSQL.toString());
			
			LOGGER.info(new StringBuffer("                 OJO: ").append(consultaSQL).toString());
			
			if(!isIterator){
				ArrayList solucion = new ArrayList();
				int cuenta=0;
				while(resultSet.next()){
					// leeemos un feature
					Feature feature=leeFeature(resultSet);
					// lo metemos en el array
					solucion.add(feature);
					cuenta++;
				}
				closeDataBaseChannel(resultSet, ps);
				return solucion;
			} else {
				return new MySQL5FeatureIterator(resultSet, ps,queryCon,this);
			}
		}catch (Exception sqlException) {
			LOGGER.error("MYSQL5DtataAccesor",sqlException);
			if(isIterator){
				closeDataBaseChannel(resultSet, ps);
				cerrarConexion(queryCon);
			}
		}finally{
			long t1 = System.currentTimeMillis();
			LOGGER.info(new StringBuffer("Time of query(").append(tableName).append(") operation:").append(t1-t0).append(" ms").toString());
			
			// cerrar los recursos
			if(!isIterator){
				closeDataBaseChannel(resultSet, ps);
				cerrarConexion(queryCon);
			}
		}
		if(!isIterator)
			return new ArrayList();
		return null;
	}
	
	/**
	 * Devuelve un fatureiterator para la consulta solicitada
	 * @param rectangle
	 * @return
	 */
	public FeatureIterator queryIterator(Envelope rectangle){
	    return (FeatureIterator)hideQuery(null,rectangle, true);
	}

	/**
	 * Añade una colección de features a la fuente de datos
	 * @param features colección de features a añadir
	 */
	public synchronized void addAll(Collection features){
		if(!this.editable)
			return;
		long t0 = System.currentTimeMillis();
		Connection con=null;
		String insercion="";
		
		try{

			 con=this.getConnection();
			 con.setAutoCommit(false);
			 int numFeatures=features.size();
			 int numAttributes=schema.getAttributeCount();
			 int geometryIndex=schema.getGeometryIndex();
			 long gid=-1;
			 boolean autoGID=false;
			 
			 if((numFeatures>0)&&(((Feature)features.iterator().next()).getAttribute(this.primaryKeyColumnName)==null)){
				 gid=this.getAvailableGID(con);
				 
				if(gid!=-1){
					autoGID=true;
				} else {
					return;
				}
			 }
			 Iterator featuresIterator=features.iterator();
			 while(featuresIterator.hasNext()){
				Feature feature=(Feature)featuresIterator.next();
				if(feature.getGeometry()==null)
					continue;
				
				// construir objeto JDBC para la inserción en BD
				Statement ps=null;
				try{
					if(autoGID){
						feature.setAttribute(this.primaryKeyColumnName, new Long(gid));
					}
					
					// Construimos la instruccion SQL
					insercion = new StringBuffer("INSERT INTO ").append(this.dataBase).append(".").append(this.tableName).
										append(" (").
										append(this.getSqlRootForInsert(feature)).
										append(" )values(").toString();
								
					String attributeAsString = null;
					for (int j = 0; j < numAttributes; j++) {
						Object value=feature.getAttribute(j);
						if(value!=null){
							attributeAsString = null;

							if (j == geometryIndex) {
								String wkt = geometryWriter.write((Geometry)value);		
								attributeAsString =  new StringBuffer("GeometryFromText('").append(wkt).append("', -1)").toString();
							} else {
								attributeAsString=value.toString().trim();
								AttributeType attributeType=this.schema.getAttributeType(j);
								if(attributeType==AttributeType.STRING){
									if(attributeAsString.equals(""))
										continue;
									attributeAsString=new StringBuffer("'").append(escapeSql(attributeAsString)).append("'").toString();
								}else if(attributeType==AttributeType.DATE){
									Date date=(Date)value;
									Calendar fecha=new GregorianCalendar();
									fecha.setTime(date);
									attributeAsString=new StringBuffer("'").append(fecha.get(Calendar.YEAR)).append("-").append((fecha.get(Calendar.MONTH)+1)).append("-").append(fecha.get(Calendar.DATE)).append("'").toString();
								} else if(attributeAsString.equalsIgnoreCase("nan")){
									attributeAsString="0";
								}
							}
							insercion = new StringBuffer(insercion).append(attributeAsString).append(",").toString();
						}
					}
					insercion = insercion.substring(0, insercion.length() - 1);
					insercion = new StringBuffer(insercion).append(")").toString();
					ps = con.createStatement();
					ps.execute(insercion);
					closeDataBaseChannel(null, ps);
					con.commit();
				}catch(SQLException e2){
					con.rollback();
					LOGGER.error("MYSQL5DtataAccesor",e2);	
					LOGGER.warn(insercion);
				}
				// siguiente gid disponible
				gid++;
			 }	
		}catch(SQLException e){
			LOGGER.error("MYSQL5DtataAccesor",e);
			try {
				if (con != null) con.rollback();
			} catch (SQLException ex1) {
				LOGGER.error("MYSQL5DtataAccesor",ex1);
			}
		}finally{
			long t1 = System.currentTimeMillis();
			LOGGER.info(new StringBuffer("Time of addAll(").append(tableName).append(") operation:").append(t1-t0).append(" ms").toString());
			cerrarConexion(con);
		}
		
	}
	
	public synchronized void removeAll(Collection features){
		if((!editable) || (features == null) || features.isEmpty())
			return;
		// get PrimaryKeyShema to obtain List<String> to done querys.
		FeatureSchemaWithPK schema = (FeatureSchemaWithPK) this.getSchema();
		int[] indexPK = schema.getPrimaryKeyIndexes();
		schema.getPrimaryKeyType();
		String pkName = schema.getAttributeName(indexPK[0]);
		// DELETE FROM base.tabla WHERE pk in (1,2,3);
		String consulta = new StringBuffer("DELETE FROM ").append(dataBase).append(".").append(
		this.tableName).append(" WHERE ").append(pkName).append(" in (").toString();		
		Iterator iter=features.iterator();
		while(iter.hasNext()){
			Feature item = (Feature) iter.next();
			consulta = new StringBuffer(consulta).append(
						 item.getAttribute(pkName).toString()
					).append(",").toString();
		}
		consulta = new StringBuffer(consulta.substring(0, consulta.length() - 1)).append(")").toString();
		long t0 = System.currentTimeMillis();
		
		Connection con=null;
		Statement ps=null;
		ResultSet resultSet=null;
		try {
			con = getConnection();
			con.setAutoCommit(false);
			ps = con.createStatement();
	
			ps.execute(consulta);

			ps.close();
			con.commit();
		} catch (SQLException e) {
			LOGGER.error("MYSQL5DtataAccesor",e);
			// se realiza rollback
			try {
				if (con != null) con.rollback();
			} catch (SQLException ex) {
				LOGGER.error("MYSQL5DtataAccesor",ex);
			}
		} finally {
			// calculo del intervalo
			long t1 = System.currentTimeMillis();
			LOGGER.info(new StringBuffer("Time of addAll(").append(tableName).append(") operation:").append(t1-t0).append(" ms").toString());

			// cerramos conexión
			cerrarConexion(con);
		}

		
	}

	/**
	 * Chequea si el indice está dentro de la cadena de índices
	 * @param indicesPK
	 * @param indx
	 * @return
	 */
    private boolean compruebaIndicePK(int[] indicesPK, int indx){
		for(int i=0;i<indicesPK.length;i++){
			if(indx==indicesPK[i])
				return true;
		}
		return false;
	}
	
	/**
	 * Actualiza el feature indicado como parametro en la fuente de datos
	 */
    public synchronized void update(Feature feature) {
    	if(!this.editable)
    		return;
        Connection conn = null;
        Statement st = null;
        
      	FeatureSchemaWithPK schemaPK = (FeatureSchemaWithPK) this.schema;
      	// obtener la lista de los indices asignados a la primarykey
      	int[] indicesPK = schemaPK.getPrimaryKeyIndexes();
      	
            String sql = new StringBuffer("UPDATE ").append(this.tableName).append(" SET ").toString();
    		int numAttributes = schema.getAttributeCount();
    		int geometryIndex = schema.getGeometryIndex();
    		for (int i = 0; i < numAttributes; i++) {
    			String attributeName = schema.getAttributeName(i);
    			Object value = feature.getAttribute(i);
    			if(value!=null){
	    			AttributeType attributeType = schema.getAttributeType(i);
	
	    			String attributeValue = feature.getAttribute(i).toString();
	
	    			if (i == geometryIndex) {
	    			    String wkt = geometryWriter.write((Geometry)feature.getAttribute(i));
	    			    
	    				attributeValue = new StringBuffer("GeometryFromText('").append(wkt).append("')").toString();
	    				sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
	    			} else {
	    				if(this.compruebaIndicePK(indicesPK, i)){
	    					// los campos de la primarykey no se actualizan
	    				}else if (attributeType == AttributeType.STRING || attributeType == AttributeType.DATE) {
	    					sql = new StringBuffer(sql).append(attributeName).append("='").append(escapeSql((value instanceof Date) ? formatDate((Date)value) : attributeValue)).append("',").toString();
	    				} else {
	    					sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
	    				}
	    			}
    			}else{
    				sql = new StringBuffer(sql).append(attributeName).append("= NULL,").toString();
    			}
    		}
    		sql = sql.substring(0, sql.length() - 1);
    		sql = new StringBuffer(sql).append(" where ").toString();

      		for(int j=0;j<indicesPK.length;j++){
				String attributeName=schema.getAttributeName(indicesPK[j]);
				String attributeValue=feature.getAttribute(indicesPK[j]).toString();
				sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(" AND ").toString();
      		}
      		// eliminar el último AND
    		sql = sql.substring(0, sql.length() - 4);

            try {
                conn = getConnection();
                conn.setAutoCommit(false);
                st = conn.createStatement();
                st.executeUpdate(sql);
                conn.commit();
            } catch (Exception e) {
            	closeDataBaseChannel(null, st);
        		LOGGER.error("MYSQL5DtataAccesor",e);
                /** Rolling Back the transaction */
                try {
                    if (conn != null) conn.rollback();
                } catch (SQLException ex) {
                    LOGGER.error("MYSQL5DtataAccesor",ex);
                }
            } finally {
                /** Closing the connection */
            	closeDataBaseChannel(null, st);
                cerrarConexion(conn);

            }

    }
    
    /**
     * Actualiza un conjunto de features
     * @param features
     */
    public synchronized void updateAll(List features){
    	if(!this.editable)
    		return;
        Connection conn = null;
        Statement st = null;
        try {

            conn= this.getConnection();
            conn.setAutoCommit(false);
        
            Iterator iter=features.iterator();
            while(iter.hasNext()){
            	Feature feature=(Feature)iter.next();
              	FeatureSchemaWithPK schemaPK = (FeatureSchemaWithPK) this.schema;
             	// obtener la lista de los indices asignados a la primarykey
              	int[] indicesPK = schemaPK.getPrimaryKeyIndexes();
              	
            	String sql = new StringBuffer("UPDATE ").append(this.tableName).append(" SET ").toString();

            	
            	
	    		int numAttributes = schema.getAttributeCount();
	    		int geometryIndex = schema.getGeometryIndex();
	    		
	    		for (int i = 0; i < numAttributes; i++) {
	    			String attributeName = schema.getAttributeName(i);
	    			Object value = feature.getAttribute(i);
	    			if(value!=null){
	    				AttributeType attributeType = schema.getAttributeType(i);
		
		    			String attributeValue = feature.getAttribute(i).toString();
		
		    			if (i == geometryIndex) {
		    			    String wkt =  geometryWriter.write((Geometry)feature.getAttribute(i));
		    			    
		    				attributeValue = new StringBuffer("GeometryFromText('").append(wkt).append("')").toString();
		    				sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
		    			} else {
		    				if(this.compruebaIndicePK(indicesPK, i)){
		    					// los campos de la primarykey no se actualizan
		    				}else if (attributeType == AttributeType.STRING || attributeType == AttributeType.DATE) {
		    					sql = new StringBuffer(sql).append(attributeName).append("='").append(escapeSql((value instanceof Date) ? formatDate((Date)value) : attributeValue)).append("',").toString();
		    				} else {
		    					sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
		    				}
		    			}
	    			}else{
	    				sql = new StringBuffer(sql).append(attributeName).append("= NULL,").toString();
	    				
	    			}
	    		}
	    		sql = sql.substring(0, sql.length() - 1);
	    		sql = new StringBuffer(sql).append(" where ").toString();

	      		for(int j=0;j<indicesPK.length;j++){
					String attributeName=schema.getAttributeName(indicesPK[j]);
					Object valuePK=feature.getAttribute(indicesPK[j]);
					String attributeValue = null;
					if (valuePK==null){
						attributeValue = "null";
					} else {
						attributeValue = feature.getAttribute(indicesPK[j]).toString();
					}
					sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(" AND ").toString();
	      		}
	      		// eliminar el último AND
	    		sql = sql.substring(0, sql.length() - 4);
	            closeDataBaseChannel(null, st);
	            st=conn.createStatement();
             	st.executeUpdate(sql);
            	
            }
            conn.commit();    
          } catch (Exception e) {
        	closeDataBaseChannel(null, st);
    		LOGGER.error("MYSQL5DtataAccesor",e);
            /** Rolling Back the transaction */
            try {
                if (conn != null) conn.rollback();
            } catch (SQLException ex) {
                LOGGER.error("MYSQL5DtataAccesor",ex);
            }
        } finally {
            /** Closing the connection */
        	closeDataBaseChannel(null, st);
            cerrarConexion(conn);

            
        }
  
    }
 
    /**
     * Devuelve el número de features disponibles en la capa
     * @return -1 si no es capaz de obtenerlo
     */
    public int size(){
    	if(this.size==-1){
			Connection conn = null;
			Statement st = null;
			ResultSet rs = null;
			String sql=new StringBuffer("SELECT COUNT(*) FROM ").append(this.tableName).toString();
			try {
				conn = this.getConnection();
				st=conn.createStatement();
				rs=st.executeQuery(sql);
				if(rs.next()){
		    		this.size=rs.getInt(1);;
				}
			} catch (SQLException ex) {
				closeDataBaseChannel(rs, st);
				LOGGER.error("MYSQL5DtataAccesor",ex);
			}finally{
				closeDataBaseChannel(rs, st);
				cerrarConexion(conn);

				
			}
    	}

		return this.size;    	
    }
	/**
     * A partir de una fila leida de la base de datos retorna 
     * el Feature correspondiente
     * @param resultSet
     * @return
     */
    Feature leeFeature(ResultSet resultSet) throws SQLException{
		BasicFeatureWithPK solucion = new BasicFeatureWithPK(this.schema);
    	int numAtributos = this.schema.getAttributeCount();
    	
    	// procesar cada uno de los atributos de la fuente de datos.
    	int geometryIndex = this.schema.getGeometryIndex();
		Object objetoBaseDatos = null;
		

		for (int i = 0; i < numAtributos; i++) {
			if(i == geometryIndex){

				Reader wkt = resultSet.getCharacterStream(this.schema.getAttributeName(i));
				    
				GeometryFactory gf=new GeometryFactory();
				if(wkt==null){
					objetoBaseDatos = new GeometryCollection(null,gf);
				}else{
					try {
						objetoBaseDatos = geometryReader.read(wkt);
						
					} catch (ParseException ex) {
						objetoBaseDatos = new GeometryCollection(null,gf);
					}
				}
			} else {
				objetoBaseDatos=resultSet.getObject(i+1);
				
				//para ser multibase de datos aqui tendría que validar los datos devueltos por la BD


			}
			solucion.getSchema().getAttributeType(i);
			solucion.setAttribute(i, objetoBaseDatos);
		}
		solucion.setPkType(this.primaryKeySchema);
		solucion.crearPrimaryKeyValue(null);
		return solucion;
	}

    
	private String getSqlRoot() {
        String solucion = "";
        int numAtributos = this.schema.getAttributeCount();
        int numAtributosAnadidos = 0;
        AttributeType attrType;

        for (int i = 0; i < numAtributos; i++) {
            if (numAtributosAnadidos > 0) {
                solucion = new StringBuffer(solucion).append(",").toString();
            }

            numAtributosAnadidos++;
			attrType=this.schema.getAttributeType(i);
            if(attrType==AttributeType.GEOMETRY){
                solucion = new StringBuffer(solucion).append(" asText(").
                			append(this.schema.getAttributeName(i)).
                			append(") AS ").
                			append(this.schema.getAttributeName(i)).toString();
            } else {
                solucion = new StringBuffer(solucion).append(this.schema.getAttributeName(i)).toString();
            }
        }
        return solucion;
    }
	
	/**
	 * Obtiene un listado de campos que no tienen valor "blanco" del feature facilitado como parametro
	 * @param feature
	 * @return
	 */
	private String getSqlRootForInsert(Feature feature) {
	    String solucion = "";
	    int numAtributos = this.schema.getAttributeCount();
	    int numAtributosAnadidos = 0;
	    
	    FeatureSchemaWithPK schema=(FeatureSchemaWithPK)feature.getSchema();
	
	    for (int i = 0; i < numAtributos; i++) {
	    	Object value=feature.getAttribute(i);
	    	if(value==null)
	    		continue;
	    	AttributeType attributeType=schema.getAttributeType(i);
	    	if(attributeType==AttributeType.STRING){
	    		String value_=((String)feature.getAttribute(i)).trim();
				if(!value_.equals("")){
					if (numAtributosAnadidos > 0) {
					    solucion = new StringBuffer(solucion).append(",").toString();
					}
					
					numAtributosAnadidos++;
					solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();
				}
	    	}else{
		        if (numAtributosAnadidos > 0) {
		            solucion = new StringBuffer(solucion).append(",").toString();
		        }
	
		        numAtributosAnadidos++;
		        solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();
	    	}
		}
	
	   return solucion;
	}


    
    private String getRaizConsultaTipo() {
        StringBuffer solucion = new StringBuffer("SELECT ");

        solucion.append(this.getSqlRoot());
        solucion.append(" FROM ");
        solucion.append(new StringBuffer(String.valueOf(dataBase)).append(".").append(this.tableName).toString());

        return solucion.toString();
    }

    private String getRaizConsultaTipo(String[] campos,String clausulaSELECT) {
        String solucion = new StringBuffer("SELECT ").append(clausulaSELECT).append(" ").toString();
        int numCampos = campos.length;
        
        for (int i = 0; i < numCampos; i++) {                
        	solucion = new StringBuffer(solucion).append(campos[i]).append(",").toString();      
        }               
        solucion = solucion.substring(0, solucion.length() - 1);
        solucion = new StringBuffer(solucion).append(" FROM ").append( this.tableName).toString();

        return solucion;
    }
	
	
	
	/**
	 * Obtiene el siguiente gid disponible en la capa
	 * @return -1 en caso de error
	 */
	private long getAvailableGID(Connection conn){
		long gid = -1;
		String consultaNextGID = new StringBuffer("SELECT MAX(").
									append(this.primaryKeyColumnName).
									append(") FROM ").
									append(dataBase).append(".").
									append(this.tableName).toString();
		ResultSet resultSet = null;
		Statement st=null; 
		try{
			st = conn.createStatement();
			resultSet = st.executeQuery(consultaNextGID);
			if (resultSet.next()) {
				gid=resultSet.getLong(1);
			}
		} catch (SQLException ex) {
			LOGGER.error("MYSQL5DtataAccesor",ex);
			closeDataBaseChannel(resultSet, st);
			return -1;
		}finally{
			closeDataBaseChannel(resultSet, st);
		}

		gid++;
		
		return gid;
	}
	
	/**
	 * Crea una tabla MySQL con el conjunto de campos del esquema de la capa
	 * y su primarykey.
	 * Para ello utiliza el conjunto de tipos MySQL mapeado a tipos JTS.
	 */
	public void createPersistentStore(){		
		String sql = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(this.tableName).append("(").toString();
		int numAttributes = this.schema.getAttributeCount();
		int[] keysPosition=((FeatureSchemaWithPK)schema).getPrimaryKeyIndexes();
		//Añadir columnas del dst.
		for(int i = 0; i < numAttributes; i++){
			String name = this.schema.getAttributeName(i);
			AttributeType attributeType = this.schema.getAttributeType(i);
			String attributeTypeName = (String)attributeTypeToMySqlType.get(attributeType);
			sql = new StringBuffer(sql).append(name).append(" ").append(attributeTypeName).toString();
			if(this.schema.getGeometryIndex()!=i){
				for(int j=0;j<keysPosition.length;j++){
					if(keysPosition[j]==i){
						sql = new StringBuffer(sql).append(" NOT NULL ").toString();
					}
				}				
			}else{
				sql = new StringBuffer(sql).append(" NOT NULL, SPATIAL INDEX(").append(name).append(")").toString();
			}
			sql = new StringBuffer(sql).append(",").toString();
		}
		sql = sql.substring(0, sql.length() - 1);
		sql = new StringBuffer(sql).append(")").toString();
		// creamos la clausula para la creacion de la primarykey
		String sqlCreatePKey= new StringBuffer("ALTER TABLE ").append(this.tableName).append(" ADD CONSTRAINT ").append(this.tableName).append("_PK PRIMARY KEY(").toString();
		FeaturePrimaryKeyType pkType=((FeatureSchemaWithPK)schema).getPrimaryKeyType();
		int numAttrsPk=pkType.getNumAttributes();
		for(int i=0;i<numAttrsPk;i++){
			String attrName=pkType.getAttributeName(i);
			sqlCreatePKey = new StringBuffer(sqlCreatePKey).append(attrName).append(",").toString();
		}
		sqlCreatePKey = sqlCreatePKey.substring(0, sqlCreatePKey.length() - 1);
		sqlCreatePKey = new StringBuffer(sqlCreatePKey).append(")").toString();		

		Connection connection = null;
		Statement statement=null;
		try{
			connection = this.getConnection();
			statement = connection.createStatement();

			statement.execute(sql);
			statement.execute(sqlCreatePKey);
						
			statement.close();
		}catch (SQLException ex) {
			LOGGER.error("MYSQL5DtataAccesor",ex);
		}finally{
			// siempre se cierra la conexian.
			cerrarConexion(connection);
		}

	}
	
	
	/**
	 * Ejecuta la query sobre la fuente de datos y devuleve los features que cumpe la
	 * condición de filtro indicada como parámetros
	 * @param whereSql cadena con el formato sql de la query a lanzar
	 * @return array con los features obtenidos
	 */
	public Feature[] getBySQL(String whereSql){
		ArrayList features=new ArrayList();
		Feature[] resultado;
		FeatureIterator it = this.getIteratorBySQL(whereSql);
		if (it == null)
			return new Feature[0];
		while (it.hasNext()) {
			features.add(it.next());
		}
		it.close();
		resultado = new Feature[features.size()];
		features.toArray(resultado);
	
		
		return resultado;
	}
	
	/**
	 * Consulta datos en la fuente de datos utilizando el filtro indicado y devuelve su resultado
	 * como iterator.
	 * @param whereSql cadena con la condicion where
	 * @return FeatureIterator resultado
	 */
	public FeatureIterator getIteratorBySQL(String whereSql){
	    FeatureIterator solucion=null;
	    	    
		String consultaSQL=new StringBuffer(this.getRaizConsultaTipo()).append(" WHERE ").append(whereSql).toString();
		Connection con=null;
		Statement ps = null;
		ResultSet resultSet = null;

		try{
			con = this.getConnection();
			ps = con.createStatement();
			resultSet = ps.executeQuery(consultaSQL);
			solucion = new MySQL5FeatureIterator(resultSet, ps,con,this);
		}catch (SQLException sqlException) {
			LOGGER.error("MYSQL5DtataAccesor",sqlException);
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}catch (ClassCastException castException) {
			LOGGER.error("",castException);
		}
		// los recursos solo se cierran si hubo una SQLException
		return solucion;
	}
	
	private String getQueryByPrimaryKey(FeaturePrimaryKeyValue[] keys){
		String consultaSQL=this.getRaizConsultaTipo();
		consultaSQL=new StringBuffer(consultaSQL).append(" WHERE (").toString();
		for (int i = 0; i < keys.length; i++) {
			consultaSQL=new StringBuffer(consultaSQL).append("(").toString();
			for(int j=0;j<keys[i].getNumAtributes();j++){
				keys[i].getValor(j);
				consultaSQL=new StringBuffer(consultaSQL).append("(").toString();
				consultaSQL=new StringBuffer(consultaSQL).append(keys[i].getTipo().getAttributeName(j)).toString();
				consultaSQL=new StringBuffer(consultaSQL).append("=").append(keys[i].getValor(j)).toString();
				consultaSQL=new StringBuffer(consultaSQL).append(") AND ").toString();
			}
			consultaSQL=new StringBuffer(consultaSQL.substring(0, consultaSQL.length() - 5)).append(") OR ").toString();
			
		}
		consultaSQL=new StringBuffer(consultaSQL.substring(0, consultaSQL.length() - 4)).append(")").toString();
		return consultaSQL;
	}
	
	private void cerrarConexion(Connection con){
		try {
			con.close();
		} catch (SQLException ex) {
			LOGGER.error("",ex);
		}catch(Exception e){
			LOGGER.error("",e);
		}
	}
	
	private void closeDataBaseChannel(ResultSet rs, Statement st){
		if(rs!=null)
			try {
				rs.close();
			} catch (SQLException ex) {
				LOGGER.error("",ex);
			}
		if(st!=null)
			try {
				st.close();
			} catch (SQLException ex) {
				LOGGER.error("",ex);
			}
	}

	/**
	 * Escapa las comillas y barras de un valor para usarlo dentro de un literal de cadena SQL
	 * @param value
	 * @return
	 */
	private static String escapeSql(String value){
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Da formato año-mes-día a una fecha para usarla en SQL
	 * @param date
	 * @return
	 */
	private static String formatDate(Date date){
		Calendar fecha=new GregorianCalendar();
		fecha.setTime(date);
		return new StringBuffer().append(fecha.get(Calendar.YEAR)).append("-").append((fecha.get(Calendar.MONTH)+1)).append("-").append(fecha.get(Calendar.DATE)).toString();
	}

	/**
	 * Comprobamos las capas del sistema en base a los atributos indicados
	 * @param atributeNames nombres de lso atributos a buscar 
	 * @param atributeValues valores de atributos asociados
	 * @param atributesOrdered atributos por los que se ordena
	 * @param atributesSelect atributos a obtener
	 * @param clausulaSELECT clausula añadida tras el SELECT
	 * @return
	 */
	public List getByAttribute(String[] atributeNames, Object[] atributeValues, String[] atributesOrdered, String[] atributesSelect,String clausulaSELECT){
		List solucion=new ArrayList();

		String sqlWhere = "";
		for(int i = 0 ; i < atributeNames.length ; i++){
			if(atributeValues[i] instanceof String){
				sqlWhere = new StringBuffer(sqlWhere).append(atributeNames[i]).append("= '").append(escapeSql((String)atributeValues[i])).append("' and ").toString();
			} else {
				sqlWhere = new StringBuffer(sqlWhere).append(atributeNames[i]).append("=").append(atributeValues[i].toString()).append(" and ").toString();
			}
		}
		if(sqlWhere.length()>0)
			sqlWhere = sqlWhere.substring(0,sqlWhere.length() - 4);

		String orderBy = "";
		if (atributesOrdered != null && atributesOrdered.length > 0) {
			for(int i = 0 ; i < atributesOrdered.length ; i++){
				orderBy = new StringBuffer(orderBy).append(atributesOrdered[i]).append(",").toString();
			}
			if (orderBy.length() > 0) {
				orderBy = orderBy.substring(0,orderBy.length() - 1);
			}
		}

		solucion = new ArrayList();

		String consultaSQL = getRaizConsultaTipo(atributesSelect, clausulaSELECT);
		if (sqlWhere.length() > 0) {
			consultaSQL = new StringBuffer(consultaSQL).append(" where ").append(sqlWhere).toString();
		}
		if (orderBy.length() > 0) {
			consultaSQL = new StringBuffer(consultaSQL).append(" order by ").append(orderBy).toString();
		}

		
		Connection con=null;
		Statement ps = null;
		ResultSet resultSet = null;

		try{
			
		    con = this.getConnection();
		    ps = con.createStatement();
	
			resultSet = ps.executeQuery(consultaSQL);

			while(resultSet.next()){
				Object[] fila = new Object[atributesSelect.length];
				for(int i = 0; i < atributesSelect.length; i++){
					fila[i] = resultSet.getObject(atributesSelect[i]);
				}
				solucion.add(fila);
			}

			return solucion;
		}catch (SQLException sqlException) {
			LOGGER.error("",sqlException);
			closeDataBaseChannel(resultSet, ps);
			solucion = new ArrayList();
		}catch (ClassCastException castException) {
			LOGGER.error("",castException);
			solucion = new ArrayList();
		}finally{
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}

		return solucion;

	}

	
	public List getBySQL(String sql, int n) {
		List resultados=new ArrayList();
		
		Connection con=null;
		Statement ps = null;
		ResultSet resultSet = null;

		try{
			
		    con = this.getConnection();
		    ps = con.createStatement();
	
			resultSet = ps.executeQuery(sql);
			
			while(resultSet.next()){
				Object[] fila = new Object[n];
				for(int i = 0; i < n; i++){
					fila[i] = resultSet.getObject(i + 1);
				}
				resultados.add(fila);
			}

			return resultados;
		}catch (Exception sqlException) {
			LOGGER.error("",sqlException);
			closeDataBaseChannel(resultSet, ps);
			resultados = new ArrayList();
		}finally{
			closeDataBaseChannel(resultSet, ps);
			cerrarConexion(con);
		}

		return resultados;
	}
}
