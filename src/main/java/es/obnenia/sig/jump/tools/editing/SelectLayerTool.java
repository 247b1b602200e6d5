package es.obnenia.sig.jump.tools.editing;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;

import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Herramienta de selección limitada a la capa seleccionada en el contexto de la aplicación
 * (JumpApplicationContext.getSelectedLayer()). Los elementos seleccionados se anotan también en
 * el contexto, de donde los leen otros plugins (por ejemplo la unión).
 */
public class SelectLayerTool extends SelectTool {

	private String context;

	public SelectLayerTool() {
		super("SELECTED_FEATURES");
	}

	/**
	 * Establece el nombre del contexto de la aplicación (un JumpApplicationContext).
	 */
	public void setApplicationContext(String context) {
		this.context = context;
	}

	public String getName() {
		return "Seleccionar elementos de la capa de trabajo";
	}

	public Icon getIcon() {
		return IconLoader.icon("Select.gif");
	}

	public void activate(LayerViewPanel layerViewPanel) {
		super.activate(layerViewPanel);
		selection = layerViewPanel.getSelectionManager().getFeatureSelection();
	}

	protected void gestureFinished() throws NoninvertibleTransformException {
		JumpApplicationContext appContext = (JumpApplicationContext) ContextManager.getInstance()
				.getApplicationContext(context);
		if (appContext == null) {
			return;
		}
		Layer capa = appContext.getSelectedLayer();
		if (capa == null || !capa.isVisible()) {
			return;
		}
		List layers = new ArrayList();
		layers.add(capa);
		super.gestureFinished(layers);

		// Se vuelve a leer porque super.gestureFinished cambia la selección.
		selection = getPanel().getSelectionManager().getFeatureSelection();
		appContext.selectFeatures(new ArrayList(selection.getFeaturesWithSelectedItems(capa)));
	}
}
