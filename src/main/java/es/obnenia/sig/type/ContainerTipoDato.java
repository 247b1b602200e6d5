/*
 * Extends the scalar conversion to arrays: each element is parsed with the inherited single-value
 * rules, and the default becomes a one-element array built through a freshly instantiated
 * collection class.
 */
package es.obnenia.sig.type;

import java.util.Collection;

public class ContainerTipoDato extends TipoDato {

	private Class containerClass;

	public ContainerTipoDato(String nombreTipoDato, Class containerClass,
			Class claseTipoContenido, Object defaultValueTipoContenido) {
        super(nombreTipoDato, claseTipoContenido, defaultValueTipoContenido);
        this.containerClass = containerClass;
    }

    public Object getDefaultValue() {

    	Collection solucion = null;
        try {
            // containerClass needs a public no-argument constructor, or null is returned; a class
            // that is not a Collection throws ClassCastException.
            solucion = (Collection)containerClass.newInstance();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            return null;
        } catch (InstantiationException ex) {
            ex.printStackTrace();
            return null;
        }
        solucion.add(super.getDefaultValue());
        return solucion.toArray(new Object[solucion.size()]);
    }

    public Object getValorFrom(Object valor)
			throws IllegalArgumentException {

		Object[] solucion = null;
		Object[] valores = null;
		
		// Compruebo que es un array
		if (!(valor instanceof Object[])) {
			throw new IllegalArgumentException("Formato invalido");
		}
		
		valores = (Object[]) valor;
        
		// Output length equals input length; a non-String element makes the inherited call throw.
		solucion = new Object[valores.length];
		for (int i = 0; i < valores.length; i++) {
			solucion[i] = super.getValorFrom(valores[i]);
		}
		return solucion;

	}

    public ContainerTipoDato() {
    }
}
