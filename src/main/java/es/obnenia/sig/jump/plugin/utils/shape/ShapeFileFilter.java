package es.obnenia.sig.jump.plugin.utils.shape;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de ficheros que muestra los directorios y los ficheros shape (.shp).
 */
public class ShapeFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = ProjectShapeFilter.getExtension(f);
		return "shp".equals(extension);
	}

	public String getDescription() {
		return "Ficheros shape (*.shp)";
	}
}
