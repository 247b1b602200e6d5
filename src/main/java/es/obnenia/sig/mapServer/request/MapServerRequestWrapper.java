/*
 * Holds the parameters of one map request: processRequest parses the layer and style lists,
 * bounding box, format and image size from request parameters, and processPrintRequest can then
 * reshape that box and size for a paper page. sesionRequest takes the user layers and named style
 * table from the GIS_SESSION context, or uses empty ones. processRequest or sesionRequest must run
 * before addFeatureTypeStyle or getFeatureTypeStyle, because only they create the style table.
 */
package es.obnenia.sig.mapServer.request;

import com.vividsolutions.jts.geom.Envelope;

import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.mapServer.commands.utils.MapServerUtil;
import es.obnenia.sig.servlet.ContextDataIF;
import es.obnenia.sig.servlet.SessionDataIF;
import es.obnenia.sig.wms.users.GISUserContext;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

public class MapServerRequestWrapper {

	/**
	 * Pixels per millimetre for print pages: A4 landscape becomes 297*3 by 210*3 = 891 by 630
	 * pixels.
	 */
	private static final int PPMM = 3;
	private String[] layers;
	private String[] styles;
    private int width;
    private int height;
    private Envelope vista;
    private String format;
    private int srs;
    private Collection userLayers;
	/**
	 * Style name to LayerStyle; as a Hashtable it throws on a null name or style, and a repeated
	 * name replaces the older style.
	 */
	private Hashtable featureTypeStyles;
	
	
	public String[] getLayers() {
		return layers;
	}
	public String[] getStyles() {
		return styles;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	public Envelope getVista() {
		return vista;
	}
	public String getFormat() {
		return format;
	}
	public int getSrs() {
		return srs;
	}
	
	/**
	 * Starts with empty user layers and style table, dropping styles added before; a missing or
	 * non-numeric width or height makes Integer.parseInt throw NumberFormatException.
	 */
	public void processRequest(ContextDataIF requestContext,SessionDataIF sesionUsuario)
	{
	    userLayers = new HashSet();
		featureTypeStyles = new Hashtable ();
	    
		this.layers = MapServerUtil.procesaCadena( requestContext.getParameter("layers") );
	    this.styles = MapServerUtil.procesaCadena( requestContext.getParameter("styles") );
	    
		this.vista  = MapServerUtil.procesaBoundingBox( requestContext.getParameter("bbox") );
	    
	    this.format = requestContext.getParameter("Format");
	    this.width  = Integer.parseInt( requestContext.getParameter("width") );
	    this.height = Integer.parseInt( requestContext.getParameter("height") );
	}

	/**
	 * Needs vista already set and non-null orientation and pformat values. Keeps the centre and x
	 * range and sets the half height from the half width w: landscape gives w/√2 and portrait
	 * gives w·√2, the A-series ratio. Example: x 0..200 with centre y 50 in landscape gives y from
	 * about -20.71 to 120.71.
	 */
	public void processPrintRequest(ContextDataIF requestContext,SessionDataIF sesionUsuario)
	{
		String orientation;
		orientation = (String)requestContext.getValue("orientation");

		// corregimos el alto de la vista.
		// 1ª: busco las coordenadas del centro
		double centrox, centroy;
		double ancho, alto;
		centrox = ( vista.getMinX() + vista.getMaxX() ) / 2;
		centroy = ( vista.getMinY() + vista.getMaxY() ) / 2;
		ancho = ( vista.getMaxX() - vista.getMinX() ) / 2;
		// Any orientation other than landscape or portrait leaves this 0, giving a box of zero
		// height.
		alto=0;
		if ( orientation.equals("landscape") ) {
			alto = Math.sqrt(2) / 2 * ancho;
		} else if ( orientation.equals("portrait") ) {
			alto = 2 / Math.sqrt(2) * ancho;
		}

		vista = new Envelope ( vista.getMinX(), vista.getMaxX(), centroy - alto, centroy + alto ); 

		String pformat;
		pformat = (String)requestContext.getValue("pformat");

		// Any other pformat keeps the width and height already set.
		if ( pformat.equals("A4") ) {
			if ( orientation.equals("landscape") ) {
				width = 297 * PPMM;
				height = 210 * PPMM;
			} else {
				width = 210 * PPMM;
				height = 297 * PPMM;
			}

		} else if ( pformat.equals("A3") ) {
			if ( orientation.equals("landscape") ) {
				width = 420 * PPMM;
				height = 297 * PPMM;
			} else {
				width = 297 * PPMM;
				height = 420 * PPMM;
			}
		}

	}
	
	public void setFormat(String format) {
		this.format = format;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLayers(String[] layers) {
		this.layers = layers;
	}

	public void setSrs(int srs) {
		this.srs = srs;
	}

	public void setStyles(String[] styles) {
		this.styles = styles;
	}

	public void setVista(Envelope vista) {
		this.vista = vista;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Collection getUserLayers() {
		return userLayers;
	}
	
	// Este metodo permite añadir un estilo asociado al nombre indicado.
	public void addFeatureTypeStyle(String nombreEstilo, LayerStyle estilo)
	{
		this.featureTypeStyles.put(nombreEstilo, estilo);
	}
	
	public LayerStyle getFeatureTypeStyle(String nombreEstilo)
	{
		return (LayerStyle)this.featureTypeStyles.get(nombreEstilo);
	}
	
	public void sesionRequest(SessionDataIF sesionUsuario)
	{
		GISUserContext userContext = (GISUserContext)sesionUsuario.getValue("GIS_SESSION");
		if (userContext!=null)
		{
			this.userLayers = userContext.getUserLayers();
			this.featureTypeStyles = userContext.getFeatureTypeStyles();
		}
		else
		{
		    this.userLayers = new HashSet();
			this.featureTypeStyles = new Hashtable ();
		}
	} 
}
