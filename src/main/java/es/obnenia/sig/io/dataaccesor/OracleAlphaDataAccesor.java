/*
 * Reads features from an Oracle table through a grid index table. A rectangle becomes a range of
 * IND_COL/IND_ROW cells, the GIDs in those cells are joined to the main table, and each row
 * becomes a feature by reading its columns in schema order. Every query takes a connection from
 * getConnection, which retries with a pause and re-initialization, and closes it in a finally
 * block. Geometry columns go from SDO STRUCT to JTS through an AdapterSDO, shared per connection
 * string in a static map, and then an AdapterJTS. initialize builds the connection factory and the
 * adapters that these paths use.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import oracle.sdoapi.OraSpatialManager;
import oracle.sdoapi.adapter.AdapterSDO;
import oracle.sdoapi.geom.Geometry;
import oracle.sdoapi.geom.GeometryFactory;
import oracle.sql.STRUCT;

import org.apache.log4j.Logger;
import org.geotools.data.oracle.OracleConnectionFactory;
import org.geotools.data.oracle.attributeio.AdapterJTS;
import org.geotools.filter.Filter;
import org.geotools.filter.SQLEncoderException;
import org.geotools.filter.SQLEncoderOracle;

/**
 * <p>
 * Implementing class of AlphaDBDataAccesor to provide Oracle 9i access
 * to our custom alphanumeric locator indexes.
 * </p>
 */
public class OracleAlphaDataAccesor extends AlphaDBDataAccesor {
  public static final Logger LOGGER = Logger
      .getLogger("org.dap.sig.core.io.dataaccesor.OracleAlphaDataAccesor");

  /**
   * Pool source used when the superclass hands back no connection; built only in initialize and
   * only for a non-zero port.
   */
  private OracleConnectionFactory factory;

  /**
   * Host, port, database, user and password joined with slashes; it keys adaptersMap, so accessors
   * with identical settings share one AdapterSDO.
   */
  private String connString;

  /**
   * Static and shared by every instance; entries are added and never removed.
   */
  private static HashMap adaptersMap = new HashMap();

  private static Map attributeTypeToLocatorType = new HashMap();

  private AdapterJTS adapterJTS;

  private AdapterSDO adapterSDO;

  private Envelope fullEnvelope;

  /**
   * Rows read by the last getFeatures or getBySQL(String) call; each resets it to zero first.
   */
  private long counter = 0L;

  public static final short MAX_TRIES = 3;

  public static final long TRIES_SLEEPING_TIME = 5 * 1000L;

  /**
   * Consecutive failed connection attempts on this instance; a successful commit in getConnection
   * sets it back to zero.
   */
  short tries = 0;

  // Cached JTS Geometry class used when exporting geometries
  static Class geometryClass;

  static {
    attributeTypeToLocatorType.put(AttributeType.DATE, "DATE");
    attributeTypeToLocatorType.put(AttributeType.DOUBLE, "NUMBER(12,2)");
    attributeTypeToLocatorType.put(AttributeType.GEOMETRY, "MDSYS.SDO_GEOMETRY");
    attributeTypeToLocatorType.put(AttributeType.INTEGER, "NUMBER(5,0)");
    attributeTypeToLocatorType.put(AttributeType.LONG, "NUMBER(8,0)");
    attributeTypeToLocatorType.put(AttributeType.OBJECT, "BLOB");
    attributeTypeToLocatorType.put(AttributeType.STRING, "VARCHAR2(200)");
  }

  public OracleAlphaDataAccesor(String host, int puerto, String databaseName,
      String user, String pwd, String tableName, String indexTableName,
      Envelope env, int nv, int nh, String geometryColumName,
      String primaryKeyName, int numMaxFeatures) {
    super(host, puerto, databaseName, user, pwd, tableName, indexTableName, env,
        nv, nh, geometryColumName, primaryKeyName, numMaxFeatures);
    // Sets again the grid fields that getCoveredCells reads: envelope is the indexed extent, nh
    // the number of columns and nv the number of rows.
    this.indexTableName = indexTableName;

    this.envelope = env;
    this.nv = nv;
    this.nh = nh;

  }

