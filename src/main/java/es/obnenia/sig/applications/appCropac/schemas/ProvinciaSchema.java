/*
 * Column-name constants for province features.
 */
package es.obnenia.sig.applications.appCropac.schemas;

public class ProvinciaSchema {
	public static final String PROV = "C_PROV";
	public static final String PERIMETER = "PERIMETER";
	public static final String HECTARES = "HECTARES";
	/**
	 * NAME holds the column "PROV"; the code column is the constant PROV, which holds "C_PROV".
	 */
	public static final String NAME = "PROV";
}
