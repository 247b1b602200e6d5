package es.obnenia.sig.util;

/**
 * Comprueba el dígito o letra de control de un NIF, NIE o CIF español.
 * <ul>
 * <li>NIF: 8 cifras y la letra "TRWAGMYFPDXBNJZSQVHLCKE" del resto de dividir el número entre 23.</li>
 * <li>NIE: X, Y o Z (que valen 0, 1 y 2 delante de las 7 cifras) y la misma letra.</li>
 * <li>CIF (y NIF K, L, M): letra, 7 cifras y control. Se suman las cifras pares y el doble de las
 * impares (sumando las cifras de ese doble); el control es 10 menos la última cifra de la suma
 * (0 si sale 10), o la letra de esa posición en "JABCDEFGHI".</li>
 * </ul>
 * Se ignoran los espacios y guiones y no se distingue mayúsculas de minúsculas.
 */
public class ValidarCIF {

	private static final String LETRAS_NIF = "TRWAGMYFPDXBNJZSQVHLCKE";

	private static final String LETRAS_CONTROL_CIF = "JABCDEFGHI";

	/** Letras de CIF y NIF especiales admitidas como primer carácter. */
	private static final String LETRAS_CIF = "ABCDEFGHJKLMNPQRSUVW";

	/** Entidades cuyo control es siempre una letra. */
	private static final String CONTROL_LETRA = "KLMNPQRSW";

	/** Entidades cuyo control es siempre una cifra. */
	private static final String CONTROL_CIFRA = "ABEH";

	public ValidarCIF() {
	}

	/**
	 * @param nif el NIF, NIE o CIF
	 * @param soloPersonas true para admitir sólo NIF y NIE de personas físicas; false admite
	 *            también CIF
	 * @return si el documento tiene el formato y el control correctos
	 */
	public static boolean compNif(String nif, boolean soloPersonas) throws Exception {
		String valor = nif.replaceAll("[\\s-]", "").toUpperCase();
		if (valor.length() != 9) {
			return false;
		}
		char primero = valor.charAt(0);
		char control = valor.charAt(8);

		if (valor.matches("[0-9]{8}[A-Z]")) {
			return control == LETRAS_NIF.charAt(Integer.parseInt(valor.substring(0, 8)) % 23);
		}
		if (valor.matches("[XYZ][0-9]{7}[A-Z]")) {
			String numero = "XYZ".indexOf(primero) + valor.substring(1, 8);
			return control == LETRAS_NIF.charAt(Integer.parseInt(numero) % 23);
		}
		if (soloPersonas || LETRAS_CIF.indexOf(primero) < 0 || !valor.matches("[A-Z][0-9]{7}[0-9A-J]")) {
			return false;
		}

		int suma = 0;
		for (int i = 1; i <= 7; i++) {
			int cifra = valor.charAt(i) - '0';
			if (i % 2 == 0) {
				suma += cifra;
			} else {
				int doble = cifra * 2;
				suma += doble / 10 + doble % 10;
			}
		}
		int cifraControl = (10 - suma % 10) % 10;
		char letraControl = LETRAS_CONTROL_CIF.charAt(cifraControl);

		if (CONTROL_LETRA.indexOf(primero) >= 0) {
			return control == letraControl;
		}
		if (CONTROL_CIFRA.indexOf(primero) >= 0) {
			return control == (char) ('0' + cifraControl);
		}
		return control == letraControl || control == (char) ('0' + cifraControl);
	}
}
