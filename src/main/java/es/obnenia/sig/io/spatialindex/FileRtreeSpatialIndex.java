package es.obnenia.sig.io.spatialindex;

import com.vividsolutions.jts.geom.Envelope;

import es.obnenia.sig.geometry.rtree2.RTree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Spatial index kept in a file-backed R-tree under the given path and collection name. Items are
 * the Long positions of features.
 */
public class FileRtreeSpatialIndex implements FileSpatialIndex {

  private String pathSpatialIndex;

  private String featureCollectionName;

  private RTree fileRTree;

  public FileRtreeSpatialIndex(String pathSpatialIndex, String featureCollectionName) throws IOException {
    super();
    this.pathSpatialIndex = pathSpatialIndex;
    this.featureCollectionName = featureCollectionName;
    // The tree is opened here, so a new instance can be queried or written at once. A failure to
    // open means the constructor throws.
    fileRTree = new RTree(pathSpatialIndex, featureCollectionName);
    fileRTree.open();
  }

  public void createSpatialIndex() throws IOException {
    if (fileRTree != null) {
      fileRTree.create();
    }
  }

  public void open() throws IOException {
    if (fileRTree != null) {
      fileRTree.open();
    }
  }

  public void close() throws IOException {
    if (fileRTree != null) {
      fileRTree.close();
    }
  }

  public void insert(Envelope itemEnv, Object item) throws IOException {
    // El item es la posicion de la feature.
    Long posicion = (Long) item;
    fileRTree.write(itemEnv, posicion);
  }

  /**
   * Will find the positions of all the features inside the searchEnv envelope.
   * 
   * 
   * @param searchEnv Envelope
   * @return List
   * @throws IOException
   */

  public List query(Envelope searchEnv) throws IOException {
    // Reads every matching position into the list before returning. Use queryIterator to walk the
    // matches without holding them all.
    ArrayList solucion = new ArrayList();
    Iterator iterator = fileRTree.iterator(searchEnv);
    while (iterator.hasNext()) {
      Long posicion = (Long) iterator.next();
      solucion.add(posicion);
    }
    return solucion;
  }

  /**
   * Will find the positions of all the features inside the searchEnv envelope.
   * 
   * 
   * @param searchEnv Envelope
   * @return Iterator
   * @throws IOException
   */

  public Iterator queryIterator(Envelope searchEnv) throws IOException {
    return fileRTree.iterator(searchEnv);
  }

  public void delete(Envelope envelope, Object item) {
    // A null item throws NullPointerException on unboxing, and a non-Long item throws
    // ClassCastException.
    fileRTree.delete(envelope, ((Long) item).longValue());
  }

  public void update(Envelope envelope, Object oldPos, Object newPos) {
    // Both positions must be Long or null. Any other type throws ClassCastException.
    Long oldPosL = (Long) oldPos;
    Long newPosL = (Long) newPos;
    fileRTree.update(envelope, oldPosL, newPosL);
  }

}
