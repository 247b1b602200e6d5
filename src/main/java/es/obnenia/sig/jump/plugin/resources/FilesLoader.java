package es.obnenia.sig.jump.plugin.resources;

import java.io.File;
import java.net.URL;

/**
 * @class FilesLoader
 */
public class FilesLoader {

	/**
	 * public static File getFile(String filename)
	 * @return File
	 */
	@SuppressWarnings("unchecked")
	public static File getFile(String filename){
		Class loaderClass = null;
		try {
			if (loaderClass == null) {
				loaderClass = Class.forName("es.obnenia.sig.jump.plugin.resources.FilesLoader");
			}
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		// A name without a leading "/" is resolved relative to this class's package.
		URL url = loaderClass.getResource(filename);
		// The URI form undoes URL escaping (a "%20" becomes a space); a resource inside a jar
		// has no file of its own, so its raw path is kept.
		File file;
		try {
			file = new File(url.toURI());
		} catch (Exception e) {
			file = new File(url.getPath());
		}
		return file;
	}
}
