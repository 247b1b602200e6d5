/*
 * Orders strings of five comma-separated integers field by field, from provincia to recinto,
 * returning the first nonzero difference.
 */
package es.obnenia.sig.util;

import java.util.Comparator;

/**
*  Clase para comparar recintos de distintas parcelas.
* 
*/

public class RecintosComparator implements Comparator{

	@Override
	public int compare(Object o1, Object o2) {
		 String apm1 = (String) o1;
	        String[] codRecinto = apm1.split(",");
	        // Each field is parsed as a decimal integer: a non-numeric field throws
	        // NumberFormatException and fewer than five fields throw
	        // ArrayIndexOutOfBoundsException, both reaching the caller. Fields after the fifth are
	        // ignored.
	        int codProvincia1 = new Integer(codRecinto[0].toString()).intValue();
	        int codMunicipio1 = new Integer(codRecinto[1].toString()).intValue();
	        int codPoligono1 = new  Integer(codRecinto[2].toString()).intValue();
	        int codParcela1  = new  Integer(codRecinto[3].toString()).intValue();
	        int codRecinto1 = new  Integer(codRecinto[4].toString()).intValue();
	        
	        String apm2 = (String) o2;
	        codRecinto = apm2.split(",");
	        int codProvincia2 = new Integer(codRecinto[0].toString()).intValue();
	        int codMunicipio2 = new Integer(codRecinto[1].toString()).intValue();
	        int codPoligono2 = new  Integer(codRecinto[2].toString()).intValue();
	        int codParcela2  = new  Integer(codRecinto[3].toString()).intValue();
	        int codRecinto2 = new  Integer(codRecinto[4].toString()).intValue();
	        
	        int compare = 0;
	        
	        // Example: 28,79,1,5,2 against 28,79,1,7,1 ties on the first three fields, then
	        // returns 5-7 = -2, so the fifth field is never consulted.
	        if (codProvincia1 == codProvincia2){
	        	   if (codMunicipio1 == codMunicipio2){
	        		   if (codPoligono1 == codPoligono2){
	        			   if (codParcela1 == codParcela2){
	        				   if (codRecinto1==codRecinto2){
	        					   compare = 0;
	        				   }
	        				   else compare = codRecinto1 - codRecinto2;
	        			   }
	        			   else compare = codParcela1 - codParcela2;
	        		   }
	        		   else compare = codPoligono1 - codPoligono2;
	        	   }
	        	   else compare = codMunicipio1 - codMunicipio2;
	           }
	           else compare = codProvincia1 - codProvincia2;
	        
	        return compare;
	}
	
    /**
     * Reports inequality with every object, including itself.
     */
    public boolean equals(Object o1){
        return false;
    }
}
