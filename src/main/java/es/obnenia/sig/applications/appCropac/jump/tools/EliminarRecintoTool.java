/*
 * Selection tool that removes SIGPAC parcels from the parcel sketch. Clicks on the "Recintos
 * SigPac" layer add features to appContext.recintosSelection, a list shared with the context.
 * Shift-clicks only collect. A plain click joins the collected parcels into one contiguous union,
 * subtracts it from the sketch feature and removes "Olivar Alegado" features inside it. Each
 * attempt then empties the shared list. activate must run before gestureFinished, because it sets
 * layerViewPanel and the selection that the gesture uses.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Geometry;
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

public class EliminarRecintoTool extends SelectTool {	
	
	private static final Logger LOGGER = Logger.getLogger(EliminarRecintoTool.class);
	
	private AppCropacApplicationContext appContext;
	
	Croquis croquis;
	
	private LayerViewPanel layerViewPanel;
	
	private Image icon = IconLoader.icon("DeleteCursor.gif").getImage();
	
	/**
	 * Replaces the shared parcel list, so any parcels gathered by an earlier instance are dropped.
	 */
	public EliminarRecintoTool(AppCropacApplicationContext appContext) {
		
		super("SELECTED_FEATURES");
		this.appContext = appContext;
		
		
		this.appContext.recintosSelection = new ArrayList<>();
	}
	
	/**
	 * Also replaces the shared parcel list. The toolbox and layer name arguments are not stored.
	 */
	public EliminarRecintoTool(ToolboxDialog ownerToolBox, AppCropacApplicationContext appContext, String nameLayer) {
		
		super("SELECTED_FEATURES");

		this.appContext = appContext;
		
		this.appContext.recintosSelection = new ArrayList<>();
		
	}
	
	/**
	 * Keeps the panel and its feature selection for gestureFinished. It activates the parcel layer
	 * and the sketch layer and makes each visible if it was inactive.
	 */
	public void activate(LayerViewPanel layerViewPanel) {
		super.activate(layerViewPanel);
		this.layerViewPanel = layerViewPanel;
		selection = layerViewPanel.getSelectionManager().getFeatureSelection();
		Layer selectedlayer = this.appContext.getLayer("Recintos SigPac");
		if (!this.appContext.isLayerActive(selectedlayer)) {
    		this.appContext.activateLayer(selectedlayer, "Recintos SigPac", this.appContext.getWorkbenchContext().getLayerManager());
    		if (!selectedlayer.isVisible()) {
    			selectedlayer.setVisible(true);
    		}
		}
		
		selectedlayer = this.appContext.getLayer("Parcela Croquis");
		if (!this.appContext.isLayerActive(selectedlayer)) {
    		this.appContext.activateLayer(selectedlayer, "Auxiliares", this.appContext.getWorkbenchContext().getLayerManager());
    		if (!selectedlayer.isVisible()) {
    			selectedlayer.setVisible(true);
    		}
		}
		
		
	}
	
	protected void gestureFinished() throws NoninvertibleTransformException {
		List layers = new ArrayList();

		// add all the layers you want to operate on to this list
		
		Layer recintos = this.appContext.getLayer("Recintos SigPac");
		if (recintos!=null && recintos.isVisible()) {
			
			layers.add(recintos);
			// Lets SelectTool update the selection, limited to the parcel layer passed in the
			// list.
			super.gestureFinished(layers);
			
			selection = layerViewPanel.getSelectionManager().getFeatureSelection();
	
			// Selections accumulate across gestures. With shift held the list follows the current
			// selection, and nothing is cut until a click without shift.
			if (this.wasShiftPressed()) {
				this.appContext.recintosSelection.clear();
			}
			// Only features not already listed are appended. For example, with [A] stored and A, B
			// selected, B is added and the list becomes [A, B].
			List nuevosRecintos = new ArrayList(selection.getFeaturesWithSelectedItems(recintos));
			nuevosRecintos.removeAll(this.appContext.recintosSelection);
			this.appContext.recintosSelection.addAll(nuevosRecintos);

			if(this.wasShiftPressed() == false) {
				
				Geometry recintosSelectionGeom = null;
				// Works on a copy, so removing and requeuing items does not disturb the shared
				// list. The first parcel seeds the union.
				List pendientes = new ArrayList(this.appContext.recintosSelection);
				
				if (!pendientes.isEmpty()) {
					Feature featureRecintoSeleccionadaPrimera = (Feature) pendientes.remove(0);
					recintosSelectionGeom = featureRecintoSeleccionadaPrimera.getGeometry();
				}
				
				boolean recintosContiguos = true;
				// Recintos tried in a row without touching the union
				int sinUnir = 0;
				
				// Each parcel must touch the union built so far; one that does not yet is tried
				// again after the others. For example, picking A, then C touching only B, then B,
				// C is joined after B.
				while (!pendientes.isEmpty() && recintosContiguos) {
					Feature featureRecintoSeleccionado = (Feature) pendientes.remove(0);
					
					Geometry geomRecintoSeleccionado = featureRecintoSeleccionado.getGeometry();
					
					// Touching or overlapping counts as contiguous.
					if (recintosSelectionGeom.intersects(geomRecintoSeleccionado)) {
						sinUnir = 0;
						try {
							// The inputs and the result of the union are passed to valida. Any
							// exception aborts the union, warns the user and clears the list.
							this.appContext.valida(geomRecintoSeleccionado, "geomRecintoSeleccionado");
							this.appContext.valida(recintosSelectionGeom, "recintosSelectionGeom");
							recintosSelectionGeom = recintosSelectionGeom.union(geomRecintoSeleccionado);
							
							this.appContext.valida(recintosSelectionGeom,"recintosSelectionGeom tras unión");
						} catch (Exception ex) {
							LOGGER.error(ex.toString());
							recintosContiguos = false;
							JOptionPane.showMessageDialog(layerViewPanel,
									"No ha sido posible unir los recintos seleccionados",
									"Atención",
									JOptionPane.WARNING_MESSAGE);
							this.appContext.recintosSelection.clear();
							recintosSelectionGeom = null;
						}
					} else if (sinUnir < pendientes.size()) {
						pendientes.add(featureRecintoSeleccionado);
						sinUnir++;
					} else {
						recintosContiguos = false;
						JOptionPane.showMessageDialog(layerViewPanel,
								"Los recintos seleccionados han de ser contiguos entre sí",
								"Atención",
								JOptionPane.WARNING_MESSAGE);
						
						this.appContext.recintosSelection.clear();
						recintosSelectionGeom = null;
					}
				}
				
				// The union is null when nothing was selected or when it could not be built, so
				// the sketch is left untouched.
				if (recintosSelectionGeom!=null) {
				
					FeatureCollection croquisFC = this.appContext.getFeatureCollection("Parcela Croquis");
					
					if (croquisFC.size() > 0) {
						// Only the first feature of the sketch collection is edited.
						Feature croquisFeature = (Feature)croquisFC.iterator().next();
						
						Geometry geometriaCroquis = croquisFeature.getGeometry();
						
						if (geometriaCroquis.intersects(recintosSelectionGeom)) {
					
			    	    	boolean diferenciaCorrecta = true;
			    	    	try {
			    	    		this.appContext.valida(geometriaCroquis, "geometriaCroquis");
			    	    		this.appContext.valida(recintosSelectionGeom, "recintosSelectionGeom");
			    	    		// Subtracts the parcels from the sketch. Validation around it
			    	    		// turns any geometry error into the generic warning below.
			    	    		geometriaCroquis = geometriaCroquis.difference(recintosSelectionGeom);
			    	    		this.appContext.valida(geometriaCroquis, "geometriaCroquis tras difference");
			    	    		
			    	    	} catch (Exception e) {
			    	    		LOGGER.error(e.toString());
			    	    		diferenciaCorrecta = false;
			    	    	}
			    	    	
			    	    	
			    	    	if (!diferenciaCorrecta) {
			    	    		JOptionPane.showMessageDialog(layerViewPanel,
			    	    				"No ha sido posible realizar esta operación",
			    	    				"Atención",
			    	    				JOptionPane.WARNING_MESSAGE);
			    	    	} else if (geometriaCroquis.getNumGeometries()>1) {
			    	    		JOptionPane.showMessageDialog(layerViewPanel,
			    	    				"El croquis resultante tendría partes no contiguas, por lo que no es posible realizar esta operación", 
					    				"Atención",
					    				JOptionPane.WARNING_MESSAGE);	
			    	    	} else {
			    	    	
			    	    		// The feature takes the new geometry before the area test. A zero
			    	    		// area means the whole sketch was removed, so it is reset instead
			    	    		// of updated.
			    	    		croquisFeature.setGeometry(geometriaCroquis);
			    	    		if (geometriaCroquis.getArea() > 0) {
				    	    		Croquis croquis = this.appContext.getCroquis();
				    	    		croquis.setGeometry(geometriaCroquis);
				    	    		
				    	    		//Eliminación de olivos
				    	    		this.appContext.eliminaFeaturesDeCapa(this.appContext.getLayer("Olivar Alegado"), recintosSelectionGeom);
			    	    		
			    	    		} else {
			    	    			this.appContext.resetCroquis();
			    	    		}
			    	    	} 
						} else {
							
							JOptionPane.showMessageDialog(layerViewPanel,
								"No habrá efecto sobre el croquis ya que los recintos seleccionados no son contiguos al croquis dibujado", 
					    		"Atención",
					    		JOptionPane.WARNING_MESSAGE);	
						}
						
						// Each attempt against an existing sketch empties the parcel list, whether
						// it succeeded or not.
						this.appContext.recintosSelection.clear();
					} else {
						
						JOptionPane.showMessageDialog(layerViewPanel,
							"Actualmente no existe ningún croquis dibujado", 
				    		"Atención",
				    		JOptionPane.WARNING_MESSAGE);	
						// With no sketch, the list is emptied and the sketch layer is activated
						// and shown so the user can draw one.
						this.appContext.recintosSelection.clear();
						
						//Si no está visible la capa del croquis la hacemos visible
						Layer selectedLayer = this.appContext.getLayer("Parcela Croquis");
		        		if (!this.appContext.isLayerActive(selectedLayer)) {
		            		this.appContext.activateLayer(selectedLayer, "Auxiliares", this.appContext.getWorkbenchContext().getLayerManager());
		        		}
		        		if (!selectedLayer.isVisible()) {
		        			selectedLayer.setVisible(true);
		        		} 
						
					}
				}
				
				// The map selection is cleared after each plain click. During shift-clicks it
				// stays visible.
				selection.unselectItems();
			}
		
			this.appContext.refrescaCropacToolBox();
    		
    		this.appContext.refreshJump();
		} else {
			// Without a visible parcel layer, nothing is selected and the shared list stays as it
			// was.
			JOptionPane.showMessageDialog(layerViewPanel,
				"Debe estar visualizando la capa 'Recintos SIGPAC' para realizar esta operación.", 
	    		"Atención",
	    		JOptionPane.WARNING_MESSAGE);	
		}
	}

	/**
	 * The cursor is built from the delete icon loaded at construction.
	 */
	public Cursor getCursor() {
		return createCursor(icon);
	}
	
	@Override
	protected double modelClickBuffer() {
		// No tolerance is added around the click point when picking features.
		return 0.0;
	}
	
	/**
	 * The returned check contains no conditions, so it sets no requirements for enabling the tool.
	 */
	public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
		
		return new MultiEnableCheck();

		
	}
}
