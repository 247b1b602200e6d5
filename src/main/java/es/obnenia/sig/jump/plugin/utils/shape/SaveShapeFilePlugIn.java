package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.jump.images.IconLoader;
import es.obnenia.sig.jump.plugin.dialogs.SaveShapeFileDialog;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Clase que lanza el dialogo para guardar un shape.
 */
public class SaveShapeFilePlugIn extends AbstractPlugIn {

	private static final Logger LOGGER = Logger
			.getLogger(SaveShapeFilePlugIn.class.getName());

	private static final ImageIcon ICON = IconLoader.icon("inactiveLayer.gif");

	private static final String NAME = "Guardar Shape";

	private SaveShapeFileDialog dialogo;

	/** {@inheritDoc} */
	public void initialize(PlugInContext context) throws Exception {
		// The button is added while initializing, so the plugin's icon must be available by then.
		context.getWorkbenchFrame().getToolBar().addPlugIn(getIcon(), this,
				null, context.getWorkbenchContext());
	}

	/** {@inheritDoc} */
	public boolean execute(PlugInContext context) throws Exception {
		//Lo primero que hacemos es crear el dialogo si no está creado
		if (dialogo == null) {
			// The dialog is created only on the first execution, with the layers returned at that
			// moment. Later executions just show the same instance again.
			dialogo = new SaveShapeFileDialog(context.getWorkbenchFrame(), false,
					context.getLayerManager().getLayers());			
		}		
		//Lo ponemos visible
		dialogo.setVisible(true);
		return true;
	}

	/** {@inheritDoc} */
	public Icon getIcon() {
		return ICON;
	}

	/** {@inheritDoc} */
	public String getName() {
		return NAME;
	}
}
