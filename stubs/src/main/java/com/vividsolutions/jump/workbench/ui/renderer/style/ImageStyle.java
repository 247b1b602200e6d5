// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// draws an external image (file path, class-path resource or URL) centred on each point of a
// feature (on the interior point of lines and polygons). An image that cannot be read draws nothing.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.ui.Viewport;

public class ImageStyle extends AbstractStyle {

    private static final Logger LOGGER = Logger.getLogger(ImageStyle.class);

    /** Images already read, by path; a path that failed maps to null. */
    private static final Map IMAGES = new HashMap();

    private String imagePath;

    public ImageStyle() {
    }

    public void paint(Feature f, Graphics2D g, Viewport viewport) throws Exception {
        Geometry geometry = f.getGeometry();
        AffineTransform t = Java2D.modelToView(viewport);
        Image image = getImage();
        if (geometry == null || geometry.isEmpty() || t == null || image == null) {
            return;
        }
        Coordinate[] points = geometry.getDimension() == 0 ? geometry.getCoordinates()
                : new Coordinate[] {Java2D.anchor(geometry)};
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        for (int i = 0; i < points.length; i++) {
            Point2D p = Java2D.toView(points[i], t);
            g.drawImage(image, (int) Math.round(p.getX() - w / 2.0), (int) Math.round(p.getY() - h / 2.0), null);
        }
    }

    /** The image at the path, read once; null when it cannot be read. */
    public Image getImage() {
        if (imagePath == null) {
            return null;
        }
        synchronized (IMAGES) {
            if (!IMAGES.containsKey(imagePath)) {
                IMAGES.put(imagePath, read(imagePath));
            }
            return (Image) IMAGES.get(imagePath);
        }
    }

    private static Image read(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                return ImageIO.read(file);
            }
            URL url = ImageStyle.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
            if (url == null && path.indexOf(':') > 1) {
                url = new URL(path);
            }
            if (url != null) {
                return ImageIO.read(url);
            }
            LOGGER.warn("Image not found: " + path);
        } catch (Exception e) {
            LOGGER.warn("Cannot read image " + path + ": " + e);
        }
        return null;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
