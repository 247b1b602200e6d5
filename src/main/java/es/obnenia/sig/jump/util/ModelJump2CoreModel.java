package es.obnenia.sig.jump.util;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.LabelStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.RingVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.TriangleVertexStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.VertexStyle;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalFill;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.Fill;
import es.obnenia.sig.catalog.sld.symbolizer.LabelProperty;
import es.obnenia.sig.catalog.sld.symbolizer.LinePlacement;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Mark;
import es.obnenia.sig.catalog.sld.symbolizer.PointPlacement;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Stroke;
import es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer;

import java.awt.Color;
import java.awt.Font;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelJump2CoreModel {
	private static final int POINT = 0;
	private static final int LINE = 1;
	private static final int POLYGON = 2;

	/** 
	 * Transforma una lista de instancias del modelo de openJump (Layer) en una
	 * lista de instancias del modelo propio. Se asume una equivalencia 1 <-->
	 * 1. Sin transformaciones de escala
	 * @param jumpLayers
	 * @return lista de capas del modelo propio
	 */
	public static List transform(List jumpLayers){
		// A scale width of 1 and, via the next overload, a size corrector of 1 leave symbol sizes
		// and label offsets unscaled.
		return transform(jumpLayers,1);
	}
	
	/** 
	 * Transforma una lista de instancias del modelo de openJump (Layer)
	 * en una lista de instancias del modelo propio. Se asume una equivalencia
	 * 1 --> 1.  Se aplican las transformaciones de escala para los simbolos.
	 * Se mantiene el estilo actual.
	 * @param jumpLayers
	 * @param scaleWidth
	 * @return lista de capas del modelo propio
	 */
	public static List transform(List jumpLayers, double scaleWidth){
		return transform(jumpLayers,scaleWidth,1);
	}
	
	/** 
	 * Transforma una lista de instancias del modelo de openJump (Layer)
	 * en una lista de instancias del modelo propio. Se asume una equivalencia
	 * 1 --> 1.  Se aplican las transformaciones de escala para los simbolos.
	 * Ademas se aplica un corrector de tamanios en los simbolos de =t= veces
	 * igual al tamanio asignado.
	 * Se mantiene el estilo actual.
	 * @param jumpLayers
	 * @param scaleWidth
	 * @param transformCorrector
	 * @return lista de capas del modelo propio
	 */
	public static List transform(List jumpLayers, double scaleWidth, float transformCorrector){
		
		// One entry per input layer, in input order until the reversal below.
		List listaCore = new ArrayList();
		Iterator iter = jumpLayers.iterator();
		
		while (iter.hasNext()) {
			Layer item = (Layer)iter.next();
			listaCore.add(toCoreModel(item,scaleWidth,transformCorrector));
        }
		// Inversion de la lista de layers para dejar las capas base en la parte inferior tal cual
		// se hace con Layer
		Collections.reverse(listaCore);
		return listaCore;
	}
	
	/**
	 * Builds a new FunctionalLayer instead of reusing one, and takes the rules from the original
	 * layer cast to the catalog Layer. Its styles are left empty when the layer is not
	 * renderizable.
	 */
	private static FunctionalLayer toCoreModel(Layer layerJump, float tc) {
		//TODO tener en cuenta las capas de texto
		FunctionalLayer flayer = new FunctionalLayer(new es.obnenia.sig.catalog.geodatabase.Layer());
		if (layerJump == null) {
			return null;
		}
		
		// TODO Optimizar reutilizacion  de las FunctionalLayer
		// Si no es renderizable o es la primera capa
		if (layerJump.getOriginalLayer() == null){
			//es la primera vez que se ha renderizado o bien nunca se renderizara
			return flayer;
		}
		
		es.obnenia.sig.catalog.geodatabase.Layer originalLayer = (es.obnenia.sig.catalog.geodatabase.Layer)layerJump.getOriginalLayer();
		flayer.setFeatureCollection(layerJump.getFeatureCollectionWrapper().getUltimateWrappee());
		
		if (layerJump.isRenderizable()) {// la capa es renderizable
			LayerStyle estilo = new LayerStyle();
			estilo.setName(new StringBuffer("Style_").append(GeneradorIndices.getIndice()).toString());

			Set rules = new HashSet();
			
			
			Iterator itEstilos = originalLayer.getLayerStyles().iterator();
			while (itEstilos.hasNext()) {
				LayerStyle estiloAux = (LayerStyle)itEstilos.next();
				Iterator itRules = estiloAux.getRules().iterator();
				while (itRules.hasNext()) {
					Rule ruleAux = (Rule)itRules.next();
					Rule rule = new Rule();
					rule.setLayerStyles(estilo);
					rule.setSqlFilter(ruleAux.getSqlFilter());
					rule.setName(new StringBuffer("Rule_").append(System.currentTimeMillis()).toString());
					// Every copied rule gets the openJump layer's scale range, whatever the source
					// rule had.
					rule.setMinScaleDenominator(new Double(layerJump.getMinScale()));
					rule.setMaxScaleDenominator(new Double(layerJump.getMaxScale()));
					rule.setSymbolizers(getSymbolizers(layerJump, rule, tc));
					rules.add(rule);
					// TODO anyadir soporte de etiqueta en codigo
				}
			}		
			estilo.setRules(rules);
			Set estilos = new HashSet();
			estilos.add(estilo);
			
			flayer.getLayer().setLayerStyles(estilos);
			flayer.getLayer().setName(layerJump.getName());
			flayer.getLayer().setPublicName(layerJump.getName());
			return flayer;
		}else{
			return flayer;
		}
	}
	
	private static FunctionalLayer toCoreModel_old(Layer item, float tc) {
		//TODO tener en cuenta las capas de texto y la transformacion del tamanio del punto
		FunctionalLayer flayer = new FunctionalLayer(new es.obnenia.sig.catalog.geodatabase.Layer());
		if (item == null) {
			return null;
		}

		flayer.setFeatureCollection(item.getFeatureCollectionWrapper().getUltimateWrappee());
		LayerStyle estilo = new LayerStyle();
		estilo.setName(new StringBuffer("Style_").append(GeneradorIndices.getIndice()).toString());
		Rule rule = new Rule();
		rule.setLayerStyles(estilo);
		rule.setName(new StringBuffer("Rule_").append(System.currentTimeMillis()).toString());
		rule.setMinScaleDenominator(new Double(item.getMinScale()));
		rule.setMaxScaleDenominator(new Double(item.getMaxScale()));
		rule.setSymbolizers(getSymbolizers(item, rule, tc));
		// TODO anyadir soporte de etiqueta en codigo
		Set rules = new HashSet();
		rules.add(rule);
		estilo.setRules(rules);
		Set estilos = new HashSet();
		estilos.add(estilo);
		
		flayer.getLayer().setLayerStyles(estilos);
		flayer.getLayer().setName(item.getName());
		flayer.getLayer().setPublicName(item.getName());
		return flayer;
	}
	
	/**
	 * Reuses the FunctionalLayer held as the layer's original layer and mutates it in place.
	 * Returns null for a null layer or one without an original layer, and returns it with only the
	 * feature collection refreshed when the layer is not renderizable.
	 */
	private static FunctionalLayer toCoreModel(Layer item, double scaleWidth, float tc) {
		//TODO tener en cuenta las capas de texto
		FunctionalLayer flayer = null;
		if (item == null) {
			return null;
		}
		// TODO Optimizar reutilizacion  de las FunctionalLayer
		// Si no es renderizable o es la primera capa
		if (item.getOriginalLayer() == null){
			//es la primera vez que se ha renderizado o bien nunca se renderizara
			return flayer;
		}
		
		flayer = (FunctionalLayer)item.getOriginalLayer();
		flayer.setFeatureCollection(item.getFeatureCollectionWrapper().getUltimateWrappee());
		
		if (item.isRenderizable()) {
			LayerStyle estilo = new LayerStyle();
			estilo.setName(new StringBuffer("Style_").append(GeneradorIndices.getIndice()).toString());

			Set rules = new HashSet();
			
			
			// The current styles must be read before line 223 replaces them, because each new rule
			// is built from a rule of the old styles. Only the SQL filter is carried over; scale
			// limits come from the openJump layer.
			Iterator itEstilos = flayer.getLayer().getLayerStyles().iterator();
			while (itEstilos.hasNext()) {
				LayerStyle estiloAux = (LayerStyle)itEstilos.next();
				Iterator itRules = estiloAux.getRules().iterator();
				while (itRules.hasNext()) {
					Rule ruleAux = (Rule)itRules.next();
					Rule rule = new Rule();
					rule.setLayerStyles(estilo);
					rule.setSqlFilter(ruleAux.getSqlFilter());
					rule.setName(new StringBuffer("Rule_").append(System.currentTimeMillis()).toString());
					rule.setMinScaleDenominator(new Double(item.getMinScale()));
					rule.setMaxScaleDenominator(new Double(item.getMaxScale()));
					rule.setSymbolizers(getSymbolizers(item, scaleWidth, rule, tc));
					rules.add(rule);
				}
			}
			
			// TODO anyadir soporte de etiqueta en codigo
			
			estilo.setRules(rules);
			Set estilos = new HashSet();
			estilos.add(estilo);
			
			// All previous styles are discarded and replaced by the single style built above, so
			// every old rule survives only as its copy.
			flayer.getLayer().setLayerStyles(estilos);
			flayer.getLayer().setName(item.getName());
			flayer.getLayer().setPublicName(item.getName());
			return flayer;
		}else {
			return flayer;
		}
	}
	
	private static Set getSymbolizers(Layer layerJUMP, Rule rule, float tc) {
		Set simbolos = new HashSet();
		// Es un BasicStyle
		if (layerJUMP.getBasicStyle() != null && layerJUMP.getBasicStyle().isEnabled()) {
			BasicStyle bs = layerJUMP.getBasicStyle();
			
			Stroke stroke = new Stroke();
			String strokeColor = decodeColor(bs.getLineColor());
			stroke.setStrokeColor(strokeColor);
			stroke.setStrokeWidth(new Integer(bs.getLineWidth()));
			stroke.setStrokeOpacity(new BigDecimal((bs.getAlpha()/255f)));
	
			if (layerJUMP.getGeometryType() == LINE) {
				LineSymbolizer lineSymbol = new LineSymbolizer();
				lineSymbol.setRule(rule);
				lineSymbol.setName(new StringBuffer("Symbolizer_l").append(GeneradorIndices.getIndice()).toString());
				lineSymbol.setStroke(stroke);
				simbolos.add(lineSymbol);
			}else if (layerJUMP.getGeometryType() == POLYGON) {
				PolygonSymbolizer polygonSymbolizer = new PolygonSymbolizer();
				polygonSymbolizer.setName(new StringBuffer("Symbolyzer_pol").append(GeneradorIndices.getIndice()).toString());
				polygonSymbolizer.setRule(rule);
				polygonSymbolizer.setStroke(stroke);
				
				// The fill is set only when the BasicStyle renders fill; otherwise the polygon has
				// a stroke only.
				if (bs.isRenderingFill()) {
					Fill fill = new Fill();
					fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
					fill.setFillColor(decodeColor(bs.getFillColor()));
					fill.setFillOpacity(new BigDecimal(bs.getAlpha()/255f));
					polygonSymbolizer.setFill(fill);
				}
				simbolos.add(polygonSymbolizer);
				
			}else if (layerJUMP.getGeometryType() == POINT){
				PointSymbolizer pointSymbolizer = new PointSymbolizer();
				pointSymbolizer.setName(new StringBuffer("Symbolyzer_p").append(GeneradorIndices.getIndice()).toString());
				pointSymbolizer.setRule(rule);
				Mark mark = new Mark();

				if (layerJUMP.getVertexStyle() instanceof SquareVertexStyle) {
					mark.setType("square");
					// Ojo con tc!!!
					double tc2 = tc - (tc*0.2); 
					double size = layerJUMP.getVertexStyle().getSize()*tc2; 
					size = size - (size*0.1); 
					mark.setGraphicSize(new Long((long) size));
				} else if (layerJUMP.getVertexStyle() instanceof TriangleVertexStyle) {
					// Ojo con tc!!!
					mark.setType("triangle");
					double tc2 = tc - (tc*0.5); 
					double size = layerJUMP.getVertexStyle().getSize()*tc2;
					mark.setGraphicSize(new Long((long) size));
					mark.setRotation(new Double(180));
				}else {
					// Ojo con tc!!!
					mark.setType("circle");
					mark.setGraphicSize(new Long((long) (layerJUMP.getVertexStyle().getSize()*tc)));
				}
				Fill fill = new Fill();
				fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
				fill.setFillColor(decodeColor(layerJUMP.getBasicStyle().getFillColor()));
				// El basicStyle contiene el alpha tenido en cuenta
				fill.setFillOpacity(new BigDecimal(bs.getAlpha()/255f));
				
				Stroke strokeLine = new Stroke();
				strokeLine.setStrokeColor(decodeColor(layerJUMP.getBasicStyle().getLineColor()));
				strokeLine.setStrokeWidth(new Integer("0.5f"));
				strokeLine.setStrokeOpacity(new BigDecimal((int)(bs.getAlpha()/255f)));
				
				mark.setFill(fill);
				mark.setStroke(strokeLine);
				pointSymbolizer.setGraphic(mark);
				simbolos.add(pointSymbolizer);
			}
		}
		// Es un ColorTheming
		else if (layerJUMP.getColorThemingStyle() != null && layerJUMP.getColorThemingStyle().isEnabled()){
			ColorThemingStyle cts = layerJUMP.getColorThemingStyle();
			// Each value of the map is cast to VertexStyle, so the map must hold only vertex
			// styles.
			Map mapaEstilos = cts.getAttributeValueToStyleMap();
			String atributoClasificador = cts.getAttributeName();
			Iterator it = mapaEstilos.values().iterator();
			while (it.hasNext()) {
				// Aqui puede surgir algun problema si hay mas capas de simbolo 
				// (VertexStyle) que no cubran todos los vértices, en ese caso 
				// el estilo no estaria definido y llegado este punto se 
				// consideraria el estilo del primer elemento del mapaEstilos
				VertexStyle style = (VertexStyle)it.next();
				Color fillColor = style.getFillColor();
				int size = style.getSize();
				Fill fill = new Fill();
				Mark mark = new Mark();
	
				if (style instanceof TriangleVertexStyle) {
					mark.setType("triangle");
					mark.setRotation(new Double(180));
				} else if(style instanceof SquareVertexStyle){
					mark.setType("square");
				} else {
					mark.setType("circle");
				}
	
				fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
				fill.setFillColor(decodeColor(fillColor));
				fill.setFillOpacity(new BigDecimal(1.0));
				
				Stroke stroke = new Stroke();
				// Depende del VertexStyle
				stroke.setStrokeColor(decodeColor(fillColor));
				stroke.setStrokeWidth(new Integer("0.5f"));
				
				mark.setStroke(stroke);
				mark.setFill(fill);
				mark.setGraphicSize(new Long(size));
	
				PointSymbolizer pointSymbolizer = new PointSymbolizer();
				
				String builtClassifier = new StringBuffer(String.valueOf(atributoClasificador))
						.append("==")
						.append(keyFromObject(mapaEstilos,style).toString())
						.toString();
				// Ej. % Hipso == 'Grupo 8'
				pointSymbolizer.setClassifier(builtClassifier);
				pointSymbolizer.setName(style.getName());
				pointSymbolizer.setRule(rule);
				pointSymbolizer.setGraphic(mark);
				simbolos.add(pointSymbolizer);
			}
		}
		// Es un VertexStyle
		else if (layerJUMP.getVertexStyle() != null) {
			VertexStyle vs = layerJUMP.getVertexStyle();
			Color colorVertice =null;
			if (layerJUMP.getBasicStyle() != null) {
				colorVertice = layerJUMP.getBasicStyle().getLineColor();
			}else {
				colorVertice = Color.black;
			}
			Stroke stroke = new Stroke();
			stroke.setStrokeWidth(new Integer("5f"));
			stroke.setStrokeLinecap(new Integer(2));
			// MITER
			stroke.setStrokeLinejoin(new Integer(0));
			stroke.setStrokeColor(decodeColor(colorVertice));

			Fill fill = new Fill();
			fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
			
			// Si tiene basicStyle el estilo de relleno sera ese
			
			if (layerJUMP.getBasicStyle() != null) {
				
				fill.setFillColor(decodeColor(layerJUMP.getBasicStyle().getFillColor()));
				// El basicStyle contiene el alpha tenido en cuenta
				fill.setFillOpacity(new BigDecimal(layerJUMP.getBasicStyle().getAlpha()/255f));
			}else{
				fill.setFillColor(decodeColor(Color.black));
				fill.setFillOpacity(new BigDecimal(1.0));
			}
			
			PointSymbolizer pointSymbolizer = new PointSymbolizer();
			pointSymbolizer.setName(new StringBuffer("Symbolyzer_p").append(GeneradorIndices.getIndice()).toString());
			pointSymbolizer.setRule(rule);
			
			Mark mark = new Mark();
		
			// The exact class is compared, so subclasses of RingVertexStyle or TriangleVertexStyle
			// fall through to "square".
			if (vs.getClass().equals(RingVertexStyle.class)){ 
				// TODO RingVertexStyle anyadir las primitivas del marker
				mark.setType("circle");
			}else if (vs.getClass().equals(TriangleVertexStyle.class)) {
				// TODO TriangleVertexStype, anyadir las primitivas del marker
				mark.setType("triangle");
				mark.setRotation(new Double(180));
			}else{
				mark.setType("square");
			}
			
			// Comun para todos
			mark.setFill(fill);
			mark.setStroke(stroke);
			// This branch adds the Mark itself to the set rather than wrapping it in a
			// PointSymbolizer.
			simbolos.add(mark);
		}
		// Anyadimos las etiquetas caso de haber un LabelStyle
		if (layerJUMP.getLabelStyle() != null) {
			LabelStyle labelSt = layerJUMP.getLabelStyle();
			// With no attribute labels, no TextSymbolizer is added, even though a LabelStyle
			// exists.
			if (labelSt.getAttributeLabels() != null) {
				TextSymbolizer textSym = new TextSymbolizer();
				textSym.setName(new StringBuffer("Symbolyzer_t").append(GeneradorIndices.getIndice()).toString());
				textSym.setRule(rule);
				textSym.setLabelSeparator(labelSt.getSeparator());
				Set atributos = new HashSet();
				Iterator iter = labelSt.getAttributeLabels().iterator();
				while (iter.hasNext()) {
					String property = (String) iter.next();
					LabelProperty lp = new LabelProperty();
					lp.setLabelProperty(property);
					lp.setOrder(new Long(-1));
					atributos.add(lp);
					// Abogar y poner cierto el order del label y
					// como solucion provisional poner que se
					// hace en el orden que salga y a criterio de 
					// código consultado
				}
				textSym.setLabelProperties(atributos);
				Font fuente = labelSt.getFont();
				es.obnenia.sig.catalog.sld.symbolizer.Font textFont = new es.obnenia.sig.catalog.sld.symbolizer.Font();
				
				// Only the family and size come from the AWT font; style and weight are fixed.
				textFont.setFamily(fuente.getFamily());
				textFont.setFontSize(new Long(fuente.getSize()));
				
				textFont.setStyle("normal");  //TODO dirty
				textFont.setWeight("bold");	// TODO dirty
				textSym.setFont(textFont);
				
				Fill textFill = new Fill();
				textFill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
				textFill.setFillColor(decodeColor(labelSt.getColor()));
				textFill.setFillOpacity(new BigDecimal(1.0));
				textSym.setFill(textFill);
				
				// Line layers get a line placement with no offset. All other geometry types get a
				// centred point placement.
				if (layerJUMP.getGeometryType()==LINE) {
					LinePlacement linePl = new LinePlacement();
					linePl.setPerpendicularOffset(new Long(0));
					textSym.setLabelPlacement(linePl);
				}else{
					PointPlacement pointPl = new PointPlacement();
					pointPl.setAnchorPointX(new Double(0.5));
					pointPl.setAnchorPointY(new Double(0.5));
					pointPl.setDisplacementX(new Double(0));
					pointPl.setDisplacementY(new Double(0));
					textSym.setLabelPlacement(pointPl);
				}
				simbolos.add(textSym);
			}
		}
		
		return simbolos;
	}
	
	
	/**
	 * The BasicStyle wins here unless it is disabled while colour theming is enabled. A disabled
	 * BasicStyle still holds the colours of vertex-styled point layers, which the point branch
	 * uses. Labels are added independently of which branch ran.
	 */
	private static Set getSymbolizers(Layer layerJUMP, double scaleWidth, Rule rule, float tc) {
		// tener en cuenta escala a la hora de obtener medidas
		Set simbolos = new HashSet();
		// Es un BasicStyle
		boolean temaActivo = layerJUMP.getColorThemingStyle() != null && layerJUMP.getColorThemingStyle().isEnabled();
		if (layerJUMP.getBasicStyle() != null && (layerJUMP.getBasicStyle().isEnabled() || !temaActivo)) {
			BasicStyle bs = layerJUMP.getBasicStyle();
			
			Stroke stroke = new Stroke();
			String strokeColor = decodeColor(bs.getLineColor());
			stroke.setStrokeColor(strokeColor);
			stroke.setStrokeWidth(new Integer(1));
			stroke.setStrokeLinecap(new Integer(1));
			stroke.setStrokeLinejoin(new Integer(1));
			
			// Alpha goes from 0–255 to 0–1; 128 gives about 0.502. BigDecimal(float) keeps the
			// exact binary value instead of a rounded decimal.
			stroke.setStrokeOpacity(new BigDecimal(bs.getAlpha()/255f));
	
			// Geometry types are compared with the POINT, LINE and POLYGON codes 0, 1 and 2. Any
			// other code produces no geometry symbolizer from the BasicStyle.
			if (layerJUMP.getGeometryType() == LINE) {
				LineSymbolizer lineSymbol = new LineSymbolizer();
				lineSymbol.setRule(rule);
				// Renderizable layers name the symbolizer after the layer; others get a generated
				// index.
				if (layerJUMP.isRenderizable()) {
					lineSymbol.setName(layerJUMP.getName());
				}else {
					lineSymbol.setName(new StringBuffer("Symbolizer_l").append(GeneradorIndices.getIndice()).toString());
				}
				
				lineSymbol.setStroke(stroke);
				simbolos.add(lineSymbol);
			}else if (layerJUMP.getGeometryType() == POLYGON) {
				PolygonSymbolizer polygonSymbolizer = new PolygonSymbolizer();
				if (layerJUMP.isRenderizable()) {
					polygonSymbolizer.setName(layerJUMP.getName());
				}else {
					polygonSymbolizer.setName(new StringBuffer("Symbolyzer_pol").append(GeneradorIndices.getIndice()).toString());
				}
				polygonSymbolizer.setRule(rule);
				polygonSymbolizer.setStroke(stroke);
				if (bs.isRenderingFill()) {
					Fill fill = new Fill();
					fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
					fill.setFillColor(decodeColor(bs.getFillColor()));
					fill.setFillOpacity(new BigDecimal(bs.getAlpha()/255f));
					polygonSymbolizer.setFill(fill);
				}
				simbolos.add(polygonSymbolizer);
				
			}else if (layerJUMP.getGeometryType() == POINT){
				PointSymbolizer pointSymbolizer = new PointSymbolizer();
				if (layerJUMP.isRenderizable()) {
					pointSymbolizer.setName(layerJUMP.getName());
				}else {
					pointSymbolizer.setName(new StringBuffer("Symbolyzer_p").append(GeneradorIndices.getIndice()).toString());
				}
				pointSymbolizer.setRule(rule);
				Mark mark = new Mark();
				// Opacity 0 and rotation 0 are defaults for every point mark. The triangle branch
				// then overrides the rotation with 180.
				mark.setOpacity(new BigDecimal(0));
				mark.setRotation(new Double(0));
				if (layerJUMP.getVertexStyle() instanceof SquareVertexStyle) {
					mark.setType("square");
					// Ojo con tc!!!
					double tc2 = tc - (tc*0.2); 
					double size = layerJUMP.getVertexStyle().getSize()*tc2; 
					size = size - (size*0.1); 
					mark.setGraphicSize(new Long((long) size));
				} else if (layerJUMP.getVertexStyle() instanceof TriangleVertexStyle) {
					// Ojo con tc!!!
					mark.setType("triangle");
					// The triangle uses half the corrector. Vertex size 10 with tc 2 gives 10.
					double tc2 = tc - (tc*0.5); 
					double size = layerJUMP.getVertexStyle().getSize()*tc2;
					
					mark.setGraphicSize(new Long((long) size));
					mark.setRotation(new Double(180));
				}else {
					// Ojo con tc!!!
					mark.setType("circle");
					// The circle uses the full corrector. Vertex size 10 with tc 2 gives 20.
					mark.setGraphicSize(new Long((int) (layerJUMP.getVertexStyle().getSize()*tc)));
					
				}
				Fill fill = new Fill();
				fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
				fill.setFillColor(decodeColor(layerJUMP.getBasicStyle().getFillColor()));
				// El basicStyle contiene el alpha tenido en cuenta
				fill.setFillOpacity(new BigDecimal(bs.getAlpha()/255f));
				
				mark.setFill(fill);
				mark.setStroke(stroke);
				pointSymbolizer.setGraphic(mark);
				simbolos.add(pointSymbolizer);
			}
		}
		// Es un ColorTheming
		else if (layerJUMP.getColorThemingStyle() != null && layerJUMP.getColorThemingStyle().isEnabled()){
			ColorThemingStyle cts = layerJUMP.getColorThemingStyle();
			Map mapaEstilos = cts.getAttributeValueToStyleMap();
			String atributoClasificador = cts.getAttributeName();
			Iterator it = mapaEstilos.values().iterator();
			// One PointSymbolizer is produced per style in the map, whatever the layer geometry.
			// The classifier ties it back to the attribute value that maps to that style.
			while (it.hasNext()) {
				// Aqui puede surgir algun problema si hay mas capas de simbolo 
				// (VertexStyle) que no cubran todos los vértices, en ese caso 
				// el estilo no estaria definido y llegado este punto se 
				// consideraria el estilo del primer elemento del mapaEstilos
				VertexStyle style = (VertexStyle)it.next();
				Color fillColor = style.getFillColor();
				int size = style.getSize();
				Fill fill = new Fill();
				Mark mark = new Mark();
				mark.setOpacity(new BigDecimal(0));
				mark.setRotation(new Double(0));
	
				if (style instanceof TriangleVertexStyle) {
					mark.setType("triangle");
					mark.setRotation(new Double(180));
				} else if(style instanceof SquareVertexStyle){
					mark.setType("square");
					mark.setOpacity(new BigDecimal(0));
				} else {
					mark.setType("circle");
				}
	
				fill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
				fill.setFillColor(decodeColor(fillColor));
				fill.setFillOpacity(new BigDecimal(1.0));
				
				Stroke stroke = new Stroke();
				// Depende del VertexStyle
				stroke.setStrokeColor(decodeColor(fillColor));
				stroke.setStrokeWidth(new Integer(Math.round(0.5f)));
				stroke.setStrokeOpacity(new BigDecimal(1.0));
				
				mark.setStroke(stroke);
				mark.setFill(fill);
				mark.setGraphicSize(new Long(size));
	
				PointSymbolizer pointSymbolizer = new PointSymbolizer();
				
				// Attribute "uso" with key A gives "uso==A". String.valueOf turns a null attribute
				// name into "null".
				String builtClassifier = new StringBuffer(String.valueOf(atributoClasificador))
						.append("==")
						.append(keyFromObject(mapaEstilos,style).toString())
						.toString();
				// Ej. % Hipso == 'Grupo 8'
				pointSymbolizer.setClassifier(builtClassifier);
				pointSymbolizer.setName(style.getName());
				pointSymbolizer.setRule(rule);
				pointSymbolizer.setGraphic(mark);
				simbolos.add(pointSymbolizer);
			}
		}
		// Anyadimos las etiquetas caso de haber un LabelStyle
		if (layerJUMP.getLabelStyle() != null) {
			LabelStyle labelSt = layerJUMP.getLabelStyle();
			// Labels are emitted only when the label style is visible at scaleWidth, which is 1
			// when the short transform overloads are used.
			if (labelSt.isVisibleInScale(scaleWidth)) {
				if (labelSt.getAttributeLabels() != null) {
					TextSymbolizer textSym = new TextSymbolizer();
					if (layerJUMP.isRenderizable()) {
						textSym.setName(new StringBuffer("Etiqueta ").append(layerJUMP.getName()).toString());
					}else{
						textSym.setName(new StringBuffer("Etiqueta_").append(GeneradorIndices.getIndice()).toString());
					}
					textSym.setRule(rule);
					textSym.setLabelSeparator(labelSt.getSeparator());
					Set atributos = new HashSet();
					Iterator iter = labelSt.getAttributeLabels().iterator();
					while (iter.hasNext()) {
						String property = (String) iter.next();
						LabelProperty lp = new LabelProperty();
						lp.setLabelProperty(property);
						// Every property gets order -1, and a HashSet holds them, so the attribute
						// order of the label style is not kept.
						lp.setOrder(new Long(-1));
						atributos.add(lp);
						// Abogar y poner cierto el order del label y
						// como solucion provisional poner que se
						// hace en el orden que salga y a criterio de 
						// código consultado
					}
					textSym.setLabelProperties(atributos);
					Font fuente = labelSt.getFont();
					es.obnenia.sig.catalog.sld.symbolizer.Font textFont = new es.obnenia.sig.catalog.sld.symbolizer.Font();
					
					textFont.setFamily(fuente.getFamily());
					textFont.setFontSize(new Long(fuente.getSize()));
					
					textFont.setStyle("normal");  //TODO dirty
					textFont.setWeight("bold");	// TODO dirty
					textSym.setFont(textFont);
					
					Fill textFill = new Fill();
					textFill.setFillType(new Integer(FunctionalFill.SOLID_FILL));
					textFill.setFillColor(decodeColor(labelSt.getColor()));
					textFill.setFillOpacity(new BigDecimal(1.0));
					textSym.setFill(textFill);
					
					if (layerJUMP.getGeometryType()==LINE) {
						LinePlacement linePl = new LinePlacement();
						linePl.setPerpendicularOffset(new Long(0));
						textSym.setLabelPlacement(linePl);
					}else{
						PointPlacement pointPl = new PointPlacement();
						pointPl.setAnchorPointX(new Double(0.5));
						pointPl.setAnchorPointY(new Double(0.5));
						// The label is centred on the point and then shifted by a multiple of the
						// corrector. tc 2 gives a displacement of (50, -16).
						pointPl.setDisplacementX(new Double(25*tc));
						pointPl.setDisplacementY(new Double(-8*tc));
						pointPl.setRotation(new Double(0));
						textSym.setLabelPlacement(pointPl);
					}
					simbolos.add(textSym);
				}
			}
		}
		
		return simbolos;
	}
	
	/**
	 * Each channel is padded to two hex digits, so Color(10, 200, 5) gives "#0ac805". Alpha is
	 * dropped and handled separately as opacity.
	 */
	private static String decodeColor(Color color) {
		String redValue = Integer.toHexString(color.getRed());
		if (redValue.length() == 1)
			redValue = new StringBuffer("0").append(redValue).toString();
		String greenValue = Integer.toHexString(color.getGreen());
		if (greenValue.length() == 1)
			greenValue = new StringBuffer("0").append(greenValue).toString();
		String blueValue = Integer.toHexString(color.getBlue());
		if (blueValue.length() == 1)
			blueValue = new StringBuffer("0").append(blueValue).toString();

		return new StringBuffer("#").append(redValue).append(greenValue).append(blueValue).toString();
	}
	
	/**
	 * Scans every key and keeps the last one, in the map's iteration order, whose style equals the
	 * given one. It returns null when no key maps to an equal style.
	 */
	private static Object keyFromObject(Map mapaEstilos, VertexStyle style) {
		Iterator it = mapaEstilos.keySet().iterator();
		Object keyADevolver = null;
		boolean enc = false;
		while (it.hasNext() && !enc) {
			Object key = it.next();
			VertexStyle vs = (VertexStyle)mapaEstilos.get(key);
			if (vs.equals(style)) {
				keyADevolver = key;
			}
		}
		return keyADevolver;
	}

}
