/*
 * Collects the WKT geometries of one olive group into a list supplied by the caller, then hands
 * the parser back to the handler that installed it. OlivosCroquisHandler sets it as the content
 * handler at a group's start tag. Text inside GEOMETRY elements builds up in geometryAux, which is
 * emptied at each OLIVO start and parsed at each GEOMETRY end. Parsed geometries are appended in
 * document order; unparsable ones are logged and dropped.
 */
package es.obnenia.sig.applications.appCropac.xml;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class OlivoRecintoHandler extends DefaultHandler {

	public static final Logger LOGGER = Logger.getLogger(OlivoRecintoHandler.class.getName());

	private static final String OLIVO                     ="OLIVO";

	private XMLReader parser;
	
	/**
	 * Handler restored when the group's end tag arrives.
	 */
	private DefaultHandler olivosHandler;
	
	private String geometryAux="";
	
	private String valor;
	
	private String localNameActual="";
	
	/**
	 * List owned by the caller, one of the RecintoBean's group lists; it must be non-null because
	 * geometries are added straight into it.
	 */
	private List olivos;

	
	private static final String ADICIONALES_ARRANCADOS    ="ADICIONALES_ARRANCADOS";
	private static final String ADICIONALES_PLANTADOS    ="ADICIONALES_PLANTADOS";
	private static final String ADMISIBLES_ARRANCADOS    ="ADMISIBLES_ARRANCADOS";
	private static final String ADMISIBLES_REEMPLAZADOS   ="ADMISIBLES_REEMPLAZADOS";
	private static final String ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS   ="ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS";
    private static final String GEOMETRY   ="GEOMETRY";
	
	
	
	
	
	public OlivoRecintoHandler(XMLReader parser, DefaultHandler olivosHandler, List olivos){
		this.parser = parser;
		this.olivosHandler = olivosHandler;
		this.olivos = olivos;
		
	}
	
	public void startElement(String namespaceURI,
            String localName,
            String qName,
            Attributes attributes)
        throws SAXException{
		// The last start tag is kept through end tags, so text after a closing GEOMETRY also lands
		// in the buffer until the next start tag; the next OLIVO start clears it.
		this.localNameActual = localName;
        if(localName.equalsIgnoreCase(OLIVO)){
           geometryAux="";
        }
       
	}

	public void endElement(String namespaceURI,
	                       String localName,
	                       String rawName)
				throws SAXException{
		if (localName.equalsIgnoreCase(GEOMETRY)){
			WKTReader wktReader = new WKTReader();
			try {
				Geometry geomOlivo = wktReader.read(geometryAux.trim());
				LOGGER.warn(":) Geometría OLIVO parseada con éxito! ");
				olivos.add(geomOlivo);
			} catch (ParseException e) {
				LOGGER.warn(":( Error al parsear la geometría de un olivo!");
			}			
		} 
		/*
		 * Al salir de cualquier grupo de olivos se devuelve el control
		 * al manejador de olivos del recinto.
		 */
		else if (localName.equalsIgnoreCase(ADICIONALES_ARRANCADOS) ||
				localName.equalsIgnoreCase(ADICIONALES_PLANTADOS) ||
				localName.equalsIgnoreCase(ADMISIBLES_ARRANCADOS)||
				localName.equalsIgnoreCase(ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS) ||
				localName.equalsIgnoreCase(ADMISIBLES_REEMPLAZADOS)){
			parser.setContentHandler(olivosHandler);
		}
	}

	public void characters(char[] ch,
            int start,
            int end)
	throws SAXException{
		if (localNameActual.equalsIgnoreCase(GEOMETRY))
		{	
			// SAX can split one text run across several calls, so each piece is appended; the
			// third argument is a length, not an end index.
			valor = new String(ch, start, end);
			geometryAux += valor;
		}
	}
	
	
}
