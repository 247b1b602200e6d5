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
		// getPath keeps URL escaping (a space stays "%20") and only names a real file when the
		// resource is not inside a jar.
		File file = new File(url.getPath());
		return file;
	}
}
