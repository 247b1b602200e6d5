package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.dataAccesor.JumpDataAccesorBusyMonitor;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * En el caso de que se utilice la plataforma OpenJUMP como loader de una
 * aplicación, se encarga de gestionar la carga de los datos en segundo plano.
 * Se añade al archivo de configuración como uno mas de los plugins en
 * Core.FirstPlugInClassNames
 * 
 */
public class ThreadedLoadingPlugin extends AbstractPlugIn implements
		PluginWithApplicationContextIF {
	private static final Logger LOGGER = Logger
			.getLogger("org.dap.sig.applications.core.jump.plugins.utils.LocalizadorSigpacPlugin");

	/** Contexto en el que está incluido el plugin */
	String contexto;

	/** Nombre por defecto del plugin */
	private final static String NAME = "Threaded Loading";

	/** Icono por defecto del plugin */
	private final static ImageIcon ICON = null;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		// The context registered under this plugin's id must be a JumpApplicationContext, or the
		// cast throws ClassCastException. setApplicationContext must therefore run before
		// initialize.
		JumpApplicationContext appJumpContext = (JumpApplicationContext) getApplicationContext();
		List layers = appJumpContext.getAppModelLayers();
		for (Iterator it = layers.iterator(); it.hasNext();) {
			// Every entry in the model layer list must be a FunctionalLayer for this cast to
			// succeed.
			FunctionalLayer gL = (FunctionalLayer) it.next();
			// Workbench layers are matched by public name. Model layers with no workbench layer of
			// that name are skipped.
			Layer layer = appJumpContext
					.getLayer(gL.getLayer().getPublicName());
			if (layer != null) {
				// The wrapper chain is unwrapped so the type check below sees the real collection,
				// not a wrapper.
				FeatureCollection fc = layer.getFeatureCollectionWrapper()
						.getUltimateWrappee();
				// Las colecciones cargadas bajo demanda muestran un monitor de ocupado durante la carga
				if (fc != null && fc instanceof FeatureCollectionOnDemand) {
					FeatureCollectionOnDemand fcod = (FeatureCollectionOnDemand) fc;
					// The busy monitor is attached to the collection's own data accessor and tied
					// to the workbench context.
					fcod.getDataAccesor().setBusyMonitor(
							new JumpDataAccesorBusyMonitor(fcod
									.getDataAccesor(), context
									.getWorkbenchContext()));
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#execute(com.vividsolutions
	 * .jump.workbench.plugin.PlugInContext)
	 */
	public boolean execute(PlugInContext context) throws Exception {
		// All work is done in initialize, so running the plugin has no effect.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#getIcon()
	 */
	public Icon getIcon() {
		return ICON;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#getName()
	 */
	public String getName() {
		return NAME;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.obnenia.sig.jump.context.PluginWithApplicationContextIF#setApplicationContext
	 * (java.lang.String)
	 */
	public void setApplicationContext(String contexto) {
		this.contexto = contexto;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * es.obnenia.sig.jump.context.PluginWithApplicationContextIF#getApplicationContext
	 * ()
	 */
	public AbstractApplicationContext getApplicationContext() {
		return ContextManager.getInstance().getApplicationContext(contexto);
	}

}
