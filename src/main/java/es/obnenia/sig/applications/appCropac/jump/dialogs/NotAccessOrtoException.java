package es.obnenia.sig.applications.appCropac.jump.dialogs;

/**
 * Se lanza cuando no se puede acceder a la ortofoto configurada.
 */
public class NotAccessOrtoException extends Exception {

	public NotAccessOrtoException(String message) {
		super(message);
	}
}
