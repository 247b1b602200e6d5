/*
 * Reads and writes the rows of one Oracle Spatial table as JUMP features, converting between
 * SDO_GEOMETRY columns and JTS geometries. initialize must run first: it creates the
 * OracleConnectionFactory pool and the AdapterSDO/AdapterJTS pair, and getConnection retries
 * against that pool with a bounded counter and pauses. Reads all start from getRaizConsultaTipo,
 * which lists the schema's columns in schema order, and leeFeature maps each row back to a feature
 * by position, converting values through leerObjeto. Writes build INSERT/UPDATE text with
 * toSDOGeom and then bind the geometry's ordinates as the single statement parameter through
 * toArray.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.algorithm.NonRobustCGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.TopologyException;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;
import es.obnenia.sig.feature.FeatureSchemaWithPK;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sdoapi.OraSpatialManager;
import oracle.sdoapi.adapter.AdapterSDO;
import oracle.sdoapi.geom.GeometryFactory;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.STRUCT;

import org.apache.log4j.Logger;
import org.geotools.data.oracle.OracleConnectionFactory;
import org.geotools.data.oracle.attributeio.AdapterJTS;
import org.geotools.filter.Filter;
import org.geotools.filter.SQLEncoderException;
import org.geotools.filter.SQLEncoderOracle;

/**
 * Clase que utiliza los recursos de org.geotools.data.oracle.OracleConnectionFactory
 */
public class OracleLocator9iDataAccesor extends AbstractJumpDataAccesor {
    public static final Logger LOGGER = Logger.getLogger("org.dap.sig.core.io.dataaccesor.OracleLocator9iDataAccesor");
    /**
     * Source of pooled connections; created by initialize only when the port is not 0, discarded
     * and rebuilt by getConnection when the pool hands back a dead connection.
     */
    private OracleConnectionFactory factory;
    /**
     * Key into adaptersMap, built by initialize from host, port, database, user and password, so
     * accessors with identical connection parameters share one AdapterSDO.
     */
    private String connString;
    /**
     * Shared by all instances: one AdapterSDO per connString, created by the first accessor that
     * calls initializeAdapters with that key and reused by later ones.
     */
    private static HashMap adaptersMap = new HashMap();
    /**
     * Oracle column types used only by createPersistentStore when it writes the CREATE TABLE
     * statement, keyed by JUMP attribute type.
     */
    private static Map attributeTypeToLocatorType = new HashMap();
    /**
     * Created anew for each instance in initializeAdapters; leerObjeto uses it to turn SDO
     * geometries into JTS ones.
     */
    private AdapterJTS adapterJTS;
    /**
     * Taken from adaptersMap or created there, so it may be the same object another accessor uses.
     */
    private AdapterSDO adapterSDO;

    static {
        // Each entry fixes width and precision, e.g. every STRING attribute becomes VARCHAR2(200)
        // and every INTEGER becomes NUMBER(5,0).
        attributeTypeToLocatorType.put(AttributeType.DATE, "DATE");
        attributeTypeToLocatorType.put(AttributeType.DOUBLE, "NUMBER(12,2)");
        attributeTypeToLocatorType.put(AttributeType.GEOMETRY, "MDSYS.SDO_GEOMETRY");
        attributeTypeToLocatorType.put(AttributeType.INTEGER, "NUMBER(5,0)");
        attributeTypeToLocatorType.put(AttributeType.LONG, "NUMBER(8,0)");
        attributeTypeToLocatorType.put(AttributeType.OBJECT, "BLOB");
        attributeTypeToLocatorType.put(AttributeType.STRING, "VARCHAR2(200)");
    }
    /**
     * Number of connection attempts getConnection allows before it starts failing fast.
     */
    public static final short MAX_TRIES = 3;
    /**
     * Pause in milliseconds between connection attempts, i.e. 5 seconds.
     */
    public static final long TRIES_SLEEPING_TIME = 5000;
    /**
     * Attempt counter kept across calls on this instance; getConnection resets it to 0 after a
     * successful commit.
     */
    short tries = 0;
    // Referencias a clases resueltas de forma perezosa
    static Class geometryClassRef;
    static Class pointClassRef;
    static Class lineStringClassRef;
    static Class polygonClassRef;
    static Class multiPolygonClassRef;

    /**
     * @param host
     * @param puerto
     * @param databaseName
     * @param user
     * @param pwd
     */
    public OracleLocator9iDataAccesor(String host, int puerto,
                                      String databaseName, String user, String pwd, String tableName,
                                      String geometryColumName, String primaryKeyName,int numMaxFeatures) {
        // Only stores the parameters in the superclass; initialize must still be called to create
        // the pool and the adapters.
        super(host, puerto, databaseName, user, pwd, tableName, geometryColumName, primaryKeyName,numMaxFeatures);
    }

    /**
     *
     */
    public OracleLocator9iDataAccesor() {
        // Creates no factory or adapters; initialize must run before connections or geometry
        // conversion are requested.
        LOGGER.info("Constructor por defecto");
    }

    /**
     *
     */
    public void initialize() {
        // The key includes the password, so two accessors differing only in password get separate
        // AdapterSDO instances.
        this.connString = new StringBuffer("Oracle9i/").append(this.host).append("/").append(this.puerto).append("/").append(this.dataBase).append("/").append(this.user).append("/").append(this.password).toString();
        // With port 0 no factory is created, so connections can then only come from
        // super.getConnection.
        if(puerto!=0)
            this.factory = new OracleConnectionFactory(this.host, Integer.toString(this.puerto), this.dataBase);
        // initializeAdapters calls getConnection, so initialize needs a reachable database (or a
        // superclass connection) to get its adapters.
        initializeAdapters();
    }

    /**
     * Descripción de la conexión sin la contraseña, para usar en las trazas.
     * @return String
     */
    private String descripcionConexion() {
        return new StringBuffer("Oracle9i/").append(this.host).append("/").append(this.puerto).append("/").append(this.dataBase).append("/").append(this.user).toString();
    }

    /**
     *
     */
    public Connection getConnection() throws SQLException {
        Connection connection = null;

        // Attempts are allowed while tries is below 3; the else branch throws without touching the
        // database.
        if (this.tries < MAX_TRIES) {
            try {
                // A connection supplied by the superclass takes precedence; the pool is only
                // consulted when it returns null.
                connection = super.getConnection();
                if (connection == null) {
                    connection = this.factory.getConnectionPool(this.user, this.password).getConnection();
                    // A null or closed pooled connection triggers one rebuild: the factory is
                    // dropped, the attempt counted, the thread waits 5 s, initialize recreates the
                    // factory, and the new pool is asked once more.
                    if ((connection == null) || connection.isClosed()) {
                        this.factory = null;
                        this.tries = (short) (this.tries + 1);
                        try {
                            Thread.sleep(TRIES_SLEEPING_TIME);
                        } catch (InterruptedException e) {
                        }
                        initialize();
                        connection = this.factory.getConnectionPool(this.user, this.password).getConnection();
                    }
                }
                // Commit runs on every returned connection; if the connection is unusable it
                // throws SQLException here and control goes to the retry branch below.
                connection.commit();
                this.tries = 0;
            } catch (SQLException e) {
                // Failure path: close what was obtained, count the attempt, wait, rebuild the
                // factory and recurse. Starting from 0, three consecutive failures raise tries to
                // 3, so the next recursive call takes the else branch and its SQLException
                // propagates to the caller.
                LOGGER.error(new StringBuffer("Fallo en la conexión con la BD, se toma una nueva conexión: ").append(descripcionConexion()).toString(), e);
                cerrarConexion(connection);
                this.tries = (short) (this.tries + 1);
                try {
                    Thread.sleep(TRIES_SLEEPING_TIME);
                } catch (InterruptedException e1) {
                }
                initialize();
                connection = getConnection();
            }

            return connection;
        } else {
            // The counter keeps rising past MAX_TRIES and is reset only once it exceeds 6. From
            // tries = 3, four more calls throw immediately (tries 4, 5, 6, then 7 reset to 0) and
            // the fifth call tries the database again.
            this.tries = (short) (this.tries + 1);
            if (this.tries > MAX_TRIES * 2) {
                this.tries = 0;
            }
            throw new SQLException("Agotado número de intentos para obtener conexión.");
        }
    }

