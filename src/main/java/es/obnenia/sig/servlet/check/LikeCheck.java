package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;

import org.apache.regexp.RE;

/**
 * <p>Titulo: LikeCheck </p>
 * <p>Descripcion: aplicable a las property's, comprueba que el valor de la propiedad verifica un patron
 * asignado previamente</p>
 * 
 */
public class LikeCheck implements PropertyCheck {

	private RE pattern;
	public void setPattern(String pattern) {
		// The pattern is compiled once and ignores case. setPattern must be called before check,
		// or check throws on the null pattern.
		this.pattern = new RE(pattern, RE.MATCH_CASEINDEPENDENT);
	}

	/**
	 * Comprueba que el valor inicial verifica el patron
	 * @param property a comprobar si su valor verifica el patron
	 * @return boolean TRUE si el valor verifica el patron, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		// The value must be non-null. Any type is accepted because it is matched through
		// toString().
		boolean resultado = pattern.match(property.getValor().toString());
		String description="";

		if (property.getDescription()==null||property.getDescription().equals(""))
				description=property.getNombre();
			else
				description=property.getDescription();

		if (!resultado) {
			property.setError(new PropertyError(property,
			                                    "El valor "+escaparHtml(property.getValor().toString())+" no se ajusta al patron especificado para la propiedad <B>"+description+"</B>."));
		}
		return resultado;
	}

	/**
	 * Same escaping as DataTypeCheck. For example, "x" becomes &quot;x&quot;.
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
