// Stand-in for cap.webcap.sql.ConnectionFactory (an in-house library, not served by any registry here),
// written from this project's callers: getConnection(name) looks the name up in JNDI and asks the
// DataSource found there for a connection.
package cap.webcap.sql;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnectionFactory {

    private ConnectionFactory() {
    }

    public static Connection getConnection(String name) throws NamingException, SQLException {
        InitialContext context = new InitialContext();
        try {
            DataSource dataSource = (DataSource) context.lookup(name);
            return dataSource.getConnection();
        } finally {
            context.close();
        }
    }
}
