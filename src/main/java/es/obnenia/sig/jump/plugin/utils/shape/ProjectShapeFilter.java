package es.obnenia.sig.jump.plugin.utils.shape;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de ficheros que muestra los directorios y los proyectos de shapes (.crp).
 */
public class ProjectShapeFilter extends FileFilter {

	public static final String EXTENSION = "crp";

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return EXTENSION.equals(getExtension(f));
	}

	public String getDescription() {
		return "Proyectos de shapes (*.crp)";
	}

	/**
	 * Devuelve la extensión del fichero en minúsculas, sin el punto, o null si el nombre no tiene
	 * extensión (no hay punto, o el punto es el primer o el último carácter).
	 */
	public static String getExtension(File f) {
		String nombre = f.getName();
		int i = nombre.lastIndexOf('.');
		if (i > 0 && i < nombre.length() - 1) {
			return nombre.substring(i + 1).toLowerCase();
		}
		return null;
	}
}
