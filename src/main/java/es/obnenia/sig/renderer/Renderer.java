package es.obnenia.sig.renderer;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalRule;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.io.coverage.Coverage;
import es.obnenia.sig.renderer.graphics.FactoryGraphic;
import es.obnenia.sig.renderer.graphics.ObjectGraphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.geotools.filter.Filter;
import org.nfunk.jep.JEP;
import org.nfunk.jep.SymbolTable;

/**
 * Clase renderer encargada de pintar la imagen de un mapa con layers
 */
public abstract class Renderer {
    /**
     * Static, so one cache is shared by every renderer instance.
     */
    public static ImageCache cache = new ImageCache();
    protected static Logger LOGGER = Logger.getLogger(
                "es.obnenia.sig.renderer.Renderer");

    /**
     * Composite para imagenes transparentes de las capas
     */
    private Composite compNormal;

    /**
     * Entorno que abarca el mapa
     */
    protected Envelope zoom;

    /**
     * Igual que zoom en formato Geometry
     */
    protected Geometry zoomGeom;

    /**
     * Si el último render que se pidió está cacheado o no
     */
    private boolean lastRenderingCacheable = true;

    /**
     * Desplazamiento del zoom
     */
    protected double origenX = 0;
    protected double origenY = 0;

    /**
     * Datos sobre las dimensiones de la zona donde se imprime
     */
    protected double altoImpresion = 0;
    protected double anchoImpresion = 0;
    protected double factorEscala = 0;

    /** Calidad de los rasters */
    protected int calidadRaster = 1;
    
    /** Gestión de textos/etiquetas en el mapa*/
    private EtqManager etqManager = new EtqManager();
    
    /**
     * Devuelve el valor de la calidad en la impresión de los rasters
     */
    public int getCalidadRaster() {
        return calidadRaster;
    }

    /**
     * Establace el valor de la calidad en la impresión de los rasters
     */
    public void setCalidadRaster(int calidadRaster) {
        this.calidadRaster = calidadRaster;
    }
    protected Composite getCompNormal() {
        return compNormal;
    }

    protected void setCompNormal(Composite compNormal) {
        this.compNormal = compNormal;
    }
    protected EtqManager getEtqManager() {
        return etqManager;
    }

    /**
     * @return Devuelve si la útima petición de zoom ha estaddo cacheada o no.
     */
    public boolean isLastRenderingCacheable() {
        return lastRenderingCacheable;
    }

    public void setLastRenderingCacheable(boolean lastRenderingCacheable) {
        this.lastRenderingCacheable = lastRenderingCacheable;
    }
    protected double getOrigenX() {
        return origenX;
    }
    protected double getOrigenY() {
        return origenY;
    }
    protected Envelope getZoom() {
        return zoom;
    }

    protected void setZoom(Envelope zoom) {
        this.zoom = zoom;
    }

    /**
     * Adapta el  tamaño del envolvente en el caso de que la resolución
     * sea distinta de la inicial para que los elemntos no se deformen
     * y calcula los parámetros para la representación
     */
    protected void configureLayersParameters(Graphics g, int x, int y, int w, int h) {
        //Establecemos el origen de las componentes organicas en el eje de coordenadas
        this.origenX = x;
        this.origenY = y;

        //Normalización de la ventana del zoom
        //para que no se deformen las imagenes.
        double ratiop = (double) w / (double) h;
        // The window is widened along one axis so its aspect ratio matches the w by h output, and
        // factorEscala becomes pixels per map unit on both axes. Example: w=800, h=400 gives
        // ratiop 2; a 1000 by 1000 zoom gives ratioz 1, so the else branch sets
        // factorEscala=400/1000=0.4 and widens the zoom to 800/0.4=2000 units around the same
        // centre. h and the zoom height must be non-zero.
        double ratioz = zoom.getWidth() / zoom.getHeight();
        System.out.println("Envelope =" +(int) zoom.getWidth() + ", " +(int) zoom.getHeight());
        System.out.println("ratioz= " + ratioz + " ,ratiop= " + ratiop);
        // When the zoom is relatively wider than the output, width fits exactly and height grows
        // around the centre; otherwise height fits and width grows.
        if (ratioz > ratiop) {
            factorEscala = w / zoom.getWidth();
            double maxy = (zoom.getMaxY() + zoom.getMinY() + (h / factorEscala)) / 2;
            double miny = (zoom.getMaxY() + zoom.getMinY() - (h / factorEscala)) / 2;

            //estos valores sobreescriben los valores de la ventana
            zoom = new Envelope(zoom.getMaxX(), zoom.getMinX(), maxy, miny);
        } else {
            factorEscala = h / zoom.getHeight();
            double maxx = (zoom.getMaxX() + zoom.getMinX() + (w / factorEscala)) / 2;
            double minx = (zoom.getMaxX() + zoom.getMinX() - (w / factorEscala)) / 2;

            // JTS Envelope takes (x1, x2, y1, y2) and sorts each pair, so passing the max value
            // first still gives a valid envelope.
            zoom = new Envelope(maxx, minx, zoom.getMaxY(), zoom.getMinY());
        }
         System.out.println("Envelope =" +(int) zoom.getWidth() + ", " +(int) zoom.getHeight());
        //Control del tamaño de la ventana
        altoImpresion = h;
        anchoImpresion = w;
        GeometryFactory gf = new GeometryFactory();
        // zoomGeom has to be rebuilt whenever zoom changes, because symbols receive both and they
        // must describe the same window.
        zoomGeom = gf.toGeometry(zoom);
    }

