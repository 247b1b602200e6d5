package es.obnenia.sig.servlet;

import javax.servlet.http.HttpSession;

import org.hibernate.Session;

/**
 * <p>Titulo: SessionDataServlet </p>
 * <p>Descripcion: Implementación de la interfaz <i>SessionDataIF</i> con el HttpSession</p>
 *  
 */
public class SessionDataServlet implements SessionDataIF {

	protected HttpSession sesion;
	/**
	 * Session attribute key under which the Hibernate Session is stored. setValue or removeValue
	 * with this same name also changes what getPersistenceSession sees.
	 */
	public static final String SESSION_ID = "sesionPersistencia";

	/**
	 * Construye el objeto con un HttpSession
	 * @param sesion HttpSession
	 */
	public SessionDataServlet(HttpSession sesion) {
		this.sesion = sesion;
	}

	/**
	 * Devuelve el valor del atributo indicado
	 * @param nombrePropiedad nombre del atributo de sesion a ser leido
	 * @return es el valor del atributo
	 */
	public Object getValue(String nombrePropiedad) {
		return sesion.getAttribute(nombrePropiedad);
	}

	/**
	 * Permite cambiar el valor de un atributo de sesion
	 * @param nombrePropiedad nombre del atributo de sesion a ser actualizado
	 * @param valor valor del objeto a ser almacenado en el atributo de sesion
	 */
	public void setValue(String nombrePropiedad, Object valor) {
		// Per the servlet API, a null valor behaves like removeAttribute.
		sesion.setAttribute(nombrePropiedad, valor);
	}
	
	/**
	 * Permite eliminar un valor de un atributo de sesion
	 * @param nombrePropiedad nombre del atributo de sesion a ser eliminado
	 */
	public void removeValue (String nombrePropiedad) {
		sesion.removeAttribute(nombrePropiedad);
	}

	/**
	 * Devuelve el valor de un objeto Session de Hibernate que da acceso a la base de datos
	 * asociada a la sesion establecida entre el Service Layer y el Management Layer
	 * @return Session es el acceso directo a la base de datos
	 */
	public Session getPersistenceSession() {
		// Returns null if nothing is stored yet. Throws ClassCastException if setValue stored a
		// non-Session object under SESSION_ID.
		return (Session)sesion.getAttribute(SESSION_ID);
	}

	/**
	 * Permite cambiar el valor de un objeto Session de Hibernate
	 * @param sesion Session es el acceso directo a la base de datos
	 */
	public void setPersistenceSession(Session sesion) {
		// The parameter shadows the field, so this.sesion is required to reach the HttpSession.
		this.sesion.setAttribute(SESSION_ID, sesion);
	}
}
