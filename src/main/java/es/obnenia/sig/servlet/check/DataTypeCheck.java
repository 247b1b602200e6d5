package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;
import es.obnenia.sig.type.TipoDato;

/**
 * <p>Titulo: DataTypeCheck </p>
 * <p>Descripcion: aplicable a las property's, comprueba que el valor inicial de la propiedad (String) es coherente
 * con el tipo de dato de la propiedad, en el caso de tener un valor correcto cambia el valor inicial al tipo de dato
 * concreto que representa la propiedad.</p>
 * 
 */
public class DataTypeCheck implements PropertyCheck {

  	/**
  	 * constructor
  	 */
	public DataTypeCheck() {
	}

	/**
	 * Comprueba que el valor inicial coincide con el tipo asociado a la propiedad
	 * @param property a comprobar si el valor coincide con el tipo de dato
	 * @return boolean TRUE si el valor se corresponde con el tipo de dato de la propiedad, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		Object value = property.getValor();
		TipoDato tipo = property.getTipo();
		// A null or empty value is not an error here. It is replaced by the type's default value
		// and the check passes. Emptiness is left to NotNullCheck.
		if (value!=null&&!(value.toString()).equals("")) {
			try {
				// On success the original value, usually a String, is replaced by the typed value,
				// so checks run afterwards see the converted type.
				Object valueType = tipo.getValorFrom(value);
				property.setValor(valueType);
				return true;
			} catch (IllegalArgumentException e) {
				String description="";

				if (property.getDescription()==null||property.getDescription().equals(""))
						description=property.getNombre();
					else
						description=property.getDescription();

				property.setError(new PropertyError(property,
				                                    "El valor "+escaparHtml(value.toString())+" no se corresponde con el tipo de dato de <B>"+
				                                    description+"</B>."));
				return false;
			}
		}
		else {
			Object defaultValue = property.getTipo().getDefaultValue();
			property.setValor(defaultValue);
			return true;
		}
	}

	/**
	 * Replaces the five HTML-special characters with entities. For example, a<b becomes a&lt;b.
	 * Every other character is copied unchanged.
	 */
	private static String escaparHtml(String texto) {
		StringBuffer sb = new StringBuffer(texto.length());
		for (int i = 0; i < texto.length(); i++) {
			char c = texto.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
