/*
 * Draws georeferenced local images into a raster sized to the view. create turns a path into one
 * Tesela for a single image, or one per image of a folder that has a world file. Each Tesela reads
 * its six world-file values and the image size from the header, so its map envelope is known
 * without decoding pixels, and the coverage envelope is the union of these. getBufferedImage joins
 * a map-to-view transform with each tile's pixel-to-map transform and draws every intersecting
 * tile on a transparent ARGB canvas, decoding each image only at that point.
 */
package es.obnenia.sig.io.coverage;

import com.vividsolutions.jts.geom.Envelope;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.log4j.Logger;

/**
 * Coverage de imagenes locales georreferenciadas con su fichero .tfw (world file: tamano del pixel en x,
 * dos terminos de giro, tamano del pixel en y, y coordenadas del centro del pixel superior izquierdo).
 * La ubicacion puede ser una imagen o una carpeta con varias; cada imagen se lee la primera vez que se
 * pinta y se guarda mientras haya memoria.
 */
class FileGridCoverage extends GridCoverage {

    private static final Logger LOGGER = Logger.getLogger(FileGridCoverage.class);

    private static final String[] EXTENSIONES = {"tif", "tiff", "jpg", "jpeg", "png", "gif", "bmp"};

    /**
     * Holds Tesela objects in the sorted order of their file names. getBufferedImage draws them in
     * this order, so where two tiles overlap the later name ends up on top.
     */
    private ArrayList teselas = new ArrayList();
    private Envelope envelope = new Envelope();

    private FileGridCoverage() {
    }

    static FileGridCoverage create(String ubicacion) throws TfwNoAvailableException {
        // A missing path is an IllegalArgumentException and an existing image without a world file
        // is a TfwNoAvailableException. An image whose world file or header cannot be read also
        // ends in IllegalArgumentException from addTesela, which aborts a whole folder.
        File fichero = new File(ubicacion);
        if (!fichero.exists()) {
            throw new IllegalArgumentException("No existe la imagen " + fichero.getAbsolutePath());
        }
        FileGridCoverage coverage = new FileGridCoverage();
        if (fichero.isDirectory()) {
            File[] ficheros = fichero.listFiles();
            Arrays.sort(ficheros);
            for (int i = 0; i < ficheros.length; i++) {
                if (!esImagen(ficheros[i])) {
                    continue;
                }
                File tfw = buscaTfw(ficheros[i]);
                // In a folder, an image without a world file is only logged and skipped; the
                // exception comes only when no image at all is left.
                if (tfw == null) {
                    LOGGER.warn(new StringBuffer("La imagen ").append(ficheros[i]).append(" no tiene .tfw").toString());
                } else {
                    coverage.addTesela(ficheros[i], tfw);
                }
            }
            if (coverage.teselas.isEmpty()) {
                throw new TfwNoAvailableException("Ninguna imagen de " + fichero.getAbsolutePath() + " tiene .tfw");
            }
        } else {
            File tfw = buscaTfw(fichero);
            if (tfw == null) {
                throw new TfwNoAvailableException("No existe el fichero .tfw de la imagen " + fichero.getAbsolutePath());
            }
            coverage.addTesela(fichero, tfw);
        }
        return coverage;
    }

