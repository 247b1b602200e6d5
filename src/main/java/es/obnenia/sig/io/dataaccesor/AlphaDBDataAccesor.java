/*
 * Abstract accessor that extends the table-backed base with an index table name, nv and nh counts
 * and an envelope set at construction, leaving all query operations to subclasses. It repeats the
 * base connection logic, so a connection comes from the ConnectionFactory only when the port is
 * zero.
 */
package es.obnenia.sig.io.dataaccesor;

import cap.webcap.sql.ConnectionFactory;

import com.vividsolutions.jts.geom.Envelope;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class AlphaDBDataAccesor extends AbstractJumpDataAccesor {
  protected String indexTableName;
  protected long nv;
  protected long nh;
  private static final Logger LOGGER = Logger.getLogger(
      "es.obnenia.sig.io.dataaccesor.AlphaDBDataAccesor");


  /**
   * Forwards the shared settings to the base constructor, then stores the index table, the
   * envelope, and nv and nh widened from int to long.
   */
  public AlphaDBDataAccesor(String host, int puerto, String databaseName,
                            String user, String pwd, String tableName,
                            String indexTableName, Envelope env, int nv,
                            int nh, String geometryColumName,
                            String primaryKeyName, int numMaxFeatures) {
    super(host, puerto, databaseName, user, pwd, tableName, geometryColumName,
          primaryKeyName, numMaxFeatures);
    this.indexTableName = indexTableName;
    this.envelope = env;
    this.nv = nv;
    this.nh = nh;
  }

  public AlphaDBDataAccesor() {
  }
  
  /**
   * Behaves like the base method, returning null for a non-zero port or a failed lookup, with the
   * failure logged.
   */
  public Connection getConnection() throws SQLException{
    Connection connection=null;
            try {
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

  public void setIndexTableName(String tablename) {
    this.indexTableName = tablename;
  }

  public String getIndexTableName() {
    return this.indexTableName;
  }

  public void setNV(long nv) {
    this.nv = nv;
  }

  public long getNV() {
    return this.nv;
  }

  /**
   * Takes an int although the field and getter use long; the value is widened on assignment.
   */
  public void setNH(int nh) {
    this.nh = nh;
  }

  public long getNH() {
    return this.nh;
  }
}
