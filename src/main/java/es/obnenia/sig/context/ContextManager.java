/*
 * Process-wide registry from context name to AbstractApplicationContext, reached through one
 * eagerly created instance. Registration keeps the first entry: setting a name already present
 * logs a warning and leaves the old context in place. Looking up a null or unknown name logs a
 * warning and returns null. Hashtable throws NullPointerException if a null name or context is
 * put.
 */
package es.obnenia.sig.context;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Manager that allows to declare various appContexts.
 */
public class ContextManager {

    private final static Logger LOGGER = Logger.getLogger(ContextManager.class);
    private static ContextManager instance = new ContextManager();
    private static Hashtable appContexts = new Hashtable();

    private ContextManager() {
    }

    public static ContextManager getInstance() {
        return instance;
    }

    public void setApplicationContext(String contexto, AbstractApplicationContext appContext) {
        if (!appContexts.containsKey(contexto)) {
            appContexts.put(contexto, appContext);
        }
        else {
            LOGGER.warn(new StringBuffer("El contexto ").append(contexto).append(" ya esta inicializado").toString());      
        }
    }

    public AbstractApplicationContext getApplicationContext(String contexto) {

        if ((contexto == null) || !appContexts.containsKey(contexto)) {
            LOGGER.warn(new StringBuffer("El contexto ").append(contexto).append(" no existe").toString());
             return null;
        } else {
            return (AbstractApplicationContext) appContexts.get(contexto);
        }
        
    }
}
