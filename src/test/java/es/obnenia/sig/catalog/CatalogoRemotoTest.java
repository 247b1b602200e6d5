package es.obnenia.sig.catalog;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Loads the shipped MySQL/MariaDB catalog (mysql/cropac2007.sql) into a scratch database of the server
 * that config.properties names, and reads it through the remote path, inicializaHibernate(..., "MYSQL").
 */
public class CatalogoRemotoTest {

    private static final String BD = "cropac2007_prueba";

    private static Properties conf = new Properties();

    @BeforeClass
    public static void cargaCatalogo() throws Exception {
        conf.load(new FileInputStream("config.properties"));
        conf.load(new FileInputStream("workbench.properties"));
        Connection con = conexion("?allowMultiQueries=true&characterEncoding=UTF-8");
        con.createStatement().execute("CREATE DATABASE " + BD + " CHARACTER SET utf8mb4");
        con.setCatalog(BD);
        con.createStatement().execute(new String(Files.readAllBytes(Paths.get("mysql/cropac2007.sql")), "UTF-8"));
        con.close();
    }

    @AfterClass
    public static void borraCatalogo() throws Exception {
        Connection con = conexion("");
        con.createStatement().execute("DROP DATABASE " + BD);
        con.close();
        // The Hibernate session factory is one per JVM: leave it on the local catalog for the other tests.
        new AbstractCatalog();
    }

    private static Connection conexion(String opciones) throws Exception {
        Class.forName("com.mysql.jdbc.Driver");
        return DriverManager.getConnection("jdbc:mysql://" + conf.getProperty("HOST") + ":" + conf.getProperty("DATABASE_PORT")
                + "/" + opciones, conf.getProperty("USER_BD_NAME"), conf.getProperty("USER_BD_PASSWORD"));
    }

    @Test
    public void sesionDelPerfilConSusModulosYTemas() {
        CatalogoLocalTest.compruebaSesion(new AbstractCatalog(conf.getProperty("HOST"), conf.getProperty("DATABASE_PORT"), BD,
                conf.getProperty("USER_BD_NAME"), conf.getProperty("USER_BD_PASSWORD"), conf.getProperty("DATABASE_TYPE")), conf.getProperty("USER_APP_NAME"),
                conf.getProperty("USER_APP_PASSWORD"));
    }
}
