package es.obnenia.sig.renderer;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.mapServer.request.MapServerRequestWrapper;
import es.obnenia.sig.wms.context.WebApplicationContext;
import es.obnenia.sig.wms.users.GISUserContext;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.net.URL;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Clase renderer que saca las imagenes del mapa por pantalla
 *
 */
public class WebRenderer extends Renderer {
    //Llega una lista de layers pedidas
    private MapServerRequestWrapper request;
    private GISUserContext contexto;

    /**
     * Renderer para dibujar el mapa en pantalla
     *
     * @param request propiedades y parámetros pedidos sobre el mapa
     */
    public WebRenderer(MapServerRequestWrapper request,
        GISUserContext contexto) {
        this.request = request;
        // configureLayersParameters later replaces this zoom with the aspect-adjusted one.
        setZoom(request.getVista());
        this.contexto = contexto;
    }

    /**
     * Pinta el gráfico a escala de pantalla
     */
    public void paint(Graphics2D g, int w, int h, String url, String param) {
        RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_OFF);
        renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        renderHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,
            RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        renderHints.put(RenderingHints.KEY_COLOR_RENDERING,
            RenderingHints.VALUE_COLOR_RENDER_SPEED);
        g.setRenderingHints(renderHints);
        drawLayers(g, w, h, 0, 0, url, param);
        // The graphics context is disposed here, so callers must not draw on g after paint.
        g.dispose();
    }

    /**
     * Dibuja las capas del mapa
     */
    private void drawLayers(Graphics2D g, int w, int h, int x, int y, 
            String url, String param) {
        try {
            //Composite normal para imagenes transparentes
            this.setCompNormal(g.getComposite());
            // Must run before the clip is set and anything is drawn, because it sets the origin,
            // the scale factor and the adjusted zoom.
            configureLayersParameters(g, x, y, w, h);
            g.setClip(null); //Limpiamos el calque

            // seleccionamos el trozo de calque sobre el que vamos a pintar.
            g.clipRect((int) getOrigenX(), (int) getOrigenY(), w, h);

            //Context de las capas definidas en GeoWMS
            WebApplicationContext context = WebApplicationContext.getInstance();
            String[] capas = request.getLayers();
            String[] estilos = request.getStyles();

            //Obtenemos la imagen base del servicio WMS
            java.net.URL urlGeoServer = new URL(url + "/servlet/wms?" + param);
            ImageIcon icon = new ImageIcon(urlGeoServer);
            Image img = icon.getImage();

            // The WMS base image is drawn first so the vector layers and labels land on top of it.
            // ImageIcon waits until the image has loaded.
            g.drawImage(img, x, y, w, h, null);

            //Si hay estilos...
            if (estilos != null) {
                // Styles are matched to layers by position, so estilos is indexed with the same i
                // as capas.
                for (int i = 0; i < capas.length; i++) {
                    FunctionalLayer capa = context.getLayer(capas[i]);
                    // Layers that are not found, or that the user context does not list, are
                    // skipped with a warning.
                    if ((capa != null) && this.contexto.containsElementRWEB(capa.getLayer()
                                                                                    .getName())) {
                        LayerStyle estilo = (i < estilos.length)
                            ? this.request.getFeatureTypeStyle(estilos[i]) : null;

                        //Si no se encuentra en el REQUEST se busca estilo de la
                        //Capa, en el contexto de GeoWMS
                        if (estilo == null) {
                            // A style defined in the request has priority; otherwise the layer's
                            // own style with that name is used.
                            estilo = (i < estilos.length) ? capa.getLayerStyle(estilos[i]) : null;
                        } else {
                            LOGGER.warn("FILTRADO: La capa " + capas[i] +
                                " con estilo " + estilos[i]);
                        }

                        drawLayer(g, capa, estilo, x, y, w, h);
                    } else {
                        LOGGER.warn("La capa " + capas[i] + " es nula!!");
                    }
                }
            }
            else { //Sin estilos: sólo se dibujan las imágenes raster
                // With no styles, drawLayer receives null and draws only raster features.
                for (int i = 0; i < capas.length; i++) {
                    FunctionalLayer capa = context.getLayer(capas[i]);
                    if (capa != null) {
                        drawLayer(g, capa, null, x, y, w, h);
                    } else {
                        LOGGER.warn("La capa " + capas[i] + " es nula!!");
                    }
                } 
            }

            //Dibujamos las Layers de usuario. Solo dibujamos si la layer se ha pedido
            Iterator iter = this.request.getUserLayers().iterator();
            while(iter.hasNext()) {
                FunctionalLayer item = (FunctionalLayer) iter.next();
                // A user layer is drawn only when its name appears among the requested layers, and
                // it uses the first style its set yields.
                if( checkUserLayer( capas, item.getLayer().getName() ) ) {
                    LayerStyle estilo = (LayerStyle) ( item.getLayer().getLayerStyles().iterator().next() );
                    drawLayer(g, item, estilo, x, y, w, h);
                }
            }
            //Dibujamos etiquetas
            this.getEtqManager().draw(g);
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so whatever was drawn before it stays in the
            // image.
            LOGGER.error("", ex);
        }
    }

    /**
     * Comprueba si hay que pintar una userlayer o no ( se comprueba la layer
     * con las pedidas en el wms )
     * @param layersPedidas layers pedidas en el wms
     * @param userLayer nombre de la user layer actual a pintar
     * @return true si esta en la lista de pedidas.
     *         false si no esta.
     */
    protected boolean checkUserLayer( String[] layersPedidas, String userLayer ) {
        boolean encontrada = false;
        // Exact, case-sensitive match that stops at the first hit; an empty array gives false.
        for( int indice = 0; !encontrada && indice < layersPedidas.length; indice++ ) {
            if ( userLayer.equals( layersPedidas[indice] ) )
            encontrada = true;
        }
        return encontrada;
    }

    /**
     * Pinta los elementos del calque a mayor tamaño para la impresión
     */
    public void drawPrintMap(Graphics2D g, int w, int h, String titulo, 
            int margenLateral, int margenSuperior, String url, String param) {
        //Ponemos un titulo generico si viene nulo
        if (titulo == null)
            titulo = "Mapa JPG";

        int x= margenLateral;
        int y= margenSuperior;
        // Margins are removed from both sides. w=1000 with margenLateral=50 leaves a 900 px map
        // starting at x=50.
        w = w - (2 * margenLateral);
        h = h - (2 * margenSuperior);

        drawLayers(g, w, h, x, y,url,param);
        //Dibujamos el titulo
        g.setFont(new Font(null, Font.PLAIN, 16));
        FontMetrics fm = g.getFontMetrics();
        int width = fm.stringWidth(titulo);
        g.setColor(Color.WHITE);
        // The white box is centred over the map area, with 10 px of padding on each side of the
        // title and its baseline 30 px below the top margin.
        g.fillRect((w / 2) - (width / 2) - 10 + margenLateral, 30 -
            (fm.getHeight()) + margenSuperior, width + 20, fm.getHeight() + 10);
        g.setColor(Color.BLACK);
        g.drawRect((w / 2) - (width / 2) - 10 + margenLateral, 30 -
            (fm.getHeight()) + margenSuperior, width + 20, fm.getHeight() + 10);
        g.drawString(titulo, (w / 2) - (width / 2) + + margenLateral, 30 + margenSuperior);
    }

    /**
     * Dibuja la pantalla de error por formato de salida no admitido o fallo
     * al pintar
     */
    public static void drawError(Graphics2D g, int w, int h) {
        String error = "¡ERROR!";
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);

        Image img = IconLoader.icon("warning.gif").getImage();
        // The warning icon fills the central half of the image, from w/4 to 3w/4.
        g.drawImage(img, w / 4, h / 4, w / 2, h / 2, null);
        g.setColor(Color.BLUE);
        g.setFont(new Font(null, Font.BOLD, 14));
        g.drawString("El formato solicitado no esta disponible. :)", 10, h -
            20);

        g.setFont(new Font(null, Font.BOLD, 50));
        int we = g.getFontMetrics().stringWidth(error);
        // Centred horizontally, with the baseline at mid-height.
        g.drawString(error, (w / 2) - (we / 2), (h / 2));
    }
}
