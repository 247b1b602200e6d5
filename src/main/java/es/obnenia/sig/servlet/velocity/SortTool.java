/*
 * Returns sorted copies in natural order and leaves the input unchanged; the elements must be
 * mutually comparable.
 */
package es.obnenia.sig.servlet.velocity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SortTool {

	public static List ordenaSet(Set set) {
		List lista = new ArrayList(set);
		Collections.sort(lista);
		return lista;
	}

	public static List ordenaList(List lista) {
		List listaOrdenada = new ArrayList(lista);
		Collections.sort(listaOrdenada);
		return listaOrdenada;
	}
}
