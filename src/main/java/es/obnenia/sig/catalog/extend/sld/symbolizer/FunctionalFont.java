/*
 * Turns a Font symbolizer's family, style, weight and size into a java.awt.Font. The installed
 * family names are read once into a static set. Fonts created for installed families go into a
 * static map keyed by family name. Each constructor call replaces that map with an empty one, so
 * cached fonts last only until the next FunctionalFont is built.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

import es.obnenia.sig.catalog.sld.symbolizer.Font;

import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Decorador para la clase {@link Font}
 */
public class FunctionalFont {

	private Font font;

	private static Set fontFamilies;

	private static Map loadedFonts;

    private static final Map fontStyleLookup;

    static {
        // Italic and oblique map to ITALIC; any other style maps to PLAIN and only the weight can add bold.
        fontStyleLookup = new HashMap();
        fontStyleLookup.put("italic", Integer.valueOf(java.awt.Font.ITALIC));
        fontStyleLookup.put("oblique", Integer.valueOf(java.awt.Font.ITALIC));
    }

    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_ITALIC = "italic";
    public static final String STYLE_OBLIQUE = "oblique";

    public static final String WEIGHT_NORMAL = "normal";
    public static final String WEIGHT_BOLD = "bold";

	public FunctionalFont(Font font) {
		this.font = font;
		loadedFonts = new HashMap();
	}

    public Font getFont()
    {
        return font;
    }

    public java.awt.Font toAWTFont() {
        // Fallback when the family is not installed.
        java.awt.Font javaFont = new java.awt.Font("Lucida Sans", java.awt.Font.PLAIN, 6);
        int styleCode=0;
        int size=6;

        String requestedFont = getFont().getFamily();
        String reqStyle = getFont().getStyle();
        String reqWeight = getFont().getWeight();
        int reqSize = getFont().getFontSize().intValue();

        if (fontFamilies == null) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            fontFamilies = new HashSet();
            List fonts = Arrays.asList(ge.getAvailableFontFamilyNames());
            fontFamilies.addAll(fonts);
        }
        // Example: style "oblique" with weight "Bold" gives ITALIC | BOLD, because the weight
        // check ignores case; an unlisted style such as "normal" gives PLAIN.
        if (fontStyleLookup.containsKey(reqStyle))
            styleCode = ((Integer)fontStyleLookup.get(reqStyle)).intValue();
        else
            styleCode = java.awt.Font.PLAIN;

        if (reqWeight.equalsIgnoreCase(WEIGHT_BOLD))
            styleCode = styleCode | java.awt.Font.BOLD;
        size = reqSize;

        // A cached font is reused through deriveFont with the requested style and size, so one
        // entry per family serves every style and size.
        if (loadedFonts.containsKey(requestedFont)) {
            javaFont = ((java.awt.Font)loadedFonts.get(requestedFont)).deriveFont(styleCode, size);
        } else {
            if (fontFamilies.contains(requestedFont)){
                    javaFont = new java.awt.Font(requestedFont, styleCode, size);
                    loadedFonts.put(requestedFont, javaFont);
            } else {
                    // A family that is not installed falls back to Lucida Sans with the requested
                    // style and size; it is not cached, so the lookup repeats on each call.
                    javaFont = javaFont.deriveFont(styleCode, size);
            }
        }

        return javaFont;
    }
}
