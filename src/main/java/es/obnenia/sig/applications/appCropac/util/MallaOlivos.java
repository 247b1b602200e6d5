package es.obnenia.sig.applications.appCropac.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Algoritmo que dice cómo se van a ir colocando los distintos cultivos
 * dentro de un polígono.
 */
public class MallaOlivos {

	/**
	 * Devuelve todos los puntos contenidos en el polígono <tt>g</tt> que verifican la malla.
	 * @param g polígono
	 * @param seed punto semilla de la malla
	 * @param deltax distancia horizontal entre puntos
	 * @param deltay distancia vertical entre líneas
	 * @param ang ángulo de giro de la malla en grados
	 * @return lista de puntos, o <code>null</code> si la semilla no cae en la envolvente
	 */
	public static List creaMaya(Geometry g, Coordinate seed, double deltax,
			double deltay, double ang) {
		// transformo el ángulo a radianes
		ang = ang / 180 * Math.PI;

		// The grid is built in a rotated frame: the polygon is turned by -ang around the seed,
		// walked on axis-aligned rows, and each kept point is turned back by +ang. The clone keeps
		// the caller's geometry from being rotated in place.
		Geometry geom = (Geometry) g.clone();
		geom.apply(new RotacionZ(seed, -ang));
		// Rotating changes coordinates in place, so this must run before getEnvelopeInternal, or
		// the cached envelope of the unrotated shape would be used.
		geom.geometryChanged();
		List l = new ArrayList();
		Envelope env = geom.getEnvelopeInternal();
		// hay que verificar que la semilla (y por tanto los puntos que caen en la misma columna)
		// caen en el rectángulo envolvente para, por ejemplo, mirar si la línea que es semilla
		// va a cruzar o no el polígono.
		if (!env.contains(seed)) return null;
		
		// A copy, so moving c down the rows never moves seed, which is still the rotation centre.
		Coordinate c = new Coordinate(seed.x, seed.y);
		
		// primero añado las líneas hacia abajo
		while (env.contains(c)) {
			l.addAll(hazLinea(env, geom, c, seed, deltax, ang));
			// deltay must be greater than zero; with zero the row never leaves the envelope and
			// the loop does not end.
			c.y -= deltay;
		}
		// ahora las líneas hacia arriba
		c = new Coordinate(seed.x, seed.y+deltay);
		while (env.contains(c)) {
			l.addAll(hazLinea(env, geom, c, seed, deltax, ang));
			c.y += deltay;
		}
		return l;				
	}
	

	/**
	 * genera una línea de puntos desde <tt>seed</tt> hacia la derecha y hacia la izquierda
	 * separados <tt>delta</tt> unidades y todos los puntos contenidos en la geometría <tt>g</tt>
	 * @param env envolvente del polígono
	 * @param g polígono
	 * @param seed punto de partida de la línea
	 * @param center centro de la rotación que se aplica a los puntos
	 * @param delta distancia entre puntos
	 * @param angulo ángulo de giro en radianes
	 * @return lista de puntos, o <code>null</code> si <tt>seed</tt> no cae en la envolvente
	 */
	public static List hazLinea(Envelope env, Geometry g, Coordinate seed, Coordinate center, double delta, double angulo) {
		GeometryFactory geomFac = new GeometryFactory();
		RotacionZ rotZ = new RotacionZ(center, angulo);
		Geometry point = null;
		
		List l = new ArrayList();
		if (!env.contains(seed)) return null;
		
		// me desplazo hacia la derecha y en caso de que el punto caiga contenido en
		// el polígono g, añado un punto a la lista. También se asegura de que 
		// el punto que se va a colocar caiga entre las dimensiones
		// del rectángulo envolvente
		Coordinate cord = new Coordinate(seed.x, seed.y);
		// Rows are walked across the whole envelope; only points inside g are kept, so concave or
		// holed polygons still get gaps.
		while (env.contains(cord)) {
			point = geomFac.createPoint(new Coordinate(cord.x,cord.y));
			// The test is made in the rotated frame, before the point is turned back by rotZ.
			if (g.contains(point)) { 				
				point.apply(rotZ);
				point.geometryChanged();
				l.add(point);
			}
			// delta must be greater than zero, for the same reason as deltay in creaMaya.
			cord.x += delta;
		}
		// ahora me desplazo hacia la izquierda
		cord = new Coordinate(seed.x-delta, seed.y);
		while (env.contains(cord)) {
			point = geomFac.createPoint(new Coordinate(cord.x,cord.y));
			if (g.contains(point)) { 				
				point.apply(rotZ);
				point.geometryChanged();
				l.add(point);
			}
			cord.x -= delta;
		}
		return l;		
	}


