/*
 * Places one text label per feature. The text is joined from the feature's attributes, shaped with
 * the symbolizer's font, and anchored on the geometry according to the label placement. It is then
 * handed to the label manager rather than drawn directly. setEtqManager must be called before
 * drawSymbol, as FactoryGraphic does, or the final add call fails with a NullPointerException.
 */
package es.obnenia.sig.renderer.graphics;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.feature.Feature;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalFont;
import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.Halo;
import es.obnenia.sig.catalog.sld.symbolizer.LabelProperty;
import es.obnenia.sig.catalog.sld.symbolizer.LinePlacement;
import es.obnenia.sig.catalog.sld.symbolizer.PointPlacement;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;
import es.obnenia.sig.renderer.EtqManager;
import es.obnenia.sig.renderer.GeometryRenderer;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class TextGraphic implements ObjectGraphic {
	private TextSymbolizer symbol;
	private EtqManager etqManager;

	public TextGraphic(Symbolizer symbol) {
		this.symbol = (TextSymbolizer) symbol;
	}

	public TextSymbolizer getSymbol() {
		return symbol;
	}

	public void setEtqManager(EtqManager em) {
		etqManager = em;
	}

	public EtqManager getEtqManager() {
		return etqManager;
	}

	public void drawSymbol(Graphics2D graphics, Geometry geom, Envelope zoom, Geometry zoomGeom, double factorEscalado,
			double origenX, double origenY, double altoImpresion,
			double anchoImpresion, Feature feature) {

		String label = getLabelSymbol(feature);
		FunctionalFont font = new FunctionalFont(symbol.getFont());
		Font javaFont = font.toAWTFont();
		GlyphVector gv = javaFont.createGlyphVector(
				graphics.getFontRenderContext(), label);
		// The visual bounds give the ink width and height used for the anchor and offset values
		// below.
		Rectangle2D textBounds = gv.getVisualBounds();

		double x = 0.0;
		double y = 0.0;
		double tx = 0.0;
		double ty = 0.0;
		double rotation = 0.0;

		if (symbol.getLabelPlacement() instanceof PointPlacement) {
			if (geom instanceof Point) {
				Point point = (Point) geom;
				tx = point.getX();
				ty = point.getY();
			} else if (geom instanceof LineString) {
				LineString line = (LineString) geom;
				// This picks the middle vertex by index, not by length: with 5 points the index is
				// 2, and with 4 points it is also 2.
				Coordinate c = line.getCoordinateN(line.getNumPoints() / 2);
				tx = c.x;
				ty = c.y;

			} else if (geom instanceof MultiLineString) {
				MultiLineString multiLine = (MultiLineString) geom;
				// Only the first component line of a multi-line is used.
				LineString line = (LineString) multiLine.getGeometryN(0);
				Coordinate c = line.getCoordinateN(line.getNumPoints() / 2);
				tx = c.x;
				ty = c.y;

			} else {
				Point p = geom.getCentroid();
				tx = p.getX();
				ty = p.getY();
			}

			PointPlacement point = (PointPlacement) symbol.getLabelPlacement();
			// The anchors are fractions of the text size: an anchor X of 0.5 on a width of 40
			// gives x = -20, which centres the label horizontally.
			x = point.getAnchorPointX() * -textBounds.getWidth();
			y = point.getAnchorPointY() * textBounds.getHeight();
			x += point.getDisplacementX();
			y += point.getDisplacementY();

			rotation = point.getRotation();
			// Converts degrees to radians, so 90 becomes about 1.5708.
			rotation = rotation * (Math.PI / 180);
		} else if ((symbol.getLabelPlacement() instanceof LinePlacement)
				&& ((geom instanceof LineString) || (geom instanceof MultiLineString))) {

			double offset = ((LinePlacement) symbol.getLabelPlacement())
					.getPerpendicularOffset().doubleValue();
			LineString line = (geom instanceof LineString) ? (LineString) geom
					: (LineString) geom.getGeometryN(0);
			Coordinate c = line.getCoordinateN(line.getNumPoints() / 2);
			tx = c.x;
			ty = c.y;
			// A positive offset gives y = -offset. A negative offset adds the text height, so an
			// offset of -5 with a height of 12 gives 17. Zero gives half the height, which is 6.
			if (offset > 0) {
				y = -offset;
			} else if ( offset < 0){
				y = -offset + textBounds.getHeight();
			} else {
				y = (textBounds.getHeight()/ 2);
			}
		} else {
			// Without a usable placement the label goes at the centroid.
			Point p = geom.getCentroid();
			tx = p.getX();
			ty = p.getY();
		}

Coordinate coord = new Coordinate(tx, ty);
// tx and ty are in map units, while x and y are already in text units, so only the anchor point is
// transformed.
Coordinate coordTransf = GeometryRenderer.transformaCoordenadaAmpliando(zoom,
		factorEscalado, coord);

Halo halo = this.getSymbol().getHalo();
Fill fill = this.getSymbol().getFill();

// The transformed y is flipped against the print height: altoImpresion + origenY - y.
etqManager.add(coordTransf.x + origenX, altoImpresion + origenY
		- coordTransf.y, x, y, gv, fill, halo, rotation);

	}

	/**
	 * Joins the non-null attribute values named by the label properties: "A", null and "B" with
	 * "-" give "A-B". If no property matches, the result is "".
	 */
	private String getLabelSymbol(Feature feature) {

		String label = "";

		Object obj;
		Iterator itLabelProperties = symbol.getLabelProperties().iterator();
		String separator = "";
		if (symbol.getLabelSeparator() != null)
			separator = symbol.getLabelSeparator();

		while (itLabelProperties.hasNext()) {
			LabelProperty property = (LabelProperty) itLabelProperties.next();

			obj = feature.getAttribute(property.getLabelProperty());
			if (obj != null)
				label += obj.toString() + separator;

		}

		 // This cuts the trailing separator only when something was appended, so "A-B-" becomes
		 // "A-B".
		 if ((separator.length()>0) && (label.length()>0)) 
		 label= label.substring(0, label.length() - separator.length());

		return label;
	}

}
