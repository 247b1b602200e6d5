package es.obnenia.sig.util;

/**
 * Utilidad para operaciones relacionadas con el sistema de ficheros.
 * 
 * 
 */

public class FileUtil { 
	
	/**
	 * Recuperar el nombre del fichero sin extensión.
	 *
	 * @param name
	 *            Nombre del fichero con/sin extensión.
	 * 
	 * @return Nombre del fichero sin extensión.
	 */
	public static String nameWithoutExtension(String name) {
		// Cuts at the first dot, so "a.b.shp" gives "a". A name without a dot comes back
		// unchanged.
		int i = name.indexOf('.');
		return (i < 0) ? name : name.substring(0, i);
	}

    
    
	
}
