/*
 * Column-name constants for municipality features; each constant's value is its own name, except
 * PROV and MUNICIPIO.
 */
package es.obnenia.sig.applications.appCropac.schemas;

public class MunicipioSchema {
	public static final String PROV = "C_PROV";
	public static final String C_CAT = "C_CAT";
	public static final String N_AREA = "N_AREA";
	public static final String N_PERIM = "N_PERIM";
	public static final String C_INE = "C_INE";
	/**
	 * MUNICIPIO maps to the column "MUN", while the municipality code column is C_MUN.
	 */
	public static final String MUNICIPIO = "MUN";
	public static final String C_MUN = "C_MUN";
	public static final String ANYO_REN_C = "ANYO_REN_C";
	public static final String HUSO = "HUSO";
}
