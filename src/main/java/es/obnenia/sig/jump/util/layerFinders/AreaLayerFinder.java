package es.obnenia.sig.jump.util.layerFinders;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import java.awt.Color;

/**
 * Busca y mantiene la capa de sistema "Área", que guarda el polígono que se está dibujando con las
 * herramientas de área (medir, añadir o quitar área). La capa tiene como mucho un elemento: el
 * último polígono fijado con setFence.
 */
public class AreaLayerFinder {

	public static final String LAYER_NAME = "Área";

	public static final String CATEGORY_NAME = "Sistema";

	private LayerViewPanel layerViewPanel;

	public AreaLayerFinder(LayerViewPanel layerViewPanel) {
		this.layerViewPanel = layerViewPanel;
	}

	/**
	 * Devuelve la capa "Área", o null si aún no se ha creado.
	 */
	public Layer getLayer() {
		return layerViewPanel.getLayerManager().getLayer(LAYER_NAME);
	}

	/**
	 * Sustituye el polígono de la capa por fence; con null la capa queda vacía. La capa se crea la
	 * primera vez.
	 */
	public void setFence(Polygon fence) {
		Layer layer = getLayer();
		if (layer == null) {
			layer = createLayer();
		}
		layer.getFeatureCollectionWrapper().clear();
		if (fence != null) {
			Feature feature = new BasicFeature(layer.getFeatureCollectionWrapper().getFeatureSchema());
			feature.setGeometry(fence);
			layer.getFeatureCollectionWrapper().add(feature);
		}
	}

	private Layer createLayer() {
		LayerManager layerManager = layerViewPanel.getLayerManager();
		FeatureSchema schema = new FeatureSchema();
		schema.addAttribute("GEOMETRY", AttributeType.GEOMETRY);
		// The system category goes on top, so the polygon is drawn over the other layers.
		layerManager.addCategory(CATEGORY_NAME, 0);
		Layer layer = layerManager.addLayer(CATEGORY_NAME, LAYER_NAME, new FeatureDataset(schema));
		BasicStyle style = layer.getBasicStyle();
		style.setLineColor(new Color(130, 128, 0));
		style.setFillColor(new Color(255, 255, 0));
		style.setAlpha(52);
		style.setRenderingLine(true);
		style.setRenderingFill(true);
		return layer;
	}
}
