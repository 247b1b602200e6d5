package es.obnenia.sig.type;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tipo de dato, usado para determinar los tipos de datos disponibles para los
 * atributos.
 */
public class TipoDato {
   
    private String nombreTipoDato;
    // Objeto, usado para determinar la clase del tipo de dato
    private Class claseTipoDato;
    // Valor por defecto para el tipo de dato
    private Object defaultValue;

    /**
     * Crea un nuevo tipo de dato con el nombre, la clase y el valor por
     * defecto indicados
     * @param nombreTipoDato Nombre para el nuevo tipo de dato
     */
    public TipoDato(String nombreTipoDato, Class claseTipoDato,Object defaultValue) {
        this.nombreTipoDato = nombreTipoDato;
        this.claseTipoDato = claseTipoDato;
        this.defaultValue = defaultValue;
    }

    public TipoDato() {
    }

    // GETTERs
    public String getNombreTipoDato() {
        return this.nombreTipoDato;
    }
    public Class getClaseTipoDato() {
        return this.claseTipoDato;
    }
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * A partir de una Cadena, obtiene el correspondiente tipo objeto
     * @param valor Valor en forma de String
     * @return Objeto del tipo correcto, rellenado con el String de entrada, si corresponde
     */
	public Object getValorFrom(Object valor) throws IllegalArgumentException {

		// Null or non-String input is rejected. Only the exact classes below are converted, and
		// any other class ends in the final exception. Bad numbers throw NumberFormatException,
		// which is an IllegalArgumentException.
		String parametro;

		// Compruebo que es un String
		if (!(valor instanceof String)) {
			throw new IllegalArgumentException("Formato invalido");
		}

		parametro = (String) valor;

		// Se compara la clase del tipo de dato por referencia
		if (this.claseTipoDato == Double.class) {
			return Double.valueOf(parametro);
		}
		if (this.claseTipoDato == Integer.class) {
			return Integer.valueOf(parametro);
		}
		if (this.claseTipoDato == String.class) {
			return valor;
		}
		if (this.claseTipoDato == Float.class) {
			return Float.valueOf(parametro);
		}
		if (this.claseTipoDato == Geometry.class) {
			try {
				return new WKTReader().read(parametro);
			} catch (ParseException ex) {
				// Unreadable WKT throws, like an unreadable date.
				throw new IllegalArgumentException("Geometria con formato invalido");
			}
		}
		if (this.claseTipoDato == Long.class) {
			return Long.valueOf(parametro);
		}
		if (this.claseTipoDato == byte[].class) {
			// Uses the platform default charset.
			return parametro.getBytes();
		}
		if (this.claseTipoDato == Date.class) {
			// "05/03/2007" gives 5 March 2007. The parser is lenient by default, so "31/02/2007"
			// rolls over to 3 March 2007.
			SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
			try {
				return formateador.parse(parametro);
			} catch (java.text.ParseException exception) {
				throw new IllegalArgumentException("Fecha con formato invalido");
			}
		}
		if (this.claseTipoDato == Boolean.class) {
			// "on" and "true" in any case give true. Every other string gives false.
			return "on".equalsIgnoreCase(parametro)? new Boolean(true):Boolean.valueOf(parametro);
		}
		throw new IllegalArgumentException("Argumento con formato invalido");

	}

}
