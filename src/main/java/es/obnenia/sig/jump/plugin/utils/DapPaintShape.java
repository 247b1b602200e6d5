/*
 * Renders small legend icons for SLD-style symbolizers with AWT. The public draw*Symbolizer
 * methods read colours, widths and sizes from the symbolizer model and turn "#RRGGBB" strings into
 * Color values. They pass these to the shape primitives drawCircle, drawSquare and drawTriangle,
 * or to an icon or image painter. drawSymbolizer, drawOneSymbolizerOfRule and drawSymbolizerOfRule
 * choose which symbolizer to draw and dispatch on its type. Every method takes a visible flag:
 * when it is false, shapes are drawn in grey, icons use their grey variant and external images are
 * converted to greyscale.
 */
package es.obnenia.sig.jump.plugin.utils;

import es.obnenia.sig.catalog.sld.symbolizer.ExternalGraphic;
import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Mark;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Stroke;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;
import es.obnenia.sig.jump.images.IconLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

/** Clase de utilidades para dibujar elementos de la simbologia del mapa*/
public class DapPaintShape {

    /**
     * Sample text painted as the legend for text symbolizers; drawTextSymbolizer and
     * drawSymbolizerOfRule both pass it to drawLabel.
     */
    private static String etiqueta = "Abc";

    /** Dibuja un icono de interrogante para simbolizadores desconocidos.*/
    public static void drawUnKnow(Graphics g, boolean visible){
        ImageIcon image = null;
        // The visible flag selects the colour icon or its grey variant; either one is painted at
        // the origin of g.
        if (!visible){
            image = IconLoader.icon("InterroganteGs.gif");
        }else{
            image = IconLoader.icon("Interrogante.gif");
        }
        image.paintIcon(null,g,0,0);
    }


    /** Realiza la acción de pintar el icono círculo */
    public static void drawCircle(Graphics g,int xinf,int yinf,int diametro,int anchoBorde,Color colorStroke,Color colorFill, boolean visible){
        // In the grey branch the colours only decide what is drawn: a null colorFill skips the
        // disc and a null colorStroke skips the rings, but both are painted in Color.gray.
        if (!visible){
            g.setColor(Color.gray);
            if (colorFill != null){
                g.fillOval(xinf,yinf,diametro,diametro);
            }
            if (colorStroke != null){
                // Each pass draws one ring inset by i pixels, with the diameter reduced by 2i, so
                // anchoBorde rings stack inward into a border of that width. The extra minus one
                // keeps each ring inside the disc, because drawOval covers width+1 pixels.
                // Example: diametro 8 and anchoBorde 2 give rings at offset 0 with size 7 and at
                // offset 1 with size 5.
                for (int i=0;i<anchoBorde;i++){
                    g.drawOval(xinf + i,yinf + i,diametro - (i * 2) - 1,diametro - (i * 2) - 1);
                }
            }

        }else{
            // The fill is painted before the border so that the border stays on top.
            if (colorFill != null){
                g.setColor(colorFill);
                g.fillOval(xinf,yinf,diametro,diametro);
            }
            if (colorStroke != null){
                g.setColor(colorStroke);
                for (int i=0;i<anchoBorde;i++){
                    g.drawOval(xinf + i,yinf + i,diametro - (i * 2) - 1,diametro - (i * 2) - 1);
                }
            }
        }
    }

    /** Realiza la acción de pintar el icono cuadrado*/
    public static void drawSquare(Graphics g,int x,int y,int x1,int y1,int anchoBorde,Color colorStroke,Color colorFill, boolean visible){

        // In the grey branch the outline is a single drawRect whatever anchoBorde is, and it is
        // drawn before the fill.
        if (!visible){
            g.setColor(Color.gray);
            if (colorStroke != null){
                g.drawRect(x,y,x1,y1);
            }
            if (colorFill != null){
                g.fillRect(x,y,x1,y1);
            }

        }else{
            if (colorFill != null){
                g.setColor(colorFill);
                g.fillRect(x,y,x1,y1);
            }
            if (colorStroke != null){
                g.setColor(colorStroke);
                // Border rings stack inward as in drawCircle: ring i is offset by i and shrunk by
                // 2i on each axis. Example: a 16x16 square with border 1 gives one drawRect(x, y,
                // 15, 15), which covers exactly 16 pixels per side.
                for (int i=0;i<anchoBorde;i++){
                    g.drawRect(x + i,y + i,x1 - (i * 2) - 1,y1 - (i * 2) - 1);
                }
            }
        }
    }

