/*
 * Wraps an open JDBC result from MySQL5DataAccesor as a FeatureIterator and hands each row to the
 * accessor's leeFeature. hasNext advances the cursor at most once per row and remembers this in
 * filaPendiente, and next consumes that row. Running out of rows, a SQL error or close() releases
 * the result set, statement and connection together.
 */
package es.obnenia.sig.io.dataaccesor;

import com.vividsolutions.jump.feature.Feature;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;

/**
 * Recorre un ResultSet de MySQL5DataAccesor construyendo un feature por fila. Al llegar al final, o al
 * llamar a close(), cierra el ResultSet, la sentencia y la conexion.
 */
public class MySQL5FeatureIterator implements FeatureIterator {

    private static final Logger LOGGER = Logger.getLogger(MySQL5FeatureIterator.class);

    private ResultSet resultSet;
    private Statement statement;
    private Connection connection;
    private MySQL5DataAccesor dataAccesor;
    /** hay una fila leida y aun no devuelta */
    private boolean filaPendiente = false;
    /**
     * Once true, hasNext always answers false and close returns at once.
     */
    private boolean cerrado = false;

    public MySQL5FeatureIterator(ResultSet resultSet, Statement statement, Connection connection,
                                 MySQL5DataAccesor dataAccesor) {
        this.resultSet = resultSet;
        this.statement = statement;
        this.connection = connection;
        this.dataAccesor = dataAccesor;
    }

    public boolean hasNext() {
        if (cerrado) {
            return false;
        }
        if (!filaPendiente) {
            try {
                // Advancing here rather than in next lets hasNext be called repeatedly without
                // skipping rows.
                filaPendiente = resultSet.next();
            } catch (SQLException ex) {
                LOGGER.error("Error al leer la siguiente fila", ex);
                close();
                throw new IllegalStateException("Error al leer la siguiente fila: " + ex.getMessage(), ex);
            }
            if (!filaPendiente) {
                close();
            }
        }
        return filaPendiente;
    }

    public Feature next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Cleared before reading, so the following hasNext advances the cursor even if leeFeature
        // fails.
        filaPendiente = false;
        try {
            return dataAccesor.leeFeature(resultSet);
        } catch (SQLException ex) {
            close();
            throw new IllegalStateException("Error al leer un feature: " + ex.getMessage(), ex);
        }
    }

    public void close() {
        if (cerrado) {
            return;
        }
        cerrado = true;
        // Each resource is closed in its own try, result set first and connection last, so a
        // failure in one is logged without stopping the others.
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (SQLException ex) {
            LOGGER.error("", ex);
        }
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException ex) {
            LOGGER.error("", ex);
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException ex) {
            LOGGER.error("", ex);
        }
    }
}
