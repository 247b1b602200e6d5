/*
 * Web application record that adds nothing to Application and carries the same fields.
 */
package es.obnenia.sig.catalog.control;

/**
 * Aplicacion web.
 */
public class ApplicationWEB extends Application {


    public ApplicationWEB() {
    }
}
