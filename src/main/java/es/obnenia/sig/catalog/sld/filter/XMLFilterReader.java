package es.obnenia.sig.catalog.sld.filter;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.geotools.filter.Filter;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Lector de los filtros OGC en XML que una regla de estilo puede indicar (Rule.urlFilter).
 * Las rutas de los filtros son relativas a este paquete.
 */
public class XMLFilterReader {

    public XMLFilterReader() {
    }

    /**
     * Lee el documento del filtro. Los filtros XML no se traducen a expresiones en esta version:
     * las reglas del catalogo filtran con Rule.sqlFilter, y un filtro XML se rechaza con una
     * excepcion que indica su elemento raiz.
     * @param reader Documento XML del filtro
     * @return nunca vuelve normalmente
     */
    public Filter readFilter(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(reader));
        throw new UnsupportedOperationException(new StringBuffer("Filtro XML no soportado: ")
                .append(doc.getDocumentElement().getNodeName()).toString());
    }
}
