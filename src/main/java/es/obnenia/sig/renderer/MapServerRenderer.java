package es.obnenia.sig.renderer;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.mapServer.context.MapServerContext;
import es.obnenia.sig.mapServer.request.MapServerRequestWrapper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.util.Iterator;

/**
 * Sistema de pintado del servidor de mapas
 */
public class MapServerRenderer extends Renderer {

	private MapServerRequestWrapper request;

	/**
	 * Gestor de pintado: Pinta el servidor de mapas
	 */
	public MapServerRenderer(MapServerRequestWrapper request) {

		this.request = request;
		// The view is taken from the request once, here, and every later paint uses it.
		setZoom(request.getVista());
	}

	/**
   * Pinta las capas y, si se ha indicado, la escala
   * @param g
   * @param w
   * @param h
   */
	public void paint(Graphics2D g, int w, int h) {

		// All hints choose speed over quality, with antialiasing off for shapes and text.
		RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		renderHints.put(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_SPEED);
		renderHints.put(RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_DISABLE);
		renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		renderHints.put(RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_SPEED);
		// inicia el dibujado de las capas
		g.setRenderingHints(renderHints);
		drawLayers(g, w, h, 0, 0);
		// Añadimos la escala si se ha indicado
		if (MapServerContext.getInstance().isViewScale())
			drawScale(g, 20, h - 30);

		// Disposes the caller's context, so g must not be used after paint returns. drawPrintMap
		// does not dispose it.
		g.dispose();
	}

	/**
	 * Pintado a partir de filtro de impresión. Se pintan todas las capas,
	 * la escala y el titulo del mapa.
	 * @param g
	 * @param w
	 * @param h
	 * @param titulo titulo del mapa
	 * @param margenLateral margen lateral
	 * @param margenSuperior margen superior
	 */
	public void drawPrintMap(Graphics2D g, int w, int h, String titulo, int margenLateral,
			int margenSuperior) {
		if (titulo == null) 
			titulo = "Mapa JPG";
		
		int x = margenLateral, y = margenSuperior;
		// Both margins are removed from each dimension. With w=800 and margenLateral=50, layers
		// span 700 px starting at x=50.
		w -= (2 * margenLateral);
		h -= (2 * margenSuperior);
		drawLayers(g, w, h, x, y);

		drawScale(g, 20 + margenLateral, h - 30 + margenSuperior);
		g.setFont(new Font(null, Font.PLAIN, 16));

		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(titulo);
		// Pintamos el recuadro con el título del mapa Blanco con línea negra de
		// borde fino
		g.setColor(Color.WHITE);
		// The box is centred over the inner area with 10 px padding per side. Its top sits one
		// font height above baseline 30.
		g.fillRect(w / 2 - (width / 2) - 10 + margenLateral, 30
				- fm.getHeight() + margenSuperior, width + 20, fm
				.getHeight()
				+ 10);
		g.setColor(Color.BLACK);
		g.drawRect(w / 2 - (width / 2) - 10 + margenLateral, 30
				- fm.getHeight() + margenSuperior, width + 20, fm
				.getHeight()
				+ 10);
		// Finalmente pintamos el titulo del mapa
		g.drawString(titulo, w / 2 - (width / 2) + margenLateral, 30
				+ margenSuperior);
	}

