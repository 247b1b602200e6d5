package es.obnenia.sig.renderer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

/**
 * Contiene métodos estáticos para pintar elementos geométricos de tipo JTS.
 * No implementa todos los tipos posibles.
 */
public class GeometryRenderer
{
	/**
	 * Dibuja la geometría en el contexto con el zoom indicado
	 * Solo pinta elementos geográficos de tipo MultiPolygon, Polygon, LineString,
	 * MultiLineString, Point y GeometryCollection.
	 * @param g Contexto
	 * @param geometry Elemento geográfico
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 * @param f Factor de zoom
	 * @param origenx Punto origen de las X (normalmente 0)
	 * @param origeny Punto origen de las Y (normalmente 0)
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 */
	public static void dibujaGeometria(Graphics2D g, Geometry geometry,
			Envelope zoom, Geometry zoomGeom,double f, double origenx, double origeny,
			double altoImpresion, double anchoImpresion) {

		// Dispatch compares exact classes, so subclasses (LinearRing, for example) and any other
		// type, such as MultiPoint, are silently skipped. A null geometry throws
		// NullPointerException.
		if (geometry.getClass().equals(MultiPolygon.class))
			dibujaMultiPolygon(g, (MultiPolygon) geometry, f, origenx, origeny,
					altoImpresion, anchoImpresion, zoom, zoomGeom);
		else if (geometry.getClass().equals(Polygon.class))
			dibujaPolygon(g, (Polygon) geometry, f, altoImpresion,
					anchoImpresion, origenx, origeny, zoom, zoomGeom);
		else if (geometry.getClass().equals(LineString.class))
			dibujaLineString(g, (LineString) geometry, zoom, zoomGeom,
					origenx, origeny, altoImpresion, anchoImpresion, f);
		else if (geometry.getClass().equals(Point.class))
			dibujaPoint(g, (Point) geometry, zoom, f, origenx, origeny,
					altoImpresion);
		else if (geometry.getClass().equals(MultiLineString.class))
			dibujaMultiLineString(g, (MultiLineString) geometry, zoom,
					zoomGeom, origenx, origeny, anchoImpresion, altoImpresion, f);
		else if (geometry.getClass().equals(GeometryCollection.class))
			dibujaGeometryCollection(g, (GeometryCollection) geometry, zoom,
					zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);
	}

	/**
	 * Pinta todos sus elementos de tipo <tt>Polygon</tt>
	 * @param g Contexto
	 * @param mp Elemento
	 * @param f Factor de zoom
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 */
	private static void dibujaMultiPolygon(Graphics2D g, MultiPolygon mp, double f,
			double origenx, double origeny, double altoImpresion,
			double anchoImpresion, Envelope zoom, Geometry zoomGeom) {
		int n = mp.getNumGeometries();
		for (int i = 0; i < n; i++) {
			Geometry geo = mp.getGeometryN(i);
			// Members that are not exactly Polygon are ignored.
			if (geo.getClass().equals(Polygon.class))
				dibujaPolygon(g, (Polygon) geo, f, altoImpresion,
						anchoImpresion, origenx, origeny, zoom, zoomGeom);
		}
	}

	/**
	 * A través del método estático <tt>dibujaGeometria</tt> pinta todos sus elementos
	 * @param g Contexto
	 * @param gc Elemento geográfico
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 * @param f Factor de zoom
	 */
	private static void dibujaGeometryCollection(Graphics2D g,
			GeometryCollection gc, Envelope zoom, Geometry zoomGeom,
			double origenx, double origeny, double altoImpresion,
			double anchoImpresion, double f) {
		int n = gc.getNumGeometries();
		for (int i = 0; i < n; i++) {
			// Each member goes back through dibujaGeometria, so nested collections are drawn
			// recursively.
			Geometry l = gc.getGeometryN(i);
			dibujaGeometria(g, l, zoom, zoomGeom, f, origenx, origeny,
					altoImpresion, anchoImpresion);
		}

	}

	/**
	 * Pinta un segt de línea en el contexto
	 * @param g Contexto
	 * @param ls Linea
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param f Factor de zoom
	 */
	private static void dibujaLineSegment(Graphics2D g, LineSegment ls,
			double origenx, double origeny, double altoImpresion,
			Envelope zoom, float f) {
		// Screen y grows downwards, so y is flipped against altoImpresion. With zoom minY=100, f=2
		// and y=150, the transformed y is 100, and with altoImpresion=500 and origeny=0 the pixel
		// row is 400.
		Coordinate p1 = transformaCoordenadaAmpliando(zoom, f, ls.getCoordinate(0));
		Coordinate p2 = transformaCoordenadaAmpliando(zoom, f, ls.getCoordinate(1));
		g.drawLine((int) (origenx + p1.x), (int) (altoImpresion + origeny - p1.y),
				(int) (origenx + p2.x), (int) (altoImpresion + origeny - p2.y));
	}

	/**
	 * Pinta todas sus líneas de tipo <tt>LineString</tt>
 	 * @param g Contexto
	 * @param mls Elemento geográfico
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 * @param f Factor de zoom
	 */
	private static void dibujaMultiLineString(Graphics2D g, MultiLineString mls,
			Envelope zoom, Geometry zoomGeom, double origenx, double origeny,
			double anchoImpresion, double altoImpresion, double f) {
		int n = mls.getNumGeometries();
		for (int i = 0; i < n; i++) {
			// The cast holds because JTS only allows LineString members in a MultiLineString. Note
			// that this method takes width before height, unlike its siblings.
			LineString l = (LineString) mls.getGeometryN(i);
			dibujaLineString(g, l, zoom, zoomGeom, origenx, origeny,
					altoImpresion, anchoImpresion, f);
		}
	}

