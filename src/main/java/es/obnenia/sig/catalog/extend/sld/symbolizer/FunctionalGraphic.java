/*
 * Draws Graphic symbolizers, either a built-in Mark shape or an external image, onto a Graphics2D.
 * drawPointGraphic places a symbol at a geometry's first coordinate in print space.
 * drawFillGraphic and setTexture turn a symbol into a TexturePaint used to fill areas.
 * fillDrawMark draws each mark, letting FunctionalStroke and FunctionalFill set pen and paint
 * before the shape is drawn around the origin. External images are found through a class-relative
 * resource URL and the renderer's image cache.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.catalog.sld.symbolizer.ExternalGraphic;
import es.obnenia.sig.catalog.sld.symbolizer.Graphic;
import es.obnenia.sig.catalog.sld.symbolizer.Mark;
import es.obnenia.sig.renderer.GeometryRenderer;
import es.obnenia.sig.renderer.Renderer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Decorador de la clase {@link Graphic}
  */
public class FunctionalGraphic {

    private Graphic graphic;

    private static Canvas obs = new Canvas();

    static Class externalGraphicClass;

    static Class resourceLoaderClass;

    public FunctionalGraphic(Graphic graphic) {
        this.graphic = graphic;
    }


    public void drawPointGraphic(Graphics2D g, Geometry geometry, Envelope zoom, Geometry zoomGeom, double factorEscala, double origenx, double origeny, double altoImpresion, double anchoImpresion){

        Composite comp =
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, graphic.getOpacity().floatValue());
        g.setComposite(comp);

