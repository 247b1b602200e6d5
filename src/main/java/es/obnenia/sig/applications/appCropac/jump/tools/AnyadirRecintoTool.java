package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;
import com.vividsolutions.jump.workbench.ui.toolbox.ToolboxDialog;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.geom.NoninvertibleTransformException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 
 * Herramienta que permite coger recintos como parte del croquis.
 *
 */
public class AnyadirRecintoTool extends SelectTool {
	private static final Logger		LOGGER				= Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.tools.AnyadirRecintoTool");
	private AppCropacApplicationContext		appContext;
	Croquis					croquis;
	private LayerViewPanel	layerViewPanel;
	private Image			icon					= IconLoader.icon("PlusCursor.gif").getImage();


	/**
	 * Replaces the shared recintosSelection with a new empty list, so recintos gathered under an
	 * earlier tool instance are dropped.
	 */
	public AnyadirRecintoTool(AppCropacApplicationContext appContext) {
		super("SELECTED_FEATURES");		

		this.appContext = appContext;

		appContext.recintosSelection = new ArrayList<Feature>();
	}

	/**
	 * Resets the shared recintosSelection the same way as the other constructor.
	 */
	public AnyadirRecintoTool(ToolboxDialog ownerToolBox,
			AppCropacApplicationContext appContext, String nameLayer) {
		super("SELECTED_FEATURES");		

		this.appContext = appContext;

		appContext.recintosSelection = new ArrayList<Feature>();
	}


	/**
	 * Activa la capa de recintos y la capa del croquis.
	 */
	@Override
	public void activate(LayerViewPanel layerViewPanel) {
		// The superclass is activated first, and only then is the panel's current feature
		// selection taken.
		super.activate(layerViewPanel);

		this.layerViewPanel = layerViewPanel;

		this.selection = layerViewPanel.getSelectionManager().getFeatureSelection();	

		//verificar que se esta visualizando la capa de recintos
		Layer selectedlayer = appContext.getLayer("Recintos SigPac");
		// gestureFinished only selects when "Recintos SigPac" is present and visible, so it is
		// activated and made visible here.
		if (!appContext.isLayerActive(selectedlayer))
		{  
			appContext.activateLayer(selectedlayer,"Recintos SigPac", appContext.getWorkbenchContext().getLayerManager());
			if (!selectedlayer.isVisible())
				selectedlayer.setVisible(true);
		}


		selectedlayer = appContext.getLayer("Parcela Croquis");
		// The croquis layer is activated under "Auxiliares" so that merged recintos can be seen.
		if (!appContext.isLayerActive(selectedlayer))
		{  
			appContext.activateLayer(selectedlayer,"Auxiliares",  appContext.getWorkbenchContext().getLayerManager());
			if (!selectedlayer.isVisible())
				selectedlayer.setVisible(true);
		}


	}

