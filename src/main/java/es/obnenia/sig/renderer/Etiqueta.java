/*
 * Records one label for drawing: anchor, glyph offset, glyphs, rotation, fill and halo, plus its
 * bounds, computed once in the constructor.
 */
package es.obnenia.sig.renderer;

import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.Halo;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

//Clase para almacenar info sobre las etiquetas
class Etiqueta {
	public double x;
	public double y;
	public double dx;
	public double dy;
	public GlyphVector gv;
	public double rotation;
	public Fill fill;
	public Area bounds;
	public Halo halo;


	Etiqueta(double x, double y, double dx, double dy, GlyphVector gv, Fill fill, Halo halo, double rotation) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.gv = gv;
		this.rotation = rotation;
		this.fill = fill;
		this.halo = halo;

		calculaBounds();
	}

	/**
	 * Rotates the glyphs' logical bounds about the origin, then moves them to (x, y); dx and dy
	 * play no part here.
	 */
	private void calculaBounds() {
		//calculamos un Area con el bounds de la etiqueta
		AffineTransform tr = new AffineTransform();
		tr.translate(x, y);
		tr.rotate(rotation);
		bounds = new Area(gv.getLogicalBounds()).createTransformedArea(tr);
	}

}
