/*
 * Draws a polygon symbolizer in two steps. If a fill is set, its style is applied and the filled
 * shape is drawn through GeometryFillRenderer. If a stroke is set, its style is applied. The
 * outline is then drawn through GeometryRenderer in either case.
 */
package es.obnenia.sig.renderer.graphics;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalFill;
import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalStroke;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.renderer.GeometryFillRenderer;
import es.obnenia.sig.renderer.GeometryRenderer;

import java.awt.Graphics2D;

public class PolygonGraphic implements ObjectGraphic {
	PolygonSymbolizer symbol;

	public PolygonGraphic(Symbolizer symbol) {
		this.symbol = (PolygonSymbolizer) symbol;
	}

	public void drawSymbol(Graphics2D g, Geometry geom, Envelope zoom, Geometry zoomGeom, double factorEscala, double origenx,
			double origeny, double altoImpresion, double anchoImpresion, Feature feature) {

		if (symbol.getFill() != null) {
			FunctionalFill ffill = new FunctionalFill(symbol.getFill());
			ffill.drawFill(g);
			// The fill renderer takes the scale factor as its last argument, unlike
			// GeometryRenderer, so keep this argument order when editing.
			GeometryFillRenderer.dibujaGeometriaFill(g, geom, zoom, zoomGeom, origenx, origeny, altoImpresion, anchoImpresion,
					factorEscala);
		}
		

		if (symbol.getStroke() != null) {
			
			FunctionalStroke fstroke = new FunctionalStroke(symbol.getStroke());
			fstroke.drawStroke(g);
		}
		
		// This runs even when the stroke is null, in which case the outline uses whatever state
		// the Graphics2D already holds.
		GeometryRenderer.dibujaGeometria(g, geom, zoom, zoomGeom, factorEscala, origenx, origeny, altoImpresion, anchoImpresion);
	}

}
