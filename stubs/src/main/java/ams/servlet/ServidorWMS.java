// Stand-in for the image server the orthophoto is read from: the regional SIGPAC WMS servlet, or a local
// image server at http://<ip>:<port>/ams/servlet/wms ("Configuración de Ortofoto", "Servidor local").
// Written from this project's caller (io/coverage/ServletGridCoverage): it answers WMS 1.1.1 GetCapabilities
// with one layer, ORTOFOTO, and its BoundingBox, and GetMap by cropping and scaling one image placed by its
// world file (.tfw) to the requested BBOX, WIDTH and HEIGHT, in the requested FORMAT.
// Start: java -cp target/classes ams.servlet.ServidorWMS <port> <image>
package ams.servlet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ServidorWMS {

    public static void main(String[] args) throws IOException {
        HttpServer servidor = arranca(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Servidor WMS en http://127.0.0.1:" + servidor.getAddress().getPort() + "/ams/servlet/wms");
    }

    /** Serves the image on 127.0.0.1 and that port (0: a free one, see getAddress()). */
    public static HttpServer arranca(int puerto, File imagen) throws IOException {
        final BufferedImage fuente = ImageIO.read(imagen);
        String tfw = imagen.getPath().replaceFirst("\\.[^.]*$", ".tfw");
        List w = Files.readAllLines(new File(tfw).toPath());
        double[] v = new double[6];
        for (int i = 0; i < 6; i++) {
            v[i] = Double.parseDouble(((String) w.get(i)).trim());
        }
        // the world file gives the centre of the upper left pixel; the image starts half a pixel before
        final AffineTransform imagenAModelo = new AffineTransform(v[0], v[1], v[2], v[3],
                v[4] - v[0] / 2 - v[2] / 2, v[5] - v[1] / 2 - v[3] / 2);
        final Rectangle2D caja = imagenAModelo.createTransformedShape(
                new Rectangle2D.Double(0, 0, fuente.getWidth(), fuente.getHeight())).getBounds2D();
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/ams/servlet/wms", intercambio -> {
            Map p = parametros(intercambio.getRequestURI().getRawQuery());
            System.out.println(p.get("REQUEST") + " " + intercambio.getRequestURI().getRawQuery());
            if ("GetCapabilities".equalsIgnoreCase((String) p.get("REQUEST"))) {
                responde(intercambio, "application/vnd.ogc.wms_xml", ("<?xml version=\"1.0\"?>\n"
                        + "<WMT_MS_Capabilities version=\"1.1.1\"><Capability><Layer><Name>ORTOFOTO</Name>"
                        + "<BoundingBox SRS=\"EPSG:23030\" minx=\"" + caja.getMinX() + "\" miny=\"" + caja.getMinY()
                        + "\" maxx=\"" + caja.getMaxX() + "\" maxy=\"" + caja.getMaxY() + "\"/>"
                        + "</Layer></Capability></WMT_MS_Capabilities>\n").getBytes("UTF-8"));
            } else if ("GetMap".equalsIgnoreCase((String) p.get("REQUEST"))) {
                String[] b = ((String) p.get("BBOX")).split(",");
                double minX = Double.parseDouble(b[0]), minY = Double.parseDouble(b[1]);
                double maxX = Double.parseDouble(b[2]), maxY = Double.parseDouble(b[3]);
                int ancho = Integer.parseInt((String) p.get("WIDTH"));
                int alto = Integer.parseInt((String) p.get("HEIGHT"));
                String formato = (String) p.get("FORMAT");
                BufferedImage mapa = new BufferedImage(ancho, alto, formato.equals("image/png")
                        ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                Graphics2D g = mapa.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                double sx = ancho / (maxX - minX), sy = alto / (maxY - minY);
                g.transform(new AffineTransform(sx, 0, 0, -sy, -minX * sx, maxY * sy));
                g.drawImage(fuente, imagenAModelo, null);
                g.dispose();
                ByteArrayOutputStream salida = new ByteArrayOutputStream();
                ImageIO.write(mapa, formato.substring(formato.indexOf('/') + 1), salida);
                responde(intercambio, formato, salida.toByteArray());
            } else {
                intercambio.sendResponseHeaders(400, -1);
                intercambio.close();
            }
        });
        servidor.start();
        return servidor;
    }

    /** The query's parameters, names in upper case (WMS names are case-insensitive). */
    private static Map parametros(String consulta) throws IOException {
        Map p = new HashMap();
        for (String par : (consulta == null ? "" : consulta).split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                p.put(par.substring(0, igual).toUpperCase(), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void responde(HttpExchange intercambio, String tipo, byte[] cuerpo) throws IOException {
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(200, cuerpo.length);
        OutputStream out = intercambio.getResponseBody();
        out.write(cuerpo);
        out.close();
    }
}