	/**
	 * Places points on equilateral triangles of side lado. Rows are lado·sin(60°) apart, e.g. lado
	 * 10 gives 8.66, and each row is shifted lado/2 from the one before, so rows alternate.
	 */
	public static List creaMayaTriangulos(Geometry g, Coordinate seed,
			double lado, double ang) {
		
		ang = ang / 180 * Math.PI;

		Geometry geom = (Geometry) g.clone();
		geom.apply(new RotacionZ(seed, -ang));
		geom.geometryChanged();
		List l = new ArrayList();
		
		Envelope env = geom.getEnvelopeInternal();
		// hay que verificar que la semilla (y por tanto los puntos que caen en la misma columna)
		// caen en el rectángulo envolvente para, por ejemplo, mirar si la línea que es semilla
		// va a cruzar o no el polígono.
		if (!env.contains(seed)) return null;
		
		Coordinate c = null;
		Coordinate c1 = new Coordinate(seed.x, seed.y);  // triángulos que apuntan hacia abajo
		Coordinate c2 = new Coordinate(seed.x, seed.y);  // triángulos que apuntan hacia arriba
	
		
		// primero añado las líneas hacia abajo
		while (env.contains(c1) || env.contains(c2)) {
			// Falls back to c2 when c1's shifted x has left the envelope but the row itself has
			// not.
			c = env.contains(c1) ? c1 : c2;
			
			l.addAll(hazLinea(env, geom, c, seed, lado, ang));
			c1.y -= lado * Math.sin(Math.PI/3);
			c2.y -= lado * Math.sin(Math.PI/3);
			double x = c.x;
			c1.x = x + lado / 2;
			c2.x = x - lado/ 2;
		}
		
		// ahora las líneas hacia arriba
		c1 = new Coordinate(seed.x + lado/2, seed.y + lado * Math.sin(Math.PI/3));
		// c1 and c2 differ by exactly lado, so both lie on the same grid row; c2 serves when c1
		// falls outside on the right.
		c2 = new Coordinate(seed.x - lado/2, seed.y + lado * Math.sin(Math.PI/3));
		
		while (env.contains(c1) || env.contains(c2)) {
			c = env.contains(c1) ? c1 : c2;
			
			l.addAll(hazLinea(env, geom, c, seed, lado, ang));
			c1.y += lado * Math.sin(Math.PI/3);
			c2.y += lado * Math.sin(Math.PI/3);
			double x = c.x;
			c1.x = x + lado / 2;
			c2.x = x - lado/ 2;			
		}
		return l;
	}
	
	public static void main(String[] args) {
		GeometryFactory fact = new GeometryFactory();
		Envelope env = new Envelope(-100, 100, -100, 100);
		Geometry g = fact.toGeometry(env);
		Coordinate c = new Coordinate(50, 50);
		List l = MallaOlivos.creaMaya(g, c, 10, 10, 10);
		// cuento cuantos puntos hay
		System.out.println(l.size() + " olivos");
		// ahora los dibujo sobre una imagen
		BufferedImage b = new BufferedImage(300,300, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = b.getGraphics();
		graphics.setColor(Color.RED);
		// The +150 offset puts the -100..100 test square inside the 300×300 image; image y grows
		// downwards, so the drawing is flipped vertically.
		graphics.drawRect((int)env.getMinX()+150, (int)env.getMinY()+150, (int)env.getWidth(), (int)env.getHeight());
		
		Iterator it = l.iterator();
		graphics.setColor(Color.WHITE);
		while (it.hasNext()) {
			Geometry point = (Geometry)it.next();
			Coordinate cordenada = point.getCoordinates()[0];
			graphics.fillRect((int)cordenada.x + 150, (int)cordenada.y+150,1,1);			
		}
		
		// envío la imagen
		enviaImagen(b, "C:/olivos.jpg");
	}
	
	/**
	 * Errors are only printed; the caller gets no signal that the file was not written.
	 */
	private static void enviaImagen(BufferedImage img, String ruta) {

		FileOutputStream out = null;

		try {

			out = new FileOutputStream(new File(ruta));
			writeBufferedImageAsJPEG(out, 1.0f, img);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	private static void writeBufferedImageAsJPEG(OutputStream out,
			float quality, BufferedImage image) throws IOException {

		if (out == null) {
			throw new IllegalArgumentException("Null 'out' argument.");
		}
		if (image == null) {
			throw new IllegalArgumentException("Null 'image' argument.");
		}

		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam param = writer.getDefaultWriteParam();

		// 1.0 is the highest JPEG quality.
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(image, null, null), param);
		ios.close();
		writer.dispose();

	}

}
