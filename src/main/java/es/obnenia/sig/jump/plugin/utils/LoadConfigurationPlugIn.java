/*
 * At start-up, reads `LOG_LEVEL` and `LOG_PATH` from the workbench configuration, falling back to
 * the constants when a key is absent. It applies the level to the log4j root logger and points the
 * root's "rollingFile" appender at the configured path. `execute` does nothing and returns true,
 * so all the work happens in `initialize`.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import java.util.Properties;

import org.apache.log4j.Appender;
import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Plugin de carga inicial de configuracion.
 * Establece el nivel y la ruta del log
 */
public class LoadConfigurationPlugIn extends AbstractPlugIn{
    private static final Logger LOGGER = Logger.getLogger(LoadConfigurationPlugIn.class.getName());
    
    //nivel de log por defecto
    private static final String DEFAULT_LOG_LEVEL = "WARN";
    
    //path de log por defecto
    private static final String DEFAULT_LOG_PATH = "C:/temp/errorCropac.log";
    
    /**
     * Constructor del plugin
     */
    public LoadConfigurationPlugIn(){}    
    
    public void initialize(PlugInContext context) throws Exception {
        LOGGER.info("Inicializando el plugin LoadConfigurationPlugIn");
        context.getWorkbenchContext().getWorkbench();
        Properties prop = (JUMPWorkbench.getConfiguration());
        
        // `getProperty` with a default returns the default only when the key is missing; a key
        // present with an empty value returns "".
        String logLevel = prop.getProperty( "LOG_LEVEL", DEFAULT_LOG_LEVEL);
        setLogLevel(logLevel);
        
        String logPath = prop.getProperty( "LOG_PATH", DEFAULT_LOG_PATH);
        setLogPath(logPath);
        
    }
    
    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }
    
    /**
     * Asigna el nivel de log.
     * 
     * @param logLevel nivel de log [debug|info|warn|error|fatal]
     */
    private void setLogLevel(String logLevel) {
        // An empty or null value sets WARN. The names are matched ignoring case, and an
        // unrecognised name only logs an error and leaves the root level as it was.
        if (logLevel != null && !logLevel.equals("")) {
            if (logLevel.equalsIgnoreCase("debug")) {
                Logger.getRoot().setLevel(Level.DEBUG);
            } else if (logLevel.equalsIgnoreCase("info")) {
                Logger.getRoot().setLevel(Level.INFO);
            } else if (logLevel.equalsIgnoreCase("warn")) {
                Logger.getRoot().setLevel(Level.WARN);
            } else if (logLevel.equalsIgnoreCase("error")) {
                Logger.getRoot().setLevel(Level.ERROR);
            } else if (logLevel.equalsIgnoreCase("fatal")) {
                Logger.getRoot().setLevel(Level.FATAL);
            } else {
                LOGGER.error("Nivel de log no soportado");
            }
        } else {
            Logger.getRoot().setLevel(Level.WARN);
        }
    }
    
    private void setLogPath(String path) {
        // recupera los appenders para modificar los appenders de salida
        Appender app = Logger.getRoot().getAppender( "rollingFile");
        // The path is changed only when the root logger has an appender named "rollingFile"; if
        // that appender is not a `DailyRollingFileAppender`, the cast throws `ClassCastException`.
        if ( app != null) {    
            LOGGER.info( "Recuperando appender de tipo file");
            DailyRollingFileAppender fileApp = (DailyRollingFileAppender) app;
            fileApp.setFile( path);
            // `setFile` only stores the new name; `activateOptions` makes log4j open the file at
            // that path.
            fileApp.activateOptions();
            LOGGER.info( new StringBuffer( "Redirigiendo log a ").append( fileApp.getFile()).toString());
        }    
        
    }
}
