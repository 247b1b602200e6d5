/*
 * Routes the olive-group elements inside an OLIVOS element to per-group handlers for one
 * RecintoBean. Each of five group start tags gets a fresh OlivoRecintoHandler bound to the
 * matching list of the recinto, and the parser is switched to it; that handler switches back at
 * the group's end tag. When OLIVOS closes, the parser returns to recintosHandler, so control runs
 * from the recintos handler to this one, to a group handler, back here, and back to the recintos
 * handler.
 */
package es.obnenia.sig.applications.appCropac.xml;

import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.RecintoBean;

import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class OlivosCroquisHandler extends DefaultHandler {

	public static final Logger LOGGER = Logger
			.getLogger(OlivosCroquisHandler.class.getName());

	private static final String ADICIONALES_ARRANCADOS = "ADICIONALES_ARRANCADOS";

	private static final String ADICIONALES_PLANTADOS = "ADICIONALES_PLANTADOS";

	private static final String ADMISIBLES_ARRANCADOS = "ADMISIBLES_ARRANCADOS";

	private static final String ADMISIBLES_REEMPLAZADOS = "ADMISIBLES_REEMPLAZADOS";

	private static final String ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS = "ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS";

	private static final String OLIVOS = "OLIVOS";

	private XMLReader parser;

	private DefaultHandler recintosHandler;

	private Croquis croquis;

	private List recintos;

	private RecintoBean recinto;

	/**
	 * recinto must be non-null and its five group getters must return non-null lists, since the
	 * group handlers add geometries straight into them.
	 */
	public OlivosCroquisHandler(XMLReader parser,
			DefaultHandler recintosHandler, RecintoBean recinto) {
		this.parser = parser;
		this.recintosHandler = recintosHandler;
		this.recinto = recinto;
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {

		// Start tags other than the five group names leave this handler in place.
		OlivoRecintoHandler olivoHandler = null;
		if (localName.equalsIgnoreCase(ADICIONALES_ARRANCADOS)) {
			// A repeated group element appends to the same recinto list again.
			olivoHandler = new OlivoRecintoHandler(parser, this, recinto
					.getAdicionalesArrancados());
		} else if (localName.equalsIgnoreCase(ADICIONALES_PLANTADOS)) {
			olivoHandler = new OlivoRecintoHandler(parser, this, recinto
					.getAdicionalesPlantados());
		} else if (localName.equalsIgnoreCase(ADMISIBLES_ARRANCADOS)) {

			olivoHandler = new OlivoRecintoHandler(parser, this, recinto
					.getAdmisiblesArrancados());
		} else if (localName.equalsIgnoreCase(ADMISIBLES_REEMPLAZADOS)) {
			olivoHandler = new OlivoRecintoHandler(parser, this, recinto
					.getAdmisiblesReemplazados());
		} else if (localName
				.equalsIgnoreCase(ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS)) {
			olivoHandler = new OlivoRecintoHandler(parser, this, recinto
					.getAdmisiblesArrancadosNoReemplazados());
		}
		// The handler is replaced on every known group start tag; the new handler also receives
		// this group's end tag and switches control back itself.
		if (olivoHandler != null) {
			parser.setContentHandler(olivoHandler);
		}
	}

	public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException {
		// This end tag reaches this handler only after any group handler has returned control at
		// its group's end.
		if (localName.equalsIgnoreCase(OLIVOS)) {
			this.parser.setContentHandler(recintosHandler);
		}
	}

}
