/*
 * Builds Swing icons from image resources stored beside this class in its package, resolving the
 * class by name on the first call and caching that reference in a static field for later calls.
 */
package es.obnenia.sig.applications.appCropac.jump.images;

import java.net.URL;

import javax.swing.ImageIcon;

public class AppCropacIconLoader {
	static Class cachedClass;

	public static ImageIcon icon(String filename) {
		Class loaderClass = cachedClass;

		if (loaderClass == null) {
			try {
				loaderClass = Class.forName("es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = loaderClass;
		}
		URL url = loaderClass.getResource(filename);
		return new ImageIcon(url);
	}
}