    private static boolean esImagen(File f) {
        String nombre = f.getName().toLowerCase();
        for (int i = 0; i < EXTENSIONES.length; i++) {
            if (f.isFile() && nombre.endsWith("." + EXTENSIONES[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * El .tfw (o .TFW) con el mismo nombre base que la imagen.
     */
    private static File buscaTfw(File imagen) {
        // Only the last extension is removed, so "hoja.12.tif" looks for "hoja.12.tfw", and a name
        // with no dot uses the whole name.
        String nombre = imagen.getName();
        int punto = nombre.lastIndexOf('.');
        String base = punto < 0 ? nombre : nombre.substring(0, punto);
        File tfw = new File(imagen.getParentFile(), base + ".tfw");
        if (tfw.exists()) {
            return tfw;
        }
        tfw = new File(imagen.getParentFile(), base + ".TFW");
        return tfw.exists() ? tfw : null;
    }

    private void addTesela(File imagen, File tfw) {
        try {
            Tesela tesela = new Tesela(imagen, tfw);
            teselas.add(tesela);
            envelope.expandToInclude(tesela.envelope);
        } catch (IOException ex) {
            throw new IllegalArgumentException("No se puede leer la imagen " + imagen + ": " + ex.getMessage(), ex);
        }
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public BufferedImage getBufferedImage(int width, int height, Envelope view) {
        if (width <= 0 || height <= 0 || view == null || view.isNull() || view.getWidth() <= 0
                || view.getHeight() <= 0 || !view.intersects(envelope)) {
            return null;
        }
        BufferedImage solucion = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = solucion.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        double escalaX = width / view.getWidth();
        double escalaY = height / view.getHeight();
        // Maps map coordinates to canvas pixels as x' = (x - minX) * escalaX and y' = (maxY - y) *
        // escalaY, flipping y because pixel rows grow downwards. For a 200 x 100 canvas on the
        // view x 0..100, y 0..50, both scales are 2 and the map point (50, 50) lands at pixel
        // (100, 0).
        AffineTransform modeloAVista = new AffineTransform(escalaX, 0, 0, -escalaY,
                -view.getMinX() * escalaX, view.getMaxY() * escalaY);
        boolean pintada = false;
        for (Iterator it = teselas.iterator(); it.hasNext();) {
            Tesela tesela = (Tesela) it.next();
            if (!tesela.envelope.intersects(view)) {
                continue;
            }
            BufferedImage imagen = tesela.getImagen();
            if (imagen == null) {
                continue;
            }
            // Working on a copy leaves modeloAVista unchanged for the next tile. Concatenating
            // applies the tile's pixel-to-map transform first, so image pixels go straight to
            // canvas pixels.
            AffineTransform t = new AffineTransform(modeloAVista);
            t.concatenate(tesela.imagenAModelo);
            g.drawImage(imagen, t, null);
            pintada = true;
        }
        g.dispose();
        // If every intersecting tile failed to decode, nothing was drawn and the result is null
        // rather than an empty canvas.
        return pintada ? solucion : null;
    }

    /**
     * Una imagen con su transformacion de pixels a coordenadas del mapa.
     */
    private static class Tesela {
        File fichero;
        AffineTransform imagenAModelo;
        Envelope envelope;
        /**
         * Starts empty and is filled by getImagen on first use. The garbage collector may clear it
         * under memory pressure, and then the image is read from disk again.
         */
        SoftReference imagen = new SoftReference(null);

        Tesela(File fichero, File tfw) throws IOException {
            this.fichero = fichero;
            // Values come in world-file order: x pixel size, two rotation terms, y pixel size
            // (negative for north-up images), then the centre of the top-left pixel. With 0.5, 0,
            // 0, -0.5, 1000.25 and 2000.75, the image corner is (1000, 2001).
            double[] w = leeTfw(tfw);
            // El world file da el centro del pixel (0,0); la imagen empieza medio pixel antes.
            imagenAModelo = new AffineTransform(w[0], w[1], w[2], w[3],
                    w[4] - 0.5 * w[0] - 0.5 * w[2], w[5] - 0.5 * w[1] - 0.5 * w[3]);
            // The envelope is the axis-aligned bound of the transformed pixel rectangle, so
            // rotation terms make it larger than the image. Continuing the example, a 1000 x 800
            // image covers x 1000..1500 and y 1601..2001.
            int[] tamano = leeTamano(fichero);
            Rectangle2D limites = imagenAModelo.createTransformedShape(
                    new Rectangle2D.Double(0, 0, tamano[0], tamano[1])).getBounds2D();
            envelope = new Envelope(limites.getMinX(), limites.getMaxX(), limites.getMinY(), limites.getMaxY());
        }

        /**
         * Synchronized so two callers do not decode the same file at once. A read error is logged
         * and returns null, and getBufferedImage then skips the tile.
         */
        synchronized BufferedImage getImagen() {
            BufferedImage solucion = (BufferedImage) imagen.get();
            if (solucion == null) {
                try {
                    solucion = ImageIO.read(fichero);
                    imagen = new SoftReference(solucion);
                } catch (IOException ex) {
                    LOGGER.error(new StringBuffer("No se puede leer la imagen ").append(fichero).toString(), ex);
                }
            }
            return solucion;
        }

        private static double[] leeTfw(File tfw) throws IOException {
            double[] valores = new double[6];
            BufferedReader reader = new BufferedReader(new FileReader(tfw));
            try {
                int n = 0;
                String linea;
                // Blank lines are skipped and anything after the sixth value is ignored. Fewer
                // than six values, or a non-numeric line, becomes an IOException, and the reader
                // is closed either way.
                while (n < 6 && (linea = reader.readLine()) != null) {
                    if (linea.trim().length() > 0) {
                        valores[n++] = Double.parseDouble(linea.trim());
                    }
                }
                if (n < 6) {
                    throw new IOException("El fichero " + tfw + " no tiene los 6 valores de un world file");
                }
            } catch (NumberFormatException ex) {
                throw new IOException("Valor no numerico en " + tfw + ": " + ex.getMessage());
            } finally {
                reader.close();
            }
            return valores;
        }

        /**
         * Ancho y alto de la imagen, leidos de su cabecera sin decodificarla.
         */
        private static int[] leeTamano(File fichero) throws IOException {
            // Reads only the header of the first image in the file, through the first ImageReader
            // that accepts the stream. The finally blocks release the reader and the stream even
            // when reading the size fails.
            ImageInputStream in = ImageIO.createImageInputStream(fichero);
            if (in == null) {
                throw new IOException("No se puede abrir " + fichero);
            }
            try {
                Iterator readers = ImageIO.getImageReaders(in);
                if (!readers.hasNext()) {
                    throw new IOException("Formato de imagen no soportado: " + fichero);
                }
                ImageReader reader = (ImageReader) readers.next();
                try {
                    reader.setInput(in);
                    return new int[] {reader.getWidth(0), reader.getHeight(0)};
                } finally {
                    reader.dispose();
                }
            } finally {
                in.close();
            }
        }
    }
}
