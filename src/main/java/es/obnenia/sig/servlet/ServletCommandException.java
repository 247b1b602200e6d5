package es.obnenia.sig.servlet;

/**
 * <p>Titulo: ServletCommandException </p>
 * <p>Descripcion: Clase generica de exception asociada a los errores producidos en la ejecucion
 * de un Command, se especializa haciendo referencia a un error especifico o generico</p>
 * <p>Los tipos de errores son:
 * <ul>
 * <li>ERROR_GENERICO se asocia a un error desconocido</li>
 * <li>ERROR_BD se asocia a un error provenido en la ejecucion de una tarea en el banco de datos</li>
 * <li>ERROR_AUTENTIFICACION se asocia a un error provenido en la autentificacion del usuario</li>
 * <li>ERROR_COMANDO se asocia a un error provenido en la ejecucion concreta de un comando (ServletCommand)</li>
 * <li>ERROR_PERSISTENCIA se asocia a un error provenido en la ejecucion de una tarea con la capa de persistencia</li>
 * </ul>
 * <p>En todos los casos se asocia un mensaje de error.</p>
 * 
 */
public final class ServletCommandException extends Exception {

	/**
	 * Error type codes. The two-argument constructor accepts any int without checking it against
	 * this range.
	 */
	public static final int ERROR_GENERICO = 0;
	public static final int ERROR_BD = 1;
	public static final int ERROR_AUTENTIFICACION = 2;
	public static final int ERROR_COMANDO = 3;
	public static final int ERROR_PERSISTENCIA = 4;

	private int tipoError; // error por defecto

	/**
	 * With no arguments the type is ERROR_GENERICO and getMessage() returns null, because no
	 * message is passed to the superclass.
	 */
	public ServletCommandException() {
		tipoError = ERROR_GENERICO;
	}
	public ServletCommandException(String msg, int tipoError) {
		super(msg);
		this.tipoError = tipoError;
	}
	public int getTipoError() {
		return tipoError;
	}

}