	/**
 	 * Dibuja un elemento de tipo <tt>Polygon</tt> en el contexto <tt>g</tt>.
	 * @param g Contexto
	 * @param p Elemento
	 * @param f Factor de zoom
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 */
	private static void dibujaPolygon(Graphics2D g, Polygon p, double f,
			double altoImpresion, double anchoImpresion, double origenx,
			double origeny, Envelope zoom, Geometry zoomGeom) {
		// The exterior ring is drawn as an outline only, without fill and without clipping against
		// zoomGeom. Interior rings go through dibujaLineString and are clipped.
		LineString ls = p.getExteriorRing();
		Coordinate c[] = ls.getCoordinates();
		float x[] = new float[c.length];
		float y[] = new float[c.length];
		GeneralPath polygon = new GeneralPath();
		Coordinate aux;
		// JTS rings repeat the first coordinate at the end, so the path closes without closePath.
		// An empty ring gives an empty path.
		for (int j = 0; j < c.length; j++) {
			aux = transformaCoordenadaAmpliando(zoom, f, c[j]);
			x[j] = (float) (aux.x + origenx);
			y[j] = (float) (altoImpresion + origeny - aux.y);
			if (j == 0)
				polygon.moveTo(x[j], y[j]);
			else
				polygon.lineTo(x[j], y[j]);
		}
		g.draw(polygon);
		int n = p.getNumInteriorRing();
		for (int i = 0; i < n; i++) {
			ls = p.getInteriorRingN(i);
			dibujaLineString(g, ls, zoom, zoomGeom, origenx, origeny,
					altoImpresion, anchoImpresion, f);
		}

	}

	/**
	 * Pinta el elemento geométrico de tipo <tt>LineString</tt> en el contexto <tt>g</tt>.
	 * Si la línea no está contenida en la vista, pinta su intersección con ella.
	 * @param g Contexto
	 * @param ls Línea
	 * @param zoom Rectángulo (extensión) que representa la vista
	 * @param zoomGeom Objeto geométrico poligonal que representa la vista
	 * @param origenx Punto origen de las X
	 * @param origeny Punto origen de las Y
	 * @param altoImpresion Alto de la superficie donde se va a pintar
	 * @param anchoImpresion Ancho de la superficie donde se va a pintar
	 * @param f Factor de zoom
	 */
	private static void dibujaLineString(Graphics2D g, LineString ls,
			Envelope zoom, Geometry zoomGeom, double origenx, double origeny,
			double altoImpresion, double anchoImpresion, double f) {

		// A line wholly inside the view or on its boundary is drawn directly. Otherwise only its
		// intersection with zoomGeom is drawn, and the result may be a LineString, MultiLineString,
		// Point or collection, so it is re-dispatched.
		if (zoomGeom.covers(ls)) {
			Coordinate coord[] = ls.getCoordinates();
			// Fewer than two points cannot form a segment, so nothing is drawn.
			if (coord.length < 2)
				return;

			Coordinate p2;
			GeneralPath path = new GeneralPath();

			for (int i = 0; i < coord.length; i++) {
				p2 = coord[i];
				p2 = transformaCoordenadaAmpliando(zoom, f, p2);
				if (i == 0) {
					path.moveTo((float) (p2.x + origenx), (float) ((altoImpresion
							- p2.y + origeny)));
				} else {
					path.lineTo((float) (p2.x + origenx), (float) ((altoImpresion
							- p2.y + origeny)));
				}
			}

			g.draw(path);
		} else {
			Geometry geo = zoomGeom.intersection(ls);
			dibujaGeometria(g, geo, zoom, zoomGeom, f, origenx, origeny,
					altoImpresion, anchoImpresion);
		}
	}

	/**
	 * Pinta el elemento geográfico de tipo <tt>Point</tt> en el contexto <tt>g</tt>. El 	punto se pinta como un pequeño cuadrado relleno.
	 * @param g
	 * @param p
	 * @param zoom
	 * @param f
	 * @param origenx
	 * @param origeny
	 * @param altoImpresion
	 */
	private static void dibujaPoint(Graphics2D g, Point p, Envelope zoom,
			double f, double origenx, double origeny, double altoImpresion) {
		Coordinate p1 = transformaCoordenadaAmpliando(zoom, f, p.getCoordinate());
		// Offsetting by -1 with a 3x3 size centres the square on the point's pixel.
		g.fillRect((int) (origenx + p1.x - 1),
				(int) (altoImpresion + origeny - p1.y) - 1, 3, 3);
	}

	/**
	 * Transforma las coordenadas teniendo en cuenta la vista (zoom) y el factor de
	 * zoom
	 * @param zoom Vista
	 * @param f Factor de ampliación
	 * @param cord Coordenada
	 * @return Coordinate Coordenada transformada
	 */
	public static Coordinate transformaCoordenadaAmpliando(Envelope zoom,
			double f, Coordinate cord) {
		// Returns a new Coordinate and leaves cord unchanged. The result is the offset from the
		// view's lower-left corner, scaled by f. With minX=1000, f=0.5 and x=1200, c.x is 100.
		Coordinate c = new Coordinate();
		double x = cord.x - zoom.getMinX();
		double y = cord.y - zoom.getMinY();
		x *= f;
		y *= f;
		c.x = x;
		c.y = y;
		return c;
	}
}
