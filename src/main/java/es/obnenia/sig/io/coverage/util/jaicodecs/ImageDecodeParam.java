/*
 * Marker for decoder parameter objects, which must be cloneable and serializable.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs;

import java.io.Serializable;

public interface ImageDecodeParam extends Cloneable, Serializable {
}
