package es.obnenia.sig.servlet;

import org.hibernate.Session;

/**
 * <p>Titulo: SessionDataIF </p>
 * <p>Descripcion: Interfaz para la informacion relativa a la sesion de trabajo del usuario, dada por
 * el container del Servlet</p>
 * <p>Presenta las operaciones:
 * <ul>
 * <li>getValue(..) leer el valor de uno de los atributos de la sesion</li>
 * <li>setValue(..) actualiza el valor de uno de los atributos de la sesion</li>
 * <li>removeValue(..) elimina uno de los atributos de la sesion</li>
 * <li>getPersistenceSession() acceso a la sesion asociada a la libreria de persistencia</li>
 * </ul>
 * 
 * @see ContainerController
 */

public interface SessionDataIF {

	/**
	 * Devuelve el valor del atributo indicado
	 * @param nombrePropiedad nombre del atributo de sesion a ser leido
	 * @return es el valor del atributo
	 */
	public Object getValue(String nombrePropiedad);

	/**
	 * Permite cambiar el valor de un atributo de sesion
	 * @param nombrePropiedad nombre del atributo de sesion a ser actualizado
	 * @param valor valor del objeto a ser almacenado en el atributo de sesion
	 */
	public void setValue (String nombrePropiedad, Object valor);
	
	/**
	 * Permite eliminar un valor de un atributo de sesion
	 * @param nombrePropiedad nombre del atributo de sesion a ser eliminado
	 */
	public void removeValue (String nombrePropiedad);

	/**
	 * Devuelve el valor de un objeto Session de Hibernate que da acceso a la base de datos
	 * asociada a la sesion establecida entre el Service Layer y el Management Layer
	 * @return Session es el acceso directo a la base de datos
	 */
	public Session getPersistenceSession();

	/**
	 * Permite cambiar el valor de un objeto Session de Hibernate
	 * @param sesion Session es el acceso directo a la base de datos
	 */
	public void setPersistenceSession(Session sesion);	
}
