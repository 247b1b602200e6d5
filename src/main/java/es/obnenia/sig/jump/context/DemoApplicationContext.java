/*
 * Holds one application context created by initialize(nombreApp); getInstance() returns null until
 * initialize has run, and each later call replaces the instance.
 */
package es.obnenia.sig.jump.context;

import java.net.URL;

public class DemoApplicationContext extends JumpApplicationContext
{	
	private static DemoApplicationContext instancia;
	public DemoApplicationContext(URL url,String nombreApp) {
		super(nombreApp);		
	}
	
	public static void initialize(String nombreApp)
	{
		instancia = new DemoApplicationContext(getHibernateURL(),nombreApp);
	}
	
	public static DemoApplicationContext getInstance()
	{
		return instancia;
	}

	private static URL getHibernateURL() {
    	URL url = null;
    	try { 		
    		// The name resolves relative to this class's package, and the result is null if the
    		// resource is absent.
    		url = DemoApplicationContext.class.getResource("application.cfg.xml");
    	}
    	catch (Exception e) { }			
    	return url;
    }

}
