package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.model.Layer;

/**
 * Decide si se muestra la leyenda de una capa, según el número de leyenda
 * indicado.
 */
public class VisibilityLegend {
	
	/**
	 * Cuando se intenta hacer visible la leyenda de un layer se pregunta a VisibilityLegend
	 * para ver si cumple con las condiciones necesarias para que se vea la leyenda
	 * @param layer
	 * @param numLeyend
	 * @return false
	 */
	public boolean isVisible(Layer layer, int numLeyend){
		// Returns false for every layer and legend number. A subclass can override this to allow
		// legends to show.
		return false;
	}
	
	/**
	 * Cuando se muestra el visible del popup del checkbox de la vista se pregunta a VisibilityLegend
	 * para ver si cumple con las condiciones necesarias para que se vea la leyenda
	 * @param layer
	 * @return false
	 */
	public boolean isVisible(Layer layer){
		// Gives the same answer for the checkbox popup, whatever the layer.
		return false;
	}

}
