package es.obnenia.sig.applications.appCropac;

import com.vividsolutions.jump.feature.Feature;

import java.util.Comparator;

/**
 * Orders recintos ascending by the integer attribute C_REC, which must be set on both features.
 */
public class RecintosFeaturesComparator implements  Comparator{


	/**
	 * @param rec1
	 * @param rec2
	 * @return int positivo si rec1 > rec2, negativo si rec1 < rec2 y 0 si son iguales
	 */
	public int compare(Object rec1, Object rec2) {
		
		Feature featureRec1 =(Feature) rec1;
		Feature featureRec2 =(Feature) rec2;
		
		Integer c_rec1 = (Integer)featureRec1.getAttribute("C_REC");
		Integer c_rec2 = (Integer)featureRec2.getAttribute("C_REC");
			
		return c_rec1.intValue()-c_rec2.intValue();
	}
}
