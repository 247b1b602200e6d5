/*
 * Shows a raster layer from a WMS 1.1.1 server. The constructor normalises the configured address
 * and then asks GetCapabilities for the layer's bounding box, so building the object makes a
 * network request and getEnvelope may be null afterwards. getBufferedImage builds a GetMap URL
 * from the view, the size, the fixed SRS and the PNG format. It returns the last image when the
 * URL is identical, and otherwise downloads and decodes a new one. Both requests go through
 * prefijo for the query separator and abre for timeouts and the HTTP status check.
 */
package es.obnenia.sig.io.coverage;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Coverage servido por un servidor WMS (1.1.1). La extension de la capa se toma de la respuesta a
 * GetCapabilities y cada imagen se pide con GetMap para la vista y el tamano solicitados. Se guarda la
 * ultima imagen recibida para no repetir la peticion al repintar la misma vista.
 */
class ServletGridCoverage extends GridCoverage {

    private static final Logger LOGGER = Logger.getLogger(ServletGridCoverage.class);

    /** Sistema de referencia de la cartografia: ED50 / UTM huso 30. */
    static final String SRS = "EPSG:23030";
    static final String FORMATO = "image/png";
    private static final int TIMEOUT_CONEXION = 10000;
    private static final int TIMEOUT_LECTURA = 60000;

    private String urlServidor;
    private String capa;
    private Envelope envelope;

    /**
     * Single-entry cache used by the synchronized getBufferedImage: the full GetMap URL and the
     * image it returned.
     */
    private String ultimaPeticion;
    private BufferedImage ultimaImagen;

    /**
     * @param url "protocolo:maquina:puerto:ruta" (como lo guarda la configuracion de la ortofoto) o una
     *            url completa
     * @param capa nombre de la capa en el servidor
     */
    ServletGridCoverage(String url, String capa) {
        this.urlServidor = toHttpUrl(url);
        this.capa = capa;
        this.envelope = leeEnvelope();
    }

