/*
 * Builds an ImageIcon from a resource looked up relative to this class's package on the classpath.
 */
package es.obnenia.sig.jump.images;

import javax.swing.ImageIcon;

public class IconLoader {
    /**
     * @param  filename  : filename to load icon from
     * @return object ImageIcon
     */
    @SuppressWarnings("unchecked")
    public static ImageIcon icon(String filename) {
        Class loaderClass = null;
        try {
            if (loaderClass == null) {
            	loaderClass = Class.forName("es.obnenia.sig.jump.images.IconLoader");
            }
		} catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
		}
        // A relative filename resolves against this class's package; getResource yields null when
        // no such resource exists.
        return new ImageIcon(loaderClass.getResource(filename));
    }

}
