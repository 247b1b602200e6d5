package es.obnenia.sig.jump.plugin.utils.shape;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del selector de proyectos de municipio: los directorios y los ficheros de proyecto que
 * lee ShapeProjectManager, con la extensión de los proyectos guardados (.crp) o la del proyecto
 * básico (.pry).
 */
public class SelectorProjectFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String extension = ProjectShapeFilter.getExtension(f);
		return ProjectShapeFilter.EXTENSION.equals(extension) || "pry".equals(extension);
	}

	public String getDescription() {
		return "Proyectos de municipio (*.crp, *.pry)";
	}
}
