/*
 * Holds a code and a description as strings, both starting empty so the getters return non-null
 * values until a setter passes null.
 */
package es.obnenia.sig.applications.appCropac.beans;

public class VariedadBean
{
	private String cVariedad = "";
	private String dVariedad = "";
	
	public String getCVariedad()
	{
		return cVariedad;
	}
	public void setCVariedad(String cVariedad)
	{
		this.cVariedad = cVariedad;
	}
	public String getDVariedad()
	{
		return dVariedad;
	}
	public void setDVariedad(String dVariedad)
	{
		this.dVariedad = dVariedad;
	}
	/**
	 * Returns only the description as the string form.
	 */
	public String toString()
	{
		return getDVariedad();
	}
}
