package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;

/**
 * <p>Titulo: MaxStringLengthCheck </p>
 * <p>Descripcion: aplicable a las property's de tipo String, comprueba que el valor de la propiedad
 * tiene menos o igual que un maximo numero de caracteres</p>
 * 
 */

public class MaxStringLengthCheck implements PropertyCheck {

	private int maxLength;
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * Comprueba que el valor de la propiedad cumple la maxima longitud
	 * @param property a comprobar si el valor tiene un numero de caracteres igual o menor que el maximo
	 * @return boolean TRUE si tiene un numero de caracteres igual o menor que el maximo, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		// The value must be a non-null String, so empty input must have been converted or rejected
		// earlier.
		String valor = (String)property.getValor();
		// Inclusive limit, counted in UTF-16 chars. With max 5, "abcde" passes and "abcdef" fails.
		// Unset, the limit is 0, so only "" passes.
		boolean solucion = (valor.length()<=maxLength);
		String description="";

		if (property.getDescription()==null||property.getDescription().equals(""))
				description=property.getNombre();
			else
				description=property.getDescription();

		if (!solucion) {
			property.setError(new PropertyError(property,
			                                    "La propiedad <B>"+description+"</B> debe tener como m\u00e1ximo "+maxLength+" caracteres."));
		}
		return solucion;
	}
}
