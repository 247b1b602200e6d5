/*
 * Declares a file-backed spatial index whose callers open or create it, insert items with their
 * envelopes, query by envelope and then close it.
 */
package es.obnenia.sig.io.spatialindex;

import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.util.List;

public interface FileSpatialIndex {

  public void open() throws IOException;

  public void createSpatialIndex() throws IOException;

  public void close() throws IOException;

  /**
   * FileRtreeSpatialIndex casts item to Long, so any other item type throws ClassCastException
   * there.
   */
  public void insert(Envelope itemEnv, Object item) throws IOException;

  /**
   * FileRtreeSpatialIndex fills a new list from the R-tree iterator on each call.
   */
  public List query(Envelope searchEnv) throws IOException;

}
