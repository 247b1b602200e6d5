package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Plugin que cierra totalmente la aplicación
 * 
 * 
 */
public class SalirPlugIn extends AbstractPlugIn implements
		PluginWithApplicationContextIF {
	private boolean confirmDialog = false;
	public final static ImageIcon ICON = IconLoader.icon("exit.png");

	/** Contexto en el que está incluido el plugin */
	private String context;

	/**
	 * Confirmation is switched on here, and no other code in this class changes it.
	 */
	public SalirPlugIn() {
		confirmDialog = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#initialize(com
	 * .vividsolutions.jump.workbench.plugin.PlugInContext)
	 */
	public void initialize(PlugInContext context) throws Exception {
		// The exit button is registered with no enable check.
		context.getWorkbenchFrame()
				.getToolBar()
				.addPlugIn(getIcon(), this, null,
						context.getWorkbenchContext());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.vividsolutions.jump.workbench.plugin.AbstractPlugIn#execute(com.vividsolutions
	 * .jump.workbench.plugin.PlugInContext)
	 */
	public boolean execute(PlugInContext context) throws Exception {
		if (confirmDialog) {
			// The question shows the context id. It reads "null" if setApplicationContext has not
			// been called before execute.
			int opcion = JOptionPane
					.showConfirmDialog(context.getLayerViewPanel(),
							"¿Desea salir de la aplicación " + this.context
									+ "?", "Salir de la aplicación",
							JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, leaves the application
			// running, and execute returns true.
			if (opcion == JOptionPane.YES_OPTION) {
				// System.exit ends the JVM and does not return, so the return below is reached
				// only when the user declines.
				System.exit(0);
			}
		} else {
			System.exit(0);
		}
		return true;
	}

	public Icon getIcon() {
		return ICON;
	}

	/**
	 * Devuelve el contexto de la aplicación para poder acceder a todos sus
	 * elementos.
	 * 
	 * @return Contexto de la aplicación.
	 */
	public AbstractApplicationContext getApplicationContext() {
		return ContextManager.getInstance().getApplicationContext(context);
	}

	/**
	 * Fija el contexto en el que está el plugin.
	 * 
	 * @param id
	 *            Del contexto de la aplicación incluyendo el plugin.
	 */
	public void setApplicationContext(String id) {
		this.context = id;
	}
}