    /**
     * Dibuja la escala en el mapa
     */
    protected void drawScale(Graphics2D g, int origenXEscala, int origenYEscala) {
        //TODO Parametrizar espesor, colores de escala, tamaño (nº tramos), etc.
        g.setClip(null);
        g.setColor(Color.BLACK);
        g.setStroke(new BasicStroke(1));
        g.setFont(new Font(null, Font.PLAIN, 12));

        //Cálculo del tramo de la escala como potencia de 10
        int numCifras = (int) Math.round(Math.log(zoom.getWidth() / 30) / Math.log(10));
        // The segment length is the power of ten nearest to a thirtieth of the zoom width. Width
        // 2000 gives 2000/30≈66.7, log10≈1.82, which rounds to 2, so deltaReal=100; with
        // factorEscala 0.4 each segment is 40 px.
        double deltaReal = Math.pow(10, numCifras);
        double delta = factorEscala * deltaReal;

        double st = origenXEscala;
        // Five segments alternate red and white, each with a black outline, and the label gives
        // their total length in metres.
        for (int i = 0; i < 5; i++) {
            Rectangle2D rect = new Rectangle2D.Double();
            if (i % 2 == 0)
                g.setColor(Color.RED);
            else
                g.setColor(Color.WHITE);
            rect.setRect(st, origenYEscala, delta, 5);
            g.fill(rect);
            g.setColor(Color.BLACK);
            g.draw(rect);
            st += delta;
        }
         // The text is drawn in white at four one-pixel offsets and then in black on top, which
         // gives it a halo that stays readable over the map.
         String etiqueta = BigDecimal.valueOf(5 * deltaReal).stripTrailingZeros().toPlainString();
         g.setColor(Color.WHITE);
        g.drawString(etiqueta + " m", (int)st +5+1, origenYEscala + 5);
        g.drawString(etiqueta + " m", (int)st +5-1, origenYEscala + 5);
        g.drawString(etiqueta + " m", (int)st +5, origenYEscala + 5+1);
        g.drawString(etiqueta + " m", (int)st +5, origenYEscala + 5-1);
        g.setColor(Color.BLACK);
        g.drawString(etiqueta + " m", (int)st +5, origenYEscala + 5);
    }

    /**
     * Dibuja una imagen raster
     */
    protected void drawImage(Graphics2D g, Feature feature,
        int w, int h, int calidad, Envelope zoom, int x, int y) {
        // Restores the composite captured before any layer was drawn.
        g.setComposite(compNormal);
        Coverage cover = (Coverage) feature.getAttribute("IMAGE");
        // The coverage is requested at calidad times the output size and scaled down to w by h.
        // With calidad 2 and 800 by 400, a 1600 by 800 image is fetched.
        Image img = cover.getBufferedImage(w * calidad, h * calidad, zoom);
        if (img != null) {
            g.drawImage(img, x, y, w, h, null);
        } else {
            LOGGER.warn("La imagen es NULA");
        }        
    }

