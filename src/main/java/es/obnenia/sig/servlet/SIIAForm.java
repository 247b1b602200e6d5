package es.obnenia.sig.servlet;

/**
 * <p>Titulo: SIIAForm </p>
 * <p>Descripcion: propiedades de los datos del formulario asociado a la peticion recibida</p>
 */
public interface SIIAForm {
}
