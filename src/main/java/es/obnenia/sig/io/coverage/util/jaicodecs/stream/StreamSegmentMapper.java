/*
 * Maps an offset and length in a stream to a StreamSegment.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs.stream;

public interface StreamSegmentMapper {

    StreamSegment getStreamSegment(long offset, int length);

    void getStreamSegment(long offset, int length, StreamSegment segment);
}
