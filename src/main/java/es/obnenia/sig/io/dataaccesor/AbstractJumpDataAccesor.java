/*
 * Abstract base for accessors that read and write the features of one database table. It holds the
 * connection settings, the table, geometry and primary-key column names, the schema, SRID and
 * envelope, plus a result cache and busy monitor per instance. It declares the query, fetch,
 * update and removal operations each subclass supplies. Settings arrive either through the full
 * constructor or through the no-argument constructor followed by setters. getConnection is the
 * shared route to the database and only tries to connect when the port is zero, passing the
 * database name to the ConnectionFactory.
 */
package es.obnenia.sig.io.dataaccesor;

import cap.webcap.sql.ConnectionFactory;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeaturePrimaryKeyValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.geotools.filter.Filter;

public abstract class AbstractJumpDataAccesor {
  protected FeaturePrimaryKeyType primaryKeySchema;
  protected FeatureSchema schema;
  protected String host;
  protected int puerto;
  protected String dataBase;
  protected String user;
  protected String password;
  protected String tableName;
  protected String geometryColumnName;
  protected String primaryKeyColumnName;
  protected boolean editable;
  protected Envelope envelope;
  /**
   * Starts at -1, a value no real feature count can take.
   */
  protected int size = -1;
  /**
   * Static, so one map is shared by every instance of every subclass.
   */
  protected static HashMap connStringPool = new HashMap();
  /**
   * Each instance owns its own cache, which reports nothing cached until set has stored an
   * envelope.
   */
  protected DataAccesorCache dataAccesorCache = new DataAccesorCache();
  /**
   * Defaults to an EmptyDataAccesorBusyMonitor bound to this accessor; setBusyMonitor replaces it.
   */
  protected DataAccesorBusyMonitor busyMonitor = new EmptyDataAccesorBusyMonitor(this);
  /**
   * Defaults to zero until setSRID is called.
   */
  protected Long SRID = new Long(0);
  private static final Logger LOGGER =
      Logger.getLogger("es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor");


  /**
   * Stores the connection and table settings only; envelope, schema and editable keep their
   * defaults until their setters run.
   */
  public AbstractJumpDataAccesor(String host, int puerto, String databaseName,
                                 String user, String pwd, String tableName,
                                 String geometryColumName,
                                 String primaryKeyName, int numMaxFeatures) {
    this.host = host;
    this.puerto = puerto;
    this.dataBase = databaseName;
    this.user = user;
    this.password = pwd;
    this.tableName = tableName;
    this.geometryColumnName = geometryColumName;
    this.primaryKeyColumnName = primaryKeyName;
  }

  /**
   * Leaves every setting at its Java default (port 0, names null), for the setters to fill in.
   */
  public AbstractJumpDataAccesor() {
  }
  
  /**
   * Returns null whenever the port is non-zero or the name lookup fails with a NamingException, so
   * callers must check for null; a SQLException is not caught here and reaches the caller.
   */
  public Connection getConnection() throws SQLException{
     Connection connection=null;
            try {
                // A zero port selects the ConnectionFactory path, which uses only dataBase; host,
                // user and password play no part here.
                if(this.puerto==0){
                  connection=ConnectionFactory.getConnection(this.dataBase);
                }
            } catch (NamingException ne) {
                LOGGER.error(new StringBuffer(
                    "Problema al obtener una conexi\u00f3n a trav\u00e9s del cap.webcap.sql.ConnectionFactory: ").
                             append(
                                 this.dataBase).toString(), ne);
            }
        return connection;
    }

  public DataAccesorCache getCache() {
    return this.dataAccesorCache;
  }

  public void setSRID(Long SRID) {
    this.SRID = SRID;
  }

  public Long getSRID() {
    return this.SRID;
  }

  public void setSchema(FeatureSchema schema) {
    this.schema = schema;
  }

  public FeatureSchema getSchema() {
    return this.schema;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setEnvelope(Envelope envelope) {
    this.envelope = envelope;
  }

  public void setBusyMonitor(DataAccesorBusyMonitor bm) {
    this.busyMonitor = bm;
  }

  public DataAccesorBusyMonitor getBusyMonitor() {
    return this.busyMonitor;
  }

  public abstract long addFeature(Feature feature);

  public abstract List query(Envelope env);

  public abstract List query(String filter, Envelope env);

  public abstract List uncachedQuery(Envelope env);

  public abstract List uncachedQuery(String filter, Envelope env);

  public abstract FeatureIterator queryIterator(Envelope env);

  public abstract List getFeatures();

  public abstract FeatureIterator getFeaturesIterator();

  public abstract Feature[] getByExpresion(Filter filter, String sortColumn,
                                           Envelope env);

  public abstract FeatureIterator getIteratorByExpresion(Filter filter,
      Envelope env);

  public abstract Feature[] getBySQL(String sql);

  public abstract List getBySQL(String sql, int numMaxFeatures);

  public abstract FeatureIterator getIteratorBySQL(String sql);

  public abstract List getByAttribute(String attribute, Object value);

  public abstract List getByAttribute(String[] attributes, Object[] values);

  public abstract List getByAttribute(String[] attributes, Object[] values,
                                      String[] operators, String[] connectors,
                                      String orderBy);

  public abstract void addAll(Collection features);

  public abstract void update(Feature feature);

  public abstract Envelope getEnvelope();

  public abstract int size();

  public abstract Feature[] getByPrimaryKey(FeaturePrimaryKeyValue[] keys);

  public abstract FeatureIterator getIteratorByPrimaryKey(FeaturePrimaryKeyValue[] keys);

  public abstract void createPersistentStore();

  public abstract void updateAll(List features);

  public abstract void removeAll(Collection features);

  /**
   * Does nothing here; subclasses may override it for setup work.
   */
  public void initialize() {
  }

  public String getDataBase() {
    return this.dataBase;
  }


  public void setDataBase(String dataBase) {
    this.dataBase = dataBase;
  }

  public String getUser() {
    return this.user;
  }

  public String getTableName() {
    return this.tableName;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  /**
   * The port also decides getConnection's behaviour, since only zero leads to a connection
   * attempt.
   */
  public int getPuerto() {
    return this.puerto;
  }

  public void setPuerto(int puerto) {
    this.puerto = puerto;
  }

  public String getPrimaryKeyColumnName() {
    return this.primaryKeyColumnName;
  }

  public String getPassword() {
    return this.password;
  }

  public String getHost() {
    return this.host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPrimaryKeyColumnName(String primaryKeyColumnName) {
    this.primaryKeyColumnName = primaryKeyColumnName;
  }

  public String getGeometryColumnName() {
    return this.geometryColumnName;
  }

  public void setGeometryColumnName(String geometryColumnName) {
    this.geometryColumnName = geometryColumnName;
  }


}
