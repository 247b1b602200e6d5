package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import org.apache.log4j.Logger;

/**
 * En el caso de que se utilice la plataforma OpenJUMP como loader de una
 * aplicación, se encarga de eliminar los elementos de la barra de herramientas.
 * Se añade al archivo de configuración como uno mas de los plugins en
 * Core.FirstPlugInClassNames
 * 
 * 
 */
public class RemoveToolsFromToolbarPlugIn extends AbstractPlugIn {
	private static Logger LOGGER = Logger
			.getLogger(RemoveToolsFromToolbarPlugIn.class.getName());

	/**
	 * Constructor.
	 */
	public RemoveToolsFromToolbarPlugIn() {
		LOGGER.debug("Creado plugin RemoveToolsFromToolbarPlugIn");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		LOGGER.debug("Iniciando el plugin RemoveToolsFromToolbarPlugIn");

		// Removes every component already on the workbench toolbar, including buttons added by
		// plugins initialized earlier. Plugins initialized after this one can still add their own
		// buttons.
		context.getWorkbenchFrame().getToolBar().removeAll();
		LOGGER.debug("Eliminados los elementos de la toolbar");
	}

}