  public long getCounter() {
    return counter;
  }

  public OracleAlphaDataAccesor() {
  }

  @Override
  public void initialize() {
    // Built before the adapters because initializeAdapters looks up the shared AdapterSDO by this
    // string.
    connString = new StringBuffer("Oracle9i/").append(host).append("/").append(
        puerto).append("/").append(dataBase).append("/").append(user).append(
        "/").append(password).toString();
    // With port 0 no factory is created here and the field keeps its earlier value.
    if (puerto != 0)
      factory = new OracleConnectionFactory(host, Integer.toString(puerto),
          dataBase);
    initializeAdapters();
  }

  @Override
  public Connection getConnection() throws SQLException {
    // First asks the superclass for a connection and falls back to the factory pool only when that
    // returns null. Whichever is used, commit must succeed before tries resets; any SQLException
    // closes the connection, counts a try, sleeps, re-initializes and recurses. Once tries reaches
    // MAX_TRIES the call throws instead. Trace: after three failures tries is 3; the next calls
    // move it to 4, 5, 6 and 7, each throwing, and the one reaching 7 exceeds MAX_TRIES * 2, so
    // tries returns to 0 and the following call tries the database again.
    Connection connection = null;
    if (tries < MAX_TRIES) {
      try {
        connection = super.getConnection();
        if (connection == null) {
          connection = factory.getConnectionPool(user, password)
              .getConnection();
          // A null or closed pooled connection counts as a failed attempt: drop the factory, wait,
          // rebuild through initialize and ask the new pool once more.
          if ((connection == null) || connection.isClosed()) {
            factory = null;
            tries++;
            try {
              Thread.sleep(TRIES_SLEEPING_TIME);
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
            this.initialize();
            connection = factory.getConnectionPool(user, password)
                .getConnection();
          }
        }
        connection.commit();
        tries = 0;

      } catch (SQLException e) {
        LOGGER.error(new StringBuffer("Fallo en la conexión con la BD, se toma una nueva conexión: ").append(
            host).append("/").append(puerto).append("/").append(dataBase).append(
            "/").append(user).toString(), e);
        cerrarConexion(connection);
        tries++;
        try {
          Thread.sleep(TRIES_SLEEPING_TIME);
        } catch (InterruptedException e1) {
          Thread.currentThread().interrupt();
        }
        this.initialize();
        // Recursion depth is bounded because each failure raises tries, and the call that finds
        // tries at MAX_TRIES throws out through this catch.
        connection = getConnection();
      }
    } else {
      tries++;
      if (tries > MAX_TRIES * 2) {
        tries = 0;
      }
      throw new SQLException("Agotado número de intentos para obtener conexión.");
    }
    return connection;
  }

  /**
   * Cierra la conexión si no es nula.
   * 
   * @param con
   */
  private void cerrarConexion(Connection con) {
    // Close failures are logged rather than thrown, so this can run in finally blocks without
    // replacing the method's own result or exception.
    try {
      if (con != null) {
        con.close();
        con = null;
      }
    } catch (SQLException ex) {
      LOGGER.error("", ex);
    } catch (Exception ex) {
      LOGGER.error("", ex);
    }

  }

  private void initializeAdapters() {
    // Reuses the AdapterSDO cached for connString, creating and caching one with a fresh
    // connection only on first use, and always makes a new AdapterJTS. The connection taken here
    // is closed in finally; on an SQLException the adapter fields keep their earlier values.
    GeometryFactory geometryFactory;
    Connection con = null;
    geometryFactory = OraSpatialManager.getGeometryFactory();
    geometryFactory = OraSpatialManager.getGeometryFactory();
    try {
      con = this.getConnection();
      adapterSDO = (AdapterSDO)adaptersMap.get(connString);
      if (adapterSDO == null) {
        adapterSDO = new AdapterSDO(geometryFactory, con);
        adaptersMap.put(connString, adapterSDO);
      }
      adapterJTS = new AdapterJTS(geometryFactory);
    } catch (SQLException ex1) {
      LOGGER.error("", ex1);
    } finally {
      this.cerrarConexion(con);
    }
  }

  public AdapterSDO getAdapterSDO() {
    Connection con = null;

    try {
      // Lazily builds the adapters if they are missing; failures are logged and the result may
      // then be null.
      if (adapterSDO == null) {
        this.initializeAdapters();
      }
    } catch (Exception ex1) {
      LOGGER.error("getAdapterSDO ClassCastException.");
    }
    return adapterSDO;

  }

  public AdapterJTS getAdapterJTS() {
    return adapterJTS;
  }

  public void closeAdapterSDO() {
    // Closes the connection the current AdapterSDO holds; leerObjeto calls this after each
    // geometry it converts.
    Connection con = adapterSDO.getConnection();
    this.cerrarConexion(con);
  }

  public long addFeature(Feature feature) {
    return 0;
  }

  public List query(String filter, Envelope rectangle) {
    return query(filter, rectangle, true);

  }

  private String getRaizConsultaTipo() {
    // FIRST_ROWS is an Oracle optimizer hint that favours returning the first rows quickly. The
    // select list follows schema order, which leeFeature relies on when it reads columns by
    // position.
    StringBuffer solucion = new StringBuffer(
        "SELECT /*+ FIRST_ROWS*/ ");
    solucion.append(getCamposAsSql());
    solucion.append(" FROM ");
    solucion.append(tableName);
    return solucion.toString();
  }

  private String getCamposAsSql() {
    // Attribute names joined with commas in schema order; a schema with GID, NAME and GEOM gives
    // "GID,NAME,GEOM", and one with no attributes gives an empty string.
    StringBuffer solucion = new StringBuffer();

    int numAtributos = schema.getAttributeCount();
    for (int i = 0; i < numAtributos; i++) {
      if (i > 0)
        solucion.append(",");
      solucion.append(schema.getAttributeName(i));
    }
    return solucion.toString();

  }

  public List query(Envelope rectangle) {
    return query(null, rectangle);
  }

  public List query(String filter, Envelope rectangle, boolean useBusyMonitor) {
    // Looks up dataAccesorCache by rectangle and filter first. On a miss, rows come either from
    // busyMonitor.start followed by stop, or straight from uncachedQuery, and whatever list comes
    // back, even an empty one, is stored under the same key.
    List features = null;
    if (dataAccesorCache.isCached(rectangle, filter)) {
      features = dataAccesorCache.get(rectangle, filter);
      LOGGER.warn(new StringBuffer(":) Query cacheada!! (").append(tableName).append(
          ")").toString());
    } else {
      if (useBusyMonitor) {
        features = (ArrayList)busyMonitor.start(rectangle, filter);
        busyMonitor.stop();
      } else {
        features = uncachedQuery(filter, rectangle);
      }
      dataAccesorCache.set(rectangle, filter, features);
      LOGGER.warn(new StringBuffer(":( Query no cacheada (").append(tableName).append(
          ")").toString());

    }
    return features;
  }

  public List uncachedQuery(Envelope rectangle) {
    return uncachedQuery(null, rectangle);
  }

  private String getCoveredCells(Envelope env) {
    double cminx, cmaxx, cminy, cmaxy;
    double cellWidth, cellHeight;
    String str;
    // Divides the indexed envelope into nh columns by nv rows and turns the rectangle's corners
    // into cell numbers. Example: envelope 0..1000 by 0..500 with nh 10 and nv 5 gives 100-unit
    // cells; a rectangle from (250,120) to (430,180) gives columns 2.5..4.3 and rows 1.2..1.8, so
    // " (IND_COL >= 2 AND IND_COL <=4) AND (IND_ROW >= 1 AND IND_ROW <=1) ". The int cast
    // truncates toward zero, and cell numbers outside the grid are not clamped.
    cellWidth = envelope.getWidth() / nh;
    cellHeight = envelope.getHeight() / nv;

    // Range of index cells covered by the rectangle
    cmaxx = (env.getMaxX() - envelope.getMinX()) / cellWidth;
    cminx = (env.getMinX() - envelope.getMinX()) / cellWidth;
    cmaxy = (env.getMaxY() - envelope.getMinY()) / cellHeight;
    cminy = (env.getMinY() - envelope.getMinY()) / cellHeight;
    str = new StringBuffer(" (IND_COL >= ").append((int)cminx).append(
        " AND IND_COL <=").append((int)cmaxx).append(") AND (IND_ROW >= ").append(
        (int)cminy).append(" AND IND_ROW <=").append((int)cmaxy).append(") ").toString();
    return str;

  }

  public List uncachedQuery(String filter, final Envelope rectangle) {
    // Builds "SELECT ... FROM table,(SELECT idx.GID FROM idx WHERE cells GROUP BY idx.GID) Q where
    // table.GID=Q.GID", then adds the caller's filter. Success returns from inside try; after an
    // SQLException the method falls through to a new empty list. Either way, finally logs the
    // elapsed time and closes the connection.
    long t0 = System.currentTimeMillis();
    ArrayList solucionList = new ArrayList();
    Feature feature;
    String consultaSQL = this.getRaizConsultaTipo();
    // GROUP BY leaves one row per GID, so a feature indexed in several covered cells still appears
    // once.
    consultaSQL = new StringBuffer(consultaSQL).append(",(SELECT ").append(
        indexTableName).append(".GID FROM ").append(indexTableName).append(
        " WHERE").append(getCoveredCells(rectangle)).append(" GROUP BY ").append(
        indexTableName).append(".GID) Q where ").append(
        tableName).append(".GID=Q.GID").toString();
    // The filter is raw SQL appended verbatim inside parentheses after AND; null adds no
    // condition.
    if (filter != null)
      consultaSQL = new StringBuffer(consultaSQL).append(" AND (").append(
          filter).append(")").toString();

    Connection queryCon = null;
    Statement st = null;
    ResultSet resultSet = null;
    try {

      queryCon = this.getConnection();
      st = queryCon.createStatement();
      resultSet = st.executeQuery(consultaSQL);
      int cuenta = 0;
      while (resultSet.next()) {
        feature = leeFeature(resultSet);
        solucionList.add(feature);

        cuenta++;
      }

      this.cerrar(resultSet, st);
      return solucionList;

    } catch (SQLException sqlException) {
      LOGGER.error("ORACLELocator9iDataAccesor", sqlException);
      this.cerrar(resultSet, st);
    } finally {
      long t1 = System.currentTimeMillis();
      LOGGER.info(new StringBuffer("Time of query(").append(tableName).append(
          ") operation:").append((t1 - t0)).append(" ms").toString());
      this.cerrarConexion(queryCon);
    }
    solucionList = new ArrayList();

    return solucionList;

  }

  private void cerrar(ResultSet res, Statement st) {
    // Closes the result set before its statement and logs rather than throws, so either argument
    // may be null.
    if (res != null) {
      try {
        res.close();
        res = null;
      } catch (Exception ex1) {
        LOGGER.error("", ex1);
      }
    }
    if (st != null) {
      try {
        st.close();
        st = null;
      } catch (SQLException ex2) {
        LOGGER.error("", ex2);
      }
    }

  }

  Feature leeFeature(ResultSet resultSet) throws SQLException {
    // Column i + 1 is read for attribute i, since JDBC columns start at 1 and the select list
    // follows schema order; leerObjeto converts each value to the schema's attribute type.
    Feature solucion = new BasicFeatureWithPK(schema);

    String nombreAtributo;
    Object atributoFeature;
    int numAtributos = schema.getAttributeCount();
    int indiceGeometryColumn = schema.getGeometryIndex();
    Object objetoBaseDatos = null;
    for (int i = 0; i < numAtributos; i++) {

      objetoBaseDatos = resultSet.getObject(i + 1);

      nombreAtributo = schema.getAttributeName(i);
      atributoFeature = leerObjeto(objetoBaseDatos, schema.getAttributeType(i));
      solucion.setAttribute(nombreAtributo, atributoFeature);
    }

    return solucion;
  }

  Object leerObjeto(Object objeto, com.vividsolutions.jump.feature.AttributeType tipoDato) {
    // A null value or null type passes through unchanged. Numeric types expect the BigDecimal that
    // Oracle's driver returns for NUMBER columns: DOUBLE becomes Double, and INTEGER and LONG
    // become Integer and Long. DATE is cast, and any other type is returned as read.
    if (objeto == null)
      return objeto;
    if (tipoDato == null)
      return objeto;
    if (tipoDato == AttributeType.DOUBLE) {
      BigDecimal valor = (BigDecimal)objeto;
      return new Double(valor.doubleValue());
    }
    else if (tipoDato == AttributeType.GEOMETRY) {
      // The STRUCT is imported into an SDO geometry by the shared AdapterSDO, then exported to a
      // JTS Geometry by AdapterJTS. Any exception here is logged on the root logger and the
      // attribute becomes null.
      STRUCT struct = (STRUCT)objeto;
      Geometry sdoGeom = null;
      // LEER LA GEOMETRÍA BASE DE DATOS
      com.vividsolutions.jts.geom.Geometry jtsGeom = null;
      try {

        sdoGeom = getAdapterSDO().importGeometry(struct);
        AdapterJTS adapterJTS = getAdapterJTS();
        // Caches the JTS Geometry class in a static field on first use, so later calls skip
        // Class.forName.
        Class geomClass = geometryClass;
        if (geomClass == null) {
          try {
            geomClass = Class.forName("com.vividsolutions.jts.geom.Geometry");

          } catch (ClassNotFoundException e) {
            // A missing JTS class is rethrown as an Error, which the catch of Exception below does
            // not absorb.
            throw new NoClassDefFoundError(e.getMessage());
          }
          geometryClass = geomClass;
        }
        jtsGeom = (com.vividsolutions.jts.geom.Geometry)adapterJTS.exportGeometry(geomClass,
            sdoGeom);

        this.closeAdapterSDO();
      } catch (Exception ex1) {
        Logger.getRootLogger().error(
            "Error en leerObjeto de OracleAlphaDataAccesor", ex1);
      }

      return jtsGeom;

    } else if (tipoDato == AttributeType.INTEGER) {
      BigDecimal valor = (BigDecimal)objeto;
      return new Integer(valor.intValue());
    } else if (tipoDato == AttributeType.LONG) {
      BigDecimal valor = (BigDecimal)objeto;
      return new Long(valor.intValue());
    } else if (tipoDato == AttributeType.DATE) {
      return (Date)objeto;
    }

    return objeto;

  }

  /**
   * Returns null here, as do the other iterator methods and the getByAttribute and getByPrimaryKey
   * methods below.
   */
  public FeatureIterator queryIterator(Envelope rectangle) {
    return null;
  }

  public List getFeatures() {
    // Reads the whole table with no index join. counter counts rows as they are read; on any
    // exception the rows gathered so far are dropped and an empty list is returned.
    counter = 0L;
    ArrayList solucion = new ArrayList();

    String consultaSQL = this.getRaizConsultaTipo();
    Feature auxFeature;

    Connection con = null;
    Statement ps = null;
    ResultSet resultSet = null;

    try {
      con = this.getConnection();
      ps = con.createStatement();
      resultSet = ps.executeQuery(consultaSQL.toString());

      while (resultSet.next()) {
        auxFeature = this.leeFeature(resultSet);
        solucion.add(auxFeature);
        counter++;
      }
      ps.close();
      resultSet.close();
      // Closing here and again in cerrarConexion does no harm, because closing an already closed
      // JDBC connection does nothing.
      con.close();
      return solucion;
    } catch (Exception sqlException) {
      LOGGER.error("Error", sqlException);
      this.cerrar(resultSet, ps);
      solucion = new ArrayList();

    } finally {
      this.cerrarConexion(con);
    }
    return solucion;
  }

  public FeatureIterator getFeaturesIterator() {
    return null;
  }

  public Feature[] getByExpresion(Filter filtro, String filtroSql, Envelope rectangle) {
    // With an index table, the rectangle narrows rows through the covered cells by joining Q.GID
    // to the primary key column; without one, the rectangle is not used. A Filter takes precedence
    // over filtroSql, and with neither, every row the join allows is read. The result is null if
    // the Filter cannot be encoded and empty if the query fails.
    Feature[] resultado = (Feature[])null;
    try {
      String consultaSQL = this.getRaizConsultaTipo();
      if ((indexTableName != null) && (indexTableName.length() > 0)) {
        consultaSQL = new StringBuffer(consultaSQL).append(",(SELECT ").append(
            indexTableName).append(".GID FROM ").append(indexTableName).append(
            " WHERE ").append(getCoveredCells(rectangle)).append(
                    " GROUP BY ").append(indexTableName).append(".GID").append(
                    ") Q WHERE Q.GID=").append(tableName).append(".").append(
                    this.primaryKeyColumnName).toString();
      }
      if (filtro != null) {
        SQLEncoderOracle encoder = new SQLEncoderOracle(-1);

        // The encoded text carries a WHERE keyword; its first occurrence is removed so the
        // condition can follow whichever connector is chosen next. For example, "WHERE NAME = 'x'"
        // becomes " NAME = 'x'".
        String whereExpression = encoder.encode(filtro);
        whereExpression = whereExpression.replaceFirst("WHERE", "");
        String conector = ((indexTableName != null) && (indexTableName.length() > 0)) ? " AND (" : " WHERE (";
        consultaSQL = new StringBuffer(consultaSQL).append(conector).append(
            whereExpression).append(")").toString();

        resultado = this.getBySQL(consultaSQL);

      } else if (filtroSql != null) {

        // The index join already opened a WHERE clause, so the free SQL is joined with AND;
        // otherwise it starts one.
        if ((indexTableName != null) && (indexTableName.length() > 0)) {
          consultaSQL = new StringBuffer(consultaSQL).append(" AND (").append(
              filtroSql).append(")").toString();
        } else {
          consultaSQL = new StringBuffer(consultaSQL).append(" WHERE ").append(
              filtroSql).toString();
        }
        resultado = this.getBySQL(consultaSQL);
      } else {
        resultado = this.getBySQL(consultaSQL);
      }
    } catch (SQLEncoderException ex) {
      LOGGER.error("", ex);
    }
    return resultado;

  }

  public FeatureIterator getIteratorByExpresion(Filter filtro,
      final Envelope vista) {
    return null;
  }

  public Feature[] getBySQL(String whereSql) {
    // Despite the parameter name, whereSql must be a complete SELECT statement. Rows go into a
    // TreeSet, so the array is sorted and duplicates are dropped by the features' natural
    // ordering, which therefore must be Comparable. counter is reset and recounted, and finally
    // logs time and count before closing the connection.
    Feature[] feats;
    feats = (Feature[])null;

    long t0 = System.currentTimeMillis();
    TreeSet solucionList = new TreeSet();
    Feature feature;
    Connection queryCon = null;
    Statement st = null;
    ResultSet resultSet = null;

    try {
      LOGGER.info(whereSql);
      queryCon = this.getConnection();
      st = queryCon.createStatement();
      resultSet = st.executeQuery(whereSql);

      counter = 0;
      while (resultSet.next()) {
        feature = leeFeature(resultSet);
        solucionList.add(feature);

        counter++;
      }

      // The array can be shorter than counter when equal features collapse in the set.
      feats = (Feature[]) solucionList.toArray(new Feature[solucionList.size()]);

      this.cerrar(resultSet, st);
      return feats;

    } catch (SQLException sqlException) {
      LOGGER.error("OracleAlphaDataAccesor", sqlException);
      this.cerrar(resultSet, st);
      feats = new Feature[0];
    } finally {
      long t1 = System.currentTimeMillis();
      LOGGER.info(new StringBuffer("Time of query(").append(tableName).append(
          ") operation:").append((t1 - t0)).append(" ms,  ").append(counter).append(
          " features").toString());
      this.cerrarConexion(queryCon);

    }
    return feats;
  }

  public FeatureIterator getIteratorBySQL(String whereSql) {
    return null;
  }

  public List getByAttribute(String atributeName, Object atributeValue) {
    return null;
  }

  public List getByAttribute(String[] atributeNames, Object[] atributeValues) {
    return null;
  }

  public List getByAttribute(String[] atributeNames, Object[] atributeValues,
      String[] atributesOrdered, String[] atributesSelect, String clausulaSELECT) {
    return null;
  }

  /**
   * Writes nothing: addAll, update, createPersistentStore, updateAll and removeAll all have empty
   * bodies.
   */
  public void addAll(Collection features) {

  }

  public void update(Feature feature) {

  }

  public Envelope getEnvelope() {
    return envelope;
  }

  public int size() {
    // -1 means not yet counted; the first call runs SELECT COUNT(*) and keeps the result in the
    // inherited size field. If the query fails, size stays -1 and the next call tries again.
    if (size == -1) {
      Connection conn = null;
      Statement st = null;
      ResultSet rs = null;
      String sql = new StringBuffer("SELECT COUNT(*) FROM ").append(
          tableName).toString();
      try {
        conn = getConnection();
        st = conn.createStatement();
        rs = st.executeQuery(sql);
        if (rs.next()) {
          size = rs.getInt(1);
        }
        this.cerrar(rs, st);
      } catch (SQLException ex) {
        this.cerrar(rs, st);
        LOGGER.error("", ex);
      } finally {
        this.cerrarConexion(conn);
      }
    }
    return size;

  }

  public Feature[] getByPrimaryKey(FeaturePrimaryKeyValue[] keys) {

    return null;
  }

  public FeatureIterator getIteratorByPrimaryKey(FeaturePrimaryKeyValue[] keys) {

    return null;
  }

  public void createPersistentStore() {

  }

  public void updateAll(List features) {

  }

  public void removeAll(Collection features) {

  }

  /**
   * "sql" debe ser algo como "SELECT campo, nombre2 FROM tabla". Le preguntará
   * a la base y trendrá el número de campos que le digamos en los parámetros,
   * en este caso son sólo 2 campos.
   * 
   * @param sql :String
   * @param n :int, número de campo a recuperar
   * @return List
   */
  public List getBySQL(String sql, int n) {
    // Each row becomes an Object[n] holding columns 1 to n. If n exceeds the column count,
    // getObject throws and, like any other failure, this returns an empty list, dropping rows
    // already read; an n of 0 gives an empty array per row.
    List resultados = new ArrayList();
    Connection con = null;
    Statement ps = null;
    ResultSet resultSet = null;

    try {
      con = this.getConnection();
      ps = con.createStatement();
      resultSet = ps.executeQuery(sql);
      while (resultSet.next()) {
        Object[] fila = new Object[n];
        for (int i = 0; i < n; i++) {
          fila[i] = resultSet.getObject(i + 1);
        }
        resultados.add(fila);
      }

      this.cerrar(resultSet, ps);
    } catch (Exception sqlException) {
      LOGGER.error("", sqlException);
      this.cerrar(resultSet, ps);
      resultados = new ArrayList();
    } finally {
      this.cerrarConexion(con);
    }

    return resultados;
  }
}
