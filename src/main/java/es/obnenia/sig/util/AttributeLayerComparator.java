package es.obnenia.sig.util;

import com.vividsolutions.jump.feature.AttributeType;

import es.obnenia.sig.feature.BasicFeatureWithPK;
import es.obnenia.sig.feature.FeatureSchemaWithPK;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparador de capas.
 */

public class AttributeLayerComparator implements Comparator
{

	/**
	 * Orders features by the listed attribute names in turn, and the first name whose values
	 * differ decides. The pair and the field index live in fields so the recursive compareTo can
	 * reach them.
	 */
	String[] nameFieldsCompare = null;
	BasicFeatureWithPK feature1 = null;
	BasicFeatureWithPK feature2 = null;
	FeatureSchemaWithPK schemaPK = null;
	
	/**
	 * Se utilliza para llevar un control del nombre de los campos de comparación que vamos recorriendo 
	 * con el parámetro nameFieldsCompare
	 */
	int posicionActual = 0;
	
	/**
	 * Constructor
	 * @param nameFieldsCompare
	 */
	public AttributeLayerComparator(String[] nameFieldsCompare)
	{
		this.nameFieldsCompare=nameFieldsCompare;
	}
	

	public int compare (Object o1, Object o2) 
	{
		try 
		{

			if (o1 instanceof BasicFeatureWithPK)
			{
				this.feature1 = (BasicFeatureWithPK) o1;
			}
			if (o2 instanceof BasicFeatureWithPK)
			{
				this.feature2 = (BasicFeatureWithPK) o2;
			}
			// The first feature's schema gives the type of every compared field for both features.
			this.schemaPK = (FeatureSchemaWithPK) this.feature1.getSchema();
			// Cada comparación empieza por el primer campo
			this.posicionActual = 0;
			return compareTo();

		} 
		catch (ClassCastException ex) 
		{
			// Only a ClassCastException from the casts here ends as -1. An empty name array throws
			// ArrayIndexOutOfBoundsException from compareTo to the caller.
			return -1;
		}
	}

	/**
	 * Método que realiza la comparación
	 * @return
	 */
	private int compareTo()
	{

		// Stays 0 when neither value has the field's Java class.
		int comp = 0;
		String fieldName = nameFieldsCompare[posicionActual];
		Object valor1 = this.feature1.getAttribute(fieldName);
		Object valor2 = this.feature2.getAttribute(fieldName);

		try
		{
			
			// Class names are compared as text, and one matching value is enough to go on. A null
			// value throws here and the catch orders it first.
			AttributeType typeField = schemaPK.getAttributeType(fieldName);
			String classTypeField = typeField.toJavaClass().toString(); //Para determinar si los valores que comparamos son del tipo del campo. 
                                                                        // Si ninguno lo es devolvemos 0
		
			if (valor1.getClass().toString().equals(classTypeField) || valor2.getClass().toString().equals(classTypeField))
			{

				// The branch follows the first value's type. The second value is cast to the same
				// type, and a mismatch ends in the catch with 0.
				if (valor1 instanceof java.lang.Double) 
				{
					Double dvalor1 = (java.lang.Double) valor1;
					Double dvalor2 = (java.lang.Double) valor2;

					comp = dvalor1.compareTo(dvalor2);
					if (comp!=0) //si la comp es diferente de 0 acabamos el recursivo 
					{
						return comp;
					}
					else
					{
						if (posicionActual==nameFieldsCompare.length-1)  //si la comp es 0 y aun no hemos recorrido todos los nameFieldsCompare continuamos, en caso contrario finalizamos
						{
							
							return comp;
						}
						else
						{
							// Equal on this field, so move to the next name and recurse. Equality
							// on the last name gives 0, and each equal field adds one level of
							// recursion.
							posicionActual++;
							return compareTo();
						}
					}

				}
				else if (valor1 instanceof java.lang.String) 
				{
					String svalor1 = "";
					String svalor2 = "";
					svalor1 = (java.lang.String) valor1;
					svalor2 = (java.lang.String) valor2;

					comp = svalor1.compareTo(svalor2);
					if (comp!=0)
					{

						return comp;
					}
					else
					{

						if (posicionActual==nameFieldsCompare.length-1)
						{

							return comp;
						}
						else
						{
							posicionActual++;
							return compareTo();
						}
					}


				}
				else if (valor1 instanceof java.lang.Integer) 
				{
					Integer lvalor1 = (java.lang.Integer) valor1;
					Integer lvalor2 = (java.lang.Integer) valor2;

					comp = lvalor1.compareTo(lvalor2);


					if (comp!=0)
					{
						return comp;
					}
					else
					{
						if (posicionActual==nameFieldsCompare.length-1)
						{
							return comp;
						}
						else
						{
							posicionActual++;
							return compareTo();
						}
					}


				}
				else if (valor1 instanceof java.util.Date) 
				{
					Date lvalor1 = (java.util.Date) valor1;
					Date lvalor2 = (java.util.Date) valor2;

					comp = lvalor1.compareTo(lvalor2);


					if (comp!=0)
					{
						return comp;
					}
					else
					{
						if (posicionActual==nameFieldsCompare.length-1)
						{
							return comp;
						}
						else
						{
							posicionActual++;
							return compareTo();
						}
					}


				}
				else if (valor1 instanceof java.lang.Long) 
				{
					Long lvalor1 = (java.lang.Long) valor1;
					Long lvalor2 = (java.lang.Long) valor2;

					comp = lvalor1.compareTo(lvalor2);


					if (comp!=0)
					{
						return comp;
					}
					else
					{
						if (posicionActual==nameFieldsCompare.length-1)
						{
							return comp;
						}
						else
						{
							posicionActual++;
							return compareTo();
						}
					}


				}

				else return 0;
			}
			else
			{
				return comp;
			}
		}
		catch(Exception ex)
		{
			// A null value sorts before a non-null one; any other exception while reading the type
			// or comparing the values treats them as equal.
			if (valor1 == null && valor2 != null) return -1;
			if (valor1 != null && valor2 == null) return 1;
			return 0;
		}
	}

	@Override
	public boolean equals(Object o1) {
		return false;
	}









}
