package es.obnenia.sig.catalog.sld.filter;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.geotools.filter.Filter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Lector de los filtros OGC en XML que una regla de estilo puede indicar (Rule.urlFilter).
 * Las rutas de los filtros son relativas a este paquete.
 */
public class XMLFilterReader {

    private static final String[][] COMPARACIONES = {{"PropertyIsEqualTo", " = "},
        {"PropertyIsNotEqualTo", " <> "}, {"PropertyIsLessThan", " < "}, {"PropertyIsGreaterThan", " > "},
        {"PropertyIsLessThanOrEqualTo", " <= "}, {"PropertyIsGreaterThanOrEqualTo", " >= "}};

    public XMLFilterReader() {
    }

    /**
     * Lee el documento del filtro (ogc:Filter con un operador de comparacion, PropertyIsLike,
     * PropertyIsBetween, PropertyIsNull o And/Or/Not sobre PropertyName y Literal) como una condicion SQL.
     * @param reader Documento XML del filtro
     * @return el filtro, cuyo toSQL() devuelve la condicion
     */
    public Filter readFilter(Reader reader) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(new InputSource(reader));
        final String sql = condicion(hijo(doc.getDocumentElement(), 0));
        return new Filter() {
            public String toSQL() {
                return sql;
            }
        };
    }

    private String condicion(Element e) {
        String nombre = e.getLocalName();
        for (int i = 0; i < COMPARACIONES.length; i++) {
            if (COMPARACIONES[i][0].equals(nombre)) {
                return expresion(hijo(e, 0)) + COMPARACIONES[i][1] + expresion(hijo(e, 1));
            }
        }
        if (nombre.equals("And") || nombre.equals("Or")) {
            StringBuffer sb = new StringBuffer("(").append(condicion(hijo(e, 0)));
            for (int i = 1; hijo(e, i) != null; i++) {
                sb.append(") ").append(nombre.toUpperCase()).append(" (").append(condicion(hijo(e, i)));
            }
            return sb.append(")").toString();
        } else if (nombre.equals("Not")) {
            return "NOT (" + condicion(hijo(e, 0)) + ")";
        } else if (nombre.equals("PropertyIsNull")) {
            return expresion(hijo(e, 0)) + " IS NULL";
        } else if (nombre.equals("PropertyIsBetween")) {
            return expresion(hijo(e, 0)) + " BETWEEN " + expresion(hijo(hijo(e, 1), 0))
                    + " AND " + expresion(hijo(hijo(e, 2), 0));
        } else if (nombre.equals("PropertyIsLike")) {
            // los comodines del filtro pasan a los de SQL; el que sigue al caracter de escape no se traduce
            String escape = e.hasAttribute("escape") ? e.getAttribute("escape") : e.getAttribute("escapeChar");
            String patron = hijo(e, 1).getTextContent().trim();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < patron.length(); i++) {
                String c = patron.substring(i, i + 1);
                if (c.equals(escape) && i + 1 < patron.length()) {
                    sb.append(patron.charAt(++i));
                } else {
                    sb.append(c.equals(e.getAttribute("wildCard")) ? "%"
                            : c.equals(e.getAttribute("singleChar")) ? "_" : c);
                }
            }
            return expresion(hijo(e, 0)) + " LIKE " + literal(sb.toString());
        }
        throw new IllegalArgumentException("Operador de filtro no soportado: " + nombre);
    }

    private String expresion(Element e) {
        String texto = e.getTextContent().trim();
        if (e.getLocalName().equals("PropertyName")) {
            return texto;
        } else if (e.getLocalName().equals("Literal")) {
            return literal(texto);
        }
        throw new IllegalArgumentException("Expresion de filtro no soportada: " + e.getLocalName());
    }

    private static String literal(String texto) {
        return "'" + texto.replaceAll("'", "''") + "'";
    }

    /** El elemento hijo numero n, o null si no lo hay. */
    private static Element hijo(Element e, int n) {
        for (Node nodo = e.getFirstChild(); nodo != null; nodo = nodo.getNextSibling()) {
            if (nodo.getNodeType() == Node.ELEMENT_NODE && n-- == 0) {
                return (Element) nodo;
            }
        }
        return null;
    }
}
