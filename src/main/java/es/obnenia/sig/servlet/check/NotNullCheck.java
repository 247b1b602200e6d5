package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;

/**
 * <p>Titulo: NotNullCheck </p>
 * <p>Descripcion: aplicable a cualquier tipo de propiedad (numerico o string), comprueba que la propiedad
 * no esta vacia (no nula)</p>
 * 
 */

public class NotNullCheck implements PropertyCheck {

	public NotNullCheck() {
	}

	/**
	 * Comprueba que el valor de la propiedad no esta vacio
	 * @param property a comprobar si su valor no es nulo
	 * @return boolean TRUE si el valor no es nulo, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		Object propertyValue = property.getValor();
		String description = "";

		if (property.getDescription()==null||property.getDescription().equals(""))
			description=property.getNombre();
		else
			description=property.getDescription();
			
		// An empty toString() counts as missing too. Whitespace such as " " is treated as a value.
		if (propertyValue==null||(propertyValue.toString()).equals("")) {
			property.setError(new PropertyError(property,
			                                    "La propiedad <B>"+description+"</B> debe tener un valor obligatoriamente."));
			return false;
		}
		else
			return true;
	}
}
