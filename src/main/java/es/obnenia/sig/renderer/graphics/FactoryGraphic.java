/*
 * Builds the drawing object for one style symbolizer. create compares the symbolizer's runtime
 * class against the text, point, line and polygon symbolizer classes, in that order, and wraps it
 * in the matching ObjectGraphic. Only a text match is given the label manager. A symbolizer of any
 * other class, including a subclass of one of these four, yields null, so callers must cope with a
 * null result.
 */
package es.obnenia.sig.renderer.graphics;

import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.renderer.EtqManager;

public class FactoryGraphic {

	/**
	 * Each field stays null until create first needs that class, and then holds the Class resolved
	 * by name.
	 */
	static Class textSymbolizerClass;
	static Class pointSymbolizerClass;
	static Class lineSymbolizerClass;
	static Class polygonSymbolizerClass;

	public ObjectGraphic create(Symbolizer symbol, EtqManager etqManager) {
		ObjectGraphic graph = null;
		// Symbolizer classes are looked up once and cached; matching is by exact class
		Class symbolClass = symbol.getClass();
		Class textClass = textSymbolizerClass;
		if (textClass == null) {
			try {
				textClass = Class
						.forName("es.obnenia.sig.catalog.sld.symbolizer.TextSymbolizer");
			} catch (ClassNotFoundException ex) {
				// A missing class is rethrown as an Error rather than a checked exception, so
				// create declares no throws clause.
				throw new NoClassDefFoundError(ex.getMessage());
			}
			textSymbolizerClass = textClass;
		}
		// The text graphic gets the label manager because it queues its labels there instead of
		// drawing them itself.
		if (symbolClass.equals(textClass)) {
			graph = new TextGraphic(symbol);
			((TextGraphic) graph).setEtqManager(etqManager);
		} else {
			Class psymbolClass = symbol.getClass();
			Class pointClass = pointSymbolizerClass;
			if (pointClass == null) {
				try {
					pointClass = Class
							.forName("es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer");
				} catch (ClassNotFoundException ex) {
					throw new NoClassDefFoundError(ex.getMessage());
				}
				pointSymbolizerClass = pointClass;
			}
			if (psymbolClass.equals(pointClass)) {
				graph = new PointGraphic(symbol);

			} else {
				Class lsymbolClass = symbol.getClass();
				Class lineClass = lineSymbolizerClass;
				if (lineClass == null) {
					try {
						lineClass = Class
								.forName("es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer");
					} catch (ClassNotFoundException ex) {
						throw new NoClassDefFoundError(ex.getMessage());
					}
					lineSymbolizerClass = lineClass;
				}
				if (lsymbolClass.equals(lineClass))
					graph = new LineGraphic(symbol);
				else {
					Class psymbClass = symbol.getClass();
					Class polygonClass = polygonSymbolizerClass;
					if (polygonClass == null) {
						try {
							polygonClass = Class
									.forName("es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer");
						} catch (ClassNotFoundException ex) {
							throw new NoClassDefFoundError(ex.getMessage());
						}
						polygonSymbolizerClass = polygonClass;
					}
					// There is no final else here, so an unmatched class leaves graph null.
					if (psymbClass.equals(polygonClass))
						graph = new PolygonGraphic(symbol);
				}
			}

		}

		return graph;
	}

}
