/*
 * Draws the legend symbol for one entry of a layer in the layer tree, using the first style of the
 * layer's functional layer. Rules are sorted by name, and so are the symbolizers within a single
 * rule. The entry numbered numLeyend is chosen among those whose name differs, ignoring case, from
 * the layer's public name. Drawing is done by DapPaintShape, with a visibility flag from the scale
 * check in LeyendaTreeLayerPlugIn. A missing functional layer or style draws the unknown symbol.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.IImageLeyend;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;
import es.obnenia.sig.jump.plugin.LeyendaTreeLayerPlugIn;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Clase que se encarga del dibujado de los simbolos de la leyenda en el 
 * árbol, según el estilo (SLD) de cada capa.
 * Los simbolizadores que se dibujan son:
 * PointSymbolizer
 * PolygonSymbolizer
 * LineSymbolizer
 * TextSymbolizer
 */
public class DapImageLeyend implements IImageLeyend{

	
	/**
	 * Size of each legend symbol, passed to every DapPaintShape call.
	 */
	private int height = 15 ;
	private int width = 15 ;
	private WorkbenchContext context =null;
	

	
	/**
	 * Constructor de la clase
	 * @param _context
	 */
	public DapImageLeyend(WorkbenchContext _context){
		context = _context;
	}
	

	public void draw(Graphics g, Layer layer,int numLeyend) {
		FunctionalLayer fLayer = (FunctionalLayer)layer.getOriginalLayer();
		if(fLayer != null)
		{
			Set layerStyles = fLayer.getLayer().getLayerStyles();
			if(!layerStyles.isEmpty())
			{
				// Only the first style the set's iterator yields is drawn; for an unordered set
				// that choice is not fixed.
				LayerStyle style = (LayerStyle)layerStyles.iterator().next();
				Set rulesSet = style.getRules();
				
				List rules = new ArrayList();
				 
				rules.addAll(rulesSet);					
				// Rules are sorted by name, the same order DapLabelLeyend's write uses, so entry
				// numbers walk the rules in the same sequence.
				Collections.sort(rules,new Comparator(){
					public int compare(Object o1, Object o2){
						int result = 0;
						if (o1 instanceof Rule && o2 instanceof Rule){
							Rule rule1 = (Rule)o1;
							Rule rule2 = (Rule)o2;
							result = rule1.getName().compareTo(rule2.getName());
						}
						return result;
					}
				});
				int countRules = rules.size();
				
				// With a single rule, legend entries come from its symbolizers; with several
				// rules, each rule is one entry.
				if(countRules == 1){
				
					Rule	rule = (Rule)rules.iterator().next();
					boolean visible = LeyendaTreeLayerPlugIn.checkScale(rule);
					int countSymbols = rule.getSymbolizers().size();
					
					if(countSymbols == 1)
					{												
						DapPaintShape.drawOneSymbolizerOfRule(g,rule,height, width,visible);						
					
					}else if(countSymbols > 1)
					{
						Set symbolizerSet = rule.getSymbolizers();
						List symbolizers = new ArrayList();
						symbolizers.addAll(symbolizerSet);					
						Collections.sort(symbolizers,new Comparator(){
							public int compare(Object o1, Object o2){
								int result = 0;
								if (o1 instanceof Symbolizer && o2 instanceof Symbolizer){
									Symbolizer symbolizer1 = (Symbolizer)o1;
									Symbolizer symbolizer2 = (Symbolizer)o2;
									result = symbolizer1.getName().compareTo(symbolizer2.getName());
								}
								return result;
							}
						});												
						
						
						Iterator it = symbolizers.iterator();
						Object symbolFinal = null;	
						int cont = 0;
						// The loop stops after numLeyend + 1 symbolizers are kept, so symbolFinal
						// is the one at index numLeyend among those not named like the layer. For
						// example, with names [Layer, A, B], public name "layer" and numLeyend 1,
						// Layer is skipped, then A and B are kept, and B is drawn. If fewer are
						// kept, the last kept one is drawn.
						while(it.hasNext() && cont <= numLeyend)
						{
							Object symbol = it.next();
							Symbolizer aux = (Symbolizer)symbol;
							if(aux.getName().toLowerCase().compareTo(fLayer.getLayer().getPublicName().toLowerCase()) != 0){
								symbolFinal = aux;
								cont++;
							}
						}
						
						// If every symbolizer was skipped, symbolFinal stays null and none of
						// these branches draws anything.
						if(symbolFinal instanceof PolygonSymbolizer)							
							DapPaintShape.drawPolygonSymbolizer(g,(PolygonSymbolizer)symbolFinal,0,0,height,width,visible);							
						
						else if(symbolFinal instanceof LineSymbolizer)							
							DapPaintShape.drawLineSymbolizer(g,(LineSymbolizer)symbolFinal,height,width,visible);							
						
						else if(symbolFinal instanceof PointSymbolizer)							
							DapPaintShape.drawPointSymbolizer(g,(PointSymbolizer)symbolFinal,height,width,visible);							
						
						else if(symbolFinal instanceof TextSymbolizer)							
							DapPaintShape.drawTextSymbolizer(g,(TextSymbolizer)symbolFinal,height,width,visible);
												

						
						
					}else
					{
						DapPaintShape.drawUnKnow(g,visible);	
					}
				}else if(countRules > 1)
				{
					Iterator ruleIt = rules.iterator();
					Rule rule = null;
					Rule ruleFinal = null;	
					int cont = 0;
					// This makes the same selection as for symbolizers, but over rules: entry
					// numLeyend among the rules whose name differs from the layer's public name.
					while(ruleIt.hasNext() && cont <= numLeyend)
					{
						rule = (Rule)ruleIt.next();
						if(rule.getName().toLowerCase().compareTo(fLayer.getLayer().getPublicName().toLowerCase()) != 0){
							ruleFinal = rule;
							cont++;
						}
					}
					// ruleFinal is still null here when every rule has the layer's name; it is
					// passed on unchanged.
					boolean visible = LeyendaTreeLayerPlugIn.checkScale(ruleFinal);
					DapPaintShape.drawOneSymbolizerOfRule(g,ruleFinal,height, width,visible);


				}			
				
				
			}else{
				// A layer with no style draws the unknown symbol, marked as visible.
				DapPaintShape.drawUnKnow(g,true);
			}		
			
		}else{
			DapPaintShape.drawUnKnow(g,true);
			
		}
	}
	

	
	

}
