/*
 * Holds a code, a description and a name as strings, each starting as an empty string rather than
 * null.
 */
package es.obnenia.sig.applications.appCropac.beans;

public class ImpresoBean
{
	private String cImpreso = "";
	private String dImpreso = "";
	private String nombreImpreso = "";
	
	public String getCImpreso()
	{
		return cImpreso;
	}
	public void setCImpreso(String cVariedad)
	{
		this.cImpreso = cVariedad;
	}
	public String getDImpreso()
	{
		return dImpreso;
	}
	public void setDImpreso(String dVariedad)
	{
		this.dImpreso = dVariedad;
	}
	/**
	 * The string form is the description alone; the name set through setNombreImpreso takes no
	 * part in it.
	 */
	public String toString()
	{
		return getDImpreso();
	}
	public String getNombreImpreso() {
		return nombreImpreso;
	}
	public void setNombreImpreso(String nombreImpreso) {
		this.nombreImpreso = nombreImpreso;
	}

}
