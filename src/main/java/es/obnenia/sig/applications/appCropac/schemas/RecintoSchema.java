/*
 * Column-name constants for enclosure features: the five code columns shared with the other parcel
 * schemas, then attribute, area, olive-count and CAT1 to CAT6 columns.
 */
package es.obnenia.sig.applications.appCropac.schemas;

public class RecintoSchema {	
	/**
	 * PROV to REC carry C_-prefixed column names; every later constant's value equals its own
	 * name.
	 */
	public static final String PROV = "C_PROV";
	public static final String MUN = "C_MUN";
	public static final String POL = "C_POL";
	public static final String PAR = "C_PAR";
	public static final String REC = "C_REC";
	public static final String USO = "USO";
	public static final String INCIDENCIA = "INCIDENCIA";
	public static final String COEF_REG = "COEF_REG";
	public static final String AREA = "AREA";
	public static final String N_OLIVOS_N = "N_OLIVOS_N";
	public static final String N_OLIVOS_S = "N_OLIVOS_S";
	public static final String N_OLIVOS_A = "N_OLIVOS_A";
	public static final String FSIGSUPOLE = "FSIGSUPOLE";
	public static final String FSIGSUPADM = "FSIGSUPADM";
	public static final String PDTE_MEDIA = "PDTE_MEDIA";
	public static final String CAT1 = "CAT1";
	public static final String CAT2 = "CAT2";
	public static final String CAT3 = "CAT3";
	public static final String CAT4 = "CAT4";
	public static final String CAT5 = "CAT5";
	public static final String CAT6 = "CAT6";
}