    /** Realiza la acción de pintar el icono triángulo*/
    public static void drawTriangle(Graphics g,int x,int y,int base,int altura,int anchoBorde,Color colorStroke,Color colorFill, boolean visible){
        // y is the base line and the apex lies altura pixels above it, so callers place triangles
        // by their bottom edge.
        if (!visible){
            g.setColor(Color.gray);
            if (colorStroke != null){
                // Each border pass moves the left corner right by i, narrows the base by 2i and
                // lowers the apex by i on the same base row, so the outlines nest inside one
                // another.
                for (int i=0;i<anchoBorde;i++){
                    drawTriangleBorder(g,x+i,y,base - (2 * i),altura - i, visible);
                }
            }
            if (colorFill != null){
                drawTriangleFill(g,x,y,base,altura, visible);
            }
        }else{
            if (colorFill != null){
                g.setColor(colorFill);
                drawTriangleFill(g,x,y,base,altura, visible);
            }
            if (colorStroke != null){
                g.setColor(colorStroke);
                for (int i=0;i<anchoBorde;i++){
                    drawTriangleBorder(g,x+i,y,base - (2 * i),altura - i, visible);
                }
            }
        }
    }

    /** Realiza la acción de pintar el interior del triángulo.Usado para el icono triángulo.*/
    private static void drawTriangleFill(Graphics g,int x,int y,int base,int altura, boolean visible){
        // The polygon lists the two base corners and the apex, then repeats the first point.
        // Example: x 1, y 13, base 12 and altura 12 give (1,13), (13,13) and (7,1).
        Polygon triangle = new Polygon();
        triangle.addPoint(x,y);
        triangle.addPoint(x + base,y);
        triangle.addPoint(x + (base / 2),y - altura);
        triangle.addPoint(x,y);
        g.fillPolygon(triangle);
    }

    /** Realiza la acción de pintar el borde del triángulo.Usado para el icono triángulo*/
    private static void drawTriangleBorder(Graphics g,int x,int y,int base,int altura, boolean visible){
        // A pass whose base has shrunk to 1 pixel or less draws nothing, which ends the nested
        // border once it narrows to nothing.
        if (base > 1){
            g.drawLine(x,y,x + base,y);
            g.drawLine(x,y,x + (base / 2),y - altura);
            g.drawLine(x + (base / 2),y - altura,x + base,y);
        }
    }

    /** Realiza la acción de pintar el icono polilinea*/
    public static void drawShapeIrregular(Graphics g){
            // Fixed six-point outline inside a 16x12 box; the last point repeats the first, (5,1),
            // so the polyline closes. It is drawn in whatever colour g already has.
            int nPoint=6;
            int[] x = new int[nPoint];
                  x[0]=5;  x[1]=11; x[2]=15; x[3]=5; x[4]=0; x[5]=5 ;
            int[] y = new int[]{1,1,5,11,5,1};
        g.drawPolyline(x,y,nPoint);
    }

    /** Realiza la acción de pintar el icono simbolo no visible (equis) */
    public static void drawNotVisible(Graphics g){
        ImageIcon image = IconLoader.icon("equis.gif");
        image.paintIcon(null,g,0,0);
    }

    /** Realiza la acción de pintar la etiqueta*/
    public static void drawLabel(Graphics g,String etiqueta,Color color, int height, int width,boolean visible){
        // With size 9 and the baseline at y=9, the text sits at the top of the icon.
        Font fuenteEtiqueta = new Font("SansSerif",Font.PLAIN,9);
        g.setFont(fuenteEtiqueta);
        if (!visible){
            g.setColor(Color.gray);
        }else{
            g.setColor(color);
        }

        // The y value 9 is the text baseline, not its top; height and width play no part in where
        // the text goes.
        g.drawString(etiqueta, 0, 9);
    }

