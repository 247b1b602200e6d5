/*
 * Column-name constants for fruit-tree features: the five code columns C_PROV to C_REC and an
 * ESPECIE column.
 */
package es.obnenia.sig.applications.appCropac.schemas;

public class FrutalSchema {
	public static final String PROV = "C_PROV";
	public static final String MUN = "C_MUN";
	public static final String POL = "C_POL";
	public static final String PAR = "C_PAR";
	public static final String REC = "C_REC";
	public static final String ESPECIE = "ESPECIE";
	
}
