/*
 * Draws a line symbolizer. The symbolizer's stroke is applied to the Graphics2D first, and then
 * the geometry is drawn on that same Graphics2D through GeometryRenderer.
 */
package es.obnenia.sig.renderer.graphics;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalStroke;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.renderer.GeometryRenderer;

import java.awt.Graphics2D;

public class LineGraphic implements ObjectGraphic {
	private LineSymbolizer symbol;

	public LineGraphic(Symbolizer symbol) {
		this.symbol = (LineSymbolizer) symbol;
	}

	public void drawSymbol(Graphics2D g, Geometry geom, Envelope zoom, Geometry zoomGeom, double factorEscala,
			double origenx, double origeny, double altoImpresion, double anchoImpresion, Feature feature) {

		// A fresh FunctionalStroke wraps the stroke on every call, so nothing is kept between
		// draws.
		FunctionalStroke fstroke = new FunctionalStroke(symbol.getStroke());
		
			fstroke.drawStroke(g);
		
		
		
		// This call must come after drawStroke so that the line is drawn with the style just set.
		GeometryRenderer.dibujaGeometria(g, geom, zoom, zoomGeom, factorEscala, origenx, origeny, altoImpresion, anchoImpresion);
	}

}