    /** Realiza la acción de pintar el simbolizador poligono*/
    public static void drawPolygonSymbolizer(Graphics g,PolygonSymbolizer symbols,int x,int y,int height,int width,boolean visible){
        // The parameter is already typed PolygonSymbolizer, so this check only filters out null.
        if (symbols instanceof PolygonSymbolizer){
            PolygonSymbolizer symbol = symbols;
            Stroke stroke =symbol.getStroke();
            Fill fill = symbol.getFill();
            String colorStrokeString = null;
            if (stroke != null) colorStrokeString = stroke.getStrokeColor();
            // A missing stroke gives a width of 1 but no stroke colour, so drawSquare then skips
            // the border.
            int widthStroke = (stroke == null ? 1 : stroke.getStrokeWidth().intValue());
            String colorFillString = null;
            if (fill != null) colorFillString = fill.getFillColor();
            Color colorStroke = null;
            // Colour strings are read as "#RRGGBB": characters 1-2, 3-4 and 5 onward are hex red,
            // green and blue. Example: "#FF8000" gives (255, 128, 0).
            if (colorStrokeString != null)
                colorStroke = new Color(Integer.parseInt(colorStrokeString.substring(1,3),16),Integer.parseInt(colorStrokeString.substring(3,5),16),Integer.parseInt(colorStrokeString.substring(5),16));
            Color colorFill = null;
            if (colorFillString != null){
                int alpha = 255;
                // Opacity in 0..1 is scaled to an alpha of 0..255 and truncated, so 0.5 gives 127;
                // with no opacity the fill is opaque.
                if (fill.getFillOpacity() != null)
                    alpha = new Double(fill.getFillOpacity().doubleValue()  * 255).intValue();
                colorFill = new Color(Integer.parseInt(colorFillString.substring(1,3),16),Integer.parseInt(colorFillString.substring(3,5),16),Integer.parseInt(colorFillString.substring(5),16),alpha);
            }
            // The square covers the whole icon minus one pixel on each axis, because drawRect
            // covers width+1 pixels.
            drawSquare(g,x,y,width - 1,height - 1,widthStroke,colorStroke,colorFill, visible);
        }
    }

    private static void drawNoVisible(Graphics g,int x,int y){
        ImageIcon image = IconLoader.icon("equisGs.gif");
        image.paintIcon(null,g,x,y);
    }

    /** Realiza la acción de pintar el simbolizador punto*/
    public static void drawPointSymbolizer(Graphics g,PointSymbolizer symbols,int height,int width,boolean visible){

        if (symbols instanceof PointSymbolizer){
            PointSymbolizer symbol = symbols;
            // A Mark is drawn as a geometric shape; any other graphic is cast to ExternalGraphic
            // and the image at its URL is painted.
            if (symbol.getGraphic() instanceof Mark){
                Mark mark = (Mark)symbol.getGraphic();
                Stroke stroke = mark.getStroke();
                Fill fill = mark.getFill();
                String typeGraphic = mark.getType();
                // With no stroke the border takes the fill colour, and with neither it falls back
                // to "#FFFF00"; a missing fill also falls back to "#FFFF00".
                String strokeColor = (stroke==null?(fill == null?"#FFFF00":fill.getFillColor()):stroke.getStrokeColor());
                String fillColor = (fill == null?"#FFFF00":fill.getFillColor());
                int widthStroke = (stroke==null?1:stroke.getStrokeWidth().intValue());
                Color colorStroke = new Color(Integer.parseInt(strokeColor.substring(1,3),16),Integer.parseInt(strokeColor.substring(3,5),16),Integer.parseInt(strokeColor.substring(5),16));
                Color colorFill = new Color(Integer.parseInt(fillColor.substring(1,3),16),Integer.parseInt(fillColor.substring(3,5),16),Integer.parseInt(fillColor.substring(5),16));
                g.setColor(colorStroke);
                int radio =mark.getGraphicSize().intValue();

                int newX=0,newY=0;
                // The mark size snaps to one of three icon sizes, each centred in a 14-pixel span:
                // up to 5 becomes 4 at x 5, up to 10 becomes 8 at x 3, and anything larger becomes
                // 12 at x 1. Triangles get a larger y because drawTriangle treats y as the base
                // line. Example: size 7 gives radio 8 and newX 3; a circle spans 3 to 11 from y 3,
                // while a triangle has its base at y 11 and its apex at y 3.
                if (radio <= 5){
                    radio = 4;
                    newX=5;
                    if ("triangle".compareTo(typeGraphic) != 0)
                        newY = 1;
                    else newY = 9;
                }else
                if (radio <= 10){
                    radio = 8;
                    newX=3;
                    if ("triangle".compareTo(typeGraphic) != 0)
                        newY = 3;
                    else
                        newY = 11;
                }else{
                    radio = 12;
                    newX=1;
                    if ("triangle".compareTo(typeGraphic) != 0)
                        newY = 1;
                    else
                        newY = 13;
                }

                // Types other than "circle", "square" and "triangle" draw nothing.
                if ("circle".compareTo(typeGraphic) == 0){
                    drawCircle(g,newX,newY,radio,widthStroke,colorStroke,colorFill, visible);
                }
                if ("square".compareTo(typeGraphic) == 0){
                    drawSquare(g,newX,newY,radio,radio,widthStroke,colorStroke,colorFill, visible);
                }
                if ("triangle".compareTo(typeGraphic) == 0){
                    drawTriangle(g,newX,newY,radio,radio,widthStroke,colorStroke,colorFill, visible);
                }

            }else{
                PointSymbolizer symbolImage = symbols;
                drawExternalGraphic(g, ((ExternalGraphic)symbolImage.getGraphic()).getUrl(), visible);
             }
        }
    }

