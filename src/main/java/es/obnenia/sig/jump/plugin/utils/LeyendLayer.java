/*
 * Counts the sub-legend entries listed under a layer, using only the first style of its
 * `FunctionalLayer`. A style with one rule counts that rule's symbolizers, while a style with
 * several rules counts the rules. In both cases, entries whose name equals the layer's public
 * name, ignoring case, are left out.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.model.ILeyendLayer;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;

import java.util.Iterator;

public class LeyendLayer implements ILeyendLayer{
    
    /**
     * Example: rules named "Roads", "parcelas" and "Rivers" on a layer whose public name is
     * "PARCELAS" give 3 - 1 = 2. A single rule with fewer than two symbolizers gives 0.
     */
    public int countSubLeyends(Layer layer) {
        int count = 0;
             
        FunctionalLayer flayer = (FunctionalLayer) layer.getOriginalLayer();
        if (flayer != null && flayer.getLayer()!=null) {
            if (!flayer.getLayer().getLayerStyles().isEmpty()) {
                LayerStyle style = ((LayerStyle) flayer.getLayer().getLayerStyles().iterator().next());
                if (!style.getRules().isEmpty()) {

                    count = style.getRules().size();
                    // With a single rule, the sub-entries are that rule's symbolizers rather than
                    // the rule itself.
                    if(count == 1){//por si no tiene etiqueta
                        Rule rule = ((Rule) style.getRules().iterator().next());
                        if(!rule.getSymbolizers().isEmpty()){
                            count = rule.getSymbolizers().size();
                            if(count > 1){
                                Iterator it1 = rule.getSymbolizers().iterator();
                                while (it1.hasNext()){
                                    Symbolizer symbol = (Symbolizer) it1.next();
                                    // Each symbolizer named like the layer reduces the count by
                                    // one, so two symbolizers where one matches give 1.
                                    if(symbol.getName().toLowerCase().compareTo(flayer.getLayer().getPublicName().toLowerCase()) == 0){
                                        count--;
                                    }
                                }
                                return count;
                            }else{
                                // Exactly one symbolizer yields no sub-legend, since the icon
                                // beside the layer already shows it.
                                count = 0;
                            }
                        }else{
                            count = 0;
                        }                       
                    }else if(count > 1){
                        Iterator it2 = style.getRules().iterator();                        
                        while(it2.hasNext()){
                            Rule rule = (Rule) it2.next();
                            // Rules are matched on their own names, in the same case-insensitive
                            // way as symbolizers.
                            if(rule.getName().toLowerCase().compareTo(flayer.getLayer().getPublicName().toLowerCase()) == 0){
                                count--;
                            }
                        }
                        return count;
                    }
                }
            }
        }
        return count;
    }
}
