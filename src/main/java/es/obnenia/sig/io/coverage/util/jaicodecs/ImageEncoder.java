/*
 * Contract for an encoder that writes images to an output stream under a settable parameter
 * object, from a Raster with its ColorModel or from a RenderedImage.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;

public interface ImageEncoder {
    ImageEncodeParam getParam();


    void setParam(ImageEncodeParam param);

    OutputStream getOutputStream();


    void encode(Raster ras, ColorModel cm) throws IOException;

    void encode(RenderedImage im) throws IOException;
}
