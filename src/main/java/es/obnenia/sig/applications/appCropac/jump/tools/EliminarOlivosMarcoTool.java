/*
 * Polygon drawing tool that clips the user's drawn area to the parcel sketch and, once a dialog
 * confirms, passes the geometries of olive trees inside that clipped area to the application
 * context. While the mouse moves, dibujaPoligono rebuilds the fence polygon, hands it to an
 * AreaLayerFinder for display and writes its area and perimeter to the status bar. When a gesture
 * ends, gestureFinished intersects the polygon with the sketch feature into newGeom and rejects
 * results in several pieces or with no area. marcaOlivosMarcoPlantacion reads newGeom and the
 * dialog's choice, so it runs only after gestureFinished has set both.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.util.PolygonExtracter;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.EliminarMarcoPlantacionDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.jump.util.layerFinders.AreaLayerFinder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class EliminarOlivosMarcoTool extends PolygonTool {
    
	private AreaLayerFinder areaLayerFinder;
	
	AppCropacApplicationContext appContext;
    
    private Icon icon = AppCropacIconLoader.icon("eliminarMarco.gif");
    
    private static final Logger LOGGER = Logger.getLogger(EliminarOlivosMarcoTool.class);
    private String areaSeleccionada;
    
    Geometry areaAux = null;
    /**
     * Intersection of the sketch geometry with the drawn polygon. gestureFinished writes it and
     * marcaOlivosMarcoPlantacion reads it, both as its area test and as the filter for the olive
     * trees.
     */
    Geometry newGeom = null;
    /**
     * Last polygon drawn, or null after a double click. It is what AreaLayerFinder displays.
     */
    Polygon fence = null;
    
    
    /**
     * Created on first use and then reused, so a later gesture shows the same dialog instance
     * again.
     */
    private EliminarMarcoPlantacionDialog marcoPlantacion = null;
    
    /**
     * The drawing is red with a 4-pixel stroke. The context is kept for layer lookups and for the
     * sketch.
     */
    public EliminarOlivosMarcoTool(AppCropacApplicationContext appContext) {
    	
        setColor(java.awt.Color.RED);
        setStroke(new BasicStroke(4f));
        setStrokeWidth(4); 
    	this.appContext = appContext;
    }
    

    /**
     * Redraws the fence and refreshes the area readout on every mouse move. A transform error only
     * skips that refresh.
     */
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
		
        try {
            dibujaPoligono();
			
        } catch (NoninvertibleTransformException ex) {}
    }
    
    
    /**
     * A double click leaves one coordinate in the gesture. Callers treat that as a request to
     * clear the fence.
     */
    private boolean doubleClicked() {

        if (getCoordinates().size() == 1) {
            return true;
        } else {
            return false;
        }
    }
    
    
	/**
	 * Called whenever the user gestures (clicking and dragging).
	 * 
	 * @throws NoninvertibleTransformException
	 */
	protected void gestureFinished() throws NoninvertibleTransformException {
        this.reportNothingToUndoYet();
        this.dibujaPoligono();
        
        // Fewer than 3 vertices or an invalid polygon skips the whole operation. The area layer is
        // still cleared at the end.
        if (checkPolygon()) {
            try { 
                Geometry areaAux = getPolygon();
                
                FeatureCollection croquisFC = this.appContext.getFeatureCollection("Parcela Croquis");
                
                if (this.appContext.getCroquis() != null) {
            	
	            	if (croquisFC.size() ==0) {
	            		JOptionPane.showMessageDialog(getPanel(),
	    					"Actualmente no hay ningún croquis de parcela dibujado", 
	    		    		"Atención",
	    		    		JOptionPane.WARNING_MESSAGE);	
	            		
	            	} else {
		            	// The sketch layer is activated under the "Auxiliares" category and made
		            	// visible, so the user can see what the drawn area is clipped against.
		            	Layer selectedLayer = this.appContext.getLayer("Parcela Croquis");
		        		if (!this.appContext.isLayerActive(selectedLayer)) {
		            		this.appContext.activateLayer(selectedLayer, "Auxiliares", this.appContext.getWorkbenchContext().getLayerManager());
		        		}
		        		if (!selectedLayer.isVisible()) {
		        			selectedLayer.setVisible(true);
		        		}
		        		
		        		Feature croquisFeature = (Feature)croquisFC.getFeatures().get(0);
		
		    	    	
		    	    	try {
		    	    		// A failure here is logged and newGeom is left empty, so the area
		    	    		// test below refuses it.
		    	    		this.newGeom = croquisFeature.getGeometry().intersection(areaAux);
		    	    		
		    	    	} catch (Exception ex) {
		    	    		LOGGER.error(ex.toString());
		    	    		this.newGeom = areaAux.getFactory().createGeometryCollection(new Geometry[0]);
		    	    	}
		    	    	
		    	    	// A clip that splits into several polygons is refused. For example, a
		    	    	// rectangle crossing a notch in the sketch yields two separate pieces, and
		    	    	// l.size() is 2.
		    	    	List l = PolygonExtracter.getPolygons(this.newGeom);
		    	    	if(l.size()>1) {
		    	    		JOptionPane.showMessageDialog(getPanel(),
		    						"El polígono resultante tendría partes no contiguas, por lo que no es posible realizar esta operación.", 
		    			    		"Atención",
		    			    		JOptionPane.WARNING_MESSAGE);
		    	    		
		    	    	} else {
		    	    		this.appContext.getCroquis();
		    	    		
		    	    		// The area is 0 when the drawn polygon misses the sketch, when the
		    	    		// clip failed, or when it only touches along an edge or a point.
		    	    		double areaPoligonoEliminar = this.newGeom.getArea();
		    	    		
		    	    		if (areaPoligonoEliminar > 0) {             
		    	        			
		    	    				if (this.marcoPlantacion == null) {
		    	    					this.marcoPlantacion = new EliminarMarcoPlantacionDialog();
		    	    				}
		    	    				// The tool is set as the current cursor tool again before the
		    	    				// modal dialog opens.
		    	    				if (this.appContext.getWorkbenchContext().getLayerViewPanel() != null) {
		    	    					this.appContext.getWorkbenchContext().getLayerViewPanel().setCurrentCursorTool(this);
		    	    				}
		    	    				// isOkMarco is read right after, so the code relies on the
		    	    				// modal dialog having been closed by the user before
		    	    				// muestraDialogo returns.
		    	    				marcoPlantacion.setModal(true);
		    	    	    		marcoPlantacion.muestraDialogo();
		    	    	    		marcoPlantacion.setVisible(false);
		    	    	    		
		    	    	    		if (marcoPlantacion.isOkMarco()) {
		    		    	    		
		    		    	    		marcaOlivosMarcoPlantacion();
		    	    	    			
		    	    	    		}
		    	    	    		
		    	    		} else {
		    	    			JOptionPane.showMessageDialog(getPanel(),
	    	        					"El área de dibujo debe intersectar con la parcela agrícola",
	    	        		    		"Atención",
	    	        		    		JOptionPane.WARNING_MESSAGE);
		    	    		}
		    	    	}
	            	
		            	// The toolbox and map are refreshed after every outcome in this branch,
		            	// including the refusals.
		            	this.appContext.refrescaCropacToolBox();
		        		
		        		this.appContext.refreshJump();
	            	}
                } else {
                		// The warning is given twice: once in the workbench status area and once
                		// as a dialog.
                		getPanel().getContext().warnUser("Es necesario definir una parcela agrícola");
                		JOptionPane.showMessageDialog(getPanel(),
    	    					"Es necesario definir una parcela agrícola", 
    	    		    		"Atención",
    	    		    		JOptionPane.WARNING_MESSAGE);
                } 

            } catch (IllegalArgumentException ex) {
    			// getPolygon rejects too few points with IllegalArgumentException. The tool is
    			// then deactivated, not just reset.
    			JOptionPane.showMessageDialog(getPanel(),
    					"El área ha de tener al menos 3 vértices.", 
    		    		"Atención",
    		    		JOptionPane.WARNING_MESSAGE);

                LOGGER.info(" Polígono Incorrecto");
                deactivate();
            }
        }
        // Clears the displayed fence after every gesture, whether it succeeded or not, so the next
        // polygon starts from an empty layer.
        this.areaLayerFinder.getLayer().getFeatureCollectionWrapper().clear();
    }
	
    public String getName() {
        return "Eliminar área de croquis";
    }
	
	/**
	 * Updates the fence from the current coordinates and shows its measurements. With 1 coordinate
	 * the fence is cleared; with fewer than 3, or an invalid shape during rollback, nothing
	 * changes.
	 */
	private void dibujaPoligono() throws NoninvertibleTransformException {
		
        if (this.doubleClicked()) {
            this.fence = null;
            
        } else {
            if (!this.checkPolygonArea()) return;
            this.getPanel().setViewportInitialized(true);
            this.fence = getPolygon();
        }
		
        // The finder is built lazily because it needs the panel, which exists only once the tool
        // is in use.
        if (this.areaLayerFinder == null) {
            this.areaLayerFinder = new AreaLayerFinder(this.getPanel());
        }
        this.areaLayerFinder.setFence(this.fence);
        
		if (!this.areaLayerFinder.getLayer().isVisible()) {			
			this.areaLayerFinder.getLayer().setVisible(true);
		}
        
        if (this.fence != null) {
        	// The area is divided by 10000 to give hectares. For example, 25000 m² shows as
        	// "2.5000", and a length of 632.45678 shows as "632.4568".
        	DecimalFormat formateador = new DecimalFormat("##0.0000");
        	
        	String hectareas = formateador.format(this.fence.getArea() / 10000);
        	String perimetro = formateador.format(this.fence.getLength());
        	this.getPanel().getContext().setStatusMessage(new StringBuffer("Área: ").append(hectareas).append(" Has. - Perímetro: ").append(perimetro).append(" m.").toString());
        }
	}
	
	public Icon getIcon() {
		return this.icon;
	}
	
    /*  Checks that the drawn polygon has at least 3 vertices and is valid;
     *  otherwise warns the user and clears the area layer
     */
    protected boolean checkPolygon() throws NoninvertibleTransformException {
        // Fewer than 3 coordinates returns false quietly. Only an invalid shape warns the user,
        // deactivates the tool and empties the "Área" layer.
        if (getCoordinates().size() < 3) { return false; }
        IsValidOp isValidOp = new IsValidOp(getPolygon());
    
        if (!isValidOp.isValid()) {
            getPanel().getContext().warnUser("Area no válida");
            deactivate();
            // Looks up the layer named "Área" by name. The clear is guarded because that layer or
            // its collection may be absent.
            Layer areaLayerFinder = appContext.getWorkbenchContext().getLayerManager().getLayer("Área");
            if(areaLayerFinder!=null && areaLayerFinder.getFeatureCollectionWrapper()!=null) {
    				areaLayerFinder.getFeatureCollectionWrapper().clear();
            }
            return false;
        }
        
        return true;
    }
    
    /**
     * Unlike checkPolygon, an invalid shape passes here. It is refused only while the blackboard
     * flag for rolling back invalid edits is true (default false), so self-intersecting outlines
     * are still drawn during normal editing.
     */
    protected boolean checkPolygonArea() throws NoninvertibleTransformException {
       
        if (getCoordinates().size() < 3) { return false; }
        IsValidOp isValidOp = new IsValidOp(getPolygon());
        
        if (!isValidOp.isValid()) {
            if (getWorkbench().getBlackboard().get(EditTransaction.ROLLING_BACK_INVALID_EDITS_KEY, false)) {
                //Invalid area while invalid edits are being rolled back
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Sends each olive tree that intersects newGeom to añadeOlivoCroquisLayer, together with the
     * option chosen in the dialog. It draws on three olive layers and handles each feature on its
     * own, so one failing geometry is logged and skipped.
     */
    private void marcaOlivosMarcoPlantacion() {
    	
		ArrayList<Layer> listaLayers = new ArrayList<Layer>();
		
		// Replaces the injected context with the singleton instance for the rest of this method
		// and for later calls.
		this.appContext = AppCropacApplicationContext.getInstance();
		
		Layer olivosAux = this.appContext.getLayer("Olivar Alegado");
		Layer olivosA = this.appContext.getLayer("Olivos Adicionales");
		Layer olivosN = this.appContext.getLayer("Olivos Antes del 01/05/1998");
		Layer olivosS = this.appContext.getLayer("Olivos Sustitutivos");
    	
		if (olivosAux!=null) {
			listaLayers.add(olivosAux);
		}
		if (olivosA!=null) {
			listaLayers.add(olivosA);
		}
		if (olivosN!=null) {
			listaLayers.add(olivosN);
		}
		if (olivosS!=null) {
			listaLayers.add(olivosS);
		}
		
		// The envelope is only a coarse prefilter. Each candidate is then tested against the exact
		// geometry.
		Envelope envelope = newGeom.getEnvelopeInternal();
		HashMap hm = appContext.deshabilitaBusyMonitors(listaLayers);
		try {
		// Queries go to the innermost wrapped collection. A missing layer gives an empty list, so
		// its loop does nothing.
		List featuresListA = olivosA != null ? olivosA.getFeatureCollectionWrapper().getUltimateWrappee().query(envelope) : new ArrayList();
		List featuresListN = olivosN != null ? olivosN.getFeatureCollectionWrapper().getUltimateWrappee().query(envelope) : new ArrayList();
		List featuresListS = olivosS != null ? olivosS.getFeatureCollectionWrapper().getUltimateWrappee().query(envelope) : new ArrayList();
		
		
			
		// The trees come from "Olivos Adicionales".
		for (Iterator iterA = featuresListA.iterator(); iterA.hasNext();) {
			
			Feature olivoOriginal = (Feature)iterA.next();

			try {
				// For a collection, each component is tested on its own, so a tree touching two
				// components is passed once per component.
				if (this.newGeom instanceof GeometryCollection) {
	                for (int j = 0; j < newGeom.getNumGeometries(); j++) {
	                	
	                	Geometry geometryAux = this.newGeom.getGeometryN(j);
	                	if (olivoOriginal.getGeometry().intersects(geometryAux)) {
	    		  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  			}	
	                }  
	    		} else {
	    			
	    			if (olivoOriginal.getGeometry().intersects(this.newGeom)) {
	    	  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  		}
	    		}
				
			
		
			} catch(Exception ex) {
				LOGGER.error(ex.toString());
			}
		}
		
		// Same test as above for the pre-1998 olive trees layer.
		for (Iterator iterN = featuresListN.iterator(); iterN.hasNext();) {
			
			Feature olivoOriginal = (Feature)iterN.next();

			try {
				if (this.newGeom instanceof GeometryCollection) {
	                for (int j = 0; j < newGeom.getNumGeometries(); j++) {
	                	
	                	Geometry geometryAux = this.newGeom.getGeometryN(j);
	                	if (olivoOriginal.getGeometry().intersects(geometryAux)) {
	    		  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  			}	
	                }  
	    		} else {
	    			
	    			if (olivoOriginal.getGeometry().intersects(this.newGeom)) {
	    	  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  		}
	    		}
				
			
		
			} catch(Exception ex) {
				LOGGER.error(ex.toString());
			}
		}
		
		// Same test as above for the replacement olive trees layer.
		for (Iterator iterS = featuresListS.iterator(); iterS.hasNext();) {
			
			Feature olivoOriginal = (Feature)iterS.next();

			try {
				if (this.newGeom instanceof GeometryCollection) {
	                for (int j = 0; j < newGeom.getNumGeometries(); j++) {
	                	
	                	Geometry geometryAux = this.newGeom.getGeometryN(j);
	                	if (olivoOriginal.getGeometry().intersects(geometryAux)) {
	    		  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  			}	
	                }  
	    		} else {
	    			
	    			if (olivoOriginal.getGeometry().intersects(this.newGeom)) {
	    	  			this.appContext.añadeOlivoCroquisLayer(olivoOriginal.getGeometry(), this.marcoPlantacion.getOpcionOlivo());	
	    	  		}
	    		}
				
			
		
			} catch(Exception ex) {
				LOGGER.error(ex.toString());
			}
		}
		
		} finally {
			this.appContext.restauraBusyMonitors(hm);
		}
	}
}
