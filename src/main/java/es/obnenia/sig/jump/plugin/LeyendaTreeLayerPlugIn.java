package es.obnenia.sig.jump.plugin;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.LayerTreeModel;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.FirableTreeModelWrapper;
import com.vividsolutions.jump.workbench.ui.LayerTreeCellRenderer;
import com.vividsolutions.jump.workbench.ui.TreeLayerNamePanel;

import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.jump.plugin.utils.DapImageLeyend;
import es.obnenia.sig.jump.plugin.utils.DapLabelLeyend;
import es.obnenia.sig.jump.plugin.utils.FirstLevelLegendColorPanel;
import es.obnenia.sig.jump.plugin.utils.LeyendLayer;

/**
 * Plugin de la leyenda del árbol de capas: convierte el árbol de capas en leyenda instalando los
 * manejadores del proyecto (el icono junto al nombre de la capa, y bajo cada capa una entrada por
 * símbolo de su estilo, con su dibujo y su texto). Guarda además el contexto del workbench para que
 * esos manejadores sepan, con checkScale, si una regla se ve a la escala actual del mapa.
 */
public class LeyendaTreeLayerPlugIn extends AbstractPlugIn {

	private static WorkbenchContext workbenchContext;

	public void initialize(PlugInContext context) throws Exception {
		workbenchContext = context.getWorkbenchContext();
		TreeLayerNamePanel treePanel = (TreeLayerNamePanel) workbenchContext.getLayerNamePanel();
		LayerTreeCellRenderer renderer = treePanel.getLayerTreeCellRenderer();
		renderer.setFirstLevelLegendColorPanel(new FirstLevelLegendColorPanel(workbenchContext));
		renderer.setImageLeyend(new DapImageLeyend(workbenchContext));
		renderer.setLabelLeyend(new DapLabelLeyend());
		FirableTreeModelWrapper model = (FirableTreeModelWrapper) treePanel.getTree().getModel();
		((LayerTreeModel) model.getModel()).setLeyendLayer(new LeyendLayer());
	}

	public boolean execute(PlugInContext context) throws Exception {
		return true;
	}

	/**
	 * Una regla se ve cuando el ancho de la vista en unidades del modelo está estrictamente entre
	 * sus denominadores de escala mínimo y máximo. Sin vista del mapa (el plugin aún no se ha
	 * inicializado o no hay ventana de tarea) no se conoce la escala y la regla se da por visible.
	 */
	public static boolean checkScale(Rule rule) {
		if (workbenchContext == null || workbenchContext.getLayerViewPanel() == null) {
			return true;
		}
		double scale = workbenchContext.getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates().getWidth();
		return scale < rule.getMaxScaleDenominator() && scale > rule.getMinScaleDenominator();
	}
}
