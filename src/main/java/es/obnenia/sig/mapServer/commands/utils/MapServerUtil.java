/*
 * Static helpers that a map-server request uses: split comma-separated request values into arrays
 * or a JTS Envelope, and append the names and first styles of user layers to the requested layer
 * and style arrays. Three methods write output: two draw a map into a single-page PDF sized from
 * the request, and one encodes an image as JPEG. An instance method copies the head of a classpath
 * XML template to a writer. No method keeps state between calls.
 */
package es.obnenia.sig.mapServer.commands.utils;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;
import com.vividsolutions.jts.geom.Envelope;

import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.mapServer.request.MapServerRequestWrapper;
import es.obnenia.sig.renderer.MapServerRenderer;
import es.obnenia.sig.renderer.WebRenderer;
import es.obnenia.sig.wms.users.GISUserContext;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Define metodos
 * estaticos genericos para trabajar con las peticiones al MapServer
 *
 *
 */
public class MapServerUtil {
    
    //Puntos por milimero (mm).
    private static final int PPMM = 3;
    /**
     * The logger category is this literal string, ending in MapServerUtils, so logging
     * configuration must use that exact name.
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.mapServer.commands.utils.MapServerUtils");
    
    /**
     * Divide en tokens separados por comas una cadena y crea un array con los mismos.
     * @param cadena
     * @return
     */
    public static String[] procesaCadena(String cadena){
        // A null input gives null rather than an empty array, so callers must check for both.
        if (cadena==null)
            return null;
        
        ArrayList tokens = new ArrayList();
        // StringTokenizer drops empty tokens and keeps spaces, so "a,,b" gives ["a","b"], "a, b"
        // gives ["a"," b"], and "" gives an empty array.
        StringTokenizer stCadena = new StringTokenizer(cadena,",");
        
        while (stCadena.hasMoreTokens()) {
            String token = stCadena.nextToken();
            tokens.add(token);
            
        }
        
        String[] stTokens = new String[tokens.size()];
        
        tokens.toArray(stTokens);
        
        return stTokens;
    }
    
    /**
     * Divide en coordenadas separadas por comas una cadena y crea un envelope con los mismos.
     * @param bbox
     * @return
     */
    public static Envelope procesaBoundingBox(String bbox) {
        
        // Tokens are read in the order xmin,ymin,xmax,ymax, but Envelope takes (x1,x2,y1,y2),
        // hence the reordering below; "0,10,100,50" gives x 0..100 and y 10..50. Fewer than four
        // tokens throws NoSuchElementException, and a non-numeric token throws
        // NumberFormatException.
        StringTokenizer stBbox = new StringTokenizer(bbox,",");
        
        double xmin = Double.parseDouble(stBbox.nextToken());
        
        double ymin = Double.parseDouble(stBbox.nextToken());
        
        double xmax = Double.parseDouble(stBbox.nextToken());
        
        double ymax = Double.parseDouble(stBbox.nextToken());
        
        return new Envelope(xmin,xmax,ymin,ymax);
    }
    
    /**
     * Añade al final del array de capas los nombres de las capas de usuario.
     * @param userLayers
     * @param layers
     * @return
     */
    
    public static String[] processUserLayer( List userLayers, String[] layers) {
        
        String[] layerComodin;
        
        // The result has room for every requested layer plus one entry per user layer; 2 layers
        // and 1 user layer give 3 slots, and the user layer's name lands at index 2.
        layerComodin = new String[layers.length + userLayers.size()];
        
        for (int i = 0; i < layers.length; i++) {
            
            layerComodin[i] = layers[i];
        }
        
        int cont = 0;
        
        Iterator iter = userLayers.iterator();
        
        while (iter.hasNext()) {
            
            // Every element of userLayers must be a Layer, or the cast throws ClassCastException.
            Layer item = (Layer) iter.next();
            
            layerComodin[layers.length + cont] = item.getName();
            
            cont++;
            
        }
        
        return layerComodin;
    }
    
