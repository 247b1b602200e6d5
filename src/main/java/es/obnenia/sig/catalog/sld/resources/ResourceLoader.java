package es.obnenia.sig.catalog.sld.resources;

/**
 * Punto de referencia para leer los recursos de los estilos (imagenes de los graficos externos),
 * cuyas rutas son relativas a este paquete.
 */
public class ResourceLoader {
}