        // Only the first coordinate is used, so a line or polygon gets a single symbol at its
        // first vertex.
        Coordinate p1 = GeometryRenderer.transformaCoordenadaAmpliando(zoom, factorEscala, geometry.getCoordinates()[0]);
        if (!(graphic instanceof ExternalGraphic)) {
            double rotation = graphic.getRotation()*Math.PI/180;
            // Print y grows downward, so map y is flipped: with altoImpresion 500, origeny 20 and
            // p1.y 100, the mark is centred at y 420.
            fillDrawMark(g, origenx + p1.x, altoImpresion+origeny - p1.y, (Mark)graphic, graphic.getGraphicSize().intValue(), rotation);
        } else {
            ExternalGraphic externalGraphic = (ExternalGraphic)graphic;
            ImageIcon img = IconLoader.icon(externalGraphic.getUrl());

            // Subtracting half the icon width and height centres the image on the point instead of
            // placing its top-left corner there.
            g.drawImage(img.getImage(), (int) (origenx+ p1.x - img.getIconWidth() / 2), (int)(altoImpresion+origeny-p1.y) - img.getIconHeight() / 2, null);
        }

    }

    public void drawFillGraphic(Graphics2D g) {
        setTexture(g, graphic, 0, 0);
    }

    public void setTexture(Graphics2D graphic, Graphic graph, double tx, double ty)
    {
        BufferedImage image = getExternalGraphic(graph);
        if (image == null && graph instanceof ExternalGraphic) {
            // The external image could not be loaded, so no texture is set.
            return;
        }
        if(image == null) {//not an externalimage
            Mark mark = (Mark) graph;
            int size = mark.getGraphicSize().intValue();
            // The tile is graphicSize pixels square with an alpha channel, so whatever the mark
            // does not cover stays transparent.
            image = new BufferedImage( size,  size,  BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            double rotation = mark.getRotation();
            if (mark.getType().equals("bar")) {
                FunctionalStroke fstroke = new FunctionalStroke(mark.getStroke());
                fstroke.drawStroke(g);
	            g.setStroke(new BasicStroke((int)(size*0.35)));
    	        // With a stroke 0.35 of the tile size wide, the copies shifted one tile width
    	        // right and left paint the corners that neighbouring stripes reach, so the
    	        // hatching joins up when the tile repeats.
    	        g.drawLine(0, 0, image.getWidth(), image.getHeight());
	    	    g.drawLine(0+image.getWidth(), 0, image.getWidth()+image.getWidth(), image.getHeight());
		        g.drawLine(0-image.getWidth(), 0, image.getWidth()-image.getWidth(), image.getHeight());
	        } else {
                // Other marks are drawn at the tile centre at 0.3 of the tile size; a 20-pixel
                // tile gets a size-6 shape.
                fillDrawMark(g, image.getHeight()/2, image.getWidth()/2, mark,(int)(size*0.3), rotation);
            }
            g.dispose();
                // Wait until the image is ready before using it as a texture
                MediaTracker track = new MediaTracker(obs);
    	        track.addImage(image, 1);
        	    try {
        	        track.waitForID(1);
            	} catch (InterruptedException e) {
	            }
        }
        double width = image.getWidth();
        double height = image.getHeight();
        // The longer image side is scaled to graphicSize and then divided by the current transform
        // scale. Example: a 16x16 image with graphicSize 8 and scaleX 2 gives drawSize 0.5 and a
        // width of 4 user units, which the transform maps to 8 device pixels.
        double unitSize = Math.max(width,height);
        int size = 6;
        size = graph.getGraphicSize().intValue();
        double drawSize =  size/unitSize ;

        AffineTransform at = graphic.getTransform();
       double scaleX = drawSize/at.getScaleX();
       // The Y scale is negated, so under a transform that flips the y axis (negative scaleY) the
       // tile height comes out positive.
       double scaleY = drawSize/-at.getScaleY();
        width *= scaleX;
        height *= scaleY;
        Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, width, height);
         TexturePaint imagePaint = new TexturePaint(image, rect);
        graphic.setPaint(imagePaint);
    }

    private void fillDrawMark(Graphics2D graphic, double tx, double ty, Mark mark, int size, double rotation)
    {
    // Translating and then rotating puts the mark's centre at (tx, ty); the closing rotate and
    // translate undo these in reverse order, leaving the caller's transform as it was.
    graphic.translate(tx, ty);
        graphic.rotate(rotation);

            if (mark.getStroke() != null) {
                FunctionalStroke fstroke = new FunctionalStroke(mark.getStroke());
                fstroke.drawStroke(graphic);
            }
            if (mark.getFill() != null) {
                FunctionalFill ffill = new FunctionalFill(mark.getFill());
                ffill.drawFill(graphic);
            }
            // Circle and square span size pixels, while the cross, star and x arms reach size from
            // the centre and so span twice that; an unknown type sets stroke and fill but draws
            // nothing.
            if (mark.getType().equals("circle")) {
                graphic.fillOval(-(size/2), -(size/2), size, size);
                graphic.drawOval(-(size/2), -(size/2), size, size);
            } else if (mark.getType().equals("cross")) {
                graphic.drawLine(-size, 0, size, 0);
                graphic.drawLine(0, -size, 0, size);
            } else if (mark.getType().equals("square")){
                graphic.fillRect(-(size/2), -(size/2), size, size);
                graphic.drawRect(-(size/2), -(size/2), size, size);
            } else if (mark.getType().equals("triangle")) {
                // Vertices (0, -size) and (±0.86·size, 0.5·size) lie on a circle of radius size,
                // giving a near-equilateral triangle; size 10 gives (0,-10), (8,5) and (-8,5).
                graphic.fillPolygon(new int[] {0, (int)(0.86*size), (int)-(0.86*size)}, new int[] {-size, (int)(0.5*size), (int)(0.5*size)}, 3);
                graphic.drawPolygon(new int[] {0, (int)(0.86*size), (int)-(0.86*size)}, new int[] {-size, (int)(0.5*size), (int)(0.5*size)}, 3);
            } else if (mark.getType().equals("star")) {
                graphic.drawLine(-size, 0, size, 0);
                graphic.drawLine(0, -size, 0, size);
                // A star is the cross plus the same cross turned 45 degrees, giving eight arms;
                // the extra rotation is undone before leaving the branch.
                graphic.rotate(Math.PI/4);
                graphic.drawLine(-size, 0, size, 0);
                graphic.drawLine(0, -size, 0, size);
                graphic.rotate(-Math.PI/4);
            } else if (mark.getType().equals("x")) {
                graphic.rotate(Math.PI/4);
                graphic.drawLine(-size, 0, size, 0);
                graphic.drawLine(0, -size, 0, size);
                graphic.rotate(-Math.PI/4);
            }
            graphic.rotate(-rotation);
            graphic.translate(-tx, -ty);

}

    private BufferedImage getExternalGraphic(Graphic graphic) {
        // The Class objects are kept in static fields, so Class.forName runs only when the field
        // is still null.
        Class graphicClass = ((Object) graphic).getClass();
        Class extClass = externalGraphicClass;
        if (extClass == null) {
            try {
                extClass = Class.forName("es.obnenia.sig.catalog.sld.symbolizer.ExternalGraphic");
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
            externalGraphicClass = extClass;
        }
        // Exact class match, so subclasses are not treated as external. For a non-external graphic,
        // null tells setTexture to draw a Mark instead; for an external one, that it did not load.
        if(graphicClass.equals(extClass)) {
            ExternalGraphic extGraphic = (ExternalGraphic)graphic;
            Class loaderClass = resourceLoaderClass;
            if (loaderClass == null) {
                try {
                    loaderClass = Class.forName("es.obnenia.sig.catalog.sld.resources.ResourceLoader");
                } catch (ClassNotFoundException classnotfoundexception1) {
                    throw new NoClassDefFoundError(classnotfoundexception1.getMessage());
                }
                resourceLoaderClass = loaderClass;
            }
            // The name is resolved through ResourceLoader's getResource, so a name without a
            // leading slash is looked up in that class's package.
            URL url = loaderClass.getResource(extGraphic.getUrl());
            return Renderer.cache.getPaint(url);
        } else
        return null;
    }

}
