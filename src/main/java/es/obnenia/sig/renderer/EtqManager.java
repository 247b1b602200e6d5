/*
 * Places labels without overlap and draws them in one pass. add keeps a label only if its box
 * misses the union of labels kept so far, then grows that union. draw paints each kept label's
 * halo, then its text, and afterwards clears both the list and the union.
 */
package es.obnenia.sig.renderer;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalFill;
import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.Halo;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;

public class EtqManager {
	private LinkedList l;
	private Area area;
	
	public EtqManager() {
		l = new LinkedList();
		area = new Area();
	}

	/**
	 * Clears only the queued labels; the occupied area is cleared by draw.
	 */
	public void reset() {
		l = new LinkedList();
	}

	public void add(double x, double y, double dx, double dy, GlyphVector gv, Fill fill, Halo halo, double rotation) {
		Etiqueta et = new Etiqueta(x, y, dx, dy, gv, fill, halo, rotation);
		if (!etqSuperpuesta(et)) {
			area.add(new Area(et.bounds));
			l.add(et);
		}
	}

	/**
	 * Tests the axis-aligned box around the rotated bounds, so a rotated label may be refused
	 * where its true outline would not touch.
	 */
	public boolean etqSuperpuesta(Etiqueta ne) {
		return area.intersects(ne.bounds.getBounds2D());
	}

	public void draw(Graphics2D g)
	{
		this.area= new Area();
		Iterator it = l.iterator();

		Etiqueta etq = null;
		while (it.hasNext())
		{
			etq = (Etiqueta) it.next();
			if (etq.halo!=null)
				drawHalo(etq.halo, etq.x, etq.y, etq.dx, etq.dy, etq.gv, etq.rotation, g);
			renderStringPrinter(g, etq.x, etq.y, etq.dx, etq.dy, etq.gv, etq.fill, etq.rotation);
		}
		this.reset();
	}	
	
	
	
	/**
	 * Draws the glyphs at (dx, dy) in a frame moved to (x, y) and rotated, then undoes rotation
	 * and translation in reverse order to restore the caller's transform.
	 */
	static void renderStringPrinter(Graphics2D graphic, double x, double y, double dx, double dy, GlyphVector gv, Fill fill, double rotation) {
		FunctionalFill ffill = new FunctionalFill(fill);
		graphic.translate(x, y);
		graphic.rotate(rotation);
		
		if (fill!=null)
			ffill.drawFill(graphic);
		graphic.drawGlyphVector(gv, (float)dx, (float)dy);

		
		if (fill!=null)
			FunctionalFill.resetFill(graphic);
	
		graphic.rotate(-rotation);
		graphic.translate(-x, -y);
	}
	
	
    /**
     * Sets a transform built from scratch rather than added to the current one: it moves to (x,
     * y), rotates by rotation minus the current angle atan(shearY/scaleY), and scales by
     * |scaleX/scaleY| to undo unequal axis scaling. For example, scaleX 2 and scaleY -2 give a
     * ratio of 1.
     */
    private void drawHalo(Halo halo,double x, double y, double dx, double dy, GlyphVector gv, double rotation, Graphics2D graphics)
    {
    	AffineTransform temp = graphics.getTransform();
	    AffineTransform labelAT = new AffineTransform();
	    
	    float radius = halo.getRadius().floatValue();
	    Point2D graphicCentre = new Point2D.Double(x,y); 
	    labelAT.translate( graphicCentre.getX() , graphicCentre.getY() );
	    	    
	    FunctionalFill ffill = new FunctionalFill(halo.getFills());
	    
	    // descontamos la rotacion que aporta el shear de la transformacion actual
	    double shearY = temp.getShearY();
	    double scaleY = temp.getScaleY();
	    double scaleX = temp.getScaleX();
	    double originalRotation = Math.atan(shearY / scaleY); 
	    labelAT.rotate(rotation - originalRotation);
	    
	    double xToyRatio = Math.abs(scaleX / scaleY);
	    labelAT.scale(xToyRatio,1/xToyRatio);
	    graphics.setTransform(labelAT);
	    
		AffineTransform at = new AffineTransform();
		at.translate(dx,dy);
		
		ffill.drawFill(graphics);
		// Stroking the glyph outline at width 2*radius gives a band reaching radius beyond each
		// edge, which is then filled.
		Shape haloShape = new BasicStroke(2*radius, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
		.createStrokedShape(gv.getOutline((float)dx, (float)dy));
		graphics.fill(haloShape);
		FunctionalFill.resetFill(graphics);

		graphics.setTransform(temp);
    }
	
}
