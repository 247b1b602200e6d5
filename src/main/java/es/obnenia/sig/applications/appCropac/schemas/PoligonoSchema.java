/*
 * Column-name constants for polygon features; C_PV and C_TM hold "C_PROV" and "C_MUN".
 */
package es.obnenia.sig.applications.appCropac.schemas;

public class PoligonoSchema {
	public static final String C_PV = "C_PROV";
	public static final String C_TM = "C_MUN";
	public static final String C_POL = "C_POL";	
}
