/*
 * Applies an SLD stroke definition to a Graphics2D. drawStroke sets the colour, an opacity
 * composite and a BasicStroke built from the width, cap, join and optional dash list, then draws
 * any graphic attached to the stroke. Missing cap and join are written back into the wrapped
 * Stroke as round, so later readers see them. resetStroke puts back only the shared default
 * BasicStroke and leaves colour and composite as drawStroke set them.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

import es.obnenia.sig.catalog.sld.symbolizer.Stroke;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class FunctionalStroke {
	private Stroke stroke;
	private static final java.awt.Stroke DEFAULT_STROKE = new BasicStroke(); 
	
	
	public FunctionalStroke(Stroke stroke) {
		this.stroke =stroke;
	}
	
	public float[] getDashArrayStroke() {
		ArrayList dashArray = new ArrayList();
		// Tokens are split on commas and parsed as floats, so "5,3" gives {5f, 3f}; a non-numeric
		// token throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(stroke.getStrokeDasharray(),",");
		while (st.hasMoreElements()) {
			dashArray.add(new Float(st.nextToken()));
		}
		float[] resultado = new float[dashArray.size()]; 
		for (int i=0; i<dashArray.size(); i++) {
			resultado[i] = ((Float)dashArray.get(i)).floatValue();
		}

		return resultado;
	}
	
	
	public void drawStroke(Graphics2D g) {
		// AlphaComposite.getInstance rejects opacity outside 0 to 1 with IllegalArgumentException.
		Composite compSt = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, stroke.getStrokeOpacity().floatValue());
		g.setColor(Color.decode(stroke.getStrokeColor()));
		 java.awt.Stroke st = null;
		 
		 if (stroke.getStrokeLinecap() == null) {
			 stroke.setStrokeLinecap(new Integer(BasicStroke.CAP_ROUND)); 
		 }
		 if (stroke.getStrokeLinejoin() == null) {
			 stroke.setStrokeLinejoin(new Integer(BasicStroke.JOIN_ROUND)); 
		 }
		 
		 if (stroke.getStrokeDasharray() ==null) {
			  st = new BasicStroke(stroke.getStrokeWidth().floatValue(),stroke.getStrokeLinecap().intValue(),stroke.getStrokeLinejoin().intValue());
		 }
		 else {
		     // 10f is the miter limit and 0f the dash phase; BasicStroke throws
		     // IllegalArgumentException when the dash values are all zero.
		     st= new BasicStroke(stroke.getStrokeWidth().floatValue(),stroke.getStrokeLinecap().intValue(),stroke.getStrokeLinejoin().intValue(),10f,getDashArrayStroke(),0f);
		 }
		  g.setStroke(st);
		  // Set before the attached graphic is drawn, so it uses the same opacity.
		  g.setComposite(compSt);

			if (stroke.getGraphics() != null) {
				FunctionalGraphic fgraphic = new FunctionalGraphic(stroke.getGraphics());
				fgraphic.drawFillGraphic(g);
			}		  
		  
	}
	
	public static void resetStroke(Graphics2D graphic) {
		graphic.setStroke(DEFAULT_STROKE);
	}	

}
