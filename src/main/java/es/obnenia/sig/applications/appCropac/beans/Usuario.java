package es.obnenia.sig.applications.appCropac.beans;

/**
 * Datos del solicitante del croquis. nombreRazonSocial is the name shown and written in the
 * report; nombre and razonSocial keep the two forms read from an XML file. All fields start as
 * empty strings, not null.
 */
public class Usuario
{
	private String nombreRazonSocial = "";
	private String primerApellido = "";
	private String segundoApellido = "";
	private String cifnif = "";
	private String nombre = "";
	private String razonSocial = "";

	public String getNombreRazonSocial()
	{
		return nombreRazonSocial;
	}
	public void setNombreRazonSocial(String nombreRazonSocial)
	{
		this.nombreRazonSocial = nombreRazonSocial;
	}
	public String getPrimerApellido()
	{
		return primerApellido;
	}
	public void setPrimerApellido(String primerApellido)
	{
		this.primerApellido = primerApellido;
	}
	public String getSegundoApellido()
	{
		return segundoApellido;
	}
	public void setSegundoApellido(String segundoApellido)
	{
		this.segundoApellido = segundoApellido;
	}
	public String getCifnif()
	{
		return cifnif;
	}
	public void setCifnif(String cifnif)
	{
		this.cifnif = cifnif;
	}
	public String getNombre()
	{
		return nombre;
	}
	public void setNombre(String nombre)
	{
		this.nombre = nombre;
	}
	public String getRazonSocial()
	{
		return razonSocial;
	}
	public void setRazonSocial(String razonSocial)
	{
		this.razonSocial = razonSocial;
	}
}
