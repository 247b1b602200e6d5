package es.obnenia.sig.io.coverage;

import org.apache.log4j.Logger;

/**
 * Crea coverages a partir del nombre que compone el catalogo para una capa raster:
 * <ul>
 * <li>"earth-image|local|FORMATO|TIPO|ubicacion" o "multi-earth-image|local|...": la ubicacion es un
 * fichero de imagen o una carpeta de imagenes, cada una con su .tfw al lado.</li>
 * <li>"...|remote|servletimageserver|TIPO|url|capa": un servidor WMS; la url tiene la forma
 * "protocolo:maquina:puerto:ruta".</li>
 * <li>"...|remote|TCPIMAGESERVER|TIPO|ip|puerto|capa": no esta soportado.</li>
 * </ul>
 */
public class GridCoverageExchange {

    private static final Logger LOGGER = Logger.getLogger(GridCoverageExchange.class);

    private static GridCoverageExchange instance = new GridCoverageExchange();

    protected GridCoverageExchange() {
    }

    public static GridCoverageExchange getInstance() {
        return instance;
    }

    /**
     * @throws TfwNoAvailableException si una imagen local no tiene su .tfw
     * @throws IllegalArgumentException si el nombre no tiene una forma conocida o la imagen no existe
     * @throws UnsupportedOperationException para el servidor de imagenes TCP
     */
    public GridCoverage createFromName(String name) throws TfwNoAvailableException {
        LOGGER.info(new StringBuffer("Creando coverage para ").append(name).toString());
        String[] partes = name.split("\\|");
        if (partes.length >= 5 && partes[1].equalsIgnoreCase("local")) {
            return FileGridCoverage.create(unir(partes, 4));
        }
        if (partes.length >= 3 && partes[1].equalsIgnoreCase("remote")) {
            if (partes[2].equalsIgnoreCase("servletimageserver") && partes.length >= 6) {
                return new ServletGridCoverage(partes[4], unir(partes, 5));
            }
            if (partes[2].equalsIgnoreCase("TCPIMAGESERVER")) {
                throw new UnsupportedOperationException(
                        "El servidor de imagenes TCP (TCPIMAGESERVER) no esta soportado: " + name);
            }
        }
        throw new IllegalArgumentException("Nombre de coverage no reconocido: " + name);
    }

    /**
     * Las partes desde la indicada, unidas de nuevo con "|" (por si la ubicacion contiene ese caracter).
     */
    private static String unir(String[] partes, int desde) {
        StringBuffer solucion = new StringBuffer(partes[desde]);
        for (int i = desde + 1; i < partes.length; i++) {
            solucion.append("|").append(partes[i]);
        }
        return solucion.toString();
    }
}
