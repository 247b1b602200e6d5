/*
 * Holds a code and a description as strings, both empty rather than null until set.
 */
package es.obnenia.sig.applications.appCropac.beans;

public class RegimenAyudaBean
{
	private String cRegimenAyuda = "";
	private String dRegimenAyuda = "";
	
	public String getCRegimenAyuda()
	{
		return cRegimenAyuda;
	}
	public void setCRegimenAyuda(String regimenAyuda)
	{
		cRegimenAyuda = regimenAyuda;
	}
	public String getDRegimenAyuda()
	{
		return dRegimenAyuda;
	}
	public void setDRegimenAyuda(String regimenAyuda)
	{
		dRegimenAyuda = regimenAyuda;
	}
	/**
	 * The string form is just the description, so a bean whose description was never set yields an
	 * empty string.
	 */
	public String toString()
	{
		return getDRegimenAyuda();
	}
}
