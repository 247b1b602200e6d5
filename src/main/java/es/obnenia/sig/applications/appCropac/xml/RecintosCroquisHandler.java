/*
 * SAX content handler that turns each RECINTO start tag into a RecintoBean while it is the
 * reader's active handler. The constructor hands its list to the parent's croquis before any
 * recinto is read, and startElement then fills that list. An OLIVOS start passes the reader to an
 * OlivosCroquisHandler for the latest recinto, and the end of RECINTOS returns the reader to the
 * parent. The parent must already hold a croquis when this handler is built.
 */
package es.obnenia.sig.applications.appCropac.xml;

import es.obnenia.sig.applications.appCropac.beans.RecintoBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the RECINTO elements inside RECINTOS into RecintoBeans, which become the declared
 * recintos of the parent's croquis. OLIVOS hands events to OlivosCroquisHandler for the current
 * recinto; the end of RECINTOS gives control back to the parent.
 */
public class RecintosCroquisHandler extends DefaultHandler {

	public static final Logger LOGGER = Logger.getLogger(RecintosCroquisHandler.class.getName());

	private static final String RECINTOS = "RECINTOS";

	private static final String RECINTO = "RECINTO";

	private static final String OLIVOS = "OLIVOS";

	private XMLReader parser;

	private CroquisHandler parent;

	private List recintos = new ArrayList();

	private RecintoBean currentRecinto;

	public RecintosCroquisHandler(XMLReader parser, CroquisHandler parent) {
		this.parser = parser;
		this.parent = parent;
		// The list is still empty here; recintos are added to it afterwards, one per RECINTO
		// element. getCroquis() must return a croquis at this point.
		parent.getCroquis().setRecintosDeclarados(recintos);
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// localName is filled because ProcesaXml builds a namespace-aware reader, and tag names
		// are matched ignoring case.
		if (localName.equalsIgnoreCase(RECINTO)) {
			currentRecinto = new RecintoBean();
			String attrib, value;
			for (int i = 0; i < attributes.getLength(); i++) {
				attrib = attributes.getQName(i);
				// Attribute names come from getQName and are matched ignoring case; unknown
				// attributes are skipped, and the values are trimmed before parsing.
				value = attributes.getValue(i).trim();
				if (attrib.equalsIgnoreCase("provincia")) {
					// Codes are parsed as double and then cast, so "12.0" gives 12 and "12.9"
					// gives 12; a non-numeric value throws NumberFormatException out of the parse.
					currentRecinto.setCPv((int) Double.parseDouble(value));
				} else if (attrib.equalsIgnoreCase("municipio")) {
					currentRecinto.setCTm((int) Double.parseDouble(value));
				} else if (attrib.equalsIgnoreCase("poligono")) {
					currentRecinto.setCPol((int) Double.parseDouble(value));
				} else if (attrib.equalsIgnoreCase("parcela")) {
					currentRecinto.setCPar((int) Double.parseDouble(value));
				} else if (attrib.equalsIgnoreCase("recinto")) {
					currentRecinto.setCRec((int) Double.parseDouble(value));
				} else if (attrib.equalsIgnoreCase("superficie")) {
					currentRecinto.setSuperficie(Double.parseDouble(value));
				}
			}
			recintos.add(currentRecinto);
		} else if (localName.equalsIgnoreCase(OLIVOS)) {
			// The olives handler is bound to the most recently read recinto, which stays null if
			// no RECINTO came first.
			parser.setContentHandler(new OlivosCroquisHandler(parser, this, currentRecinto));
		}
	}

	public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException {
		if (localName.equalsIgnoreCase(RECINTOS)) {
			LOGGER.info(recintos.size() + " recintos declarados leídos");
			// After this, the elements that follow RECINTOS reach CroquisHandler again.
			parser.setContentHandler(parent);
		}
	}
}
