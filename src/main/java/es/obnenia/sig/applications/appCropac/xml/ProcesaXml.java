package es.obnenia.sig.applications.appCropac.xml;

import es.obnenia.sig.applications.appCropac.Croquis;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.XMLReader;

/**
 * Lee un fichero XML de parcela agrícola (el que escribe GenerarXMLCroquisActual) y devuelve el
 * <code>Croquis</code> que describe. El lector informa de los nombres locales, que es con lo que
 * comparan los manejadores de la cadena que empieza en CroquisHandler.
 */
public class ProcesaXml {

	public static final Logger LOGGER = Logger.getLogger(ProcesaXml.class);

	private String path;

	private Croquis croquis;

	public ProcesaXml(String path) {
		this.path = path;
	}

	/**
	 * Analiza el fichero; los errores de lectura o de formato se lanzan al llamante.
	 */
	public void procesarAlegacionXML() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		CroquisHandler handler = new CroquisHandler(reader);
		reader.setContentHandler(handler);
		reader.parse(new File(path).toURI().toString());
		croquis = handler.getCroquis();
		LOGGER.info("Fichero XML procesado: " + path);
	}

	/**
	 * @return el croquis leído, o null antes de procesar el fichero
	 */
	public Croquis getCroquis() {
		return croquis;
	}
}
