/*
 * RasterDataAccesor subclass storing an address string and a port for a remote image source;
 * nothing here validates them or opens a connection.
 */
package es.obnenia.sig.catalog.geodatabase;

/**
 * Imagen servida por un servidor de imagenes TCP.
 */
public class RasterRemoteDataAccesor extends RasterDataAccesor {

    private String ip;
    private Long port;

    public RasterRemoteDataAccesor() {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Long getPort() {
        return port;
    }

    public void setPort(Long port) {
        this.port = port;
    }
}