	/**
	 * Selects only on "Recintos SigPac" and adds the hits to recintosSelection. With shift held,
	 * the list follows the current selection. Without shift, everything gathered is merged into
	 * the croquis and then cleared.
	 */
	@Override
	protected void gestureFinished() throws NoninvertibleTransformException {
		List layers = new ArrayList();
		Layer recintos = appContext.getLayer("Recintos SigPac");
		if (recintos!=null && recintos.isVisible()) {
			layers.add(recintos);
			super.gestureFinished(layers);

			this.selection = layerViewPanel.getSelectionManager().getFeatureSelection();
			if (wasShiftPressed()) {
				appContext.recintosSelection.clear();
			}
			List nuevosRecintos = new ArrayList(selection.getFeaturesWithSelectedItems(recintos));
			nuevosRecintos.removeAll(appContext.recintosSelection);
			appContext.recintosSelection.addAll(nuevosRecintos);
			//si se presiona la tecla shift, seleccionamos sin acumular al croquis.

			if (!wasShiftPressed()) {

				// The first gathered recinto seeds the union. Each later one must intersect the
				// union built so far; one that does not yet is tried again after the others. For
				// example, with A, C, B where C touches only B, C is joined after B.
				Geometry recintosSelectionGeom = null;
				List pendientes = new ArrayList(appContext.recintosSelection);
				if (!pendientes.isEmpty()) {
					Feature featureRecintoSeleccionadaPrimera = (Feature) pendientes.remove(0);
					recintosSelectionGeom = featureRecintoSeleccionadaPrimera.getGeometry();
				}

				boolean recintosContiguos = true;
				// Recintos tried in a row without touching the union
				int sinUnir = 0;
				while (!pendientes.isEmpty() && recintosContiguos) {
					Feature featureRecintoSeleccionado = (Feature) pendientes.remove(0);
					Geometry geomRecintoSeleccionado = featureRecintoSeleccionado.getGeometry();
					if (recintosSelectionGeom.intersects(geomRecintoSeleccionado)) {
						sinUnir = 0;
						try {
							recintosSelectionGeom.intersection(geomRecintoSeleccionado);
							appContext.valida(recintosSelectionGeom, "recintosSelectionGeom");
							appContext.valida(geomRecintoSeleccionado, "geomRecintoSeleccionado");
							recintosSelectionGeom = recintosSelectionGeom.union(geomRecintoSeleccionado);
							appContext.valida(recintosSelectionGeom, "recintosSelectionGeom tras unión");
						} catch (Exception ex) {
							LOGGER.error(ex.toString());
							recintosContiguos = false;
							recintosSelectionGeom = null;
							JOptionPane.showMessageDialog(layerViewPanel,"No se han podido unir los recintos seleccionados" , 
									"Atención", JOptionPane.WARNING_MESSAGE);
						}
					} else if (sinUnir < pendientes.size()) {
						pendientes.add(featureRecintoSeleccionado);
						sinUnir++;
					} else {
						// When none of the rest touches the union, the loop stops and discards the
						// whole merge, so the croquis stays unchanged.
						recintosContiguos = false;
						JOptionPane.showMessageDialog(layerViewPanel,"Los recintos seleccionados han de ser contiguos entre sí" , 
								"Atención", JOptionPane.WARNING_MESSAGE);
						// Elimino lo seleccionado.
						recintosSelectionGeom = null;
					}
				}

				if (recintosSelectionGeom!=null) {
					FeatureCollection croquisFC = appContext.getFeatureCollection("Parcela Croquis");
					// Only the first feature in the croquis layer is used. The merged recintos
					// must touch it or nothing is joined.
					if (croquisFC.size()>0) {
						Feature croquisFeature = (Feature) croquisFC.iterator().next();
						Geometry geometriaCroquis = croquisFeature.getGeometry();

						if (geometriaCroquis.intersects(recintosSelectionGeom)) {
							try {
								appContext.valida(geometriaCroquis, "geometriaCroquis");
								appContext.valida(recintosSelectionGeom, "recintosSelectionGeom");
								geometriaCroquis.intersection(recintosSelectionGeom);
								geometriaCroquis = geometriaCroquis.union(recintosSelectionGeom);
								appContext.valida(geometriaCroquis, "geometriaCroquis tras unión");
							} catch (Exception ex) {
								LOGGER.error(ex.toString());
								geometriaCroquis = croquisFeature.getGeometry();
								JOptionPane.showMessageDialog(layerViewPanel,"No se han podido unir los recintos seleccionados al croquis" , 
										"Atención", JOptionPane.WARNING_MESSAGE);
							}
							// This runs even after a logged failure, and the geometry then holds
							// the previous croquis geometry.
							croquisFeature.setGeometry(geometriaCroquis);
							Croquis croquis = appContext.getCroquis();  
							if (croquis != null)
								croquis.setGeometry(geometriaCroquis);
						} else {
							JOptionPane.showMessageDialog(layerViewPanel,"Los recintos seleccionados han de ser contiguos al croquis dibujado" , 
									"Atención", JOptionPane.WARNING_MESSAGE);
						}
					} else {
						// Creo un croquis con esta geometría y lo añado a la capa de croquis.
						Feature newFeature = new BasicFeature(croquisFC.getFeatureSchema());
						newFeature.setGeometry(recintosSelectionGeom);
						croquisFC.add(newFeature);
						// The new croquis feature is always added. The Croquis object is updated
						// only when the context has one.
						if (appContext.getCroquis()!=null)   {
							this.croquis=appContext.getCroquis();
							this.croquis.setGeometry(recintosSelectionGeom);        
							Layer selectedLayer = appContext.getLayer("Parcela Croquis");
							if (!appContext.isLayerActive(selectedLayer))
							{  
								appContext.activateLayer(selectedLayer,"Auxiliares",  appContext.getWorkbenchContext().getLayerManager());
							}
							if (!selectedLayer.isVisible())
								selectedLayer.setVisible(true);
						}
					}
				}


				// Reached only without shift, so shift gestures keep their accumulated recintos
				// for the next merge.
				selection.unselectItems();
				appContext.recintosSelection.clear();
			}

			appContext.refrescaCropacToolBox();
			appContext.refreshJump();
		} else {
			// Nothing is gathered while the recintos layer is missing or hidden.
			JOptionPane.showMessageDialog(layerViewPanel, "Debe estar visualizando la capa 'Recintos SIGPAC' para realizar esta operación.", 
					"Atención", JOptionPane.WARNING_MESSAGE);
		}
	}

	@Override
	public Cursor getCursor() {
		return createCursor(icon);
	}

	@Override
	public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		MultiEnableCheck solucion;

		// An empty check places no conditions, so the tool is always enabled.
		solucion = new MultiEnableCheck();
		return solucion;


	}

	/**
	 * With a zero buffer, a click makes a zero-size box, so only recintos under that exact point
	 * are picked.
	 */
	@Override
	protected double modelClickBuffer() {
		return 0;
	}

}
