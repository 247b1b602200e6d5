package es.obnenia.sig.applications.appCropac.xml;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.applications.appCropac.beans.VariedadBean;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler que devuelve un objeto de tipo <code>Croquis</code>.
 */
public class CroquisHandler extends DefaultHandler {

	/**
	 * First handler in a chain: RECINTOS hands events to RecintosCroquisHandler, passing this
	 * handler so control can be given back. Matching uses localName, so the parser must report
	 * local names.
	 */
	public static final Logger LOGGER = Logger.getLogger(CroquisHandler.class
			.getName());

	private static final String NO_VARIEDAD = "No existe Variedad";

	private static final String GEOMETRY = "GEOMETRY";

	private static final String RECINTOS = "RECINTOS";

	private static final String PARCELA = "PARCELA";

	private static final String PAC = "PAC";

	private XMLReader parser;

	private Croquis croquis;

	private String localNameActual = "";

	private String valor;

	private String geometryAux = "";

	public CroquisHandler(XMLReader parser) {
		this.parser = parser;
		croquis = new Croquis();
	}

	public void startDocument() {
		LOGGER.info("Start document");
	}

	public void endDocument() {
		LOGGER.info("End document");
	}

	/**
	 * En esta etapa se recibe un elemento documento PAC desde el cual se
	 * cogen los atributos correspondientes para cumplimentar los datos de
	 * Usuario y además se obtiene del elemento parcela los datos de Impreso,
	 * Variedad y Cultivo Después pasará a un manejador de Recintos
	 * ("RecintosCroquisHandler")
	 */
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attributes) throws SAXException {
		// Atributos de la etiqueta PAC
		String attrib = "", value = "";
		if (localName.equalsIgnoreCase(PAC)) {
			// Creo un nuevo bean para el usuario
			Usuario usuario = new Usuario();
			// The user is attached before its attributes are read; the loop fills this same
			// object.
			croquis.setUsuario(usuario);
			for (int i = 0; i < attributes.getLength(); i++) {
				attrib = attributes.getQName(i);
				value = attributes.getValue(i).trim();
				// Only nombre and razonSocial are skipped when blank; the other fields are set
				// even to an empty string.
				if (attrib.equalsIgnoreCase("nombre") && !value.equals("")) {
					usuario.setNombre(value);
				} else if (attrib.equalsIgnoreCase("razonSocial")
						&& !value.equals("")) {
					usuario.setRazonSocial(value);
				} else if (attrib.equalsIgnoreCase("apellido1")) {
					usuario.setPrimerApellido(value);
				} else if (attrib.equalsIgnoreCase("apellido2")) {
					usuario.setSegundoApellido(value);
				} else if (attrib.equalsIgnoreCase("cifNif")) {
					usuario.setCifnif(value);
				} else if (attrib.equalsIgnoreCase("municipio")) {
					croquis.setMunicipio(value);
				}
			}
			// cojo los atributos de la parcela
		} else if (localName.equalsIgnoreCase(PARCELA)) {
			for (int i = 0; i < attributes.getLength(); i++) {
				attrib = attributes.getQName(i);
				value = attributes.getValue(i).trim();
				if (attrib.equalsIgnoreCase("id")) {
					croquis.setIdParcela(value);
				} else if (attrib.equalsIgnoreCase("impreso")) {
					ImpresoBean impreso = new ImpresoBean();
					impreso.setDImpreso(value);
					croquis.setImpresoBean(impreso);
				} else if (attrib.equalsIgnoreCase("cultivo")) {
					CultivoBean cultivo = new CultivoBean();
					cultivo.setDCultivo(value);
					croquis.setCultivoBean(cultivo);
				} else if (attrib.equalsIgnoreCase("variedad")) {
					// The literal NO_VARIEDAD, in any case, leaves the croquis without a variety
					// bean.
					if (!value.equalsIgnoreCase(NO_VARIEDAD)) {
						VariedadBean variedad = new VariedadBean();
						variedad.setDVariedad(value);
						croquis.setVariedadBean(variedad);
					}
				} else if (attrib.equalsIgnoreCase("superficie")) {
					try {
						croquis.setSuperficieDeclarada(new Double(value));
					} catch (NumberFormatException e) {
						LOGGER.warn(" :( Superficie declarada incorrecta");
						// -1 marks a declared surface that could not be parsed.
						croquis.setSuperficieDeclarada(new Double(-1));
					}
				}
			}
		} else if (localName.equalsIgnoreCase(GEOMETRY)) {
			// characters only collects text while this holds GEOMETRY.
			localNameActual = localName;
		} else if (localName.equalsIgnoreCase(RECINTOS)) {
			RecintosCroquisHandler recintosHandler = new RecintosCroquisHandler(
					parser, this);
			// From here on, events go to the recinto handler until it sets this handler back.
			parser.setContentHandler(recintosHandler);
		}
	}

	/**
	 * Cuando salga de la geometría puede cargar directamente la geometría
	 * o bien utilizar un handler especial que acumule y parsee esa geometría.
	 * Esto último no lo he hecho en este caso porque sólo debería haber una 
	 * geometría dentro de la parcela.
	 */
	public void endElement(String namespaceURI, String localName, String rawName)
			throws SAXException {
		if (localName.equalsIgnoreCase(GEOMETRY)) {
			WKTReader wktReader = new WKTReader();
			try {
				Geometry geom;
				geom = wktReader.read(geometryAux.trim());
				LOGGER.info(":) Geometría RECINTO parseada con éxito!");
				croquis.setGeometry(geom);
				// The total surface is the geometry area in the units of its coordinates.
				croquis.setSuperficieTotal(new Double(geom.getArea()));				
			} catch (ParseException e) {
				// On a parse failure the geometry is null and the total surface is not set.
				croquis.setGeometry(null);				
				LOGGER.warn(":( No existe geometría o se ha producido un error al parsearla!");
			}			
		}
	}

	public void characters(char[] ch, int start, int end) throws SAXException {
		if (localNameActual.equalsIgnoreCase(GEOMETRY)) {
			valor = new String(ch, start, end);
			geometryAux += valor;
		}
	}

	public Croquis getCroquis() {
		return croquis;
	}

}
