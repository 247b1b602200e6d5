/*
 * Turns a Fill symbolizer into Graphics2D state. A solid fill sets colour and opacity, and any
 * other fill type sets a texture paint built by FunctionalGraphic. Only the graphics context
 * changes; callers draw the shape afterwards and can call resetFill to return to full opacity.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

import es.obnenia.sig.catalog.sld.symbolizer.Fill;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;

/**
 * Decorador para la clase {@link Fill}
 */

public class FunctionalFill{

    private Fill fill;

    public static final int  SOLID_FILL=0;
    public static final int  GRAPHIC_FILL=1;


    private static final Composite DEFAULT_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);

    public FunctionalFill(Fill fill) {
    	this.fill = fill;
    }


    public Fill getFill(){
        return fill;
    }

    public void drawFill(Graphics2D graphic){
    	if (getFill().getFillType().intValue()==SOLID_FILL){
    	// Color.decode parses strings such as "#FF0000" or "0xFF0000"; an opacity of 0.5 then
    	// blends the fill half over what is already drawn.
    	Color fillColor = Color.decode(getFill().getFillColor());
    	Composite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
	                                            getFill().getFillOpacity().floatValue());
        graphic.setColor(fillColor);
        graphic.setComposite(comp);
        } else{
        	FunctionalGraphic fgraphic = new FunctionalGraphic(fill.getGraphics());
        	fgraphic.drawFillGraphic(graphic);
        }
    }

    public static void resetFill(Graphics2D graphic){
    	graphic.setComposite(DEFAULT_COMPOSITE);
    }
}