	/**
	 * A partir de un filtro seleccionado, pinta las capas correspondientes.
	 * Para ello selecciona tanto las capas accesibles (tanto de usuario como
	 * del repositorio de capas) que se especifican en los parámetros de la
	 * petición. Además pinta las etiquetas.
	 * @param g contexto gráfico
	 * @param w ancho
	 * @param h alto
	 * @param x origen de las x (0)
	 * @param y origen de las y (0)
	 */
	private void drawLayers(Graphics2D g, int w, int h, int x, int y) {

		try {
			setCompNormal(g.getComposite());
			// Must run before the clip, which uses the origin it sets.
			configureLayersParameters(g, x, y, w, h);
			// Clears any previous clip before clipping to the drawing area.
			g.setClip(null);
			g.clipRect((int) getOrigenX(), (int) getOrigenY(), w, h);

			MapServerContext context = MapServerContext.getInstance();
			String capas[] = request.getLayers();
			String estilos[] = request.getStyles();
			if ( estilos != null ) {
				for (int i = 0; i < capas.length; i++) {
					FunctionalLayer capa = context.getLayer(capas[i]);
					if ( capa != null ) {
						// Estilo seleccionado
						String styleName = "";
						// A layer with no entry in the style list (empty or shorter than capas)
						// gets its first style. Otherwise estilos[i] pairs with capas[i].
						if (i >= estilos.length) {
							styleName = ((LayerStyle) capa.getLayer().getLayerStyles().iterator().next()).getName();
						} else {
							styleName = estilos[i];
						}

            // A style defined in the request takes precedence over the catalog style with the same
            // name.
            LayerStyle estilo = request.getFeatureTypeStyle(styleName);
            if ( estilo == null ) {
  						// Obtenemos el estilo del repositorio del catálogo
  						estilo = capa.getLayerStyle(styleName);
            } else {
              LOGGER.warn(new StringBuffer("FILTRADO: La capa ").append(capas[i]).
                  append(" con estilo ").append(styleName).toString());
            }

						// Y dibujamos la capa
						drawLayer(g, capa, estilo, x, y, w, h);
					} else {
						LOGGER.warn(new StringBuffer("La capa ").append(capas[i]).
								append(" es nula!!").toString());
					}
				}
			} else { // Sin estilos
				for (int i = 0; i < capas.length; i++) {
					// Accedemos a las capas desde el contexto
					FunctionalLayer capa = context.getLayer(capas[i]);
					if ( capa != null ) {
						drawLayer(g, capa, null, x, y, w, h);
					} else {
						LOGGER.warn(new StringBuffer("La capa ").append(capas[i]).
								append(" es nula!!").toString());
					}
				}
			}

			// Capas de usuario de la petición, pintadas con su primer estilo
			Iterator iter = request.getUserLayers().iterator();
			// User layers are drawn after all requested layers, so they appear on top. Only user
			// layers whose name appears in capas are drawn.
			while (iter.hasNext()) {
				FunctionalLayer item = (FunctionalLayer) iter.next();
				// Comprobamos si la capa es una de las pedidas
				if (checkUserLayer(capas, item.getLayer().getName())) {
					LayerStyle estilo = (LayerStyle) item.getLayer().
							getLayerStyles().iterator().next();
					drawLayer(g, item, estilo, x, y, w, h);
				}
			}
			// Si hay etiquetas las dibujamos
			getEtqManager().draw(g);

		} catch (Exception ex) {
			// Any failure is only logged. Whatever was drawn before it stays in the image.
			LOGGER.error("",ex);
		}

	}

	/**
	 * Comprueba que la capa <tt>userLayer</tt> se encuentra dentro de las que se han
	 * especificado en los parámetros de la petición.
	 * @param layersPedidas array de <tt>String</tt> con los nombres de las capas pedidas
	 * @param userLayer Nombre de la capa a comprobar
	 * @return boolean <tt>true</tt> si se encuentra la capa, false en caso contrario
	 */
	protected boolean checkUserLayer(String layersPedidas[], String userLayer) {
  			boolean encontrada = false;
  			int indice = 0;
  			// Stops at the first match. A null layersPedidas throws NullPointerException.
  			while (!encontrada && (indice < layersPedidas.length)) {
  					if (userLayer.equals(layersPedidas[indice]))
  							encontrada = true;
  					else
  							encontrada = false;
  					++indice;
  			}
  			return encontrada;
	}

  /**
   * Pinta un fallo en el pintado
   * @param g
   * @param w
   * @param h
   */
	public static void drawError(Graphics2D g, int w, int h) {
		String error = "¡ERROR!";
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		Image img = IconLoader.icon("warning.gif").getImage();
		// The icon is scaled to half the area and centred.
		g.drawImage(img, w / 4, h / 4, w / 2, h / 2, null);
		g.setColor(Color.BLUE);
		g.setFont(new Font(null, Font.BOLD, 14));
		String aux = "El formato solicitado no esta disponible. :)";
		g.drawString(aux, 10, h - 20);
		g.setFont(new Font(null, Font.BOLD, 50));
		int we = g.getFontMetrics().stringWidth(error);
		g.drawString(error, (w / 2) - (we / 2), h / 2);
	}
}
