package es.obnenia.sig.renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;

/**
 * Implementa un tratamiento rudimentario de caché para guardar en memoria imágenes
 * de mapas de bits
 */
public class ImageCache {
	/**
	 * One table holds both String keys (patterns) and URL keys (images). Entries are never
	 * removed, so it grows with every distinct key.
	 */
	Hashtable hs;
	public ImageCache() {
		hs = new Hashtable();
	}
	/**
	 * Obtiene la imagen correspondiente a un patrón de relleno indicado  que se va
	 * formando usando el color que se recibe como argumento y una clave
	 * que identifica la imagen en la caché.
	 * @param pattern Nombre del patrón en cadena de texto:
	 * - "E"	: -
	 * - "NE"	: \\\
	 * - "NO"	: ///
	 * - "N" 	: |
	 * @param color
	 * @param anchoLinea
	 * @param clave
	 * @return
	 */
	public BufferedImage getPaint(String pattern, Color color, int anchoLinea,
			String clave) {
		// Only clave is looked up. On a hit, pattern, color and anchoLinea are ignored, so clave
		// must encode all three.
		BufferedImage img = (BufferedImage) hs.get(clave);
		if (img == null) {
			// The tile is three line widths square: anchoLinea=2 gives a 6x6 tile. A width of 0 or
			// less makes the BufferedImage constructor throw. An unknown pattern caches a plain
			// white tile.
			int anchoImagen = anchoLinea * 3;
			img = new BufferedImage(anchoImagen, anchoImagen,
					BufferedImage.TYPE_INT_RGB);
			Graphics2D gImg = (Graphics2D) img.getGraphics();
			gImg.setColor(Color.WHITE);
			gImg.fillRect(0, 0, anchoImagen, anchoImagen);
			if (pattern.equals("NE")) {
				gImg.setColor(color);
				gImg.setStroke(new BasicStroke(anchoLinea));
				gImg.drawLine(0, 0, anchoImagen, anchoImagen);
				// The two extra diagonals are shifted half a tile and partly fall outside it. This
				// makes the stripes continue across tile edges when the tile is repeated.
				gImg.drawLine(anchoImagen / 2, -anchoImagen / 2, anchoImagen
						+ anchoImagen / 2, anchoImagen - anchoImagen / 2);
				gImg.drawLine(-anchoImagen / 2, anchoImagen / 2, anchoImagen
						- anchoImagen / 2, anchoImagen + anchoImagen / 2);
			} else if (pattern.equals("NO")) {
				gImg.setColor(color);
				gImg.setStroke(new BasicStroke(anchoLinea));
				gImg.drawLine(anchoImagen, 0, 0, anchoImagen);
				gImg.drawLine(anchoImagen / 2, -anchoImagen / 2, -anchoImagen
						/ 2, anchoImagen / 2);
				gImg.drawLine(anchoImagen + (anchoImagen / 2), anchoImagen / 2,
						anchoImagen / 2, anchoImagen + anchoImagen / 2);
			} else if (pattern.equals("E")) {
				gImg.setColor(color);
				gImg.setStroke(new BasicStroke(anchoLinea));
				// The lines on the top and bottom edges are half clipped by the stroke. When tiles
				// are stacked, the halves meet as one full line.
				gImg.drawLine(0, 0, anchoImagen, 0);
				gImg.drawLine(0, anchoImagen / 2, anchoImagen, anchoImagen / 2);
				gImg.drawLine(0, anchoImagen, anchoImagen, anchoImagen);
			} else if (pattern.equals("N")) {
				gImg.setColor(color);
				gImg.setStroke(new BasicStroke(anchoLinea));
				gImg.drawLine(0, 0, 0, anchoImagen);
				gImg.drawLine(anchoImagen / 2, 0, anchoImagen / 2, anchoImagen);
				gImg.drawLine(anchoImagen, 0, anchoImagen, anchoImagen);
			}
			hs.put(clave, img);
		}

		return img;
	}

	/**
	 * Obtiene la imagen correspondiente a una URL indicada como argumento
	 * @param url Identificador de la imagen (URL)
	 * @return Imagen como mapa de bits
	 */
	public BufferedImage getPaint(URL url) {
		// URL.equals may resolve host names, so each lookup can involve the network.
		BufferedImage img = (BufferedImage) hs.get(url);
		if (img == null) {
			Toolkit toolkit;
			Image imagen;
			toolkit = Toolkit.getDefaultToolkit();
			imagen = toolkit.getImage(url);
			MediaTracker mediaTracker = new MediaTracker(new Container());
			mediaTracker.addImage(imagen, 0);
			try {
				// Blocks until loading ends. On interruption the interrupt status is kept and
				// nothing is cached.
				mediaTracker.waitForID(0);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				Thread.currentThread().interrupt();
				return null;
			}

			// If loading failed, nothing is cached and null is returned. TYPE_INT_ARGB
			// keeps alpha, so transparent pixels stay transparent.
			if (mediaTracker.isErrorID(0) || imagen.getWidth(null) <= 0
					|| imagen.getHeight(null) <= 0) {
				return null;
			}
			img = new BufferedImage(imagen.getWidth(null), imagen
					.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			img.getGraphics().drawImage(imagen, 0, 0, null);
			hs.put(url, img);

		}
		return img;
	}
}
