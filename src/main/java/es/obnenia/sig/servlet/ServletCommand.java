package es.obnenia.sig.servlet;

/**
 * <p>Titulo: ServletCommand </p>
 * <p>Descripcion: Cada una de las clases que implemente esta clase abstracta realizara la funcion
 * especifica correspondiente al tipo de peticion solicitado y a la vista que debe ser presentada al usuario</p>
 * <p>Los parametros que tienen que ser obligatoriamente pasados son:</p>
 * <ul>
 * <li><b>contexto</b> informacion propia del servlet container y de los elementos que comparten
 * el acceso al mismo </li>
 * <li><b>sesion</b> informacion propia de la sesion de trabajo de usuario</li>
 * <li><b>respuesta</b> informacion relativa a parametros usados para el control de la respuesta a la peticion del Cliente</li>
 * <li><b>formulario</b> informacion relativa a los datos provenientes de un formulario enviado en la peticion recibida</li>
 * <li><b>persistirSiNoExiste</b> indica si se debe persistir el objeto a ser cargado cuando no existe</li>
 * </ul>
 * <p>La funcion que retorna cada clase será:</p>
 * <ul>
 * <li><b>droplets</b> Array de valores retornados por el componente</li>
 * </ul>
 * 
 */
public abstract class ServletCommand {

	/**
	 * Constructor del comando
	 *
	 */
	public ServletCommand() {
	}

	/**
	 * Ejecuta el comando con la funcion definida por la clase que implementa dicho comando
	 * @param contexto ContextDataServlet informacion del contexto de trabajo del container
	 * @param sesion SessionDataServlet informacion de la sesion de trabajo del usuario
	 * @param respuesta ResponseDataServlet informacion relativa a la respuesta a devolver al cliente
	 * @param formulario SIIAForm propiedades de los datos del formulario asociado a la peticion recibida
	 * @param persistirSiNoExiste boolean si no existe el objeto a ser cargado persistirlo en la base de datos
	 * @return Object[]
	 * @throws ServletCommandException
	 */
	public abstract Object[] execute(ContextDataIF contexto, SessionDataIF sesion, ResponseDataIF respuesta, SIIAForm formulario, boolean persistirSiNoExiste) throws ServletCommandException;
}
