package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.jump.plugin.utils.shape.ShapeProjectPlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.ViewerProjectFrame;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ClearLayerPlugIn extends AbstractPlugIn {

	WorkbenchContext workbenchContexto;

	public static final String NAME = "Limpiar capa";

	public void initialize(PlugInContext context) throws Exception {

		workbenchContexto = context.getWorkbenchContext();

	}

	/**
	 * Empties the selected layer and removes it from the active shape project, then refreshes the
	 * project viewer. Nothing is cleared when the active frame has no project. Always returns
	 * true.
	 */
	public boolean execute(PlugInContext context) throws Exception {
//	  Conseguir la capa del panel de la izquierda, siempre es uno
	  Layer layer = workbenchContexto.getLayerNamePanel()
						 .getSelectedLayers()[0];


	  // The active internal frame must be a TaskFrame, or the cast fails.
	  IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
	  ViewerProjectFrame.setFrame( workbenchContexto.getWorkbench().getFrame() );
	  
//	  Si el proyecto es nulo no se hace nada
	  if( shapeProject != null ){
		  
			String name = layer.getName();
			// Choosing any of these three olive layers clears all three together.
			if( name.compareTo("Olivos Adicionales Pesado") == 0 ||
				name.compareTo("Olivos Antes del 01/05/1998 Pesado") == 0 ||
				name.compareTo("Olivos Sustitutivos Pesado") == 0){
				
				
				// The three layers are looked up by their fixed names; any of them that is not
				// in the layer manager is skipped.
				Layer olivosA = workbenchContexto.getLayerManager().getLayer("Olivos Adicionales Pesado");
				Layer olivosN = workbenchContexto.getLayerManager().getLayer("Olivos Antes del 01/05/1998 Pesado");
				Layer olivosS = workbenchContexto.getLayerManager().getLayer("Olivos Sustitutivos Pesado");
			
//			 	Desactivar para un mejor Renderizado
			 	context
					 .getLayerManager()
					 .setFiringEvents(false);
							
					//	       Limpiar la capa
					FeatureCollection fcA = olivosA == null ? null : olivosA
					 .getFeatureCollectionWrapper()
					 .getUltimateWrappee();
					FeatureCollection fcN = olivosN == null ? null : olivosN
					 .getFeatureCollectionWrapper()
					 .getUltimateWrappee();
					FeatureCollection fcS = olivosS == null ? null : olivosS
					 .getFeatureCollectionWrapper()
					 .getUltimateWrappee();

					// The innermost collection is emptied, beneath every wrapper, while event
					// firing is off.
					if (fcA != null) fcA.clear();
					if (fcN != null) fcN.clear();
					if (fcS != null) fcS.clear();
			
					// The same emptied collection is set back, so the layer sees its new empty
					// state.
					if (olivosA != null) olivosA.setFeatureCollection(fcA);
					if (olivosN != null) olivosN.setFeatureCollection(fcN);
					if (olivosS != null) olivosS.setFeatureCollection(fcS);
					
			//	      Activar para otras funcionalidades
					 context
					  .getLayerManager()
					  .setFiringEvents(true);

			//      Repintar para ver los cambios
					 workbenchContexto.getLayerViewPanel().repaint();
					 
					 
				//	Eliminar del proyecto
				 if(!shapeProject.remove(ShapeProjectPlugIn.OLIVOS_CROPAC_SHP)){
						// The olive layers are removed from the project under one shared key, not
						// under their own layer names. The layer stays cleared even when this
						// removal fails.
						JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
													  "La capa se ha limpiado correctamente pero\nno se ha podido " +
													  "guardar los cambios en el proyecto.",
													  "Atención",
													  JOptionPane.ERROR_MESSAGE);
				}
				else{
//					 Actualizar el proyecto para la vista
					String html = shapeProject.toHtml();
					ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(),
											 html);
				}
			}
			else{
				// Desactivar para un mejor Renderizado
				context
						 .getLayerManager()
						 .setFiringEvents(false);
								
						//	       Limpiar la capa
						FeatureCollection fc = layer
						 .getFeatureCollectionWrapper()
						 .getUltimateWrappee();
						fc.clear();
				layer.setFeatureCollection(fc);
						
				//	      Activar para otras funcionalidades
						 context
						  .getLayerManager()
						  .setFiringEvents(true);
						 // The repaint comes after firing is turned back on, so the cleared layer
						 // is drawn.
						 workbenchContexto.getLayerViewPanel().repaint();
						 
																					// Eliminar del proyecto
																					if(!shapeProject.remove(layer.getName())){
																					// Other layers are removed from the project by their
																					// own layer name.
																					JOptionPane.showMessageDialog(context.getWorkbenchFrame(),
																					  "La capa se ha limpiado correctamente pero\nno se ha podido " +
																					  "guardar los cambios en el proyecto.",
																					  "Atención",
																					  JOptionPane.ERROR_MESSAGE);
																					}
//					 Actualizar el proyecto para la vista
																					else
																					{
																					 String html = shapeProject.toHtml();

																					 ShapeProjectPlugIn.updateViewer(ViewerProjectFrame.getInstance(), html);
																					}
			}
	  }//end if

	  return true;
	}//end execute


	public Icon getIcon() {
//	 No lleva icono
	  return null;
	}

	public String getName() {
	  return NAME;
	}

}//ClearLayerPlugIn
