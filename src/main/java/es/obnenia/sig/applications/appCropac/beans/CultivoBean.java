/*
 * Holds a code and a description as strings, both starting as empty strings rather than null.
 */
package es.obnenia.sig.applications.appCropac.beans;

public class CultivoBean
{
	private String cCultivo = "";
	private String dCultivo = "";
	
	public String getCCultivo()
	{
		return cCultivo;
	}
	public void setCCultivo(String cultivo)
	{
		cCultivo = cultivo;
	}
	public String getDCultivo()
	{
		return dCultivo;
	}
	public void setDCultivo(String cultivo)
	{
		dCultivo = cultivo;
	}
	/**
	 * Returns the description, not the code, so the string form shows only the description.
	 */
	public String toString()
	{
		return getDCultivo();
	}
}
