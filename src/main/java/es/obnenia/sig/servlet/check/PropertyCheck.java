package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertySIIAForm;

/**
 * <p>Titulo: PropertyCheck </p>
 * <p>Descripcion: Interfaz de las clases de chequeo definidas para la capa de negocio</p>
 * 
 */
public interface PropertyCheck {

	/**
	 * Ejecuta la funcion asociada al tipo de chequeo definido por cada clase concreta
	 * @param property propiedad que se desea activar la condicion
	 * @return boolean TRUE si se cumple la condicion, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property);
}