    /** Realiza la acción de pintar el simbolizador linea*/
    public static void drawLineSymbolizer(Graphics g,LineSymbolizer symbols,int height,int width,boolean visible){
        if (symbols instanceof LineSymbolizer){
            LineSymbolizer symbol = symbols;
            Stroke stroke = symbol.getStroke();
            String colorStrokeString = null;
            // A missing stroke gives a yellow "#FFFF00" line of width 1.
            if (stroke != null){ colorStrokeString = stroke.getStrokeColor(); }else{ colorStrokeString="#FFFF00";}
            String colorFillString = null;
            if (stroke != null){ colorFillString = stroke.getStrokeColor(); }else{ colorFillString="#FFFF00";}
            int widthStroke = (stroke == null ? 1 : stroke.getStrokeWidth().intValue());
            Color colorStroke = new Color(Integer.parseInt(colorStrokeString.substring(1,3),16),Integer.parseInt(colorStrokeString.substring(3,5),16),Integer.parseInt(colorStrokeString.substring(5),16));
            // The line is a one-pixel-tall, unfilled rectangle across the icon at half its height.
            if (!visible)
                drawSquare(g,0,height/2,width - 1,1,widthStroke,colorStroke,null, visible);
            else
                drawSquare(g,0,height/2,width - 1,1,widthStroke,colorStroke,null, visible);

        }
    }

    /** Realiza la acción de pintar el simbolizador de texto*/
    public static void drawTextSymbolizer(Graphics g,TextSymbolizer symbols,int height,int width,boolean visible){
        if (symbols instanceof TextSymbolizer){
            // The label colour comes from the fill, which must be present and hold a "#RRGGBB"
            // colour.
            Fill fill = symbols.getFill();
            String fillColor = fill.getFillColor();
            int r = Integer.parseInt(fillColor.substring(1,3),16);
            int gg = Integer.parseInt(fillColor.substring(3,5),16);
            int b = Integer.parseInt(fillColor.substring(5),16);
            Color color;
            // Pure black is drawn as (1, 1, 1); every other colour is used as parsed.
            if (r == 0 && gg ==0 && b ==0){
                color = new Color(r+1, gg+1, b+1);
            }else{
                color = new Color(r, gg, b);
            }
            drawLabel(g,etiqueta,color,height -1,width -1, visible);
        }
    }