    /**
     * Dibuja la Feature
     */
    protected void drawFeature(Feature feature, Symbolizer symbol, JEP myParser, Graphics2D g) {
        Geometry geom = feature.getGeometry();
        double result = 0;

        if (myParser != null) {
            //Sustituye las variables con los valores del atributo de la fila
            SymbolTable tab = myParser.getSymbolTable();
            // Each name in the symbol table is read from the feature. STRING attributes are passed
            // as text; every other type is parsed from its text form into a double.
            Enumeration en = tab.keys();

            while (en.hasMoreElements()) {
                String variable = (String) en.nextElement();
                AttributeType type = feature.getSchema().getAttributeType(variable);
                if (type.equals(AttributeType.STRING)) {
                    myParser.addVariableAsObject(variable, feature.getAttribute(variable)
                                                          .toString());
                } else {
                    myParser.addVariable(variable,
                        new Double(feature.getAttribute(variable).toString())
                            .doubleValue());
                }
            }

            result = myParser.getValue();
        }

        // A feature is drawn when the symbolizer has no classifier, or when the classifier
        // evaluates to exactly 1, the value a true comparison yields.
        if (myParser == null || result == 1) {
            FactoryGraphic factoriaGrafica = new FactoryGraphic();
            // All graphics share one label manager, so the labels from every layer are drawn
            // together once the layers are done.
            ObjectGraphic graphic = factoriaGrafica.create(symbol, etqManager);
            graphic.drawSymbol(g, geom, zoom, zoomGeom, factorEscala, origenX,
                origenY, altoImpresion, anchoImpresion, feature);
        }        
    }

    /**
     * Dibuja la layer
     */
    protected void drawLayer(Graphics2D g, FunctionalLayer fcapa, 
            LayerStyle estilo, 
            int x, int y, int w, int h) {
        FeatureCollection fc = fcapa.getFeatureCollection();
        //Caso estilo Raster ..sólo dibujamos la imagen sin simbolos
        if(estilo==null){
            List features = fc.query(zoom);
            for(int k=0;k<features.size();k++){
                Feature feature = (Feature)features.get(k);
                // The first feature without an IMAGE attribute ends the whole layer, and any
                // features after it are not drawn.
                if(!feature.getSchema().hasAttribute("IMAGE")){
                    //Si no es una imagen raster se deja de dibujar la capa
                    return;
                }
                drawImage(g, feature, w, h, calidadRaster, zoom, x, y);    
            }
            return;
        }
        //una layer contiene al menos 1 regla
        Iterator itRules = estilo.getRules().iterator();

        while (itRules.hasNext()) {
            FunctionalRule frule = new FunctionalRule((Rule) itRules.next());
            // Rules outside their scale range for the current zoom are skipped entirely.
            if (frule.checkScale(zoom)) { //comprobamos escalas
                Filter filter = frule.getFilter();
                String sqlFilter = frule.getRule().getSqlFilter();
                Feature[] features = (Feature[]) fc.getByExpresion(filter,
                        sqlFilter, zoom);
                LOGGER.info("Número de features: " + features.length);                
                //Caso de Raster
                if (features.length == 1 
                        && features[0].getSchema().hasAttribute("IMAGE")) {
                    // A rule that selects exactly one feature carrying IMAGE is drawn as a raster,
                    // and its symbolizers are ignored.
                    drawImage(g, features[0], w, h, calidadRaster, zoom, x, y);
                } else {                    
                    Set simbolos = frule.getRule().getSymbolizers();
                    Iterator it = simbolos.iterator();
                    //Una lista de símbolos 
                    while (it.hasNext()) {
                        Symbolizer symbol = (Symbolizer) it.next();
                        String classifier = symbol.getClassifier();
                        JEP myParser = null;
                        //Parsea las variables del simbolo
                        if (classifier != null) {
                            // One parser per symbolizer is parsed once and reused for every
                            // feature. Allowing undeclared names puts each attribute name used in
                            // the classifier into the symbol table that drawFeature fills.
                            myParser = new JEP();
                            myParser.setAllowUndeclared(true);
                            myParser.parseExpression(classifier);
                        }

                        // Symbolizers form the outer loop, so every feature is painted with one
                        // symbolizer before the next starts, and later symbolizers land on top.
                        for (int k = 0; k < features.length; k++) {
                            Feature feature = features[k];
                            drawFeature(feature, symbol, myParser, g);
                        }
                    }
                }
            }
        }
    }
}
