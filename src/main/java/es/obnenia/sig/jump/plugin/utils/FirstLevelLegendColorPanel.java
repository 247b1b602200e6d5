/*
 * Draws the small legend icon shown for a layer. `draw` casts the workbench layer's original layer
 * to `FunctionalLayer` and takes the first style from its style set. Raster layers get a fixed
 * image, chosen by whether any rule is visible at the current scale and by the raster type. Vector
 * layers are classified by `findTypeOfLegend` as a single symbol (1), a classifier (3) or anything
 * else, and are drawn through `DapPaintShape`. `findTypeOfLegend` writes `symbolizerToRender` and
 * `isVisibleSymbolizerToRender` as side effects, and `draw` reads them straight after, so those
 * fields only mean something once a classification has run.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.IFirstLevelLegendColorPanel;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.geodatabase.RasterColumnDef;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.ExternalGraphic;
import es.obnenia.sig.catalog.sld.symbolizer.Mark;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;
import es.obnenia.sig.jump.plugin.LeyendaTreeLayerPlugIn;

import java.awt.Graphics;
import java.util.Iterator;
import java.util.Set;

public class FirstLevelLegendColorPanel implements IFirstLevelLegendColorPanel {

    private WorkbenchContext context = null;
    /**
     * Static, so every instance shares these sizes; they are passed as the box size when a single
     * symbolizer is drawn.
     */
    public static int height = 15; // Height of the box
    public static int width = 15; // Width of the box
    /**
     * Filled in by `findTypeOfLegend` and read by `draw` for legend type 1; a value left over from
     * an earlier call stays in place until the next classification overwrites it.
     */
    public Symbolizer symbolizerToRender = null;
    public boolean isVisibleSymbolizerToRender = false;
    
    public FirstLevelLegendColorPanel(WorkbenchContext context) {
        this.context = context;
    }
    
    public void draw(Graphics g, Layer layer) {
        // Any original layer that is not a `FunctionalLayer` (and not null) makes this cast throw
        // `ClassCastException`.
        FunctionalLayer fLayer =(FunctionalLayer) layer.getOriginalLayer();

        if (fLayer != null && fLayer.getLayer()!=null) {
            Set layerStyles = fLayer.getLayer().getLayerStyles();
            if (layerStyles != null && layerStyles.size()>0) {
                // Only the first element the set's iterator returns is used; any further styles
                // are ignored.
                LayerStyle layerStyle = (LayerStyle) layerStyles.iterator().next();
    
                // If no rule is visible at the current scale, the greyed raster image is drawn;
                // otherwise the image is picked by the type of the first raster column.
                if (isRaster(fLayer)) {
                    boolean visible = anyVisibleRule(layerStyle.getRules());
                    
                    if (!visible) {
                        DapPaintShape.drawImageLegend(g, "rasterGs.gif");
                    } else {
                        // `isRaster` has already confirmed at least one raster column definition,
                        // so `next()` has an element here.
                        String typeColor = ((RasterColumnDef) 
                                fLayer.getLayer().getRasterColumnDefs().iterator().next())
                                .getRasterTypes().getRasterType();
                        // `compareTo(...) == 0` is an exact, case-sensitive match, so only the
                        // type text "GRAY" selects the black-and-white image.
                        if ("GRAY".compareTo(typeColor) == 0) { 
                            DapPaintShape.drawImageLegend(g, "rasterB&N.gif");
                        } else {
                            DapPaintShape.drawImageLegend(g, "rasterColor.gif");
                        }
                    }
                } else {
    
                    // The outer check already proved the style set is non-empty, so these two
                    // tests pass whenever this branch is reached.
                    if (!fLayer.getLayer().getLayerStyles().isEmpty()) { 
                        int countStyles = fLayer.getLayer().getLayerStyles().size();                
                        if (countStyles >= 1) { 
                            LayerStyle style = ((LayerStyle) fLayer.getLayer().getLayerStyles().iterator().next());
                            // A style with no rules draws nothing at all, not even the unknown
                            // icon.
                            if (!style.getRules().isEmpty()) {
                                // This call must come before the switch, because case 1 draws the
                                // fields that it sets.
                                int typeOfLegend = findTypeOfLegend(g, style);
                                switch (typeOfLegend) {
                                case 1:
                                    DapPaintShape.drawSymbolizer(g, symbolizerToRender, height, width, isVisibleSymbolizerToRender);
                                    break;
                                case 3:
                                    // The classifier image is greyed when no rule of the style is
                                    // inside its scale range.
                                    boolean visible = anyVisibleRule(layerStyle.getRules());
                                    if (visible) {
                                        DapPaintShape.drawImageLegend(g, "Clasificadores.gif");
                                    } else {
                                        DapPaintShape.drawImageLegend(g, "ClasificadoresGs.gif");
                                    }
                                    break;
                                // Type 0 (a lone rule with nothing to draw) and any other value
                                // end up with the unknown icon.
                                default:
                                    DapPaintShape.drawUnKnow(g, true);
                                }
                            }
                        }
                    }
                }
            
            }else{
                DapPaintShape.drawUnKnow(g, true);    
            }
        } else {
            DapPaintShape.drawUnKnow(g, true);
        }
    }

    /**
     * Returns 1 when one symbol represents the layer, 3 for a classifier and 0 for a single rule
     * with no symbolizers. One rule with a symbolizer then a `TextSymbolizer` gives 1 and renders
     * the first symbolizer. Two non-text symbolizers give 3. With two rules, the first rule that
     * is not a pure label supplies the symbol, but if neither rule is a label the result is 3.
     * Three or more rules, or a rule with more than two symbolizers, stay at 3.
     */
    private int findTypeOfLegend(Graphics g, LayerStyle style) {
        int typeOfLegend = 3; // suponemos que será un clasificador      
        Set rules = style.getRules();
        int countRules = rules.size();
        
        if (countRules == 1) {

            Rule rule = ((Rule) rules.iterator().next());
            // Visibility comes from the static check on `LeyendaTreeLayerPlugIn`, not from this
            // class's own `checkScale`.
            isVisibleSymbolizerToRender = LeyendaTreeLayerPlugIn.checkScale(rule);
            
            int countSymbol = countSymbolizers(rule);

            if (countSymbol == 0) {
                typeOfLegend = 0;
            } else if (countSymbol == 1) {
                Symbolizer symbol = ((Symbolizer) rule.getSymbolizers().iterator().next()); 
                typeOfLegend = 1;
                symbolizerToRender = symbol;
            } else if (countSymbol == 2) {
                Iterator itSymbolizers = rule.getSymbolizers().iterator();
                Symbolizer symbol1 = ((Symbolizer) itSymbolizers .next());
                Symbolizer symbol2 = ((Symbolizer) itSymbolizers .next());
                
                if (!(symbol1 instanceof TextSymbolizer)){ 
                    typeOfLegend = 1;
                    symbolizerToRender = symbol1;
                    if(!(symbol2 instanceof TextSymbolizer)){
                        typeOfLegend = 3;
                        symbolizerToRender = null;
                    }
                }else{
                    typeOfLegend = 1;
                    symbolizerToRender = symbol2;
                }                           
            }           
        } else if (countRules > 1) {
            if (countRules == 2) {
                Iterator it = style.getRules().iterator();
                Rule rule1 = (Rule) it.next();
                Rule rule2 = (Rule) it.next();
                if (!isLabel(rule1)) {
                    typeOfLegend = 1;
                    symbolizerToRender = getSymbolFromRule(rule1);
                    isVisibleSymbolizerToRender = LeyendaTreeLayerPlugIn.checkScale(rule1);
                    if (!isLabel(rule2)) {                        
                        typeOfLegend = 3;
                    }
                } else {
                    typeOfLegend = 1;
                    symbolizerToRender = getSymbolFromRule(rule2);
                    isVisibleSymbolizerToRender = LeyendaTreeLayerPlugIn.checkScale(rule2);
                }
            } else {
                typeOfLegend = 3;
            }
        }

        return typeOfLegend;
    }

    /**
     * Returns null when the rule has no symbolizers, because the caught exception comes from
     * `next()` on an empty iterator.
     */
    private Symbolizer getSymbolFromRule(Rule rule) {
        Symbolizer symbolizer = null;
        try{
            symbolizer = (Symbolizer)rule.getSymbolizers().iterator().next();
        }catch(Exception e){
            //no hay mas simbolos...
        }
        return symbolizer;
    }

    /**
     * A rule counts as a label only when it has exactly one symbolizer and that symbolizer is a
     * `TextSymbolizer`.
     */
    private boolean isLabel(Rule rule) {
        boolean isLabel = false;
        if (rule.getSymbolizers().size() == 1 && 
                rule.getSymbolizers().iterator().next() instanceof TextSymbolizer) {
            isLabel = true;
        }
        return isLabel;
    }

    /**
     * A layer is treated as raster when it has at least one raster column definition.
     */
    private boolean isRaster(FunctionalLayer fLayer) {
        boolean isRaster = false;
        if (!fLayer.getLayer().getRasterColumnDefs().isEmpty()) {
            isRaster = true;
        }
        return isRaster;
    }


    /**
     * Stops at the first rule inside its scale range; an empty set gives false.
     */
    private boolean anyVisibleRule(Set rules) {
        boolean oneVisible = false;
        Iterator iter = rules.iterator();
        while (!oneVisible && iter.hasNext()) {
            Rule rule = (Rule)iter.next(); 
            if (LeyendaTreeLayerPlugIn.checkScale(rule)) oneVisible = true;
        }
        return oneVisible;
    }

    /**
     * When the rule's graphic is null or an `ExternalGraphic`, the count is the number of
     * symbolizers; a `Mark` graphic counts as 1; any other graphic type gives 0.
     */
    public int countSymbolizers(Rule rule) {
        int cont = 0;
            if (rule.getGraphics() instanceof ExternalGraphic || rule.getGraphics() == null) {            
                cont = rule.getSymbolizers().size();            
            } else {            
                if (rule.getGraphics() instanceof Mark) {                
                    cont = 1;                
                }             
            } 
        return cont;
    }

    /**
     * Uses the viewport width in model units as the scale, with both bounds exclusive: a width of
     * 5000 with min 1000 and max 10000 is visible, while a width of exactly 10000 is not.
     */
    public boolean checkScale(Rule rule) {
        boolean visible = false;
        double scale = this.context.getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates().getWidth();        
        if (scale < rule.getMaxScaleDenominator() && scale > rule.getMinScaleDenominator()) {
            visible = true;
        }
        return visible;
    }
    
}
