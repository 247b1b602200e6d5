package es.obnenia.sig.jump.tools.editing;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Pasos comunes de las herramientas de edición que trabajan sobre el único elemento seleccionado:
 * localizarlo en la selección del mapa y anotar el resultado en el contexto de la aplicación.
 */
class EditingToolSupport {

	private EditingToolSupport() {
	}

	/**
	 * Devuelve la capa que tiene elementos seleccionados en el mapa, o null si ninguna los tiene.
	 */
	static Layer getLayerWithSelectedFeatures(LayerViewPanel panel) {
		List layers = panel.getLayerManager().getLayers();
		for (Iterator it = layers.iterator(); it.hasNext();) {
			Layer layer = (Layer) it.next();
			if (!panel.getSelectionManager().getFeatureSelection().getFeaturesWithSelectedItems(layer).isEmpty()) {
				return layer;
			}
		}
		return null;
	}

	/**
	 * Devuelve el único elemento seleccionado en la capa, o null si no hay capa o no hay
	 * exactamente uno.
	 */
	static Feature getSelectedFeature(LayerViewPanel panel, Layer layer) {
		if (layer == null) {
			return null;
		}
		Collection seleccion = panel.getSelectionManager().getFeatureSelection().getFeaturesWithSelectedItems(layer);
		if (seleccion.size() != 1) {
			return null;
		}
		return (Feature) seleccion.iterator().next();
	}

	/**
	 * Anota los elementos como seleccionados en el contexto de aplicación de nombre context, si
	 * está registrado.
	 */
	static void selectInContext(String context, List features) {
		AbstractApplicationContext appContext = ContextManager.getInstance().getApplicationContext(context);
		if (appContext != null) {
			appContext.selectFeatures(features);
		}
	}
}
