/*
 * Marker type for encoder parameters, which are also decoder parameters by subtyping.
 */
package es.obnenia.sig.io.coverage.util.jaicodecs;

import java.io.Serializable;

public interface ImageEncodeParam
	extends ImageDecodeParam, Cloneable, Serializable {
}
