/*
 * Contract for storing and fetching application contexts by name.
 */
package es.obnenia.sig.context;

public interface AccessContextIF {

    public void setApplicationContext(String contexto,AbstractApplicationContext appContext);   
    public AbstractApplicationContext getApplicationContext(String contexto);   
    
}