    public static void drawOneSymbolizerOfRule(Graphics g,Rule rule,int height,int width,boolean visible){
        // A Mark set directly on the rule is drawn instead of its symbolizers, with the same
        // colour defaults and size snapping as drawPointSymbolizer.
        if (rule.getGraphics() instanceof Mark){
            Mark mark = (Mark)rule.getGraphics();
            Stroke stroke = mark.getStroke();
            Fill fill = mark.getFill();
            String typeGraphic = mark.getType();
            String strokeColor = (stroke==null?(fill == null?"#FFFF00":fill.getFillColor()):stroke.getStrokeColor());
            String fillColor = (fill == null?"#FFFF00":fill.getFillColor());
            int widthStroke = (stroke==null?1:stroke.getStrokeWidth().intValue());
            Color colorStroke = new Color(Integer.parseInt(strokeColor.substring(1,3),16),Integer.parseInt(strokeColor.substring(3,5),16),Integer.parseInt(strokeColor.substring(5),16));
            Color colorFill = new Color(Integer.parseInt(fillColor.substring(1,3),16),Integer.parseInt(fillColor.substring(3,5),16),Integer.parseInt(fillColor.substring(5),16));
            int radio =mark.getGraphicSize().intValue();

            int newX=0,newY=0;
            if (radio <= 5){
                radio = 4;
                newX=5;
                if ("triangle".compareTo(typeGraphic) != 0)
                    newY = 1;
                else newY = 9;
            }else
            if (radio <= 10){
                radio = 8;
                newX=3;
                if ("triangle".compareTo(typeGraphic) != 0)
                    newY = 3;
                else
                    newY = 11;
            }else{
                radio = 12;
                newX=1;
                if ("triangle".compareTo(typeGraphic) != 0)
                    newY = 1;
                else
                    newY = 13;
            }

            if ("circle".compareTo(typeGraphic) == 0){
                drawCircle(g,newX,newY,radio,widthStroke,colorStroke,colorFill, visible);
            }
            if ("square".compareTo(typeGraphic) == 0){
                drawSquare(g,newX,newY,radio,radio,widthStroke,colorStroke,colorFill, visible);
            }
            if ("triangle".compareTo(typeGraphic) == 0){
                drawTriangle(g,newX,newY,radio,radio,widthStroke,colorStroke,colorFill, visible);
            }
        }

        // The symbolizers are used only when the rule's graphic is an ExternalGraphic or absent;
        // any other graphic type draws nothing here.
        if (rule.getGraphics() instanceof ExternalGraphic || (rule.getGraphics() == null)){
            if (rule.getSymbolizers().isEmpty()==false){
                // Only the first element from the set's iterator is drawn, and each test takes it
                // from a fresh iterator. An empty set, or a first element of none of the four
                // known types, shows the unknown-symbol icon.
                if (rule.getSymbolizers().iterator().next() instanceof PolygonSymbolizer){
                    PolygonSymbolizer symbol = (PolygonSymbolizer)rule.getSymbolizers().iterator().next();
                    drawPolygonSymbolizer(g,symbol,0,0,height -1,width -1, visible);
                }else
                if (rule.getSymbolizers().iterator().next() instanceof PointSymbolizer){
                    PointSymbolizer symbol = (PointSymbolizer)rule.getSymbolizers().iterator().next();
                    drawPointSymbolizer(g,symbol,height -1,width -1, visible);
                }else
                if (rule.getSymbolizers().iterator().next() instanceof LineSymbolizer){
                    LineSymbolizer symbol = (LineSymbolizer)rule.getSymbolizers().iterator().next();
                    drawLineSymbolizer(g,symbol,height -1,width -1, visible);
                }else
                if (rule.getSymbolizers().iterator().next() instanceof TextSymbolizer){

                    // Text symbolizers get the full height and width, while the other types get
                    // both reduced by one.
                    drawTextSymbolizer(g,(TextSymbolizer)rule.getSymbolizers().iterator().next(),height,width, visible);
                }else{
                    drawUnKnow(g, visible);
                }
            }else{
                drawUnKnow(g, visible);
            }
         }
    }

