/*
 * Fills JTS geometries onto a Graphics2D. dibujaGeometriaFill chooses a path by the exact runtime
 * class: collections are split and each member is sent back through it, multipolygons are split
 * into polygons, and a polygon is filled with its holes cut out. Any other class goes to
 * GeometryRenderer.dibujaGeometria. Each polygon point is mapped by
 * GeometryRenderer.transformaCoordenadaAmpliando, shifted by origenx, and flipped in y against
 * altoImpresion plus origeny.
 */
package es.obnenia.sig.renderer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

public class GeometryFillRenderer{

	// caches for faster class matching
	
	static Class multiPolygonClassCache;
	static Class polygonClassCache;
	static Class geometryCollectionClassCache;
	
	public static void dibujaGeometriaFill(Graphics2D g, Geometry geometry, Envelope zoom, Geometry zoomGeom, double origenx, double origeny, double altoImpresion, double anchoImpresion, double f) {
		Class geometryClass = geometry.getClass();
		Class multiPolygonClass = multiPolygonClassCache;
		// The first call loads the class by name and caches it in the static field; a missing
		// class becomes NoClassDefFoundError.
		if (multiPolygonClass == null) {
			try {
				multiPolygonClass = Class.forName("com.vividsolutions.jts.geom.MultiPolygon");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			multiPolygonClassCache = multiPolygonClass;
		}
		// equals, not instanceof: only the exact class matches, so a subclass falls through to the
		// next test.
		if (geometryClass.equals( multiPolygonClass ))
		{
			dibujaMultiPolygonFill(g, (MultiPolygon)geometry, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);
		}
		else {
			Class polygonGeometryClass = geometry.getClass();
			Class polygonClass = polygonClassCache;
			if (polygonClass == null) {
				try {
					polygonClass = Class.forName("com.vividsolutions.jts.geom.Polygon");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				polygonClassCache = polygonClass;
			}
			if (polygonGeometryClass.equals( polygonClass ))
			{
				dibujaPolygonFill(g, (Polygon)geometry, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);
			}
			else
			{
				Class collectionGeometryClass = geometry.getClass();
				Class geometryCollectionClass = geometryCollectionClassCache;
				if (geometryCollectionClass == null) {
					try {
						geometryCollectionClass = Class.forName("com.vividsolutions.jts.geom.GeometryCollection");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					geometryCollectionClassCache = geometryCollectionClass;
				}
				// A class matching none of the three goes to GeometryRenderer.dibujaGeometria,
				// which takes f before origenx, unlike the methods here.
				if (collectionGeometryClass.equals( geometryCollectionClass ))
				{
					dibujaGeometryCollectionFill(g, (GeometryCollection)geometry, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);
				}
				else
					GeometryRenderer.dibujaGeometria(g, geometry, zoom, zoomGeom, f, origenx, origeny, altoImpresion, anchoImpresion);
			}
		}	
	}
	
	
	
	/**
	 * Every member goes back through dibujaGeometriaFill, so nested collections are handled; an
	 * empty collection draws nothing.
	 */
	private static void dibujaGeometryCollectionFill(Graphics2D g, GeometryCollection gc, Envelope zoom, Geometry zoomGeom, double origenx, double origeny, double altoImpresion, double anchoImpresion, double f) {
		
		int n = gc.getNumGeometries();
		for (int i=0; i<n; i++) {
			Geometry l = gc.getGeometryN(i);
			
            dibujaGeometriaFill(g, l, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);			
		}
	}

	/**
	 * Fills only members whose class is exactly Polygon; any other member is skipped.
	 */
	private static void dibujaMultiPolygonFill(Graphics2D g, MultiPolygon mp, Envelope zoom, Geometry zoomGeom, double origenx, double origeny, double altoImpresion, double anchoImpresion, double f) {
		int n = mp.getNumGeometries();
		for (int i=0; i<n; i++) {
			Geometry geo = mp.getGeometryN(i);
			Class geoClass = geo.getClass();
			Class polygonClass = polygonClassCache;
			if (polygonClass == null) {
				try {
					polygonClass = Class.forName("com.vividsolutions.jts.geom.Polygon");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				polygonClassCache = polygonClass;
			}
			if ( geoClass.equals( polygonClass ) ) {
				dibujaPolygonFill(g, (Polygon)geo, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion, f);
			}
		}
	}

	/**
	 * Builds the exterior ring as one Area, subtracts each interior ring, and fills the rest.
	 */
	private static void dibujaPolygonFill(Graphics2D g, Polygon p, Envelope zoom, Geometry zoomGeom, double origenx, double origeny, double altoImpresion, double anchoImpresion, double f) {
		//Dibujamos la parte "buena" del Polygon
		LineString ls = p.getExteriorRing();
		Coordinate[] coords = ls.getCoordinates();
		float[] x = new float[coords.length];
		float[] y = new float[coords.length];

		GeneralPath polygon = new GeneralPath();
        Coordinate aux;
		for (int j=0; j<coords.length; j++) {

            aux = GeometryRenderer.transformaCoordenadaAmpliando(zoom, f, coords[j]);

			// Example: with altoImpresion 600, origeny 10 and transformed y 100, the device y is
			// 600 + 10 - 100 = 510, so a larger map y is drawn higher.
			x[j] = (float)(aux.x + origenx);
			y[j] = (float)(altoImpresion + origeny - aux.y);
			// The first point starts the path and the rest add segments; the path is never closed
			// explicitly, but Area closes open subpaths.
			if (j==0) {
				polygon.moveTo(x[j], y[j]);
			} else {
				polygon.lineTo(x[j], y[j]);
			}
		}

		Area area = new Area(polygon);

		// creamos un area con el exterior del poligono
		// y restamos el area de todos los agujeros que haya
		int n = p.getNumInteriorRing();
		for (int i=0; i<n; i++)
		{
			ls = p.getInteriorRingN(i);
			coords = ls.getCoordinates();
			x = new float[coords.length];
			y = new float[coords.length];

			GeneralPath interiorPath = new GeneralPath();
			for (int j=0; j<coords.length; j++)
			{
                aux = GeometryRenderer.transformaCoordenadaAmpliando(zoom, f, coords[j]);

				x[j] = (float)(aux.x + origenx);
				y[j] = (float)(altoImpresion + origeny - aux.y);
				if (j==0) {
					interiorPath.moveTo(x[j], y[j]);
				} else {
					interiorPath.lineTo(x[j], y[j]);
				}
			}

			Area interiorArea = new Area(interiorPath);
			// Each hole is removed from the running Area, so the final fill leaves it unpainted.
			area.subtract(interiorArea);
		}

		// Rellenar Area
		g.fill(area);
	}

}
