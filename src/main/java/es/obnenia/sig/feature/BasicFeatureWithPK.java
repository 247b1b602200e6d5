/*
 * Extends a JUMP BasicFeature with a primary key and unique keys filled from the feature's own
 * attributes. crearPrimaryKeyValue (or setPkType) and addUniqueKeyValue copy the current value of
 * each key attribute by name, so they must run after the attributes are set. Attribute changes
 * made later are not reflected in the keys. The primary key then decides getID, equals and
 * hashCode, while compareTo orders features by the schema's ordered fields.
 */
package es.obnenia.sig.feature;

import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.FeatureSchema;

import es.obnenia.sig.catalog.geodatabase.AttributeLayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/** 
 * Feature a la que se le anade una clave primaria. La implementacion actual es basada en Atributos
 *
 */
public class BasicFeatureWithPK extends BasicFeature implements Comparable{

    /**
     * Stays null until crearPrimaryKeyValue receives a non-null type; while null, identity falls
     * back to the BasicFeature ID.
     */
    private FeaturePrimaryKeyValue valoresPrimaryKey;
    private ArrayList featureUniqueKeyValues = new ArrayList();

    public BasicFeatureWithPK(FeatureSchema featureSchema) {
        super(featureSchema);
    }

    /**
     * A Long first key value is narrowed with intValue, keeping only the low 32 bits, so
     * 4294967297L gives 1. An Integer is used as is, and any other type falls back to the
     * BasicFeature ID.
     */
    public int getID() {
        FeaturePrimaryKeyValue pk  = getPrimaryKey();
        if (pk!=null) {
            Object firstKey = getPrimaryKey().getValor(0);
            if (firstKey instanceof Long) {
                return ((Long)firstKey).intValue();
            }
            else if (firstKey instanceof Integer) {
                return ((Integer)firstKey).intValue();
            }
            else {
                return super.getID();
            }
        }
        else {
            return getSuperId();
        }
    }

    public FeatureUniqueKeyValue[] getUniqueKeyValues() {
        // A new array is built on each call, but it holds the same key objects as the internal
        // list.
        FeatureUniqueKeyValue[] solucion = new FeatureUniqueKeyValue[featureUniqueKeyValues.size()];
        return (FeatureUniqueKeyValue[])featureUniqueKeyValues.toArray(solucion);
    }
    

    /**
     * A null type is ignored. Each call appends a new key, so calling it twice with the same type
     * stores two entries.
     */
    public void addUniqueKeyValue(FeatureUniqueKeyType uniqueKeyType) {
        if (uniqueKeyType==null) {
            return;
        }
        FeatureUniqueKeyValue uniqueKey = new FeatureUniqueKeyValue(uniqueKeyType);
        // The attribute count comes from the new value object and the attribute names come from
        // the type.
        int numAttrs = uniqueKey.getNumAtributes();        
        for (int i=0; i<numAttrs; i++) {
            String atributeName =  uniqueKeyType.getAttributeName(i);
            Object valor = getAttribute(atributeName);
            uniqueKey.addFeatureAttr(i, valor);
        }
        featureUniqueKeyValues.add(uniqueKey);
    }    

    public void setPkType(FeaturePrimaryKeyType schema) {
        crearPrimaryKeyValue(schema);
    }

    public  FeaturePrimaryKeyValue getPrimaryKeyValues() {
        return valoresPrimaryKey;
    }
    
    /**
     * A null type returns early and keeps any earlier key; otherwise the earlier key is replaced.
     */
    public void crearPrimaryKeyValue(FeaturePrimaryKeyType schemaPrimaryKey) {
        if (schemaPrimaryKey==null) {
            return;
        }
        valoresPrimaryKey = new FeaturePrimaryKeyValue(schemaPrimaryKey);
        int numAttrs = schemaPrimaryKey.getNumAttributes();
        for (int i=0; i<numAttrs; i++) {
            String atributeName =  schemaPrimaryKey.getAttributeName(i);
            Object valor = getAttribute(atributeName);
            valoresPrimaryKey.addFeatureAttr(i, valor);
        }
    }

    public  FeaturePrimaryKeyValue getPrimaryKey() {
        return valoresPrimaryKey;
    }

    /**
     * One attribute per line, with null attributes printed as "null".
     */
    public String toString() {

        StringBuffer solucion = new StringBuffer();
        Object[] attributes = getAttributes();
	    for (int i=0; i<attributes.length; i++) {
            solucion.append(String.valueOf(getAttribute(i))).append("\n");
    	}
        return solucion.toString();
    }
    
