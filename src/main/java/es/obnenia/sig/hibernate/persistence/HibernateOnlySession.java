package es.obnenia.sig.hibernate.persistence;

import java.net.URL;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Interceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Mantiene la factoria de sesiones Hibernate del catalogo y una unica sesion abierta, compartida
 * por todos los hilos (el hilo de carga de capas y el de la interfaz la usan a la vez).
 */
public class HibernateOnlySession {

    private static final Logger LOGGER = Logger.getLogger(HibernateOnlySession.class);

    private static SessionFactory factory;

    private static Session session;

    private HibernateOnlySession() {
    }

    /**
     * Construye la factoria a partir de un fichero de configuracion Hibernate (modo LOCAL).
     * @param cfgUrl URL del fichero .cfg.xml
     */
    public static synchronized void init(URL cfgUrl) {
        if (cfgUrl == null) {
            LOGGER.error("No se encuentra el fichero de configuracion de Hibernate");
            return;
        }
        try {
            init(new Configuration().configure(cfgUrl));
        } catch (HibernateException ex) {
            LOGGER.error("Error al leer la configuracion de Hibernate " + cfgUrl, ex);
        }
    }

    /**
     * Construye la factoria a partir de una configuracion ya montada (modo remoto).
     * @param cfg Configuracion con las clases y las propiedades de conexion
     */
    public static synchronized void init(Configuration cfg) {
        // Las lecturas del catalogo se hacen fuera de transacciones, sobre una conexion de larga
        // vida: con autocommit ven los cambios que otros hacen en las tablas.
        cfg.setProperty("hibernate.connection.autocommit", "true");
        cfg.setProperty("hibernate.cache.use_second_level_cache", "false");
        factory = cfg.buildSessionFactory();
        // La sesion anterior, si la hay, queda para quien la tenga; la siguiente se abre con la
        // nueva factoria.
        session = null;
        LOGGER.info("Factoria de sesiones Hibernate creada");
    }

    /**
     * Devuelve la sesion compartida; la abre si no existe o si se cerro.
     * @param interceptor Interceptor de la sesion, o null
     * @return la sesion, o null si la factoria no se pudo crear
     */
    public static synchronized Session getSession(Interceptor interceptor) {
        if (factory == null) {
            LOGGER.error("La factoria de sesiones Hibernate no esta inicializada");
            return null;
        }
        if (session == null || !session.isOpen()) {
            session = interceptor == null ? factory.openSession() : factory.openSession(interceptor);
        }
        return session;
    }

    /**
     * Abre una sesion nueva, que lee de nuevo el catalogo, y la deja como sesion compartida. La
     * anterior no se cierra: otro hilo puede estar usandola todavia.
     * @param interceptor Interceptor de la sesion, o null
     * @return la nueva sesion, o null si la factoria no se pudo crear
     */
    public static synchronized Session refrescarSesion(Interceptor interceptor) {
        session = null;
        return getSession(interceptor);
    }
}
