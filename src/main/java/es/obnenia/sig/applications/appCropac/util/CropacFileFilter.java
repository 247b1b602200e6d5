package es.obnenia.sig.applications.appCropac.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de ficheros para un formato de fichero: muestra los directorios y los
 * ficheros con la extensión <tt>format</tt> (sin punto, p. ej. "xml").
 */
public class CropacFileFilter extends FileFilter {

	private String description;

	private String format;

	public CropacFileFilter(String description, String format) {
		this.description = description;
		this.format = format;
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith("." + format.toLowerCase());
	}

	public String getDescription() {
		return description + " (*." + format + ")";
	}

	/**
	 * @return la extensión del formato, sin punto
	 */
	public String getFormat() {
		return format;
	}
}
