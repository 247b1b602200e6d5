/*
 * Names the mark types; FunctionalGraphic compares Mark types against the same strings written as
 * literals, not against these constants.
 */
package es.obnenia.sig.catalog.extend.sld.symbolizer;

public class FunctionalMark{

    public static final String TYPE_SHAPE_SQUARE = "square";
    public static final String TYPE_SHAPE_CIRCLE = "circle";
    public static final String TYPE_SHAPE_TRIANGLE = "triangle";
    public static final String TYPE_SHAPE_STAR = "star";
    public static final String TYPE_SHAPE_CROSS = "cross";
    public static final String TYPE_SHAPE_X = "x";
    public static final String TYPE_SHAPE_BAR = "bar";


}
