/*
 * Common drawing contract: each graphic receives the target Graphics2D, the geometry, the zoom
 * envelope and geometry, the scale factor, the print origin, the print size and the feature.
 */
package es.obnenia.sig.renderer.graphics;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;

import java.awt.Graphics2D;

public interface ObjectGraphic {
	
	public void drawSymbol(Graphics2D graphics, Geometry geom, Envelope envelope, Geometry geomZoom, double factorEscala, 
			double origenX, double origeny, 
            double altoImpresion, double anchoImpresion, Feature feature);
}