    /**
     * "http:maquina:80:/ruta/servlet/wms" -> "http://maquina:80/ruta/servlet/wms".
     */
    static String toHttpUrl(String url) {
        if (url.indexOf("://") >= 0) {
            return url;
        }
        String[] partes = url.split(":", 4);
        if (partes.length < 4) {
            throw new IllegalArgumentException("Url de servidor de imagenes no valida: " + url);
        }
        String ruta = partes[3].startsWith("/") ? partes[3] : "/" + partes[3];
        return partes[0] + "://" + partes[1] + ":" + partes[2] + ruta;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public synchronized BufferedImage getBufferedImage(int width, int height, Envelope view) {
        if (width <= 0 || height <= 0 || view == null || view.isNull()) {
            return null;
        }
        // BBOX is minx,miny,maxx,maxy taken straight from the view and sent as coordinates in SRS.
        // Only the layer, SRS and format are URL-encoded; numero writes the numbers.
        String peticion = new StringBuffer(prefijo()).append("SERVICE=WMS&VERSION=1.1.1&REQUEST=GetMap")
                .append("&LAYERS=").append(codifica(capa))
                .append("&STYLES=")
                .append("&SRS=").append(codifica(SRS))
                .append("&BBOX=").append(numero(view.getMinX())).append(",").append(numero(view.getMinY()))
                .append(",").append(numero(view.getMaxX())).append(",").append(numero(view.getMaxY()))
                .append("&WIDTH=").append(width)
                .append("&HEIGHT=").append(height)
                .append("&FORMAT=").append(codifica(FORMATO)).toString();
        // The same view, size and layer produce the same string, so a repaint returns the same
        // BufferedImage object without contacting the server.
        if (peticion.equals(ultimaPeticion)) {
            return ultimaImagen;
        }
        BufferedImage imagen = null;
        try {
            URLConnection con = abre(peticion);
            String tipo = con.getContentType();
            InputStream in = con.getInputStream();
            try {
                // A missing content type is treated as an image. Any other type, such as an XML
                // service exception, is logged with the start of its text and leaves imagen null.
                if (tipo != null && !tipo.startsWith("image/")) {
                    LOGGER.warn(new StringBuffer("El servidor no devuelve una imagen (").append(tipo).append("): ")
                            .append(leeTexto(in)).toString());
                } else {
                    imagen = ImageIO.read(in);
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            LOGGER.error(new StringBuffer("Fallo en la peticion ").append(peticion).toString(), ex);
            return null;
        }
        // A non-image answer or an undecodable body returns before the cache fields are set, so
        // the next paint asks the server again.
        if (imagen == null) {
            return null;
        }
        ultimaPeticion = peticion;
        ultimaImagen = imagen;
        return imagen;
    }

    /**
     * Busca en GetCapabilities la capa por su nombre y toma su BoundingBox en el SRS de la cartografia
     * (o, si no lo tiene, el primero), subiendo a las capas que la contienen si ella no declara ninguno.
     * Devuelve null si no se puede obtener.
     */
    private Envelope leeEnvelope() {
        String peticion = prefijo() + "SERVICE=WMS&VERSION=1.1.1&REQUEST=GetCapabilities";
        try {
            URLConnection con = abre(peticion);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(false);
            // This feature stops the parser from loading an external DTD declared by the
            // capabilities document. If the parser does not support the feature, the catch below
            // logs the exception and the envelope stays null.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream in = con.getInputStream();
            Document doc;
            try {
                doc = builder.parse(in);
            } finally {
                in.close();
            }
            NodeList nombres = doc.getElementsByTagName("Name");
            for (int i = 0; i < nombres.getLength(); i++) {
                Node nombre = nombres.item(i);
                Node padre = nombre.getParentNode();
                // Only Name elements directly under a Layer and equal to the layer name (trimmed,
                // case-sensitive) are considered.
                if (!"Layer".equals(padre.getNodeName()) || !capa.equals(nombre.getTextContent().trim())) {
                    continue;
                }
                // Walks up from the matching Layer through enclosing Layer elements and returns
                // the first box found, so a layer without its own box inherits its parent's.
                for (Node layer = padre; layer != null && "Layer".equals(layer.getNodeName());
                     layer = layer.getParentNode()) {
                    Envelope env = boundingBox((Element) layer);
                    if (env != null) {
                        return env;
                    }
                }
            }
            LOGGER.warn(new StringBuffer("El servidor ").append(urlServidor).append(" no da la extension de la capa ")
                    .append(capa).toString());
        } catch (Exception ex) {
            LOGGER.error(new StringBuffer("Fallo en la peticion ").append(peticion).toString(), ex);
        }
        return null;
    }

    private static Envelope boundingBox(Element layer) {
        Element elegido = null;
        for (Node hijo = layer.getFirstChild(); hijo != null; hijo = hijo.getNextSibling()) {
            if (hijo instanceof Element && "BoundingBox".equals(hijo.getNodeName())) {
                Element bbox = (Element) hijo;
                // The first BoundingBox is kept until one in SRS appears, so with children in
                // EPSG:4326 and then EPSG:23030 the latter is used. If several are in SRS, the
                // last one wins. Only direct children are examined.
                if (elegido == null || SRS.equalsIgnoreCase(bbox.getAttribute("SRS"))) {
                    elegido = bbox;
                }
            }
        }
        if (elegido == null) {
            return null;
        }
        // Envelope takes x1, x2, y1, y2, hence the minx, maxx, miny, maxy order. A missing
        // attribute gives "" and parseDouble throws, which leeEnvelope catches.
        return new Envelope(Double.parseDouble(elegido.getAttribute("minx")),
                Double.parseDouble(elegido.getAttribute("maxx")),
                Double.parseDouble(elegido.getAttribute("miny")),
                Double.parseDouble(elegido.getAttribute("maxy")));
    }

    private String prefijo() {
        if (urlServidor.indexOf('?') < 0) {
            return urlServidor + "?";
        }
        return urlServidor.endsWith("?") || urlServidor.endsWith("&") ? urlServidor : urlServidor + "&";
    }

    private static URLConnection abre(String peticion) throws IOException {
        LOGGER.info(new StringBuffer("Peticion WMS: ").append(peticion).toString());
        URLConnection con = new URL(peticion).openConnection();
        con.setConnectTimeout(TIMEOUT_CONEXION);
        con.setReadTimeout(TIMEOUT_LECTURA);
        if (con instanceof HttpURLConnection) {
            // getResponseCode sends the request, and any status other than 200 becomes an
            // IOException that the callers log before returning null.
            int codigo = ((HttpURLConnection) con).getResponseCode();
            if (codigo != HttpURLConnection.HTTP_OK) {
                throw new IOException("El servidor responde " + codigo + " a " + peticion);
            }
        }
        return con;
    }

    private static String leeTexto(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // The size check runs after each read, so the loop stops once 4096 bytes are collected and
        // the text kept stays under 8192 bytes.
        while ((n = in.read(buffer)) > 0 && out.size() < 4096) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String numero(double d) {
        // Avoids exponent notation in BBOX: 1.0E7 is written as "10000000".
        return BigDecimal.valueOf(d).toPlainString();
    }

    private static String codifica(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
