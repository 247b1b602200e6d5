/*
 * Builds Swing icons from image resources in this class's package, looking the class up by name on
 * the first call and reusing the cached reference after that.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.cropac;

import javax.swing.ImageIcon;

public class ReportLoader {
	static Class cachedClass;

	public static ImageIcon icon(String filename) {
		Class loaderClass = cachedClass;

		if (loaderClass == null) {
			try {
				loaderClass = Class.forName("es.obnenia.sig.applications.appCropac.jump.informe.cropac.ReportLoader");
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = loaderClass;
		}
		return new ImageIcon(loaderClass.getResource(filename));
	}
}
