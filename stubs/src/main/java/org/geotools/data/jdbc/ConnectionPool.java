// Stand-in for the GeoTools 2.x class org.geotools.data.jdbc.ConnectionPool, written from this project's
// callers: getConnection() hands out a JDBC connection for the URL, user and password the pool was made
// with. Plain JDBC: every call opens a new connection, which the caller closes.
package org.geotools.data.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionPool {

    private final String url;
    private final String user;
    private final String password;

    public ConnectionPool(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}
