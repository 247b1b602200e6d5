package es.obnenia.sig.servlet;

/**
 * <p>Titulo: ResponseDataIF </p>
 * <p>Descripcion: informacion relativa a la respuesta a devolver al cliente</p>
 */
public interface ResponseDataIF {
}
