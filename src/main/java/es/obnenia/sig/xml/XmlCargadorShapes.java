/*
 * SAX handler that turns mapping elements into objects held in two collections. A shape element
 * creates a shape mapping, and each later field element adds a pair of shape and database
 * attribute names to it. A sql element creates a feature collection migration with a condition,
 * and each later fieldsql element adds a pair of source and target names to it. Both collections
 * are built as the parser feeds elements in, so read them with the getters once parsing ends.
 */
package es.obnenia.sig.xml;

import es.obnenia.sig.io.dataaccesor.cargadormappings.CargadorShapeMappings;
import es.obnenia.sig.io.dataaccesor.cargadormappings.FeatureCollectionMigrationMappings;
import es.obnenia.sig.io.dataaccesor.cargadormappings.MapeoFeatureCollectionMigration;
import es.obnenia.sig.io.dataaccesor.cargadormappings.MapeoShapeConvertir;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlCargadorShapes extends DefaultHandler {

    private CargadorShapeMappings mappings = new CargadorShapeMappings();
    private FeatureCollectionMigrationMappings fcMappings = new FeatureCollectionMigrationMappings();
	/**
	 * Last shape mapping created, shared between leeShape and leeField.
	 */
	private MapeoShapeConvertir mapeoShape;
	/**
	 * Last migration mapping created, shared between leeSql and leeFieldSql.
	 */
	private MapeoFeatureCollectionMigration mapeoFC;
	
    public CargadorShapeMappings getMappings() {
		return mappings;
	}

	public FeatureCollectionMigrationMappings getFcMappings() {
		return fcMappings;
	}

	/**
	 * Matches on the qualified name, ignoring case. Any other element is skipped.
	 */
	public void startElement(String namespaceURI, String localName,
                             String name, Attributes attrs) {

		if (name.equalsIgnoreCase("shape")) {
			leeShape(attrs);
		} else if (name.equalsIgnoreCase("field")) {
			leeField(attrs);
		} else if (name.equalsIgnoreCase("sql")) {
			leeSql(attrs);
		} else if (name.equalsIgnoreCase("fieldsql")) {
			leeFieldSql(attrs);
		}
		}

    private void leeShape(Attributes attrs) {

    	String shapePath=null;
    	String xmlPath=null;
	      // An attribute missing from the element leaves its value null, and the null is passed
	      // on. If a name repeats, the last value wins.
	      for (int i = 0; i < attrs.getLength(); i++) {
	    	  String nattr = attrs.getQName(i);
	    	  String val = attrs.getValue(i);
        	  if (nattr.equalsIgnoreCase("src")) {
        		  shapePath = val;
        	  } else if (nattr.equalsIgnoreCase("definition")) {
        		  xmlPath = val;
        	  }
	      }
	      // Replaces the current mapping, so the field elements that follow attach to this one.
	      mapeoShape=new MapeoShapeConvertir(shapePath, xmlPath);
	      mappings.addMapeoShape(mapeoShape);
	}
	
    private void leeSql(Attributes attrs) {

    	String featureCollectionSource=null;
    	String featureCollectionTarget=null;
    	String condition=null;
	      for (int i = 0; i < attrs.getLength(); i++) {
	    	  String nattr = attrs.getQName(i);
	    	  String val = attrs.getValue(i);
        	  if (nattr.equalsIgnoreCase("definitionSource")) {
        		  featureCollectionSource = val;
        	  } else if (nattr.equalsIgnoreCase("definitionTarget")) {
        		  featureCollectionTarget = val;
        	  } else if (nattr.equalsIgnoreCase("sqlCondition")) {
        		  condition = val;
        	  }
	      }
    	  // Replaces the current migration, so the fieldsql elements that follow attach to this
    	  // one.
    	  mapeoFC=new MapeoFeatureCollectionMigration(featureCollectionSource,featureCollectionTarget, condition);
	      fcMappings.addMapeoFeatureCollection(mapeoFC);
	}
	
    private void leeFieldSql(Attributes attrs) {
    	String sourceName=null;
    	String targetName=null;
	      for (int i = 0; i < attrs.getLength(); i++) {
	    	  String nattr = attrs.getQName(i);
	    	  String val = attrs.getValue(i);
        	  if (nattr.equalsIgnoreCase("sourceName")) {
        		  sourceName = val;
        	  } else if (nattr.equalsIgnoreCase("targetName")) {
        		  targetName = val;
        	  } 
	      }
	      // A fieldsql before any sql element finds mapeoFC null and throws NullPointerException.
	      mapeoFC.addMapeoAtributos(sourceName, targetName);
	}
	
    private void leeField(Attributes attrs) {
    	String shapeAttr=null;
    	String fcAttr=null;
	      for (int i = 0; i < attrs.getLength(); i++) {
	    	  String nattr = attrs.getQName(i);
	    	  String val = attrs.getValue(i);
        	  if (nattr.equalsIgnoreCase("shape")) {
        		  shapeAttr = val;
        	  } else if (nattr.equalsIgnoreCase("db")) {
        		  fcAttr = val;
        	  } 
	      }
    	  // A field before any shape element finds mapeoShape null and throws
    	  // NullPointerException.
    	  mapeoShape.addMapeoAtributos(shapeAttr, fcAttr);
	}

}