    /**
     * Gives the BasicFeature ID whether or not a key exists; equals and hashCode compare on it
     * when there is no primary key.
     */
    public int getSuperId() {
        return super.getID();
    }
    
    /**
     * Uses the primary keys when both features have one, the BasicFeature IDs when neither has
     * one, and features where only one has a key differ. hashCode follows the same split.
     */
    public boolean equals(Object o) {
        if (o instanceof BasicFeatureWithPK) {
            BasicFeatureWithPK feature = (BasicFeatureWithPK)o;
            FeaturePrimaryKeyValue pk = feature.getPrimaryKey();
            if (pk==null || getPrimaryKey()==null) {
                // pk==getPrimaryKey is a reference test, so this branch returns true only when
                // both keys are null and the BasicFeature IDs match.
                if (pk==getPrimaryKey() && feature.getSuperId() == getSuperId()) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return getPrimaryKey().equals(pk);
            }
        }
        else {
            return false;
        }
    }

    
    public int hashCode() { 
        FeaturePrimaryKeyValue pk = getPrimaryKey();
        if (pk==null) {
            return getSuperId();
        }
        else {
            return getPrimaryKey().hashCode();
        }
    }
    
        
    /**
     * Compara los objetos contenidos en cada campo. Donde se encuentra la diferencia
     * sale la comparacion
     *
     * Las comparaciones se realizan de la siguiente manera:
     *
     * Los tipos basicos: long, integer, double, fecha y String se realiza una comparacion
     * directa.
     */
   public int compareTo(Object obj){

     // Walks the schema's ordered fields, and the first field that differs decides. Two nulls are
     // equal; otherwise a null in this feature returns -1 and a null in the other returns 1.
     // Unsupported value types compare as equal, and objects of other classes compare as 0.
     ArrayList fieldOrdered = ((FeatureSchemaWithPK)getSchema()).getFieldOrdered();

    if(obj instanceof BasicFeatureWithPK){

             BasicFeatureWithPK bfo = (BasicFeatureWithPK)obj;
             
           for(Iterator i = fieldOrdered.iterator();i.hasNext();){                           
                 AttributeLayer item = (AttributeLayer)i.next();
                 Object valor1 = this.getAttribute(item.getName());
                 if (valor1==null) {
                     if (bfo.getAttribute(item.getName())==null) {
                         continue;
                     }
                     return -1;
                 }
                 Object valor2 = bfo.getAttribute(item.getName());                 
                 if (valor2==null) {
                     return 1;
                 }
                 // The other feature's value is cast to the type of this one, so mismatched
                 // classes throw ClassCastException. For example, with ordered fields [name,
                 // area], "A" against "A" continues, then 2.5 against 3.0 returns a negative
                 // value.
                 if(valor1 instanceof Double){
                    Double dvalor1 = (Double)valor1;
                    Double dvalor2 = (Double)valor2;
                    int comp = dvalor1.compareTo(dvalor2);
                    if(comp != 0)
                        return comp;
                }
                else if(valor1 instanceof String){
                    if (valor1 == null ||valor2==null) {
                     System.out.println("hola"); 
                    }
                    String svalor1 = (String)valor1;
                    String svalor2 = (String)valor2;
                    int comp = svalor1.compareTo(svalor2);
                    if(comp != 0)
                        return comp;
                }
                else if(valor1  instanceof Integer){
                    Integer lvalor1 = (Integer)valor1;
                    Integer lvalor2 = (Integer)valor2;
                    int comp = lvalor1.compareTo(lvalor2);
                    if(comp != 0)
                        return comp;
                }
                 else if(valor1 instanceof Date){
                     Date lvalor1 = (Date)valor1;
                     Date lvalor2 = (Date)valor2;
                     int comp = lvalor1.compareTo(lvalor2);
                     if(comp != 0)
                         return comp;
                 }
                 else if(valor1 instanceof Long) {
                    Long lvalor1 = (Long)valor1;
                    Long lvalor2 = (Long)valor2;
                    int comp = lvalor1.compareTo(lvalor2);
                    if(comp != 0)
                        return comp;
                }                 
                else {
                    continue;
                }
        }
            // Reached when every ordered field is equal or unsupported, or when the ordered field
            // list is empty.
            return 0;
    }else
        return 0;
    }
}
