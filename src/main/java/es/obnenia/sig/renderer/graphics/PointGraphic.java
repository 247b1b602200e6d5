/*
 * Draws a point symbolizer by wrapping its graphic in a FunctionalGraphic and passing every view
 * parameter to drawPointGraphic, which does the placement. The constructor casts, so any other
 * kind of symbolizer throws a ClassCastException.
 */
package es.obnenia.sig.renderer.graphics;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalGraphic;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;

import java.awt.Graphics2D;

public class PointGraphic implements ObjectGraphic {
	PointSymbolizer symbol;

	public PointGraphic(Symbolizer symbol) {
		this.symbol = (PointSymbolizer) symbol;
	}

	public void drawSymbol(Graphics2D graphics, Geometry geom, Envelope zoom, Geometry zoomGeom, double factorEscala, double origenx,
			double origeny, double altoImpresion, double anchoImpresion, Feature feature) {
		FunctionalGraphic fgraphic = new FunctionalGraphic(symbol.getGraphic());
		fgraphic.drawPointGraphic(graphics, geom, zoom, zoomGeom, factorEscala, origenx, origeny, altoImpresion, anchoImpresion);

	}

}
