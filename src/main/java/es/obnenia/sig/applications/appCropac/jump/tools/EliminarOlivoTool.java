/*
 * On a click or drag over the map, looks for olive features inside the box across four olive
 * layers. When the first layer with hits holds exactly one feature, it loads that olive and its
 * type code into an EliminarOlivoDialog and shows the dialog; otherwise it shows a warning. The
 * dialog is built on the first gesture and reused by every later one. appContext is taken from the
 * application singleton at each gesture, and tipoOlivo keeps the code set by the last search.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.EliminarOlivoDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * 
 * Herramienta que permite arrancar un olivo mediante una pregunta.
 *
 */
public class EliminarOlivoTool extends SpecifyFeaturesTool {
	public static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.applications.appCropac.jump.tools.EliminarOlivoTool");
	/**
	 * Null until the first gesture; after that it is reused, so it keeps the envelope built from
	 * that first gesture.
	 */
	private EliminarOlivoDialog informacionOlivo=null;
	AppCropacApplicationContext appContext;
	public static final ImageIcon ICON = AppCropacIconLoader.icon("eliminarOlivo.gif");
	/**
	 * Public and overwritten at each gesture, so it reflects the last search.
	 */
	public String tipoOlivo="";

	/**
	 * Herramienta que permite eliminar un olivo mediante un dialogo
	 */
	public EliminarOlivoTool() {
		setColor(Color.magenta);
	}

	public Icon getIcon()
	{
		return ICON;
	}

	public String getName()
	{
		return "Eliminar Olivo";
	}

	protected void gestureFinished() throws Exception {
		reportNothingToUndoYet();
		appContext =AppCropacApplicationContext.getInstance();
		if (informacionOlivo==null) {
			// Ordering the corners makes a drag in any direction valid: source (5,8) and
			// destination (2,3) give x from 2 to 5 and y from 3 to 8.
			double minX = Math.min(getModelSource().x, getModelDestination().x);
			double maxX = Math.max(getModelSource().x, getModelDestination().x);
			double minY = Math.min(getModelSource().y, getModelDestination().y);
			double maxY = Math.max(getModelSource().y, getModelDestination().y);

			if (wasClick()) {

				// A click is widened by modelClickBuffer() on every side.
				minX = minX - modelClickBuffer();
				maxX = maxX + modelClickBuffer();
				minY = minY - modelClickBuffer();
				maxY = maxY + modelClickBuffer();    	
			}
			Envelope e = new Envelope(minX, maxX, minY, maxY);
			informacionOlivo = new EliminarOlivoDialog(e);
		}
		Layer layerOlivarCropac = appContext.getLayer("Olivos_Shp_Cropac_2007");
		Layer layerOlivarACropac = appContext.getLayer("Olivos Adicionales");
		Layer layerOlivarNCropac = appContext.getLayer("Olivos Antes del 01/05/1998");
		Layer layerOlivarSCropac = appContext.getLayer("Olivos Sustitutivos");
		Map map = null;
		try {
			ArrayList listaLayers = new ArrayList();
			listaLayers.add(layerOlivarCropac);
			listaLayers.add(layerOlivarACropac);
			listaLayers.add(layerOlivarNCropac);
			listaLayers.add(layerOlivarSCropac);
			// The search uses getBoxInModelCoordinates(), not the envelope above; if it throws,
			// the empty map makes the code below report that no olive was selected.
			map = layerToSpecifiedFeaturesMap(listaLayers.iterator(),	getBoxInModelCoordinates());
		} catch (Exception ex) {
			LOGGER.error("Error ",ex);
			map = new HashMap();
		}

		//obtengo los niveles seleccionados mediante la herramienta de selección

		boolean muestraDialogo=false;
		boolean bResultado = false;		
		// Layers are searched in a fixed order and the first one with a hit wins. tipoOlivo
		// records it as "a" for "Olivos Adicionales", "N" for "Olivos Antes del 01/05/1998" and
		// "s" for "Olivos Sustitutivos"; a hit in "Olivos_Shp_Cropac_2007" takes its TIPO attribute.
		Object resultado = map.get(layerOlivarCropac);
		if (resultado == null) {
			resultado = map.get(layerOlivarACropac);
			if (resultado == null) {
				resultado = map.get(layerOlivarNCropac);
				if (resultado == null) {
					resultado = map.get(layerOlivarSCropac);
					tipoOlivo = "s";
				} else {
					tipoOlivo = "N";
				}
			} else {
				tipoOlivo = "a";
			}

		} else {
			// String.valueOf turns a null TIPO value into the text "null".
			tipoOlivo = String.valueOf(((Feature) ((Collection) resultado).iterator().next()).getAttribute("TIPO"));
		}
		if (resultado!=null) {
			Collection features = (Collection) resultado;
			// Only the winning layer's collection is checked, so hits in layers searched later are
			// ignored.
			if (features.size()==1) {
				Feature olivo=(Feature) features.iterator().next();
				informacionOlivo.cargaDatosOlivo(olivo,tipoOlivo);
				muestraDialogo = true;
			} else {
				JOptionPane.showMessageDialog(getPanel(),"Ha seleccionado más de un olivo en la capa de olivos originales." , 
						"No es posible eliminar olivo", JOptionPane.WARNING_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(getPanel(),"No ha seleccionado ningún olivo para ser arrancado" , 
					"No es posible eliminar olivo", JOptionPane.WARNING_MESSAGE);
		}

		if (muestraDialogo == true) {
			informacionOlivo.muestraDialogo();
		}	
		appContext.getCurrentCursorTool();


	}

}
