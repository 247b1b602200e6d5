/*
 * Prepares the MySQL database when the workbench starts, using the workbench configuration. When
 * HOST_MYSQL is absent or equals the default constant, the run is treated as local. It stops a
 * server with mysqladmin from the RUTA_MYSQL directory, waits five seconds, starts mysqld from the
 * same directory, then waits five more seconds. When HOST_MYSQL is set, it only logs server mode,
 * and execute does nothing.
 */
package es.obnenia.sig.jump.plugin.utils.mysql;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class InitializeMySQLPlugIn extends AbstractPlugIn {

	private static final Logger LOGGER = Logger
			.getLogger("es.obnenia.sig.jump.plugin.utils.mysql.InitializeMySQLPlugIn");
	private static final String RUTA_MYSQL_DEFAULT = "";
	/**
	 * Holds the directory read in initialize; both command paths are built by appending to it.
	 */
	private String ruta_mysql = RUTA_MYSQL_DEFAULT;

	@Override
	public void initialize(PlugInContext context) throws Exception {

		Properties prop = JUMPWorkbench.getConfiguration();
		String host_mysql = prop.getProperty("HOST_MYSQL", RUTA_MYSQL_DEFAULT);
		if (host_mysql.equals(RUTA_MYSQL_DEFAULT)) {

			LOGGER.info("Iniciando la aplicacion en Modo Local");
			ruta_mysql = prop.getProperty("RUTA_MYSQL", RUTA_MYSQL_DEFAULT);
			LOGGER.warn("Parando base de datos local en la ruta " + ruta_mysql);
			// Without a directory no process is started, and the database is taken to be already
			// running.
			if (ruta_mysql.equals(RUTA_MYSQL_DEFAULT) || ruta_mysql == null) {
				LOGGER
						.warn("La aplicacion esta en modo local pero no se indica la ruta de la BD. Se supone que la BD está inicializada");
				return;
			}

			Runtime rt = null;
			try {
				rt = Runtime.getRuntime();
				// A failure to run the shutdown command is only logged, and the start still
				// proceeds.
				rt.exec(new String[] { ruta_mysql + "/mysqladmin", "-u", "root",
						"-p<password>", "shutdown" });
			} catch (IOException ex) {
				LOGGER.error("Error de E/S", ex);
			}
			try {
				// This fixed wait gives the shutdown time to finish before the new start; an
				// interruption is logged and ignored.
				Thread.sleep(5 * 1000);
			} catch (InterruptedException ex) {
				LOGGER.error("", ex);
			}
			try {
				LOGGER.warn("Iniciando base de datos local en la ruta "
						+ ruta_mysql);
				rt = Runtime.getRuntime();
				// A failure to launch is logged, and initialize returns without reporting the
				// database as initialized.
				Process p = rt.exec(new String[] { ruta_mysql + "/mysqld-max-nt.exe",
						"--max_connections=200", "--standalone", "--skip-innodb" });
				// Closing stdin and draining stdout and stderr in the background keeps the
				// long-running server from blocking on full pipe buffers.
				p.getOutputStream().close();
				drenar(p.getInputStream());
				drenar(p.getErrorStream());
			} catch (IOException ex) {
				LOGGER.error("Error de E/S", ex);
				return;
			}
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException ex) {
				LOGGER.error("", ex);
			}

		} else {
			LOGGER
					.warn("Se ha iniciado la aplicacion en Modo Servidor con el host "
							+ host_mysql);
		}
		
		LOGGER.info("Base de datos inicializada");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#execute(com.
	 * vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public boolean execute(PlugInContext context) throws Exception {
		return true;
	}

	/**
	 * Reads and discards the stream in 1024-byte chunks until end of stream, then closes it; read
	 * errors are ignored.
	 */
	private static void drenar(final InputStream in) {
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1024];
				try {
					while (in.read(buf) != -1) {
					}
				} catch (IOException e) {
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		};
		// As a daemon thread it does not keep the JVM alive after the workbench exits.
		t.setDaemon(true);
		t.start();
	}

}
