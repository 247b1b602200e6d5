package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.ILabelLeyend;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.jump.plugin.LeyendaTreeLayerPlugIn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Clase que se encarga de obtener el texto de las etiquetas de la leyenda
 * en el árbol, según el estilo (SLD) de cada capa.
 */
public class DapLabelLeyend implements ILabelLeyend{

	
	private WorkbenchContext context =null;
	
	
	
	/**
	 * Constructor de la clase
	 */
	public DapLabelLeyend (){
		super();
		
	}
	
	

	/**
	 * Método que se encarga de escribir el texto correspondiente a la etiqueta
	 * de la capa en la leyenda
	 * @param layer
	 * @return String
	 */
	public String write(Layer layer, int numLeyend)
	{

		// Returned unchanged, as "", when no entry matches.
		String Texto ="";		
		
		// A layer without a functional layer, as the legend image allows, has no label.
		FunctionalLayer flayer = (FunctionalLayer)layer.getOriginalLayer();
		
		if(flayer != null && !flayer.getLayer().getLayerStyles().isEmpty())
		{
			LayerStyle style = (LayerStyle)flayer.getLayer().getLayerStyles().iterator().next();	
			Set rulesSet = style.getRules();
			List rules = new ArrayList();
			 
			rules.addAll(rulesSet);					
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
			if(!rules.isEmpty()){
				int countRules = rules.size();
				if(countRules == 1){				
					Rule rule = (Rule)rules.iterator().next();
					if(!rule.getSymbolizers().isEmpty()){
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
						int cont = 0;
						// Uses the same counting as the legend image, so label numLeyend matches
						// symbol numLeyend. For example, symbolizers A, Capa, B with public name
						// "capa" and numLeyend 1 give "B".
						while(it.hasNext() && cont <= numLeyend){
							Symbolizer symbol = (Symbolizer)it.next();
							if(symbol.getName().toLowerCase().compareTo(flayer.getLayer().getPublicName().toLowerCase()) != 0){
								cont++;
								Texto = symbol.getName();
								
							}
						}						
						
					}			
				}
				else{
					if(countRules > 1)
					{
						Iterator ruleIt = rules.iterator();
						
						int cont = 0;
						while(ruleIt.hasNext() && cont <= numLeyend)
						{
							Rule rule  = (Rule)ruleIt.next();
							// With several rules, labels use and compare rule titles, not names.
							if(rule.getTitle().toLowerCase().compareTo(flayer.getLayer().getPublicName().toLowerCase()) != 0){
								Texto = rule.getTitle();
								cont++;
							}
						}
					}
				}
			}
		}

		return Texto;			
	}//write
	
	

	
	

/**
 * Método que se encarga de comprobar si el texto al que pertence la etiqueta
 * correspondiente es visible
 * @param layer
 * @return boolean
 */
	public boolean isVisible(Layer layer, int numLeyend){
		// Stays true when the layer has no functional layer, no style or no rules.
		boolean isVisible = true;
		
		
		FunctionalLayer flayer = (FunctionalLayer)layer.getOriginalLayer();
		
		if(flayer != null && !flayer.getLayer().getLayerStyles().isEmpty())
		{
			LayerStyle style = (LayerStyle)flayer.getLayer().getLayerStyles().iterator().next();	
			if(!style.getRules().isEmpty())
			{
				int countRules = style.getRules().size();
				
				// Reads rules with the same name sort used in write.
				List rules = new ArrayList(style.getRules());
				Collections.sort(rules,new Comparator(){
					public int compare(Object o1, Object o2){
						int result = 0;
						if (o1 instanceof Rule && o2 instanceof Rule){
							result = ((Rule)o1).getName().compareTo(((Rule)o2).getName());
						}
						return result;
					}
				});
				Rule rule = (Rule)rules.iterator().next();
			if(countRules == 1)				
			{
					
					isVisible = LeyendaTreeLayerPlugIn.checkScale(rule);
			}else
			{
				if(countRules > 1)
				{
					Iterator ruleIt = rules.iterator();
					
					int cont = 0;
					while(ruleIt.hasNext() && cont <= numLeyend)
					{
						rule  = (Rule)ruleIt.next();
						if(rule.getTitle().toLowerCase().compareTo(flayer.getLayer().getPublicName().toLowerCase()) != 0){
							isVisible = LeyendaTreeLayerPlugIn.checkScale(rule);
							cont++;
						}
					}
				}
			}
			}		
		}
		return isVisible;
	}//isVisible
}
