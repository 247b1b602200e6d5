/*
 * Contract for a decoder that reads images from a seekable stream. It has a settable parameter
 * object and a page count, and decodes one page as a Raster or RenderedImage, chosen by index or
 * by default.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs;

import es.obnenia.sig.io.coverage.util.jaicodecs.stream.SeekableStream;

import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.io.IOException;

public interface ImageDecoder {
    ImageDecodeParam getParam();


    void setParam(ImageDecodeParam param);

    SeekableStream getInputStream();


    int getNumPages() throws IOException;

    Raster decodeAsRaster() throws IOException;

    Raster decodeAsRaster(int page)
        throws IOException;



    RenderedImage decodeAsRenderedImage()
        throws IOException;

    RenderedImage decodeAsRenderedImage(int page)
        throws IOException;
}
