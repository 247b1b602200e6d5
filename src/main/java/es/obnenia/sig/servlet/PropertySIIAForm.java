package es.obnenia.sig.servlet;

import es.obnenia.sig.type.TipoDato;

/**
 * <p>Titulo: PropertySIIAForm </p>
 * <p>Descripcion: propiedad de un formulario: nombre, descripcion, tipo de dato, valor y el error
 * que dejan las comprobaciones</p>
 */
public class PropertySIIAForm {

	private String nombre;
	private String description;
	private TipoDato tipo;
	private Object valor;
	private PropertyError error;

	public PropertySIIAForm(String nombre, String description, TipoDato tipo, Object valor) {
		this.nombre=nombre;
		this.description=description;
		this.tipo=tipo;
		this.valor=valor;
	}

	public String getNombre() {
		return nombre;
	}

	public String getDescription() {
		return description;
	}

	public TipoDato getTipo() {
		return tipo;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor=valor;
	}

	public void setError(PropertyError error) {
		this.error=error;
	}
}
