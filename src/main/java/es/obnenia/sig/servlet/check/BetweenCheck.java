package es.obnenia.sig.servlet.check;

import es.obnenia.sig.servlet.PropertyError;
import es.obnenia.sig.servlet.PropertySIIAForm;

/**
 * <p>Titulo: BetweenCheck </p>
 * <p>Descripcion: aplicable a las property's de tipo numerico, comprueba que el valor de la propiedad
 * tiene que estar contenido en un intervalo de valores</p>
 * 
 */
public class BetweenCheck implements PropertyCheck {

	private double minimumValue;
	private double maximumValue;	
	
	/**
	 * Indica el limite inferior del intervalo
	 * @param minimum double
	 */
	public void setMinimum(double minimum) {
		minimumValue=minimum;
	}

	/**
	 * Indica el limite superior del intervalo
	 * @param maximum double
	 */
	public void setMaximum(double maximum) {
		maximumValue=maximum;
	}

	/**
	 * Comprueba que el valor de la propiedad esta en un intervalo
	 * @param property a comprobar la integridad de su valor
	 * @return boolean TRUE si el valor es correcto, FALSE caso contrario
	 */
	public boolean check(PropertySIIAForm property) {
		// The value must already be a Number, for example after DataTypeCheck converted it. A
		// String or null here throws.
		double valor = ((Number)property.getValor()).doubleValue();
		// Both bounds are inclusive and are 0.0 until set. With 1 and 10, the value 10 passes and
		// 10.5 fails. NaN always fails.
		boolean solucion = (valor>=minimumValue) && (valor<=maximumValue);
		String description="";

		// Falls back to the property name when no description is given.
		if (property.getDescription()==null||property.getDescription().equals(""))
				description=property.getNombre();
			else
				description=property.getDescription();
		
		if (!solucion) {
			property.setError(new PropertyError(property,
			                                    "La propiedad <B>"+description+"</B> tiene que tener un valor comprendido entre " +
			                                    minimumValue+" y "+maximumValue+"."));
		}
		return solucion;
	}
}