    /**
     *
     * @param con
     */
    private void cerrarConexion(Connection con) {
        // A null connection is ignored and close errors are only logged, so callers can use this
        // unconditionally in finally blocks.
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException ex) {
            LOGGER.error("", ex);
        } catch (Exception ex) {
            LOGGER.error("", ex);
        }
    }

    /**
     *
     */
    private void initializeAdapters() {
        Connection con = null;
        // The Oracle SDO API factory is shared by both adapters so they agree on the SDO geometry
        // model.
        GeometryFactory geometryFactory = OraSpatialManager.getGeometryFactory();
        try {
            con = getConnection();
            // The adapter is looked up by connString first; only the first accessor with a given
            // key constructs one, using the connection obtained just above.
            adapterSDO = (AdapterSDO) this.adaptersMap.get(this.connString);
            if (adapterSDO == null) {
                adapterSDO = new AdapterSDO(geometryFactory, con);
                this.adaptersMap.put(this.connString, adapterSDO);
            }
            // The JTS adapter needs no connection and is always created anew for this instance.
            this.adapterJTS = new AdapterJTS(geometryFactory);
        } catch (SQLException ex1) {
            // On failure the adapters can stay null; getAdapterSDO tries initializeAdapters again
            // on its next call.
            LOGGER.error("initializeAdapters", ex1);
        } finally {
            cerrarConexion(con);
        }
    }

    /**
     *
     * @return AdapterSDO
     */
    public AdapterSDO getAdapterSDO() {
        Connection con = null;
        try {
            // Lazy recovery for the case where initialize could not build the adapter; any
            // exception is only logged and the possibly null adapter is returned.
            if (adapterSDO == null) {
                initializeAdapters();
            }
        } catch (Exception ex1) {
            LOGGER.error(new StringBuffer("getAdapterSDO: ").append(descripcionConexion()).toString());
        }
        return adapterSDO;
    }

    /**
     *
     * @return AdapterJTS
     */
    public AdapterJTS getAdapterJTS() {
        // Returns the value set by initializeAdapters, so it is null until that method has run
        // successfully.
        return adapterJTS;
    }

    /**
     *
     */
    public void closeAdapterSDO() {
        // Closes the connection the adapter holds; because adapters are shared through
        // adaptersMap, this affects every accessor with the same connString. leerObjeto calls it
        // after each geometry it imports.
        Connection con = adapterSDO.getConnection();
        cerrarConexion(con);
    }

    /**
     *
     */
    public List getFeatures() {
        // Reads the whole table with the column list from getRaizConsultaTipo and converts every
        // row with leeFeature.
        ArrayList solucion = new ArrayList();
        String consultaSQL = getRaizConsultaTipo();
        Connection con = null;
        Statement ps = null;
        ResultSet resultSet = null;
        try {
            con = getConnection();
            ps = con.createStatement();
            resultSet = ps.executeQuery(consultaSQL.toString());
            while (resultSet.next()) {
                solucion.add(leeFeature(resultSet));
            }
            // If a row fails midway, the catch only logs, and the method returns the features read
            // before the failure rather than an empty list.
            return solucion;
        } catch (Exception sqlException) {
            LOGGER.error("Error", sqlException);
            cerrar(resultSet, ps);
        } finally {
            cerrar(resultSet, ps);
            cerrarConexion(con);
        }
        return solucion;
    }

   /**
    *
    */
   public FeatureIterator getFeaturesIterator(){
       // Unlike getFeatures, rows are not read here: the open result set and connection are handed
       // to Oracle9LocatorIterator, and the caller is expected to close the iterator, as getBySQL
       // does.
       FeatureIterator iterator=null;
       String consultaSQL = getRaizConsultaTipo();
       Connection con = null;
       Statement ps = null;
       ResultSet resultSet = null;
       try {
           con = getConnection();
           ps = con.createStatement();
           resultSet = ps.executeQuery(consultaSQL.toString());
           iterator= new Oracle9LocatorIterator(resultSet,this,con);
           cerrar(null, ps);
       } catch (SQLException sqlException) {
           LOGGER.error("SQL Error",sqlException);
           cerrar(resultSet, ps);
           cerrarConexion(con);
           // Any SQL failure yields null rather than an empty iterator, so callers must test for
           // null.
           iterator=null;
       }
       return iterator;
   }

   /**
    * Obtiene un array de Features aplicando el filtro definido en el par&aacute;metro <code> filtro </code>
    * o <code> filtroSql </code>, y que aparezcan dentro del rect&aacute;ngulo.
    * @param filtro Filtro a aplicar
    * @param filtroSql Condición SQL a aplicar si no hay filtro
    * @param rectangle Rectángulo de selección
    */
   public Feature[] getByExpresion(Filter filtro, String filtroSql, Envelope rectangle) {
        // Builds an sdo_relate window test and combines it with at most one extra condition: the
        // encoded Filter if given, otherwise a non-empty filtroSql, otherwise none. The text is a
        // WHERE condition, so getBySQL prepends the SELECT and WHERE.
        LOGGER.info(new StringBuffer("Obteniendo features de: ").append(this.tableName).toString());
        Feature[] resultado = null;
        try {
            String srid = "NULL";
            // A null or non-positive SRID is sent as the literal NULL; e.g. SRID 23030 gives
            // "mdsys.sdo_geometry(2003,23030,...".
            if ((this.SRID != null) && ( this.SRID > 0 )) srid = SRID.toString();
            // The window is an optimized rectangle (element 1003, interpretation 3) given by its
            // two corners, e.g. minX 0, minY 0, maxX 10, maxY 5 gives
            // sdo_ordinate_array(0.0,0.0,10.0,5.0); anyinteract matches every geometry touching or
            // inside it.
            String consultaSQL = new StringBuffer(" mdsys.sdo_relate(")
                                                  .append( this.schema.getAttributeName(this.schema.getGeometryIndex()))
                                                  .append(",mdsys.sdo_geometry(2003,")
                                                  .append(srid)
                                                  .append(",NULL,")
                                                  .append("mdsys.sdo_elem_info_array(1,1003,3),")
                                                  .append("mdsys.sdo_ordinate_array(")
                                                  .append(rectangle.getMinX())
                                                  .append(",")
                                                  .append(rectangle.getMinY())
                                                  .append(",")
                                                  .append(rectangle.getMaxX())
                                                  .append(",")
                                                  .append(rectangle.getMaxY())
                                                  .append(")),'mask=anyinteract querytype=window') = 'TRUE'")
                                                  .toString();
                if (filtro != null) {
                    SQLEncoderOracle encoder = new SQLEncoderOracle(-1);
                    String whereExpression = encoder.encode(filtro);
                    // The encoder's output begins with the keyword WHERE, which is stripped
                    // because the condition is appended after the spatial test with AND.
                    whereExpression = whereExpression.replaceFirst("WHERE", "");
                    consultaSQL += " AND (" + whereExpression + ")";
                    resultado = getBySQL(consultaSQL);
                }else if (((filtroSql) != null)&&!(filtroSql.equals(""))) {
                        consultaSQL += " AND (" + filtroSql + ")";
                        resultado = this.getBySQL(consultaSQL);
                }else{
                    resultado = this.getBySQL(consultaSQL);
                }
        } catch (SQLEncoderException ex) {
            // An encoding failure is logged and the method returns null instead of an array.
            LOGGER.error("",ex);
        }
        return resultado;
    }
    /**
     *
     */
    public FeatureIterator getIteratorByExpresion(Filter filtro, Envelope rectangle){
       throw new UnsupportedOperationException("El método getIteratorByExpresion() aún no está implementado.");
    }

    /**
     *
     */
    public List getByAttribute(String atributeName, Object atributeValue) {
        // Builds name=value: strings go through literal, other values through toString. E.g.
        // ("TIPO", "a'b") gives TIPO='a''b'; getBySQL never returns null, so Arrays.asList always
        // gets an array.
        String sqlWhere = new StringBuffer(String.valueOf(atributeName)).append("=").toString();
        if (atributeValue instanceof String) {
            sqlWhere += literal((String) atributeValue);
        } else {
            sqlWhere += atributeValue.toString();
        }
        Feature[] features = this.getBySQL(sqlWhere);
        return Arrays.asList(features);
    }
    /**
     *
     */
    public List getByAttribute(String[] atributeNames, Object[] atributeValues) {
        // Conditions are joined with " and ". Cutting 4 characters removes "and " and leaves a
        // trailing space, e.g. names {A,B} and values {1,"x"} give "A=1 and B= 'x' ".
        String sqlWhere = "";
        for(int i = 0; i < atributeNames.length; i++) {
            if (atributeValues[i] instanceof String) {
                sqlWhere += atributeNames[i] + "= " + literal((String) atributeValues[i]) +" and ";
            } else {
                sqlWhere += atributeNames[i] + "=" + atributeValues[i].toString() +" and ";
            }
        }
        // Empty arrays produce no query at all and an empty list.
        if (sqlWhere.length() > 0) {
            sqlWhere = sqlWhere.substring(0, sqlWhere.length() - 4);
            Feature[] features = this.getBySQL(sqlWhere);
            return Arrays.asList(features);
        } else {
            return new ArrayList();
        }
    }

    /**
     *
     */
    public Envelope getEnvelope() {
        // Returns the inherited envelope field as it stands; nothing in this class computes it.
        return envelope;
    }

    /**
     * Retorna un array con los elementos que caracterizan las claves primarias <code>keys</code>
     * @param keys Array de claves primarias
     * @return Feature[]
     */
    public Feature[] getByPrimaryKey(FeaturePrimaryKeyValue[] keys) {
        // Null or empty keys return null, and so does a query with no matching rows, since the
        // array is only created when something was read.
        Feature[] featureByPrimaryKey = null;
        ArrayList featureByPrimaryKeyList = new ArrayList();

        if ((keys == null) || (keys.length == 0)) {
            return featureByPrimaryKey;
        }
        String consultaSQL = getRaizConsultaTipo();
        //Introducimos la claves primarias compuestas
        consultaSQL = new StringBuffer(consultaSQL).append(" WHERE ").toString();
        Statement ps = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            // Recorremos todas las claves
            con = getConnection();
            for (int i = 0; i < keys.length; i++) {
                consultaSQL = new StringBuffer(consultaSQL).append("(").toString();
                for (int j = 0; j < keys[i].getNumAtributes(); j++) {
                    Object valor = keys[i].getValor(j);
                    consultaSQL = new StringBuffer(consultaSQL).append("(").toString();
                    consultaSQL = new StringBuffer(consultaSQL).append(keys[i].getTipo().getAttributeName(j)).toString();
                    consultaSQL = new StringBuffer(consultaSQL).append("=").append(keys[i].getValor(j)).toString();
                    consultaSQL = new StringBuffer(consultaSQL).append(") AND ").toString();
                }
                // Removes the trailing "AND " left by the inner loop; the later cut of 3 removes
                // the trailing "OR ".
                consultaSQL = consultaSQL.substring(0, consultaSQL.length() - 4);
                consultaSQL = new StringBuffer(consultaSQL).append(") OR ").toString();
            }
            consultaSQL = consultaSQL.substring(0, consultaSQL.length() - 3);
            int cuenta = 0;
            ps = con.createStatement();
            resultSet = ps.executeQuery(consultaSQL);
            while (resultSet.next()) {
                featureByPrimaryKeyList.add(leeFeature(resultSet));
                cuenta++;
            }
            if (featureByPrimaryKeyList.size() > 0) {
                featureByPrimaryKey = new Feature[featureByPrimaryKeyList.size()];
                featureByPrimaryKeyList.toArray(featureByPrimaryKey);
            }
        } catch (SQLException ex) {
            cerrar(resultSet, ps);
            LOGGER.error("Error", ex);
            // On failure null is returned, the same result as for no matches.
            featureByPrimaryKey = null;
        }
        finally {
            cerrar(resultSet, ps);
            cerrarConexion(con);
        }
        return featureByPrimaryKey;
    }

    /**
     *
     */
    public FeatureIterator getIteratorByPrimaryKey(FeaturePrimaryKeyValue[] keys) {
        FeatureIterator iterator=null;

        if ((keys == null) || (keys.length == 0)) {
            return iterator;
        }
        Statement ps = null;
        ResultSet resultSet = null;
        Connection con = null;
        try {
            con=getConnection();
            ps=con.createStatement();
            // The query text is the same as the one getByPrimaryKey builds inline, produced by
            // getQueryByPrimaryKey.
            resultSet=ps.executeQuery(getQueryByPrimaryKey(keys));
            iterator= new Oracle9LocatorIterator(resultSet,this,con);
            cerrar(null, ps);
        } catch (SQLException ex) {
            LOGGER.error("ERROR",ex);
            cerrar(resultSet, ps);
            cerrarConexion(con);
            iterator=null;
        }
        return iterator;
    }
    /**
    *
    * @param feature Feature
    * @param sequenceName String
    * @return long
    */
   public long addFeature(Feature feature,String sequenceName){
       // Returns -1 without touching the database when the accessor is not editable.
       if (!editable) return -1;
       Connection conn = null;
       PreparedStatement ps = null;
       long gid=0;
       String sqlForInsert="";
        try {
            conn = getConnection();
            // Without a sequence name the key is MAX(primary key)+1 read on this connection; with
            // one it is the sequence's NEXTVAL. Either returns -1 on failure, and then nothing is
            // inserted.
            if (sequenceName==null) {
                gid = getAvailableGID(conn);
            } else{
                gid=calculaSequenceActual(sequenceName,conn);
            }
            if(gid!=-1){
             // The new key is written into the caller's feature before the SQL is built, so the
             // caller sees the assigned value even if the insert later fails.
             feature.setAttribute(primaryKeyColumnName,new Long(gid));
             sqlForInsert = getSQLForInsert(feature);
             ps = conn.prepareStatement(sqlForInsert);
             // For non-point geometries toSDOGeom emits a '?' where the ordinates go, so they are
             // bound as parameter 1; points are written inline through SDO_POINT_TYPE and need no
             // binding.
             if (!(feature.getGeometry() instanceof Point)) {
                 ARRAY coordenadas = toArray(conn, feature.getGeometry());
                 ps.setObject(1, coordenadas);
             }
             ps.execute();
             ps.close();
             conn.commit();
           }
        } catch (SQLException sqlException) {
           // Any SQL failure returns -1 and rolls back the transaction on this connection.
           gid=-1;
           this.cerrar(null,ps);
           try{
               if (conn != null) conn.rollback();
           }catch(SQLException e){}
           LOGGER.error(sqlForInsert);
           sqlException.printStackTrace();
       }finally{
           cerrarConexion(conn);
       }
       return gid;
   }

    /**
     *
     */
    public long addFeature(Feature feature) {
        // Uses the MAX+1 key strategy because no sequence name is given.
        return this.addFeature(feature,null);
    }
    /**
     * Devuelve el SQL para poder insertar una fila
     * @param feature
     * @return
     */
    public String getSQLForInsert(Feature feature) throws TopologyException {
        int numAtributos
        = 0;
        // Replaces the accessor's schema with the feature's own, so later queries and reads on
        // this accessor use that schema.
        this.schema = feature.getSchema();
        numAtributos = this.schema.getAttributeCount();
        int geometryIndex = this.schema.getGeometryIndex();
        String insercion = "";
        insercion = new StringBuffer("INSERT INTO ").append(this.tableName).append(" (")
        .append(getSqlRootForInsert(feature)).append(" )values(").toString();
        String valueAsString = null;
        Object value;
        AttributeType attributeType = null;
        // Values follow schema order so they line up with the column list from
        // getSqlRootForInsert: null gives the word null, the geometry gives the toSDOGeom text
        // with SRID -1 (NULL), strings are quoted by literal, and anything else uses toString.
        for (int j = 0; j < this.schema.getAttributeCount(); j++) {
            value = feature.getAttribute(j);
            valueAsString = null;
            if (value == null) {
                valueAsString = "null";
            } else if (j == geometryIndex) {
                valueAsString = toSDOGeom((Geometry)value,-1);
            } else {
                valueAsString = value.toString();
                attributeType = this.schema.getAttributeType(j);
                if (attributeType == AttributeType.STRING) {
                    // Blank strings are skipped here, just as getSqlRootForInsert leaves out their
                    // column names, so the column and value lists keep the same length.
                    if (valueAsString.trim().length() == 0) continue;
                    valueAsString = literal(valueAsString);
                }
            }
            insercion = new StringBuffer(insercion).append(valueAsString).append(",").toString();
        }
        // Drops the trailing comma. E.g. GID 5, NOMBRE "rio" and point (1,2) give "INSERT INTO T
        // (GID,NOMBRE,GEOM
        // )values(5,'rio',MDSYS.SDO_GEOMETRY(2001,NULL,MDSYS.SDO_POINT_TYPE(1.0,2.0,NULL),NULL,NULL))".
        insercion = insercion.substring(0, insercion.length() - 1);
        insercion = new StringBuffer(insercion).append(")").toString();
        return insercion;
    }

    /**
     *
     * @param feature
     * @return
     */
    private String getSQLForUpdate(Feature feature)  throws TopologyException {
        // Requires the accessor's schema to be a FeatureSchemaWithPK; primary key columns are left
        // out of SET and used only in WHERE.
        FeatureSchemaWithPK schemaPK = (FeatureSchemaWithPK)schema;
        int[] indicesPK = schemaPK.getPrimaryKeyIndexes();
        String sql = new StringBuffer("UPDATE ").append(this.tableName).append(" SET ").toString();
        int numAttributes
        = this.schema.getAttributeCount();
        int geometryIndex = this.schema.getGeometryIndex();
        String attributeName = null;
        String attributeValue = null;
        AttributeType attributeType;
        for(int i=0;i<numAttributes;i++){
            attributeName=this.schema.getAttributeName(i);
            attributeValue="";
            if(feature.getAttribute(i)==null){
                attributeValue = "null";
            }else{
                attributeValue = feature.getAttribute(i).toString();
            }
            // The geometry column is always set, from the toSDOGeom text with SRID -1; for
            // non-points that text holds the '?' that update binds.
            if(i==geometryIndex) {
                attributeValue=toSDOGeom((Geometry)feature.getAttribute(i),-1);
                sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
            }else if(!compruebaIndicePK(indicesPK,i)){
                attributeType=this.schema.getAttributeType(i);
                // The reference comparison matches the "null" literal assigned above, so null
                // string attributes stay an unquoted SQL NULL while real strings are quoted by
                // literal.
                if(attributeType==AttributeType.STRING && attributeValue!="null"){
                   attributeValue=literal(attributeValue);
                }
                sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(",").toString();
            }
        }
        sql=sql.substring(0,sql.length()-1);
        sql = new StringBuffer(sql).append(" where ").toString();
        // Key columns are joined with AND, values unquoted. E.g. key GID 5 with NOMBRE and a
        // polygon gives "UPDATE T SET
        // NOMBRE='x',GEOM=MDSYS.SDO_GEOMETRY(2003,NULL,NULL,MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,1),?)
        // where GID=5 ".
        for(int j=0;j<indicesPK.length;j++){
            attributeName=this.schema.getAttributeName(indicesPK[j]);
            attributeValue=feature.getAttribute(indicesPK[j]).toString();
            sql = new StringBuffer(sql).append(attributeName).append("=").append(attributeValue).append(" AND ").toString();
        }
        return sql.substring(0,sql.length()-4);
    }

    /**
     *
     */
    private String getSqlRootForInsert(Feature feature) {
        // Builds the column list for getSQLForInsert: non-null values and non-blank strings are
        // listed with a comma before every name after the first, and blank strings are left out.
        String solucion = "";
        int numAtributos = this.schema.getAttributeCount();
        int numAtributosAnadidos = 0;
        FeatureSchemaWithPK schema = (FeatureSchemaWithPK) feature.getSchema();
        for (int i = 0; i < numAtributos; i++) {
            Object value = feature.getAttribute(i);
            AttributeType attributeType;
            if (value != null) {
                attributeType = schema.getAttributeType(i);
                if (attributeType == AttributeType.STRING) {
                    String value_ = ((String) feature.getAttribute(i)).trim();
                    if (value_.length() > 0) {
                        if (numAtributosAnadidos > 0) {
                            solucion = new StringBuffer(solucion).append(",").toString();
                        }
                        numAtributosAnadidos++;
                        solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();
                    }
                } else {
                    if (numAtributosAnadidos > 0) {
                        solucion = new StringBuffer(solucion).append(",").toString();
                    }
                    numAtributosAnadidos++;
                    solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();

                }
            } else {
                // Null values are still listed because getSQLForInsert writes null for them. When
                // a null comes first, the counter is not raised and the comma goes after the name
                // instead: nulls A, B then value C give "A,B," and then "A,B,C".
                if (numAtributosAnadidos > 0) {
                    solucion = new StringBuffer(solucion).append(",").toString();
                    solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();
                } else   if (numAtributosAnadidos == 0) {
                                solucion = new StringBuffer(solucion).append(schema.getAttributeName(i)).toString();
                                solucion = new StringBuffer(solucion).append(",").toString();
                }
            }
        }
        return solucion;
    }

    /**
    * Selecciona las features que entran en el rectángulo <code>rectangle</code>
    * @param filter Filtro SQL adicional
    * @param rectangle Area de selección
    */
    public List query(String filter,Envelope rectangle) {
        // Defaults to the busy-monitor path.
        return query(filter,rectangle,true);
    }
    public List query(Envelope rectangle){
        return this.query(null,rectangle);
    }
    public List query(String filter,Envelope rectangle,boolean useBusyMonitor) {
        // Chequear si la query esta en la cache
        List features = null;
        //Comprobamos si esta esa caja en la caché.
        if (this.dataAccesorCache.isCached(rectangle,filter)){
            features=(List)this.dataAccesorCache.get(rectangle,filter);
            if(filter!=null)
                LOGGER.warn(new StringBuffer(":) Query cacheada!! (").append(this.tableName).append("(").append(filter).append("))").toString());
            else
                LOGGER.warn(new StringBuffer(":) Query cacheada!! (").append(this.tableName).append(")").toString());
        }else{
            //Se busca haya otra consulta al mismo accesorDatos, si asi fuera se espera a que
            //la primera cargue la informacion solicitada, y esta hebra obtendra esa informacion de la cache.
                if(useBusyMonitor){
                    LOGGER.warn(":( Uso del useBusyMonitor");
                    // The list comes from busyMonitor.start and is cast to ArrayList, so whatever
                    // that call produces must be an ArrayList.
                    features =(ArrayList)this.busyMonitor.start(rectangle,filter);
                    this.busyMonitor.stop();
                }else{
                    LOGGER.warn(":( No al uso del useBusyMonitor");
                    features=this.uncachedQuery(filter,rectangle);
                }
                // Both paths store their result, including an empty list from a failed
                // uncachedQuery, which later calls with the same box and filter then get from the
                // cache.
                this.dataAccesorCache.set(rectangle, filter, features);
                if(filter!=null){
                   LOGGER.warn(new StringBuffer(":( Query no cacheada!! (").append(this.tableName).append("(").append(filter).append("))").toString());
                }else{
                   LOGGER.warn(new StringBuffer(":( Query no cacheada!! (").append(this.tableName).append(")").toString());
                }
        }
        return features;
    }

    /**
     *
     */
    public List uncachedQuery(Envelope rectangle){
     return uncachedQuery(null,rectangle);
    }

    /**
     *
     */
    public List uncachedQuery(String filter,Envelope rectangle) {
        // Construccion del where de la query
        String SRID = "NULL";
        // The local SRID variable hides the inherited SRID field, so this window always uses a
        // NULL SRID, unlike getByExpresion.
        String ETYPE = "1003";
        long t0 = System.currentTimeMillis();
        ArrayList solucionList = new ArrayList();
        String  consultaSQL = getRaizConsultaTipo();
        // Same rectangle window as getByExpresion but with a gtype of 3, which gives no dimension
        // digit; a non-empty filter is ANDed on in brackets.
        consultaSQL = new StringBuffer(consultaSQL).append(" where mdsys.sdo_relate(")
                                                    .append(this.schema.getAttributeName(this.schema.getGeometryIndex()))
                                                    .append(",mdsys.sdo_geometry(3,")
                                                    .append(SRID)
                                                    .append(",NULL,")
                                                    .append("mdsys.sdo_elem_info_array(1,")
                                                    .append(ETYPE)// 1003 representa una zona ( surface)
                                                    .append(",3),")
                                                    .append("mdsys.sdo_ordinate_array(")
                                                    .append(rectangle.getMinX())
                                                    .append(",")
                                                    .append(rectangle.getMinY())
                                                    .append(",")
                                                    .append(rectangle.getMaxX())
                                                    .append(",")
                                                    .append(rectangle.getMaxY())
                                                    .append(")),'mask=anyinteract querytype=window') = 'TRUE'").toString();
        if ((filter != null) && !(filter.equals(""))) {
            consultaSQL += " AND (" + filter + ")";
        }
        // Se hace la consulta correspondiente
        Connection queryCon = null;
        Statement st = null;
        ResultSet resultSet = null;
        try {
            queryCon = getConnection();
            st = queryCon.createStatement();
            resultSet = st.executeQuery(consultaSQL);
            int cuenta = 0;
            while (resultSet.next()) {
                solucionList.add(leeFeature(resultSet));
                cuenta++;
            }
            // The finally block still runs after this return, so the timing line is logged and the
            // statement and connection are closed on success too.
            return solucionList;
        } catch (SQLException sqlException) {
            LOGGER.error("ORACLELocator9iDataAccesor",sqlException);
            cerrar(resultSet, st);
            // A failed query gives an empty list, not null.
            solucionList = new ArrayList();
        } finally {
            long t1 = System.currentTimeMillis();
            LOGGER.info(new StringBuffer("Time of query(").append(this.tableName).append(" ").append(filter).append(") operation:").append(t1 - t0).append(" ms").toString());
            cerrar(resultSet, st);
            cerrarConexion(queryCon);
        }

        return solucionList;

    }

    /**
     *
     */
    public FeatureIterator queryIterator(Envelope rectangle) {
        FeatureIterator iterator=null;
        Connection con = null;
        Statement st = null;
        ResultSet resultSet = null;
        try {
            con = getConnection();
            st = con.createStatement();
            // Uses getSqlForQuery, which takes no extra filter; the result set and connection pass
            // to the iterator as in getFeaturesIterator.
            resultSet = st.executeQuery(getSqlForQuery(rectangle));
            iterator= new Oracle9LocatorIterator(resultSet,this,con);
            cerrar(null, st);
        } catch (SQLException sqlException) {
                LOGGER.error("ERROR en OracleLocator9iDataAccesor",sqlException);
                cerrar(resultSet, st);
                cerrarConexion(con);
                iterator=null;
        }
        return iterator;
    }

    /**
     *
     */
    private String getSqlForQuery(Envelope rectangle){
        // The window here uses element type 3 with interpretation 3 instead of 1003, but the same
        // two-corner ordinate layout as uncachedQuery.
        String sql = this.getRaizConsultaTipo();
        sql += new StringBuffer(" where mdsys.sdo_relate(")
                                                    .append(this.schema.getAttributeName(this.schema.getGeometryIndex()))
                                                    .append(",mdsys.sdo_geometry(3,NULL,NULL,")
                                                    .append("mdsys.sdo_elem_info_array(1,3,3),")
                                                    .append("mdsys.sdo_ordinate_array(")
                                                    .append(rectangle.getMinX())
                                                    .append(",")
                                                    .append(rectangle.getMinY())
                                                    .append(",")
                                                    .append(rectangle.getMaxX())
                                                    .append(",")
                                                    .append(rectangle.getMaxY())
                                                    .append(")),'mask=anyinteract querytype=window') = 'TRUE'").toString();
        return sql;
    }
    /**
     * Agrega todas las features de la colección.
     * Se considera que cada feature posee sus atributos correctos,
     * sin opciones de comprobación.
     * @param features
     */
    public void addAll(Collection features) {
        long t0 = System.currentTimeMillis();
        if (!editable) return;
        Connection con =null;
        PreparedStatement ps2=null;
        ResultSet resultSet=null;
        String sqlForInsert="";
        try{
           con=getConnection();
           // All inserts share one transaction: a single SQLException rolls back the whole
           // collection, and a successful run commits once at the end.
           con.setAutoCommit(false);
           // The first key is MAX+1, read once; later keys are assigned by incrementing it
           // locally, not by asking the database again.
           long gid= (long) getAvailableGID(con);
           if(gid!=-1){
              Iterator featuresIterator = features.iterator();
              while (featuresIterator.hasNext()) {
                  try {
                      Feature feature = (Feature) featuresIterator.next();
                      // Features without geometry are skipped before the key is assigned, so they
                      // take no key; a feature that fails with TopologyException does take one.
                      // E.g. from 10: A gets 10, a feature with no geometry takes none, C fails
                      // and uses 11, D gets 12.
                      if (feature.getGeometry() == null) continue;
                      feature.setAttribute(primaryKeyColumnName, new Long(gid));
                      sqlForInsert = getSQLForInsert(feature);
                      ps2 = con.prepareStatement(sqlForInsert);
                      // As in addFeature, only non-point geometries carry the '?' that receives
                      // the ordinate array.
                      if (!(feature.getGeometry() instanceof Point)) {
                         ARRAY coordenadas=toArray(con, feature.getGeometry());
                         ps2.setObject(1, coordenadas);
                      }
                      ps2.execute();
                      ps2.close();
                  } catch(TopologyException ex2){
                      LOGGER.error(ex2.getMessage());
                  }
                  gid++;
            }
            // The commit and the timing log run only when a starting key was found; with -1
            // nothing is inserted and nothing is logged.
            con.commit();
            long t1 = System.currentTimeMillis();
            LOGGER.info(new StringBuffer("Time of addAll(").append(this.tableName).append(") operation:").append(t1 - t0).append(" ms").toString());
          }
       }catch(SQLException ex){
           cerrar(null, ps2);
           LOGGER.info(sqlForInsert);
           LOGGER.error("sqlForInsert", ex);
             try {
                 if (con != null) con.rollback();
             } catch (SQLException ex1) {
                 LOGGER.error(new StringBuffer("sqlForInsert:").append(sqlForInsert).toString(), ex1);
             }
         } finally {
             cerrarConexion(con);
         }
    }
    /**
    * Actualiza la Feature feature
    * @param feature Feature
    */
    public void update(Feature feature) {
        // Returns without action when the accessor is not editable.
        if (!editable) return;
        Connection conn = null;
        PreparedStatement ps = null;
        try {
          conn = getConnection();
          String sqlForUpdate = getSQLForUpdate(feature);
          ps=conn.prepareStatement(sqlForUpdate);
          // Non-point geometries bind their ordinates to the '?' placed in the SET clause; points
          // are already inline in the SQL text.
          if (!(feature.getGeometry() instanceof Point)) {
              ARRAY coordenadas = toArray(conn, feature.getGeometry());
              ps.setObject(1,coordenadas);
              LOGGER.info(new StringBuffer("UPDATE -->").append(sqlForUpdate).append("-").append(coordenadas).toString());
          }
          LOGGER.info(new StringBuffer("UPDATE -->").append(feature.getGeometry().toString()).toString());
          ps.execute();
          ps.close();
          conn.commit();
        }catch (SQLException e) {
             // Failures are logged and rolled back; nothing is reported to the caller.
             LOGGER.error("OracleLocator9iDataAccesor", e);
             cerrar(null,ps);
             try {
                 if (conn != null) conn.rollback();
             } catch (SQLException e1) {}
        }finally{
            cerrarConexion(conn);
        }
    }

    /**
     * Obtiene un array de Features con la consulta SQL definida en <code> whereSql </code>
     * @param whereSql Condición whereSql
     * @return Feature[]
     */
    public Feature[] getBySQL(String whereSql) {
        // Drains the iterator from getIteratorBySQL into an array; a null iterator (query failure)
        // yields an empty array, never null.
        ArrayList features = new ArrayList();
        long t0 = System.currentTimeMillis();
        FeatureIterator it = this.getIteratorBySQL(whereSql);
        if (it != null) {
            while (it.hasNext()) {
                Feature feat = (Feature) it.next();
                features.add(feat);
            }
            it.close();
        }
        Feature[] resultado = new Feature[features.size()];
        features.toArray(resultado);
        return resultado;
    }
    /**
     *
     */
    public FeatureIterator getIteratorBySQL(String whereSql) {
        FeatureIterator iterator=null;
        // whereSql goes verbatim after WHERE, so it must be a complete condition; callers such as
        // getByExpresion and getByAttribute pass one without the keyword.
        String consultaSQL = new StringBuffer(getRaizConsultaTipo()).append(" WHERE ").append(whereSql).toString();
        Connection con = null;
        Statement ps = null;
        ResultSet resultSet = null;
        try {
            con=getConnection();
            ps=con.createStatement();
            resultSet = ps.executeQuery(consultaSQL);
            iterator= new Oracle9LocatorIterator(resultSet,this,con);
        } catch (SQLException sqlException) {
            LOGGER.error("OracleLocator9iDataAccesor",sqlException);
            cerrar(resultSet, ps);
            cerrarConexion(con);
            iterator=null;
        }catch(ClassCastException castException){
            LOGGER.error("",castException);
            cerrar(resultSet, ps);
            cerrarConexion(con);
            iterator=null;
        }
        return iterator;
    }
    /**
     *
     */
    public int size() {
        // -1 marks the row count as not yet read; after the first successful COUNT the stored
        // value is returned on every later call, and nothing in this class resets it.
        if (this.size == -1) {
            Connection conn = null;
            Statement st = null;
            ResultSet rs = null;
            String sql = "SELECT COUNT(1) FROM " + this.tableName;
            try {
                conn = this.getConnection();
                st = conn.createStatement();
                rs = st.executeQuery(sql);
                if (rs.next()) {
                    this.size = rs.getInt(1);
                }
            } catch (SQLException ex) {
                cerrar(rs, st);
                LOGGER.error("",ex);
            } finally {
                cerrar(rs, st);
                cerrarConexion(conn);
            }
        }
        return this.size;
    }

    /**
     * Devuelve un Feature a partir de un conjunto de resultados
     * @param resultSet Conjunto de resultados
     * @return Feature
     * @throws SQLException
     */
    Feature leeFeature(ResultSet resultSet) throws SQLException {
        // Column i+1 of the row is read into attribute i, which relies on the SELECT listing
        // columns in schema order, as getRaizConsultaTipo does.
        BasicFeatureWithPK solucion = new BasicFeatureWithPK(this.schema);
        Object objetoBaseDatos = null;
        int numAtributos = this.schema.getAttributeCount();
        String nombreAtributo;
        Object atributoFeature;
        int geometryIndex = this.schema.getGeometryIndex();
        for (int i = 0; i < numAtributos; i++) {
            objetoBaseDatos = resultSet.getObject(i + 1);
            nombreAtributo = this.schema.getAttributeName(i);
            atributoFeature = leerObjeto(objetoBaseDatos, this.schema.getAttributeType(i));
            solucion.setAttribute(nombreAtributo, atributoFeature);
        }
        return solucion;
    }

    /**
     * Deveulve el objeto contenido en <code> objeto</code> para ser asignado a un atributo de una
     * feature de tipo <code> tipoDato </code>
     * @param objeto objeto
     * @param tipoDato tipo de datos
     * @return atributo
     */
    Object leerObjeto(Object objeto, AttributeType tipoDato) {
        // Nulls and attributes of unknown type are returned unchanged.
        if (objeto == null) {
            return objeto;
        }
        if (tipoDato == null) {
            return objeto;
        }
        // Oracle NUMBER columns arrive as BigDecimal and are narrowed to the attribute's type; the
        // INTEGER and LONG branches truncate, e.g. 7.9 becomes 7.
        if (tipoDato == AttributeType.DOUBLE) {
            BigDecimal valor = (BigDecimal) objeto;
            return (new Double(valor.doubleValue()));
        } else if (tipoDato == AttributeType.GEOMETRY) {
            // Geometry path: the STRUCT is imported by AdapterSDO into an SDO geometry, then
            // AdapterJTS exports it as a JTS Geometry.
            STRUCT struct = (STRUCT) objeto;
            oracle.sdoapi.geom.Geometry sdoGeom = null;
            Geometry jtsGeom = null;
            try {
                sdoGeom = this.getAdapterSDO().importGeometry(struct);
                AdapterJTS adapterJTS = this.getAdapterJTS();
                Class geometryClass = this.geometryClassRef;
                if (geometryClass == null) {
                    try {
                        geometryClass = Class.forName("com.vividsolutions.jts.geom.Geometry");
                    } catch (ClassNotFoundException e3) {
                        throw new NoClassDefFoundError(e3.getMessage());
                    }
                    this.geometryClassRef = geometryClass;
                }
                jtsGeom = (Geometry) adapterJTS.exportGeometry(geometryClass, sdoGeom);
                // The adapter's connection is closed after every geometry read; a conversion
                // failure is only logged and the attribute is left null.
                closeAdapterSDO();
            } catch (Exception ex1) {
                Logger.getRootLogger().error("Error en leerObjeto de OracleLocator9iDataAccesor", ex1);
            }
            return jtsGeom;
        } else if (tipoDato == AttributeType.INTEGER) {
            BigDecimal valor = (BigDecimal) objeto;
            return (new Integer(valor.intValue()));
        } else if (tipoDato == AttributeType.LONG) {
            BigDecimal valor = (BigDecimal) objeto;
            return (new Long(valor.longValue()));
        } else if (tipoDato == AttributeType.DATE) {
            return (Date) objeto;
        }
        // STRING, OBJECT and any other type are returned as the driver gave them.
        return objeto;
    }

    /**
     * Devuelve una cadena con los campos de la tabla formateados para ser insertados en una sentencia SELECT
     * @return Cadena
     */
     private String getCamposAsSql(){
        // Comma-separated attribute names in schema order, e.g. "GID,NOMBRE,GEOM".
        StringBuffer solucion = new StringBuffer();
        int numAtributos=this.schema.getAttributeCount();
        for(int i=0;i<numAtributos;i++){
            if(i>0)solucion.append(",");
            solucion.append(this.schema.getAttributeName(i));
        }
        return solucion.toString();
    }

    /**
     * Devuelve un SELECT parametrizado para obtener todos los registros de la misma
     * @return String
     */
    private String getRaizConsultaTipo(){
        // E.g. for table T with attributes GID, NOMBRE and GEOM this gives "SELECT GID,NOMBRE,GEOM
        // FROM T"; every feature read depends on this column order.
        StringBuffer solucion  = new StringBuffer("SELECT ");
        solucion.append(this.getCamposAsSql());
        solucion.append(" FROM ");
        solucion.append(this.tableName);
        return solucion.toString();
    }
    private String getRaizConsultaTipo(String[] campos,String clausulaSELECT){
      // Column list given explicitly, with an optional SELECT modifier placed first: campos {A,B}
      // with "DISTINCT" give "SELECT DISTINCT A,B FROM T".
      String solucion="SELECT ";
      if(clausulaSELECT!=null) solucion=new StringBuffer(solucion).append(clausulaSELECT).append(" ").toString();
      for(int i=0;i<campos.length;i++){
          solucion=new StringBuffer(solucion).append(campos[i]).append(",").toString();
      }
      solucion=solucion.substring(0,solucion.length()-1);
      solucion=new StringBuffer(solucion).append(" FROM ").append(this.tableName).toString();
      return solucion;
    }

    /**
     * Crea el almacén persistente dentro de Oracle para el esquema que en este momento posee el accesorDatos.
     * Si la tabla ya existe no se modifica.
     */
    public void createPersistentStore(){
        ResultSet res = null;
        // The existence check compares against USER_TABLES, so only tables owned by the connected
        // user count; when a match is found, neither DDL statement runs.
        String sqlExist = "SELECT TABLE_NAME " +
                " FROM USER_TABLES WHERE TABLE_NAME LIKE '" + tableName + "'";
        String tableName=this.tableName;
        String sql = new StringBuffer("CREATE TABLE   ").append(tableName).append("(").toString();
        int numAttributes    = this.schema.getAttributeCount();
        String name           = null;
        String attributeTypeName   = null;
        AttributeType attributeType = null;
        int[] keysPosition    = ((FeatureSchemaWithPK) this.schema).getPrimaryKeyIndexes();
        // Each column gets its mapped Oracle type; the geometry column and every primary key
        // column are declared NOT NULL. E.g. GID LONG key, NOMBRE STRING and GEOM give "CREATE
        // TABLE   T(GID NUMBER(8,0) NOT NULL ,NOMBRE VARCHAR2(200),GEOM MDSYS.SDO_GEOMETRY NOT
        // NULL )".
        for (int i = 0; i < numAttributes; i++) {
            name = this.schema.getAttributeName(i);
            attributeType         = this.schema.getAttributeType(i);
            attributeTypeName     = (String) attributeTypeToLocatorType.get(attributeType);
            sql = new StringBuffer(sql).append(name).append(" ").append(attributeTypeName).toString();
            if (this.schema.getGeometryIndex() != i) {
                for (int j = 0; j < keysPosition.length; j++) {
                    if (keysPosition[j] == i) {
                        sql = new StringBuffer(sql).append(" NOT NULL ").toString();
                    }
                }
            } else {
                sql = new StringBuffer(sql).append(" NOT NULL ").toString();
            }
            sql = new StringBuffer(sql).append(",").toString();
        }
        sql = sql.substring(0, sql.length() - 1);
        sql = new StringBuffer(sql).append(")").toString();
        // The key constraint is named after the table with a _PK suffix, e.g. "ALTER TABLE T ADD
        // CONSTRAINT T_PK PRIMARY KEY(GID)".
        String sqlCreatePKey="ALTER TABLE "+tableName+" ADD CONSTRAINT "+tableName+"_PK PRIMARY KEY("; // nombre de la PK
        FeaturePrimaryKeyType pkType=((FeatureSchemaWithPK) this.schema).getPrimaryKeyType();
        int numAttrsPk=pkType.getNumAttributes();
        for(int i=0;i<numAttrsPk;i++){
            String attrName=pkType.getAttributeName(i);
            sqlCreatePKey = new StringBuffer(sqlCreatePKey).append(attrName).append(",").toString();
        }
        sqlCreatePKey=sqlCreatePKey.substring(0,sqlCreatePKey.length()-1);
        sqlCreatePKey=new StringBuffer(sqlCreatePKey).append(")").toString();
        Connection connection = null;
        Statement statement = null;

        try {
            connection = this.getConnection();
            statement = connection.createStatement();
            res = statement.executeQuery(sqlExist);
            // The table is created first and the key constraint added in a second statement; if
            // the first fails, the second does not run.
            if (!res.next()) {
                statement.execute(sql);
                statement.execute(sqlCreatePKey);
            }
        } catch (SQLException ex) {
            cerrar(res, statement);
            LOGGER.error("", ex);
        } finally {
            cerrar(res, statement);
            cerrarConexion(connection);
        }
    }
    /**
     * Cierra un ResultSet y un Statement de forma segura.
     * @param res
     * @param st
     */
    private void cerrar(ResultSet res, Statement st) {
        // Either argument may be null; close errors are logged and the method continues, so the
        // statement is closed even if closing the result set failed.
        if (res != null) {
            try {
                res.close();
            } catch (Exception ex1) {
                LOGGER.error("",ex1);
            }
        }
        if (st != null) {
            try {
                st.close();
            } catch (SQLException ex2) {
                LOGGER.error("",ex2);
            }
        }
    }

    /**
     * Devuelve el gid más alto + 1 dentro de la tabla
     * @param conn Connection
     * @return long
     */
    private long getAvailableGID(Connection conn) {
        long gid = -1;
        // Uses the caller's connection and leaves it open, so addFeature and addAll can read the
        // key and insert within one transaction.
        String consultaNextGID = new StringBuffer("SELECT MAX(").append(primaryKeyColumnName).append(") FROM ").append(this.tableName).toString();
        ResultSet resultSet = null;
        Statement st = null;
        try {
            st = conn.createStatement();
            resultSet = st.executeQuery(consultaNextGID);
            if (resultSet.next()) {
                // On an empty table MAX yields SQL NULL, which getLong reads as 0, so the first
                // key is 1; a query failure returns -1 instead.
                gid = resultSet.getLong(1);
            }
        } catch (SQLException ex) {
            cerrar(resultSet, st);
            LOGGER.error("",ex);
            return -1;
        } finally {
            cerrar(resultSet, st);
        }
        return ++gid;
    }
    /**
     * Obtiene el siguiente valor de la secuencia de nombre nombreTabla
     * @param nombreTabla
     * @return
     */
    private long calculaSequenceActual(String nombreTabla,Connection conn){
       long iGid=-1;
       Statement gidStatement=null;
       ResultSet rsGID=null;
       try{
           gidStatement = conn.createStatement();
           // The parameter is a sequence name, e.g. SEQ_T gives "SELECT SEQ_T.NEXTVAL as GID FROM
           // DUAL"; failure leaves -1.
           String queryGid = new StringBuffer("SELECT ").append(nombreTabla).append(".NEXTVAL as GID FROM DUAL").toString();
           rsGID = gidStatement.executeQuery(queryGid);
           if (rsGID.next()) {
                iGid = rsGID.getLong("GID");
           }
      } catch(SQLException ex){
           cerrar(rsGID,gidStatement);
           LOGGER.error("",ex);
      }finally{
           cerrar(rsGID, gidStatement);
      }
      return iGid;
    }
    /**
     * Codes a Geometry for Oracle.
     *
     * @param geometry the geometry to encode
     * @param srid the SRID, or a value not above 0 for NULL
     * @return String the encoded geometry
     */
    public String toSDOGeom(Geometry geometry,int srid) throws TopologyException {
        // Dispatches on the runtime class in the order Point, LineString, Polygon, MultiPolygon;
        // isAssignableFrom lets subclasses match, so a LinearRing is encoded as a LineString.
        Class pointClass = this.pointClassRef;
        if (pointClass == null) {
            try {
                pointClass = Class.forName("com.vividsolutions.jts.geom.Point");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            this.pointClassRef = pointClass;
        }
        if (pointClass.isAssignableFrom(geometry.getClass())) {
            return toSDOGeom((Point) geometry,srid);
        }
        Class lineStringClass = this.lineStringClassRef;
        if (lineStringClass == null) {
            try {
                lineStringClass = Class.forName("com.vividsolutions.jts.geom.LineString");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            this.lineStringClassRef = lineStringClass;
        }
        if (lineStringClass.isAssignableFrom(geometry.getClass())) {
            return toSDOGeom((LineString) geometry,srid);
        }
        Class polygonClass = this.polygonClassRef;
        if (polygonClass == null) {
            try {
                polygonClass = Class.forName("com.vividsolutions.jts.geom.Polygon");
            } catch (ClassNotFoundException e1) {
                throw new NoClassDefFoundError(e1.getMessage());
            }
            this.polygonClassRef = polygonClass;
        }
        if (polygonClass.isAssignableFrom(geometry.getClass())) {
            return toSDOGeom((Polygon) geometry,srid);
        }
        Class multiPolygonClass = this.multiPolygonClassRef;
        if (multiPolygonClass == null) {
            try {
                multiPolygonClass = Class.forName("com.vividsolutions.jts.geom.MultiPolygon");
            } catch (ClassNotFoundException e1) {
                throw new NoClassDefFoundError(e1.getMessage());
            }
            this.multiPolygonClassRef = multiPolygonClass;
        }
        if (multiPolygonClass.isAssignableFrom(geometry.getClass())) {
            return toSDOGeom((MultiPolygon) geometry,srid);
        }
        // Any other geometry type, such as MultiLineString or MultiPoint, produces an empty string
        // after the warning.
        LOGGER.warn(new StringBuffer("Got a literal geometry that I can't handle: ").append(geometry.getClass().getName()).toString());
        return "";
    }

    /**
     * Codes a LineString
     *
     * @param line the geometry to encode
     * @return String the encoded geometry
     */
    private String toSDOGeom(LineString line,int srid) {
        // Warn about geometry dimensions
        if(line.getDimension() > 2) {
            LOGGER.warn((new StringBuffer())
                        .append(line.getDimension())
                        .append(" dimensioned geometry provided.")
                        .append(" This encoder only supports 2D geometries. The query will be constructed as")
                        .append(" a 2D query.").toString());
        }
        // Line string encoding: gtype 2002, element info (1,2,1) for one line of straight
        // segments; the ordinates stay a '?' placeholder inside SDO_ORDINATE_ARRAY, bound by the
        // caller.
        StringBuffer buffer = new StringBuffer("MDSYS.SDO_GEOMETRY(");
        buffer.append(2);
        buffer.append("002,");
        if(srid>0){
            LOGGER.info(new StringBuffer("Using layer SRID: ").append(srid).toString());
            buffer.append(srid);
        }else {
            LOGGER.info("Using NULL SRID: ");
            buffer.append("NULL");
        }
        buffer.append(",NULL,");
        buffer.append("MDSYS.SDO_ELEM_INFO_ARRAY(1,2,1),");
        buffer.append("MDSYS.SDO_ORDINATE_ARRAY(?))");
        return buffer.toString();
    }

    /**
     *
     * @param geometria
     * @return
     */
    public ARRAY toArray(Connection conn,Geometry geometria){
        ARRAY array=null;
        try{
            // Flattens the geometry's coordinates into x,y pairs in the order getCoordinates
            // gives, dropping z, and wraps them as an Oracle SDO_ORDINATE_ARRAY bound to this
            // connection. E.g. the line (0,0),(3,4) gives [0,0,3,4].
            ArrayDescriptor ad = ArrayDescriptor.createDescriptor("MDSYS.SDO_ORDINATE_ARRAY", conn);
            // Sized at twice the geometry's coordinate count; getCoordinates for polygons returns
            // the same number of coordinates, only reordered, so the pairs fill it exactly.
            double[] doublePoints =  new double[geometria.getCoordinates().length*2];
            Coordinate[] coordinates = getCoordinates(geometria);
            if(!(geometria instanceof Point) ){
                for (int ii = 0; ii < (coordinates.length * 2); ii = ii + 2) {
                   int pos = ii/2;
                   doublePoints[ii]= coordinates[pos].x;
                   doublePoints[ii+1]= coordinates[pos].y;
                }
            }else{
                doublePoints[0]= coordinates[0].x;
                doublePoints[1]= coordinates[0].y;
            }
            array = new ARRAY(ad, conn, doublePoints);
            double[] points = array.getDoubleArray();
        } catch(SQLException ex){
            // A failure returns null, which the callers then bind as the statement parameter.
            LOGGER.error("",ex);
            array=null;
        }
        return array;
    }

    /**
     *
     * @param geometria
     * @return
     */
    private Coordinate[] getCoordinates(Geometry geometria){
        // Polygon is tested first; points are copied to 2D, line strings are returned as JTS gives
        // them, and unsupported types give null.
        if(geometria instanceof Polygon){
           return getCoordinates((Polygon)geometria);
        }else if(geometria instanceof MultiPolygon){
                return getCoordinates((MultiPolygon)geometria);
        }else if(geometria instanceof Point){
           Coordinate[] coord=new Coordinate[1];
           coord[0]=new Coordinate(geometria.getCoordinates()[0].x,geometria.getCoordinates()[0].y);
           return coord;
        }else if(geometria instanceof LineString){
           return geometria.getCoordinates();
        }
        return null;
    }

    /**
     *
     * @param geometria
     * @return
     */
    private Coordinate[] getCoordinates(MultiPolygon geometria){
        // Concatenates each polygon's oriented coordinates in order, so the ordinates match the
        // ring offsets written by toSDOGeom for multipolygons; e.g. polygons with 5 and 4
        // coordinates fill slots 0-4 and 5-8.
        ArrayList poligonos=new ArrayList();
        for(int i=0;i<geometria.getNumGeometries();i++){
           poligonos.add(getCoordinates((Polygon)(Polygon)geometria.getGeometryN(i)));
        }
        Coordinate[] coordenadas=new Coordinate[geometria.getCoordinates().length];
        int total=0;
        for(int i=0;i<poligonos.size();i++){
            Coordinate[] coords=(Coordinate[])poligonos.get(i);
            for(int j=total;j<total+coords.length;j++){
                coordenadas[j]=coords[j-total];
            }
            total+=coords.length;
        }
        return coordenadas;
    }
    /**
     *
     * @param geometria
     * @return
     */
    private Coordinate[] getCoordinates(Polygon geometria){
        // Exterior ring first, then each hole in order. The exterior is turned counterclockwise
        // and holes clockwise, the ring orientation Oracle Spatial expects for 1003 and 2003
        // elements.
        Coordinate[] coordinates = new Coordinate[geometria.getCoordinates().length];
        Coordinate[] coordExt=checkCCW(geometria.getExteriorRing().getCoordinates(),false);
        int total=coordExt.length;
        for(int i=0;i<coordExt.length;i++){
           coordinates[i]=coordExt[i];
        }
        for(int i=0;i<geometria.getNumInteriorRing();i++){
            Coordinate[] coordInt=checkCCW(geometria.getInteriorRingN(i).getCoordinates(),true);
            for(int j=0;j<coordInt.length;j++){
               coordinates[j+total]=coordInt[j];
            }
            total+=coordInt.length;
        }
        return coordinates;
    }
    /**
     * Codes a Point
     *
     * @param point the geometry to encode
     * @return String the encoded geometry
     */
    private String toSDOGeom(Point point,int srid) {
        // Warn about geometry dimensions
        if(point.getDimension() > 2) {
            LOGGER.warn((new StringBuffer())
                        .append(point.getDimension())
                        .append(" dimensioned geometry provided.")
                        .append(" This encoder only supports 2D geometries. The query will be constructed as")
                        .append(" a 2D query.").toString());
        }
        // Points are fully inline: gtype 2001, SDO_POINT_TYPE(x, y, NULL) and NULL element info
        // and ordinates, so no parameter is left to bind. E.g. (1.5,2) gives
        // "MDSYS.SDO_GEOMETRY(2001,NULL,MDSYS.SDO_POINT_TYPE(1.5,2.0,NULL),NULL,NULL)".
        StringBuffer buffer = new StringBuffer("MDSYS.SDO_GEOMETRY(");
        buffer.append(2);
        buffer.append("001,");
        if(srid>0){
            LOGGER.info(new StringBuffer("Using layer SRID: ").append(srid).toString());
            buffer.append(srid);
        }else {
            LOGGER.info("Using NULL SRID: ");
            buffer.append("NULL");
        }
        buffer.append(",");
        buffer.append("MDSYS.SDO_POINT_TYPE(");
        buffer.append(point.getX());
        buffer.append(",");
        buffer.append(point.getY());
        buffer.append(",NULL),NULL,NULL)");
        return buffer.toString();
    }

    /**
     * Codes a Polygon.
     *
     * @param polygon the geometry to encode
     * @return String the encoded geometry
     */
    private String toSDOGeom(Polygon polygon,int srid) {
        /**
         *  A Polygon is a special case, where an inner ring corresponds to a
         *  hole
         */
        // Let's first collect all of the sub points, including the interior ring points
        int[] positions = new int[polygon.getNumInteriorRing()];
        // positions holds the 1-based ordinate offset where each hole starts. An exterior of n
        // points uses 2n ordinates, so the first hole starts at 2n+1 and each later one adds twice
        // the previous hole's points: exterior 5 points with holes of 4 and 4 give [11, 19].
        if(polygon.getNumInteriorRing() > 0){
            positions[0]=polygon.getExteriorRing().getNumPoints()*2+1;
            for(int i=0; i < polygon.getNumInteriorRing()-1;i++){
                LineString intRing = polygon.getInteriorRingN(i);
                positions[i+1] = positions[i] + (intRing.getNumPoints()*2);
            }
        }
        StringBuffer buffer = new StringBuffer();
        // Warn about geometry dimensions
        if(polygon.getDimension() > 2) {
            LOGGER.warn((new StringBuffer())
                        .append(polygon.getDimension())
                        .append(" dimensioned geometry provided.")
                        .append(" This encoder only supports 2D geometries. The query will be constructed as")
                        .append(" a 2D query.").toString());
        }
        if (polygon.getExteriorRing() != null) {
            // Ok! Let's build an Polygon Object Type
            buffer.append("MDSYS.SDO_GEOMETRY(");
            // JTS reports dimension 2 for polygons, so this writes gtype 2003.
            buffer.append(polygon.getDimension());
            buffer.append("003,");
            if(srid>0)buffer.append(srid);
            else buffer.append("NULL");
            buffer.append(",NULL,");
            // Let's write out the element array
            buffer.append("MDSYS.SDO_ELEM_INFO_ARRAY(1,1003,1");
            for(int i=0;i < polygon.getNumInteriorRing();i++){
                buffer.append(new StringBuffer(",").append(positions[i]).append(",2003,1").toString());
            }
            buffer.append("),");
            // The coordinate pairs are bound as a parameter
            buffer.append("?)");
        }else{
            LOGGER.warn("No Exterior ring on polygon.  "
                        + "This encode only supports Polygons with exterior rings.");
        }
        // When the exterior ring is missing only the warning is logged and the result is an empty
        // string.
        return buffer.toString();
    }
    /**
     * Codes a MultiPolygon.
     *
     * @param multiPolygon the geometry to encode
     * @return String the encoded geometry
     */
    private String toSDOGeom(MultiPolygon multiPolygon,int srid) {
        /**
         *  A Multi Polygon is a special case, where an inner ring corresponds to a
         *  hole
         */
        // Let's first collect all of the sub points, including the interior ring points
        int totalPoints=0;
        // totalPoints counts rings, not points: one exterior plus the holes of each polygon.
        for(int i=0;i<multiPolygon.getNumGeometries();i++){
          Polygon poligono=(Polygon)multiPolygon.getGeometryN(i);
          totalPoints+=poligono.getNumInteriorRing()+1;
        }
        int[] positions=new int[totalPoints]; // num polygons+num interiorRings
        // positions[k] is the 1-based ordinate offset of ring k across all polygons. Each step
        // adds 2×points of the previous ring, and the loop bounds stop once every slot is filled.
        // E.g. P1 (exterior 5 points, one hole of 4) and P2 give [1, 11, 19].
        positions[0]=1;
        int position=0;
        for(int i=0;i < multiPolygon.getNumGeometries() && (position+1)<totalPoints ;i++){
            Polygon polygon=(Polygon)multiPolygon.getGeometryN(i);
            positions[position+1]=polygon.getExteriorRing().getNumPoints()*2+positions[position];
            position++;
            if(polygon.getNumInteriorRing() > 0) {
                for(int j=0; j < polygon.getNumInteriorRing() && (j+position+1)<totalPoints;j++){
                    LineString intRing = polygon.getInteriorRingN(j);
                    positions[j+position+1]=positions[j+position] + (intRing.getNumPoints()*2);
                }
                position+=polygon.getNumInteriorRing();
            }
        }
        StringBuffer buffer = new StringBuffer();
        // Warn about geometry dimensions
        if(multiPolygon.getDimension() > 2) {
            LOGGER.warn((new StringBuffer())
                        .append(multiPolygon.getDimension())
                        .append(" dimensioned geometry provided.")
                        .append(" This encoder only supports 2D geometries. The query will be constructed as")
                        .append(" a 2D query.").toString());
        }
        // Ok! Let's build an Polygon Object Type
        buffer.append("MDSYS.SDO_GEOMETRY(2007,");
        if(srid>0)buffer.append(srid);
        else buffer.append("NULL");
        buffer.append(",NULL,MDSYS.SDO_ELEM_INFO_ARRAY(");
        // Let's write out the element array
        int total=0;
        // Writes each polygon's exterior as (offset,1003,1) and its holes as (offset,2003,1); the
        // example gives (1,1003,1,11,2003,1,19,1003,1) under gtype 2007.
        for(int i=0;i < multiPolygon.getNumGeometries();i++){
          Polygon polygon=(Polygon)multiPolygon.getGeometryN(i);
          buffer.append(new StringBuffer(String.valueOf(positions[total])).append(",1003,1,").toString());
          total++;
          for(int j=0;j < polygon.getNumInteriorRing();j++){
             buffer.append(new StringBuffer(String.valueOf(positions[total])).append(",2003,1,").toString());
             total++;
          }
        }
        // The last character removed is the trailing comma after the final triple; the ordinates
        // follow as the bound '?'.
        return buffer.toString().substring(0,buffer.length()-1)+"),?)";
    }

    /**
     *
     * @param keys FeaturePrimaryKeyValue[]
     * @return String
     */
    private String getQueryByPrimaryKey(FeaturePrimaryKeyValue[] keys){
        // Produces the same WHERE text as the inline builder in getByPrimaryKey, e.g. " WHERE
        // ((GID=5) ) OR ((GID=7) ) ".
        String consultaSQL = getRaizConsultaTipo();
        //Introducimos la claves primarias compuestas
        consultaSQL=new StringBuffer(consultaSQL).append(" WHERE ").toString();
        for(int i=0;i<keys.length;i++){
            consultaSQL=new StringBuffer(consultaSQL).append("(").toString();
            for(int j=0;j<keys[i].getNumAtributes();j++){
                Object valor=keys[i].getValor(j);
                consultaSQL=new StringBuffer(consultaSQL).append("(").toString();
                consultaSQL=new StringBuffer(consultaSQL).append(keys[i].getTipo().getAttributeName(j)).toString();
                consultaSQL=new StringBuffer(consultaSQL).append("=").append(keys[i].getValor(j)).toString();
                consultaSQL=new StringBuffer(consultaSQL).append(") AND ").toString();
            }
            consultaSQL=consultaSQL.substring(0,consultaSQL.length()-4);
            consultaSQL=new StringBuffer(consultaSQL).append(") OR ").toString();
        }
        consultaSQL=consultaSQL.substring(0,consultaSQL.length()-3);
        return consultaSQL;
    }
    /**
     *
     * @param indicesPK int[]
     * @param indx int
     * @return boolean
     */
    private boolean compruebaIndicePK(int[] indicesPK,int indx){
        // Linear scan; primary key index arrays are short, so no lookup structure is kept.
        for(int i=0;i<indicesPK.length;i++){
            if(indx==indicesPK[i]) return true;
        }
        return false;
    }

    /**
     * Devuelve el literal SQL entre comillas simples, duplicando las comillas internas.
     * @param valor String
     * @return String
     */
    private static String literal(String valor) {
        // Wraps the value in single quotes and doubles each quote inside it, e.g. a'b becomes
        // 'a''b'.
        StringBuffer sb = new StringBuffer("'");
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            if (c == '\'') {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.append("'").toString();
    }

    /**
     *
     * @param atributeNames String[]
     * @param atributeValues Object[]
     * @param atributesOrdered String[]
     * @param atributesSelect String[]
     * @param clausulaSELECT String
     * @return List
     */
    public List getByAttribute(String[] atributeNames, Object[] atributeValues, String[] atributesOrdered, String[] atributesSelect, String clausulaSELECT) {
        List solucion = new ArrayList();
        String sqlWhere = "";
        // The WHERE clause and ORDER BY are only built when names are given; with null names every
        // row is returned unordered.
        if(atributeNames!=null){
           sqlWhere=" where ";
           for (int i = 0; i < atributeNames.length; i++) {
               sqlWhere += atributeNames[i] + "=" + (atributeValues[i] instanceof String ? literal((String) atributeValues[i]) : atributeValues[i].toString()) + " and ";
           }
           if(sqlWhere.length()>0){
              sqlWhere = sqlWhere.substring(0, sqlWhere.length() - 4);
           }
           // E.g. names {TIPO}, values {"A"}, ordered {NOMBRE}, select {GID,NOMBRE} give "SELECT
           // GID,NOMBRE FROM T where TIPO='A'  order by NOMBRE".
           if((atributesOrdered!=null)&&(atributesOrdered.length>0)){
               sqlWhere=new StringBuffer(sqlWhere).append(" order by ").toString();
               for(int i=0;i<atributesOrdered.length;i++){
                   sqlWhere=new StringBuffer(sqlWhere).append(atributesOrdered[i]).append(",").toString();
               }
               sqlWhere=sqlWhere.substring(0,sqlWhere.length()-1);
           }
       }
       solucion=new ArrayList();
       String consultaSQL = new StringBuffer(getRaizConsultaTipo(atributesSelect,clausulaSELECT)).append(sqlWhere).toString();
       Connection con = null;
       Statement ps = null;
       ResultSet resultSet = null;

       try {
           con = getConnection();
           ps = con.createStatement();
           resultSet = ps.executeQuery(consultaSQL);
           while (resultSet.next()) {
              // Rows are raw driver objects read by column label from atributesSelect, not
              // converted by leerObjeto, so numbers stay BigDecimal and geometries stay STRUCT.
              Object[] fila = new Object[atributesSelect.length];
              for (int i = 0; i < atributesSelect.length; i++) {
                fila[i] = resultSet.getObject(atributesSelect[i]);
              }
              solucion.add(fila);
           }
           return solucion;
       } catch (SQLException sqlException) {
           LOGGER.error("OracleLocator9iDataAccesor",sqlException);
           cerrar(resultSet, ps);
           // A failure returns an empty list, discarding any rows already read.
           solucion=new ArrayList();
       }catch(ClassCastException castException){
           LOGGER.error("OracleLocator9iDataAccesor",castException);
           cerrar(resultSet, ps);
           solucion=new ArrayList();
       }
       finally {
           cerrar(resultSet, ps);
           cerrarConexion(con);
       }
       return solucion;
    }

    /**
     *
     * @param coordenadas Coordinate[]
     * @param isccW boolean
     * @return Coordinate[]
     */
    private Coordinate[] checkCCW(Coordinate[] coordenadas,boolean isccW){
      boolean check=false;
      try{
          // check is true when the ring is clockwise. With isccW false a clockwise ring is
          // reversed, leaving it counterclockwise; with isccW true a counterclockwise ring is
          // reversed, leaving it clockwise.
          check=!NonRobustCGAlgorithms.isCCW(coordenadas);
      }catch(Exception ex){
          LOGGER.error(ex);
          // If isCCW throws, the ring is returned unchanged.
          return coordenadas;
      }
      if((isccW&&!check)||(!isccW&&check)){
          return changeOrientation(coordenadas);
      }
      return coordenadas;
    }

    /**
     * Invierte el orden de las coordenadas.
     * @param coordenadas Coordinate[]
     * @return Coordinate[]
     */
    private Coordinate[] changeOrientation(Coordinate[] coordenadas){
        // Reverses the array into a new one, e.g. [a,b,c,a] becomes [a,c,b,a]; a closed ring stays
        // closed because its first and last points are equal.
        Coordinate[] resultado=new Coordinate[coordenadas.length];
        int total=coordenadas.length;
        for(int i=total-1;i>=0;i--){
              resultado[total-i-1]=coordenadas[i];
        }
        return resultado;
    }

    /**
     *
     * @param features List
     */
    public void updateAll(List features) {
        throw new UnsupportedOperationException("El método updateAll(List features) aún no está implementado.");
    }

    /**
     *
     * @param features Collection
     */
    public void removeAll(Collection features) {
        throw new UnsupportedOperationException("El método removeAll(Collection features) aún no está implementado.");
    }

    /**
     *
     * @param sql String
     * @param n int
     * @return List
     */
    public List getBySQL(String sql, int n) {
        // Runs the full SQL text as given (no SELECT prefix is added) and returns the first n
        // columns of each row as raw driver objects.
        List resultados = new ArrayList();
        Object[] fila;
        Connection con = null;
        Statement ps = null;
        ResultSet resultSet = null;
        try {
            con = this.getConnection();
            ps = con.createStatement();
            resultSet = ps.executeQuery(sql);
            while (resultSet.next()) {
                fila = new Object[n];
                for (int i = 0; i < n; i++) {
                    fila[i] = resultSet.getObject(i + 1);
                }
                resultados.add(fila); // se estan añadiendo todos los elementos al final
            }
            return resultados;
        } catch (Exception sqlException) {
            LOGGER.error("",sqlException);
            cerrar(resultSet, ps);
            resultados=new ArrayList();
        } finally {
            cerrar(resultSet, ps);
            cerrarConexion(con);
        }
        return resultados;
    }
}
