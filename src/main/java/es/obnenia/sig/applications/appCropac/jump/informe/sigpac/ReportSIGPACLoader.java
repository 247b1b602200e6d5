/*
 * Declares an empty class with no fields or methods.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac;

public class ReportSIGPACLoader {
}
