package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;

/**
 * <p>Titulo: MinStringLengthCheck </p>
 * <p>Descripcion: aplicable a las property's de tipo String, comprueba que el valor de la propiedad
 * tenga un numero de caracteres mayor o igual que un minimo</p>
 * 
 */

public class MinStringLengthCheck implements PropertyCheck {

	/**
	 * Defaults to 0, which accepts every string.
	 */
	int minLength;

	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Comprueba que el valor de la propiedad cumple la minima longitud
	 * @param property a comprobar si el valor tiene un numero de caracteres mayor o igual que el minimo
	 * @return boolean TRUE si tiene un numero de caracteres igual o mayor que el minimo, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		// The value must be a non-null String, otherwise this throws.
		String valor = (String)property.getValor();
		// Inclusive. With min 3, "abc" passes and "ab" fails.
		boolean solucion = (valor.length()>=minLength);
		String description="";

		if (property.getDescription()==null||property.getDescription().equals(""))
				description=property.getNombre();
			else
				description=property.getDescription();

		if (!solucion) {
			property.setError(new PropertyError(property,
			                                    "La propiedad <B>"+description+"</B> debe tener al menos "+minLength+" caracteres."));
		}
		return solucion;
	}
}