    /**
     * Draws the rule's symbolizer whose name matches nameSymbol, ignoring case.
     */
    public static void drawSymbolizerOfRule(Graphics g,Rule rule,String nameSymbol,int height,int width, boolean visible){

        Set symbolizerSet = rule.getSymbolizers();
        List symbolizers = new ArrayList();
        // The set is copied into a list so it can be sorted by name; the comparator treats any
        // pair that is not two Symbolizers as equal.
        symbolizers.addAll(symbolizerSet);
        Collections.sort(symbolizers, new Comparator(){
                                         public int compare(Object o1,Object o2){
                                            if (o1 instanceof Symbolizer && o2 instanceof Symbolizer){
                                                  Symbolizer symbolizer1 = (Symbolizer)o1;
                                                  Symbolizer symbolizer2 = (Symbolizer)o2;
                                                  return symbolizer1.getName().compareTo(symbolizer2.getName());
                                            }else{
                                                return 0;
                                            }
                                        }
        });
        Iterator it = symbolizers.iterator();
        Object symbolFinal = null;
        Symbolizer symbol = null;
        boolean enc = false;
        // The loop stops at the first case-insensitive name match. If nothing matches, symbolFinal
        // keeps the last symbolizer in name order and that one is drawn. If the rule has no
        // symbolizers, symbolFinal stays null and the unknown icon is shown.
        while (it.hasNext() && !enc){
            symbolFinal = it.next();
            symbol = (Symbolizer)symbolFinal;
            if (symbol.getName().toLowerCase().compareTo(nameSymbol.toLowerCase())==0){
                enc = true;
            }
        }
        if (symbolFinal instanceof PolygonSymbolizer){
            PolygonSymbolizer symbol1 = (PolygonSymbolizer)symbolFinal;
            drawPolygonSymbolizer(g,symbol1,0,0,height -1,width -1, visible);
        }else
        if (symbolFinal instanceof PointSymbolizer){
            PointSymbolizer symbol1 = (PointSymbolizer)symbolFinal;
            drawPointSymbolizer(g,symbol1,height -1,width -1, visible);
        }else
        if (symbolFinal instanceof LineSymbolizer){
            LineSymbolizer symbol1 = (LineSymbolizer)symbolFinal;
            drawLineSymbolizer(g,symbol1,height -1,width -1, visible);
        }else
        if (symbolFinal instanceof TextSymbolizer){
            TextSymbolizer symbol2 = (TextSymbolizer)symbolFinal;
            // Here the text colour is used exactly as parsed, without the black adjustment that
            // drawTextSymbolizer applies.
            String fillColor= symbol2.getFill().getFillColor();
            Color color= new Color(Integer.parseInt(fillColor.substring(1,3),16),Integer.parseInt(fillColor.substring(3,5),16),Integer.parseInt(fillColor.substring(5),16));

            drawLabel(g,etiqueta,color,height -1,width -1, visible);
        }else{
            drawUnKnow(g, visible);
        }
    }

    /** Realiza la acción de pintar una imagen en la legenda*/
    public static void drawImageLegend(Graphics g,String nombreArchivo){
        ImageIcon image = null;
        // The file name is resolved through the package's IconLoader, and the icon is painted at
        // the origin.
        image = IconLoader.icon(nombreArchivo);
        image.paintIcon(null,g,0,0);
    }

    /** Realiza la acción de pintar cualquier tipo de symbols*/
    public static void drawSymbolizer(Graphics g,Symbolizer symbol,int height,int width,boolean visible){
        // Dispatches on the concrete type with the full height and width; unrecognised types and
        // null show the unknown-symbol icon.
        if (symbol instanceof PolygonSymbolizer){
            drawPolygonSymbolizer(g,(PolygonSymbolizer)symbol,0,0,height,width,visible);
         }else
            if (symbol instanceof PointSymbolizer){
            drawPointSymbolizer(g,(PointSymbolizer)symbol,height,width, visible);
         }else
         if (symbol instanceof LineSymbolizer){
            drawLineSymbolizer(g,(LineSymbolizer)symbol,height,width, visible);
         }else
         if (symbol instanceof TextSymbolizer){
            drawTextSymbolizer(g,(TextSymbolizer)symbol,height,width,visible);
         }else{
            drawUnKnow(g, visible);
         }

    }

    public static void drawExternalGraphic(Graphics g, String url, boolean visible){
        // The fully qualified name selects the workbench IconLoader rather than the imported one,
        // with url as the resource name.
        ImageIcon image = com.vividsolutions.jump.workbench.ui.images.IconLoader.icon(url);
        if (visible) {
            // The image is drawn at its own size at the origin.
            g.drawImage(image.getImage(), 0, 0, null);
        } else {
            // Versión en escala de grises de la imagen
            BufferedImage b = new BufferedImage(image.getIconWidth(),
                                                image.getIconHeight(),
                                                BufferedImage.TYPE_INT_ARGB);
            // The image is copied into an ARGB buffer so that ColorConvertOp can convert it to
            // grey in place. The buffer is then wrapped in an ImageIcon only to get an Image to
            // draw.
            Graphics g1 = b.createGraphics();
            g1.drawImage(image.getImage(), 0, 0, null);
            g1.dispose();
            ColorConvertOp colorConvert = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY),null);
            colorConvert.filter(b,b);

            ImageIcon icon = new ImageIcon(b);
            g.drawImage(icon.getImage(), 0, 0, null);
        }
    }
}
