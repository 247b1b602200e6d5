package es.obnenia.sig.servlet;

/**
 * <p>Titulo: ContextDataIF </p>
 * <p>Descripcion: informacion del contexto de trabajo del container: parametros de la peticion
 * recibida y valores compartidos</p>
 */
public interface ContextDataIF {

	/**
	 * @param nombre String nombre del parametro de la peticion
	 * @return String valor del parametro, null si no viene en la peticion
	 */
	public String getParameter(String nombre);

	/**
	 * @param nombre String nombre del valor compartido
	 * @return Object valor asociado al nombre, null si no existe
	 */
	public Object getValue(String nombre);
}
