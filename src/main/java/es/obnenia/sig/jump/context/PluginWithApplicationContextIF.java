/*
 * Lets a plugin create its application context from an application name and then expose it.
 */
package es.obnenia.sig.jump.context;

import es.obnenia.sig.context.AbstractApplicationContext;

public interface PluginWithApplicationContextIF {
	
	public void setApplicationContext(String nombreApp);
	
	public AbstractApplicationContext getApplicationContext();

}
