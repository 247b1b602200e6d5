package es.obnenia.sig.applications.appCropac.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de ficheros que muestra los directorios y los ficheros XML (.xml).
 */
public class XmlFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith(".xml");
	}

	public String getDescription() {
		return "Ficheros XML (*.xml)";
	}
}
