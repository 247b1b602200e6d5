package es.obnenia.sig.io.coverage;

/**
 * Falta el fichero de georreferenciacion (.tfw) de una imagen.
 */
public class TfwNoAvailableException extends Exception {

    public TfwNoAvailableException(String message) {
        super(message);
    }
}
