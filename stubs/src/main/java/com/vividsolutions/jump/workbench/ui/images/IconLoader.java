// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the host's icons. An icon is looked up beside this class, then as a file path or URL; when none is
// found a blank 16 x 16 icon is returned, never null.
package com.vividsolutions.jump.workbench.ui.images;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class IconLoader {

    private static final Logger LOGGER = Logger.getLogger(IconLoader.class);

    public static ImageIcon icon(String filename) {
        if (filename != null) {
            URL url = IconLoader.class.getResource(filename);
            if (url != null) {
                return new ImageIcon(url);
            }
            if (new File(filename).isFile()) {
                return new ImageIcon(filename);
            }
            try {
                if (filename.indexOf(':') > 1) {
                    ImageIcon icon = new ImageIcon(new URL(filename));
                    if (icon.getIconWidth() > 0) {
                        return icon;
                    }
                }
            } catch (java.net.MalformedURLException e) {
                LOGGER.debug("Not a URL: " + filename);
            }
        }
        LOGGER.debug("No image " + filename + ": blank icon");
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
