package es.obnenia.sig.servlet;

/**
 * <p>Titulo: PropertyError </p>
 * <p>Descripcion: error de validacion de una propiedad de un formulario, con el texto HTML a mostrar</p>
 */
public class PropertyError {

	private PropertySIIAForm property;
	private String mensaje;

	public PropertyError(PropertySIIAForm property, String mensaje) {
		this.property=property;
		this.mensaje=mensaje;
	}
}
