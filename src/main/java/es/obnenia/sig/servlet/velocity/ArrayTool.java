package es.obnenia.sig.servlet.velocity;

/**
 * <p>Titulo: ArrayTool</p>
 * <p>Descripcion: herramienta Velocity para tratar los arrays, que no es posible tratar de una manera directa
 *
 */

public class ArrayTool {

  /**
   * Devuelve un elemento especifico del array a partir de su indice.
   * Se devuelve NULL si no se encuentra el elemento indicado por el indice dado.
   * @param index int
   * @param array Object[]
   * @returns Object
   */
	public static Object get(int index, Object[] array) {
		Object resultado = null;
		// Null is returned both for a null array or out-of-range index and for a null element, so
		// callers cannot tell these apart. Index 3 on a length-3 array gives null.
		if (array != null && index>=0 && index<array.length) {
			resultado = array[index];
		}
		return resultado;
	}

}
