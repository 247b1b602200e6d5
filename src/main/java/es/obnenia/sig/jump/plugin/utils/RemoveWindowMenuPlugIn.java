package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import org.apache.log4j.Logger;

/**
 * En el caso de que se utilice la plataforma OpenJUMP como loader de una
 * aplicación, se encarga de eliminar los menus mas genéricos de la barra. Se
 * añade al archivo de configuración como uno mas de los plugins en
 * Core.FirstPlugInClassNames
 * 
 * 
 */
public class RemoveWindowMenuPlugIn extends AbstractPlugIn {
	private static Logger LOGGER = Logger
			.getLogger(RemoveWindowMenuPlugIn.class.getName());

	/**
	 * Constructor.
	 */
	public RemoveWindowMenuPlugIn() {
		LOGGER.debug("Creado plugin RemoveWindowMenuPlugIn");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		LOGGER.debug("Iniciando el plugin RemoveWindowMenuPlugIn");

		// Clears the whole menu bar at the moment this plugin is initialized. Menus added by
		// plugins that initialize later remain, so this plugin's place in the plugin list decides
		// which menus stay.
		context.getWorkbenchFrame().getJMenuBar().removeAll();
		LOGGER.debug("Eliminados los menus de la aplicacion");
	}

}