    /**
     * Mirrors processUserLayer, so if both get the same user-layer list and layer and style arrays
     * of equal length, each appended style stays at the same index as its layer's name.
     */
    public static String[] processStylesUserLayer( List userLayers, String[] styles) {
        
        String[] styleComodin;
        
        styleComodin = new String[styles.length + userLayers.size()];
        
        for (int i = 0; i < styles.length; i++) {
            
            styleComodin[i] = styles[i];
        }
        
        int cont = 0;
        
        Iterator iter = userLayers.iterator();
        
        while (iter.hasNext()) {
            
            Layer item = (Layer) iter.next();
            
            // Only the first style from each layer's style collection is used; a layer with no
            // styles makes next() throw NoSuchElementException.
            LayerStyle estilo = (LayerStyle) item.getLayerStyles().iterator().next();
            
            styleComodin[styles.length + cont] = estilo.getTypeLayerStyle();
            
            cont++;
            
        }
        
        return styleComodin;
    }
    
    /**
     * Pinta la salida en formato pdf.
     * @param out Salida a la que se dirige el mapa.
     * @param mapRequest Peticion con el ancho y alto de la imagen.
     * @param titulo
     * @param url
     * @param param
     * @param contexto
     */
    public static void dibujaWEBPDF(OutputStream out, MapServerRequestWrapper mapRequest, String titulo, String url, String param, GISUserContext contexto) {
        
        int w = mapRequest.getWidth();
        
        int h = mapRequest.getHeight();
        
        //Crea el Documento
        Document document = new Document(new Rectangle(w,h));
        
        PdfWriter writer = null;
        
        try {
            writer = PdfWriter.getInstance(document,out);
        } catch (DocumentException e) {
            // A failure to attach the writer is rethrown unchecked, so callers see no checked
            // exception.
            throw new RuntimeException(e);
        }
        
        // The document must be open before the direct content and template are used.
        document.open();
        
        PdfContentByte cb = writer.getDirectContent();
        
        PdfTemplate tp = cb.createTemplate(w,h);
        
        Graphics2D g2 = tp.createGraphics(w,h);
        
        tp.setWidth(w);
        
        tp.setHeight(h);
        
        WebRenderer rend = new WebRenderer(mapRequest,contexto);
        
        // With no title the renderer paints the whole area with the URL and parameters; with a
        // title, drawPrintMap gets the title plus the fixed values 60 and 60.
        if (titulo==null)
            rend.paint(g2,w,h,url,param);
        else
            rend.drawPrintMap(g2,w,h,titulo, 60, 60, url, param);
        
        // The graphics are disposed before the template is placed, so everything drawn is in the
        // template when it is added at the origin.
        g2.dispose();
        
        cb.addTemplate(tp,0,0);
        
        // Closing the document finishes writing the PDF to out.
        document.close();
    }
    
    
    /**
     * Pinta la salida en formato pdf.
     * @param out Salida a la que se dirige el mapa.
     * @param mapRequest Peticion con el ancho y alto de la imagen.
     * @param titulo
     */
    public static void dibujaPDF(OutputStream out,MapServerRequestWrapper mapRequest, String titulo) {
        
        int w = mapRequest.getWidth();
        
        int h = mapRequest.getHeight();
        
        //Crea el Documento
        Document document = new Document(new Rectangle(w,h));
        
        PdfWriter writer = null;
        
        try {
            writer = PdfWriter.getInstance(document,out);
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        }
        
        document.open();
        
        PdfContentByte cb = writer.getDirectContent();
        
        PdfTemplate tp = cb.createTemplate(w,h);
        
        Graphics2D g2 = tp.createGraphics(w,h);
        
        tp.setWidth(w);
        
        tp.setHeight(h);
        
        // Same steps as dibujaWEBPDF, but a MapServerRenderer built from the request alone draws
        // the map, with no URL, parameters or user context.
        MapServerRenderer rend = new MapServerRenderer(mapRequest);
        
        if (titulo==null)
            rend.paint(g2,w,h);
        else
            rend.drawPrintMap(g2,w,h,titulo, 60, 60);
        
        g2.dispose();
        
        cb.addTemplate(tp,0,0);
        
        document.close();
    }
    
