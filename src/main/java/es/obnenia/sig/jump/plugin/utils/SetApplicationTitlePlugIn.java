package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import org.apache.log4j.Logger;

/**
 * En el caso de que se utilice la plataforma OpenJUMP como loader de una
 * aplicación, se encarga de proporcionar el nombre de la aplicación que se carga.
 * Se añade al archivo de configuración como uno mas de los plugins en
 * Core.FirstPlugInClassNames
 * 
 * 
 */
public class SetApplicationTitlePlugIn extends AbstractPlugIn implements
		PluginWithApplicationContextIF {
	private static Logger LOGGER = Logger
			.getLogger(SetApplicationTitlePlugIn.class.getName());

	/**
	 * The context id, which is also used as the window title.
	 */
	String context;

	/**
	 * Constructor.
	 */
	public SetApplicationTitlePlugIn() {
		LOGGER.debug("Creado plugin SetApplicationTitlePlugIn");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		LOGGER.debug("Iniciando el plugin SetApplicationTitlePlugIn");

		// The title is the id given to setApplicationContext, so that call must happen before
		// initialize, or the title is set from null.
		context.getWorkbenchFrame().setTitle(this.context);
	}

	/**
	 * Fija el contexto de la aplicación, que se usa como título de la ventana.
	 * 
	 * @param contexto
	 *            Contexto de la aplicación.
	 */
	@Override
	public void setApplicationContext(String contexto) {
		this.context = contexto;
	}

	@Override
	public AbstractApplicationContext getApplicationContext() {
		// Looks up the application context by the same id that became the title.
		return ContextManager.getInstance().getApplicationContext(context);
	}

}
