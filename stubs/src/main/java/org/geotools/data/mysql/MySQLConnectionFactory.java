// Stand-in for the GeoTools 2.x class org.geotools.data.mysql.MySQLConnectionFactory, written from this
// project's callers: new MySQLConnectionFactory(host, port, database).getConnectionPool(user, password)
// .getConnection() opens a JDBC connection to that MySQL/MariaDB database (Connector/J, com.mysql.jdbc.Driver).
package org.geotools.data.mysql;

import java.sql.SQLException;

import org.geotools.data.jdbc.ConnectionPool;

public class MySQLConnectionFactory {

    private static final String DRIVER = "com.mysql.jdbc.Driver";

    private final String url;

    public MySQLConnectionFactory(String host, int port, String database) {
        this.url = "jdbc:mysql://" + host + ":" + port + "/" + database;
    }

    public ConnectionPool getConnectionPool(String user, String password) throws SQLException {
        try {
            Class.forName(DRIVER);
        } catch (ClassNotFoundException e) {
            throw new SQLException("No se encuentra el driver JDBC " + DRIVER, e);
        }
        return new ConnectionPool(url, user, password);
    }
}