    /**
     * The quality value is passed to the JPEG encoder with baseline tables forced. The stream is
     * flushed but not closed here; the caller owns it.
     */
    public static void writeBufferedImageAsJPEG(OutputStream out, float quality, BufferedImage image
                                      ) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Null 'out' argument.");
        }
        if (image == null) {
            throw new IllegalArgumentException("Null 'image' argument.");
        }
        
        // The first JPEG writer that ImageIO finds is used; if none is registered, next() throws
        // NoSuchElementException.
        javax.imageio.ImageWriter encoder = javax.imageio.ImageIO.getImageWritersByFormatName("jpeg").next();
        javax.imageio.ImageWriteParam param = encoder.getDefaultWriteParam();
        // Explicit mode must be set before setCompressionQuality, or ImageWriteParam throws
        // IllegalStateException; quality runs from 0 to 1.
        param.setCompressionMode(javax.imageio.ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        javax.imageio.stream.ImageOutputStream ios = javax.imageio.ImageIO.createImageOutputStream(out);
        try {
            encoder.setOutput(ios);
            encoder.write(null, new javax.imageio.IIOImage(image, null, null), param);
            ios.flush();
        } finally {
            // The writer and the ImageIO wrapper stream are released whether or not encoding
            // succeeds.
            encoder.dispose();
            ios.close();
        }
        
    }
    
    /**
     * Errors are only logged and never propagated, so the caller may be left with partial output
     * and no signal; outXML is neither flushed nor closed here.
     */
    public void doPlantillaXML(OutputStreamWriter outXML, String urlXML){
        BufferedReader reader = null;
        
        try {
            String CONFIG_FILENAME = urlXML;
            // A name such as "plantilla.xml" resolves to
            // "/es/obnenia/sig/mapServer/commands/utils/plantilla.xml".
            String CONFIG_FULL_PATH = new StringBuffer("/").append(getClass().getPackage().getName().replace('.', '/')).append("/" + CONFIG_FILENAME).toString();
            // The path is built from getClass(), the runtime class, so a subclass in another
            // package looks in that package's directory.
            InputStream is = this.getClass().getResourceAsStream(CONFIG_FULL_PATH);
            // The template is decoded as ISO-8859-1.
            reader = new BufferedReader(new InputStreamReader(is,"8859_1"));
            String linea = reader.readLine();
            
            // Lines are copied, each ended with a newline, up to but not including the first line
            // whose trimmed text equals "<Layer>" in any case; that line and everything after it
            // are not written.
            while ("<Layer>".compareToIgnoreCase(linea.trim()) != 0){
                outXML.write(linea);
                outXML.write("\n");
                linea = reader.readLine();
            }
            
            LOGGER.info(new StringBuffer("[doPlantillaXML]: Plantilla").append(urlXML).append(" añadida.").toString());
            
        } catch (IOException ex) {
            LOGGER.warn(new StringBuffer("[doPlantillaXML]: Error al cargar la plantilla ").append(urlXML).append(".").toString());
            ex.printStackTrace();
            
        }catch (Exception sax){
            // This branch catches any non-IO failure while copying, such as a missing resource.
            sax.printStackTrace();
            LOGGER.warn(new StringBuffer("[doPlantillaXML]: Error al validar el xml ").append(urlXML).append(".").toString());
        }finally{
            try {
                // Any failure while closing the reader is caught and logged below.
                reader.close();
                
            } catch (Exception e) {
                LOGGER.warn(new StringBuffer("[doPlantillaXML]: Error al cerrar el fichero ").append(urlXML).append(" de entrada de datos.").toString());
                e.printStackTrace();
            }
        }
    }
}
