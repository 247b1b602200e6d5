/*
 * Checked IOException subtype, built with or without a message, that carries no extra state.
 */
package es.obnenia.sig.util;

import java.io.IOException;

public class NoDataAvailableException extends IOException{


	  public NoDataAvailableException(String msg) {
		    super(msg);
		  }

		  public NoDataAvailableException() {
		    super();
		  }

}
