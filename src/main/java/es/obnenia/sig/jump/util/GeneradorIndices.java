/*
 * Returns 1, 2, 3 and so on from one static counter shared by all callers.
 */
package es.obnenia.sig.jump.util;

class GeneradorIndices {

	private static int i = 0;

	public static int getIndice() {
		return ++i;
	}

}
