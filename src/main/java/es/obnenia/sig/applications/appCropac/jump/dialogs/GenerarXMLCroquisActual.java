/*
 * Exports the current sketch (croquis) to an XML file. The constructor asks for a save path with a
 * file chooser, opens an ISO-8859-1 writer and writes the text built by generaXML. generaXML joins
 * a header with user and date attributes, a PARCELA body and a closing tag. For each recinto, the
 * body intersects the recinto geometry with the sketch. generaInfoTipoOlivos and
 * calculaPorcArbolesAdm then query olive layers inside the sketch's envelope and tally olives by
 * type. This per-recinto work shares state in fields (envelope, gIntersects, counters and xml*
 * buffers), so the helpers must run in the order generaParcela calls them.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.applications.appCropac.util.CropacFileFilter;
import es.obnenia.sig.util.RecintosComparator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Serves as the parent component for the save chooser and the message dialogs; the whole export
 * runs inside the constructor.
 */
public class GenerarXMLCroquisActual extends JDialog {
	
	JFileChooser fc;
	CropacFileFilter fileFilter;
	/**
	 * Opened in the constructor and closed there in a finally block once the XML has been printed.
	 */
	PrintWriter cropacPrintText;
	ArrayList listaLayers;
	/**
	 * Layer whose features carry a TIPO code; its olives are written out as OLIVO elements, while
	 * the other olive layers are only counted.
	 */
	Layer olivosAux;
	Layer frutales;
	Layer locCroquis;
	Layer recintos;
	Layer olivosCropac;
	/**
	 * Must be present when a sketch is exported: calculaPorcArbolesAdm queries it directly,
	 * whereas olivosSCropac and olivosNCropac may be null and then contribute no olives.
	 */
	Layer olivosACropac;
	Layer olivosNCropac;
	Layer olivosSCropac;
	AppCropacApplicationContext appContext;
	Geometry gCroquis;
	Geometry gRecinto;
	/**
	 * Intersection of the current recinto with the sketch, recomputed per recinto; both olive
	 * passes test candidates against it, part by part when it is a GeometryCollection.
	 */
	Geometry gIntersects;
	/**
	 * Bounding box of the sketch, used as the query window for all olive layers; it only narrows
	 * the candidates, and the exact test is made against gIntersects.
	 */
	Envelope envelope;
	/**
	 * xmlA to xmlp are per-type OLIVO buffers for the codes A, P, +, a and p; they are cleared
	 * before each recinto and wrapped in their type element by generaInfoTipoOlivos.
	 */
	String xmlA;
	String xmlP;
	String xmlMAS;
	String xmla;
	String xmlp;
	/**
	 * Static, so it is shared by every instance; it is written into the header as is, and a null
	 * value appears as the text null.
	 */
	public static String municipio;
	String tipoString = "";
	/**
	 * Olive hits in the current recinto; zero selects the self-closing RECINTO form.
	 */
	int numOlivos = 0;
	/**
	 * numOrig counters hold olives from the A, S and N layers fully inside the recinto's overlap;
	 * they are reset per recinto and passed to calculaSuperficieOleicola.
	 */
	int numOrigAdicional;
	int numOrigSustitutivo;
	int numOrigAntes98;
	/**
	 * Tallies per TIPO code from olivosAux, filled by cruceOlivosNoIncluidosSIGPACXml;
	 * calculaPorcArbolesAdm reads them, so generaInfoTipoOlivos must run first.
	 */
	int numOlivosAdmArrancado;
	int numOlivosAdmReemplazado;
	int numOlivosAdmNoReemp;
	int numOlivosAdicArrancado;
	int numOlivosAdicPlantado;
	/**
	 * coma and punto turn a locale decimal comma into a dot, so 3,14 becomes 3.14 whatever the
	 * default locale is.
	 */
	char coma = ',';
    char punto = '.';
	/**
	 * A single filter offering the xml extension.
	 */
	private List fileFilters = Arrays.asList(
			createFileFilter("Archivo XML", "xml"));
	/**
	 * Indentation unit of three spaces; an element's nesting depth is the number of TABs written
	 * before it.
	 */
	private final String TAB = "   ";
	
	/**
	 * Runs the whole export. It collects the layers that exist and pauses their busy monitors. It
	 * then asks for a file and writes the XML. The monitors are restored on cancel, on an open
	 * failure and after writing.
	 */
	public GenerarXMLCroquisActual(AppCropacApplicationContext appContext) {
		int returnVal;
		ArrayList listaLayers = new ArrayList();
		olivosAux = appContext.getLayer("Olivar Alegado");
		frutales = appContext.getLayer("Frutales De Cascara");
		olivosCropac = appContext.getLayer("Olivos_Shp_Cropac_2007");
		olivosNCropac = appContext.getLayer("Olivos Antes del 01/05/1998");
		olivosSCropac = appContext.getLayer("Olivos Sustitutivos");
		olivosACropac = appContext.getLayer("Olivos Adicionales");
		locCroquis = appContext.getLayer("Parcela Croquis");
		recintos = appContext.getLayer("Recintos SigPac");
		// Only layers found by name are added, so a missing layer is simply skipped when monitors
		// are paused.
		if (olivosAux != null) {
			listaLayers.add(olivosAux);
		}
		if (frutales != null) {
			listaLayers.add(frutales);
		}
		if (locCroquis != null) {
			listaLayers.add(locCroquis);
		}
		if (olivosNCropac != null) {
			listaLayers.add(olivosNCropac);
		}
		if (olivosSCropac != null) {
			listaLayers.add(olivosSCropac);
		}
		if (olivosACropac != null) {
			listaLayers.add(olivosACropac);
		}
		if (recintos != null) {
			listaLayers.add(recintos);
		}
		// The returned map is what restauraBusyMonitors needs; every exit path below passes it
		// back.
		HashMap busyMonitors = appContext.deshabilitaBusyMonitors(listaLayers);
		JFileChooser fc = new JFileChooser();
		listaLayers = new ArrayList();
	    fc.setDialogTitle("Guardar");
	    fileFilter = null;
		Iterator filterIterator = fileFilters.iterator();
		// Each filter is added and made current, so the last one in the list ends up selected;
		// with one filter, that is the xml filter.
		while (filterIterator.hasNext()) {
			fileFilter = (CropacFileFilter) filterIterator.next();
			fc.addChoosableFileFilter(fileFilter);
			fc.setFileFilter(fileFilter);
		}
		
		returnVal = fc.showSaveDialog(this);
		
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			int index = 0;
            try {
            	CropacFileFilter selFilter = (CropacFileFilter) fc.getFileFilter();
                // Appends the extension when it is missing: choosing datos gives datos.xml, while
                // datos.xml is kept as is. ISO-8859-1 matches the encoding declared in the header.
                if (fc.getSelectedFile().getName().endsWith(new StringBuffer(".").append(selFilter.getFormat()).toString()))
                    cropacPrintText = new PrintWriter(new BufferedWriter(new FileWriter(fc.getSelectedFile(), java.nio.charset.StandardCharsets.ISO_8859_1)));
                else
                    cropacPrintText = new PrintWriter(new BufferedWriter(new FileWriter(new StringBuffer().append(fc.getSelectedFile()).append(".").append(selFilter.getFormat()).toString(), java.nio.charset.StandardCharsets.ISO_8859_1)));
            }
            catch (IOException ioe) {
                // Monitors are restored before the message is shown, so the layers are not left
                // paused when nothing gets written.
                appContext.restauraBusyMonitors(busyMonitors);
                JOptionPane.showMessageDialog(this, ioe.getMessage());
                return;
            }
            try {
                StringBuffer xmlContent = generaXML();
                cropacPrintText.print(xmlContent.toString());
            } finally {
                appContext.restauraBusyMonitors(busyMonitors);
                cropacPrintText.close();
            }
        } else {
            appContext.restauraBusyMonitors(busyMonitors);
        }
	}
	
	/**
	 * Sets the appContext field from the shared instance before cabeceraXML, which reads the user
	 * through it. Without a sketch, or without a sketch geometry, the result is only the header
	 * and the footer.
	 */
	public StringBuffer generaXML() {
		appContext = AppCropacApplicationContext.getInstance();
		StringBuffer xmlContent = new StringBuffer();
		xmlContent.append(cabeceraXML());
		Croquis croquisSeleccionado = appContext.getCroquis();
		if (croquisSeleccionado != null 
				&& croquisSeleccionado.getGeometry() != null) {
			//Generamos el mapa de recintos a partir del croquis seleccionado.
			croquisSeleccionado.generaMapaCroquisRecintos();			
			// generaMapaCroquisRecintos must run first, because generaParcela reads the recinto
			// and area maps it fills.
			xmlContent = xmlContent.append(generaXMLBody(croquisSeleccionado));
		}
		// Also prints the document so far to standard output; the footer is added after this.
		System.out.println(xmlContent);
		xmlContent.append(pieXML());
		return xmlContent;
	}

	/**
	 * Builds the XML declaration and the open PAC element with user attributes, a readable
	 * timestamp and the municipio.
	 */
	private StringBuffer cabeceraXML () {
		String fecha;
		String mesString;
		String diaSemanaString;
        Date fechaHoy = new Date();
        int diaMes = fechaHoy.getDate();//devuelve un valor de 1-31
        int diaSemana = fechaHoy.getDay();//devuelve un valor de 0-6
        int hora = fechaHoy.getHours();
        int minutos = fechaHoy.getMinutes();
        int mes = fechaHoy.getMonth();
        int segundos = fechaHoy.getSeconds();
        // The deprecated Date getters give years since 1900 and months counted from 0. So 1900 is
        // added here, and calculaMes maps 0 to Enero.
        int año = fechaHoy.getYear();
        año = año + 1900;
        diaSemanaString = calculaDiaSemana(diaSemana);
        mesString = calculaMes(mes);
        String segundosString = new StringBuffer().append(segundos).toString();
        // Only seconds are zero padded: at 9 h 5 min 7 s the time reads 9:5:07.
        if (segundos < 10) {
        	segundosString = new StringBuffer("0").append(segundos).toString();
        }
        appContext.getCroquis();
        fecha = diaSemanaString;
        fecha = new StringBuffer(fecha).append(", ").append(diaMes).append(" de ").append(mesString).append(" de ").append(año).append(".").toString();
        fecha = new StringBuffer(fecha).append(" Hora: ").append(hora).append(":").append(minutos).append(":").append(segundosString).toString();
        Usuario user = appContext.getUsuario();
		String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n";
		xml = new StringBuffer(xml).append("<PAC año=\"2006").toString();
		// If both surnames are empty, nombre is left empty and getNombreRazonSocial goes into
		// razonSocial; otherwise that value goes into nombre and razonSocial is empty.
		if (user.getPrimerApellido().equals("") && user.getSegundoApellido().equals("")) {
			xml = new StringBuffer(xml).append("\" nombre=\"").append("").append("\" apellido1=\"").append(user.getPrimerApellido()).append("\" apellido2=\"").append(user.getSegundoApellido()).append("\" razonSocial=\"").append(user.getNombreRazonSocial()).toString();
		}
		else {
			xml = new StringBuffer(xml).append("\" nombre=\"").append(user.getNombreRazonSocial()).append("\" apellido1=\"").append(user.getPrimerApellido()).append("\" apellido2=\"").append(user.getSegundoApellido()).append("\" razonSocial=\"").toString();
		}
		xml = new StringBuffer(xml).append("\" cifNif=\"").append(user.getCifnif()).append("\" fecha=\"").append(fecha).append("\"").toString();
		xml = new StringBuffer(xml).append(" municipio=\"").append(municipio).append("\">\n").toString();
		return new StringBuffer(xml);
	}

	/**
	 * Maps Date.getDay values, 0 for Domingo up to 6 for Sábado; any other value gives null.
	 */
	private String calculaDiaSemana (int diaSemana) {
    	String dia = null;
    	switch (diaSemana) {
		case 0: 
			dia= "Domingo";
			break;
    	case 1: 
    		dia= "Lunes";
			break;
    	case 2: 
    		dia= "Martes";
			break;
    	case 3: 
    		dia= "Miércoles";
			break;
    	case 4: 
    		dia= "Jueves";
			break;
    	case 5: 
    		dia= "Viernes";
			break;
    	case 6: 
    		dia= "Sábado";
			break;
    	}
    	return dia;
	}
	
	/**
	 * Maps zero-based month numbers 0 to 11 to Spanish month names; any other value gives null.
	 */
	private String calculaMes (int mes) {
    	String mesString = null;
    	switch (mes) {
		case 0: 
			mesString = "Enero";
			break;
		case 1:
			mesString = "Febrero";
			break;
		case 2:
			mesString = "Marzo";
			break;
		case 3:
			mesString = "Abril";
			break;
		case 4:
			mesString = "Mayo";
			break;
		case 5:
			mesString = "Junio";
			break;
		case 6:
			mesString = "Julio";
			break;
		case 7:
			mesString = "Agosto";
			break;
		case 8:
			mesString = "Septiembre";
			break;
		case 9:
			mesString = "Octubre";
			break;
		case 10:
			mesString = "Noviembre";
			break;
		case 11:
			mesString = "Diciembre";
			break;
    	}
    	return mesString;
	}
	
	
	/**
	 * Wraps the output of generaParcela in a PARCELA element carrying id, form, crop, variety and
	 * declared area. The area is formatted with two decimals and a dot, so 2.5 becomes 2.50.
	 */
	private StringBuffer generaXMLBody (Croquis croquis) {
		/**
		 * Queremos que la superficie siempre tenga dos decimales
		 */
		DecimalFormat formateador = new DecimalFormat("##0.00");
		String gid = croquis.getIdParcela().toString();
		String cultivo = croquis.getCultivoBean().getDCultivo();
		String variedad = "";
		// A missing variety, or any exception while reading it, leaves variedad as the empty
		// string.
		try {
			variedad = (croquis.getVariedadBean().getDVariedad());
		}
		catch (Exception e) {/*NO ACTUAR*/}
		String xml = new StringBuffer(TAB).append("<PARCELA id=\"").append(gid).append("\" impreso=\"").append(croquis.getImpresoBean().getDImpreso()).append("\" cultivo=\"").append(cultivo).append("\" variedad=\"").append(variedad).append("\" superficie=\"").append(formateador.format(croquis.getSuperficieDeclarada()).replace(',', '.')).append("\">\n").toString();
		xml = new StringBuffer(xml).append(generaParcela (croquis)).toString();
		xml = new StringBuffer(xml).append(TAB).append("</PARCELA>\n").toString();
		return new StringBuffer(xml);
	}

	/**
	 * Writes the sketch geometry as text (JTS toString gives WKT), then one RECINTO element per
	 * recinto in RecintosComparator order. Each RECINTO start tag is left open here, and
	 * generaInfoTipoOlivos appends its closing part.
	 */
	private String generaParcela (Croquis croquis) {
		/**
		 * Queremos que la superficie siempre tenga dos decimales
		 */
		DecimalFormat formateador = new DecimalFormat("##0.00");
		String parcela = new StringBuffer(TAB).append(TAB).append("<GEOMETRY>\n").toString();
		parcela = new StringBuffer(parcela).append(TAB).append(TAB).append(TAB).append(croquis.getGeometry().toString()).toString();
		parcela = new StringBuffer(parcela).append("\n").append(TAB).append(TAB).append("</GEOMETRY>\n").toString();
//		Imprime recintos.
		Object[] idRecintos = croquis.getMapIdRecinto_Recinto().keySet().toArray();
//		Ordenamos el array idRecintos de menor a mayor:
		Arrays.sort(idRecintos, new RecintosComparator());
		parcela = new StringBuffer(parcela).append(TAB).append(TAB).append("<RECINTOS>\n").toString();
		String idRecinto;
		double areaOleicaPropuesta;
		for (int i = 0; i < idRecintos.length; i++) {
			idRecinto = new StringBuffer().append(idRecintos[i]).toString();
			Feature rec = (Feature) croquis.getMapIdRecinto_Recinto().get(idRecinto);
			// Both maps are looked up by the key's string form and must hold every key; a missing
			// area entry gives a null that fails on unboxing.
			double areaRecintoEnCroquis = ((Double) croquis.getMapIdRecinto_AreaEnCroquis().get(idRecinto)).doubleValue();
			// Counters and the intersection belong to one recinto, so they are reset or recomputed
			// on every pass before any olive is tested.
			numOlivos = 0;
			//geometría del croquis.
			gCroquis = croquis.getGeometry();
			//geometría del recinto
			gRecinto = rec.getGeometry();
			gIntersects = null;
			try {
				// If the intersection throws, gIntersects stays null. The later crossing calls
				// then fail inside their own try blocks, and no olives are counted for this
				// recinto.
				gIntersects = gRecinto.intersection(gCroquis);
			}
			catch( Exception e ) {/*No actuar*/}
			// The envelope is the sketch's, not the recinto's, so every recinto queries the same
			// candidate olives.
			envelope = gCroquis.getEnvelopeInternal();
			numOrigAdicional = 0;
			numOrigSustitutivo = 0;
			numOrigAntes98 = 0;
			numOlivosAdmArrancado = 0;
			numOlivosAdmReemplazado = 0;
			numOlivosAdmNoReemp = 0;
			numOlivosAdicArrancado = 0;
			numOlivosAdicPlantado = 0;
			String aux = "";
			List featuresOlivosAuxList = olivosAux.getFeatureCollectionWrapper().getWrappee().query(envelope);
			if (featuresOlivosAuxList != null || featuresOlivosAuxList.size()==0) {
				xmlA = "";
				xmlP = "";
				xmlMAS = "";
				xmla = "";
				xmlp = "";
				// Must run before calculaPorcArbolesAdm, because it fills the numOlivosAdm and
				// numOlivosAdic tallies that the area calculation reads.
				aux = new StringBuffer(aux).append(generaInfoTipoOlivos()).toString();
			}
			areaOleicaPropuesta = calculaPorcArbolesAdm(areaRecintoEnCroquis);
			// Caps the proposed olive area at the recinto's area in the sketch: 1.30 against 1.25
			// gives 1.25.
			if(areaOleicaPropuesta > areaRecintoEnCroquis) {
				areaOleicaPropuesta = areaRecintoEnCroquis;
			}
			// The tag stops after superficieOleicolaAdmisible without a closing bracket; aux
			// supplies either the totalOlivos attribute with its children or a self-closing end.
			parcela = new StringBuffer(parcela).append(TAB).append(TAB).append(TAB).append("<RECINTO  provincia=\"").
			append(rec.getAttribute("C_PROV").toString()).append("\" municipio=\"").append(rec.getAttribute("C_MUN").toString()).append("\" poligono=\"").append(rec.getAttribute("C_POL").toString()).
			append("\" parcela=\"").append(rec.getAttribute("C_PAR").toString()).append("\" recinto=\"").append(rec.getAttribute("C_REC").toString()).append("\" superficie=\"").append(formateador.format(areaRecintoEnCroquis).replace(coma, punto)).append("\" superficieOleicolaAdmisible=\"").append(formateador.format(areaOleicaPropuesta).replace(coma, punto)).append("\"").toString(); 
			parcela = new StringBuffer(parcela).append(aux).toString();			
		}
		parcela = new StringBuffer(parcela).append(TAB).append(TAB).append("</RECINTOS>\n").toString();
		return parcela;		
	}
	
	/**
	 * Queries olivosAux within the sketch envelope and tests each candidate against every part of
	 * gIntersects. It then wraps each non-empty type buffer in its element and returns the tail of
	 * the RECINTO tag.
	 */
	private StringBuffer generaInfoTipoOlivos () {
		String xmlTipoOlivo = "";
		List featuresOlivosAuxList = olivosAux.getFeatureCollectionWrapper().getWrappee().query(envelope);
		Iterator iterador = featuresOlivosAuxList.iterator();
		while(iterador.hasNext()){
			Feature olivoAuxiliar = (Feature)iterador.next();
			Geometry geometryAux;
			// An olive touching several parts of a collection is written and counted once for each
			// part it touches.
			if (gIntersects instanceof GeometryCollection) {
				for(int j=0; j<gIntersects.getNumGeometries(); j++) {
					geometryAux = gIntersects.getGeometryN(j);
					cruceOlivosNoIncluidosSIGPACXml(geometryAux, olivoAuxiliar);
				}
			}
			else {
				geometryAux = gIntersects;
				cruceOlivosNoIncluidosSIGPACXml(geometryAux, olivoAuxiliar);
			}
		}
		//Nos encargamos de la cabecera para olivos_adicionales_arrancados, etc
		if (numOlivos != 0) {
			String tipo = "";
			if (!xmla.equals("")) {
				tipo = "ADICIONALES_ARRANCADOS";
				xmla = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<").append(tipo).append(">\n").append(xmla).toString();
				xmla = new StringBuffer(xmla).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</").append(tipo).append(">\n").toString();
			}
			if (!xmlp.equals("")) {
				tipo = "ADICIONALES_PLANTADOS";
				xmlp = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<").append(tipo).append(">\n").append(xmlp).toString();
				xmlp = new StringBuffer(xmlp).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</").append(tipo).append(">\n").toString();				
			}
			if (!xmlA.equals("")) {
				tipo = "ADMISIBLES_ARRANCADOS";
				xmlA = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<").append(tipo).append(">\n").append(xmlA).toString();
				xmlA = new StringBuffer(xmlA).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</").append(tipo).append(">\n").toString();
			}
			if (!xmlP.equals("")) {
				tipo = "ADMISIBLES_REEMPLAZADOS";
				xmlP = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<").append(tipo).append(">\n").append(xmlP).toString();
				xmlP = new StringBuffer(xmlP).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</").append(tipo).append(">\n").toString();
			}
			if (!xmlMAS.equals("")) {
				tipo = "ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS";
				xmlMAS = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<").append(tipo).append(">\n").append(xmlMAS).toString();
				xmlMAS = new StringBuffer(xmlMAS).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</").append(tipo).append(">\n").toString();
			}			
		}
		// With hits, the result is like totalOlivos="3"> followed by an OLIVOS block and
		// </RECINTO>; with none, it is just />.
		if (numOlivos != 0) {
			xmlTipoOlivo = new StringBuffer(xmlTipoOlivo).append(xmla).append(xmlp).append(xmlA).append(xmlP).append(xmlMAS).toString();
			xmlTipoOlivo = new StringBuffer(TAB).append(TAB).append(TAB).append(TAB).append("<OLIVOS>\n").append(xmlTipoOlivo).toString();
			xmlTipoOlivo = new StringBuffer(xmlTipoOlivo).append(TAB).append(TAB).append(TAB).append(TAB).append("</OLIVOS>\n").toString();
			xmlTipoOlivo = new StringBuffer(" totalOlivos=\"").append(numOlivos).append("\">\n").append(xmlTipoOlivo).toString();
			xmlTipoOlivo = new StringBuffer(xmlTipoOlivo).append(TAB).append(TAB).append(TAB).append("</RECINTO>\n").toString();
		}
		else {
			xmlTipoOlivo = new StringBuffer(xmlTipoOlivo).append(" />\n").toString();			
		}
		return new StringBuffer(xmlTipoOlivo);
	}
	
	/**
	 * Trims the code and maps a, p, A, P and + to element names; codes are case sensitive, and
	 * anything else gives the empty string.
	 */
	public String getTipoOlivo (String idTipo) {
		String tipo = "";
		idTipo = idTipo.trim();
		if (idTipo.equals("a")) {
			tipo = "ADICIONALES_ARRANCADOS";
		}
		else if (idTipo.equals("p")) {
			tipo = "ADICIONALES_PLANTADOS";
		}
		else if (idTipo.equals("A")) {
			tipo = "ADMISIBLES_ARRANCADOS";
		}
		else if (idTipo.equals("P")) {
			tipo = "ADMISIBLES_REEMPLAZADOS";
		}
		else if (idTipo.equals("+")) {
			tipo = "ADMISIBLES_ARRANCADOS_Y_NO_REEMPLAZADOS";
		}
		return tipo;
	}
	
	
	private StringBuffer pieXML () {
		return new StringBuffer("</PAC>\n");	
	}
	
	/**
	 * Writes one OLIVO element with the olive's geometry and appends it to the buffer for its TIPO
	 * code. numOlivos grows for every hit, even when the code matches no buffer. The buffer match
	 * uses the untrimmed code, so only exact codes are sorted into buffers.
	 */
	private void cruceOlivosNoIncluidosSIGPACXml(Geometry gIntersects, Feature olivoAuxiliar) {
		String xmlAux = "";
		try {
			if(gIntersects.intersects(olivoAuxiliar.getGeometry())){ //Si intersectan
				String tipo = olivoAuxiliar.getAttribute("TIPO").toString();
				tipoString = getTipoOlivo(tipo);
				xmlAux = new StringBuffer(xmlAux).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<OLIVO>\n").toString();
				xmlAux = new StringBuffer(xmlAux).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("<GEOMETRY>\n").toString();
				xmlAux = new StringBuffer(xmlAux).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(olivoAuxiliar.getGeometry()).append("\n").toString();
				xmlAux = new StringBuffer(xmlAux).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</GEOMETRY>\n").toString();
				xmlAux = new StringBuffer(xmlAux).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append(TAB).append("</OLIVO>\n").toString();
				if (tipo.equals("a")) {
					numOlivosAdicArrancado ++;
					xmla = new StringBuffer(xmla).append(xmlAux).toString();
				}
				else if (tipo.equals("p")) {
					numOlivosAdicPlantado++;
					xmlp = new StringBuffer(xmlp).append(xmlAux).toString();
				}
				else if (tipo.equals("A")) {
					numOlivosAdmArrancado++;
					xmlA = new StringBuffer(xmlA).append(xmlAux).toString();
				}
				else if (tipo.equals("P")) {
					numOlivosAdmReemplazado++;
					xmlP = new StringBuffer(xmlP).append(xmlAux).toString();
				}
				else if (tipo.equals("+")) {
					numOlivosAdmNoReemp++;
					xmlMAS = new StringBuffer(xmlMAS).append(xmlAux).toString();
				}
				numOlivos++;
			}
		}
		catch( Exception e ) {/*No actuar*/}		
	}
	
	/**
	 * Counts olives from the A, S and N layers that lie fully inside the recinto's overlap. It
	 * then passes these counts, the per-type tallies and the area to calculaSuperficieOleicola and
	 * returns its result.
	 */
	private double calculaPorcArbolesAdm (double areaRecintoEnCroquis) {
		List featuresOlivosAList = olivosACropac.getFeatureCollectionWrapper().getWrappee().query(envelope);
		Iterator iter = featuresOlivosAList.iterator();
		while(iter.hasNext()){
			Feature olivoOriginal = (Feature)iter.next();
			try {
				Geometry geometryAux;
				if (gIntersects instanceof GeometryCollection) {
					for(int j=0; j<gIntersects.getNumGeometries(); j++) {
						geometryAux = gIntersects.getGeometryN(j);
						cruceOlivosOriginales(geometryAux, olivoOriginal, "A");
					}
				}
				else {
					geometryAux = gIntersects;
					cruceOlivosOriginales(geometryAux, olivoOriginal, "A");
				}
			}
			catch( Exception e ) {/*No actuar*/}
		}
		// A missing layer contributes an empty list, so its count stays zero.
		List featuresOlivosSList = olivosSCropac != null
				? olivosSCropac.getFeatureCollectionWrapper().getWrappee().query(envelope) : new ArrayList();
		Iterator iter1 = featuresOlivosSList.iterator();
		while(iter1.hasNext()){
			Feature olivoOriginal = (Feature)iter1.next();
			try {
				Geometry geometryAux;
				if (gIntersects instanceof GeometryCollection) {
					for(int j=0; j<gIntersects.getNumGeometries(); j++) {
						geometryAux = gIntersects.getGeometryN(j);
						cruceOlivosOriginales(geometryAux, olivoOriginal, "S");
					}
				}
				else {
					geometryAux = gIntersects;
					cruceOlivosOriginales(geometryAux, olivoOriginal, "S");
				}
			}
			catch( Exception e ) {/*No actuar*/}
		}		
		List featuresOlivosNList = olivosNCropac != null
				? olivosNCropac.getFeatureCollectionWrapper().getWrappee().query(envelope) : new ArrayList();
		Iterator iter2 = featuresOlivosNList.iterator();
		while(iter2.hasNext()){
			Feature olivoOriginal = (Feature)iter2.next();
			try {
				Geometry geometryAux;
				if (gIntersects instanceof GeometryCollection) {
					for(int j=0; j<gIntersects.getNumGeometries(); j++) {
						geometryAux = gIntersects.getGeometryN(j);
						cruceOlivosOriginales(geometryAux, olivoOriginal, "N");
					}
				}
				else {
					geometryAux = gIntersects;
					cruceOlivosOriginales(geometryAux, olivoOriginal, "N");
				}
			}
			catch( Exception e ) {/*No actuar*/}
		}
		// Positions matter to calculaSuperficieOleicola: 0 to 2 are the A, S and N counts, 3 to 7
		// the P, p, A, + and a tallies, and 8 the recinto area as a Double.
		Vector vectorOlivos = new Vector();
		vectorOlivos.add(0, new Integer(numOrigAdicional));
		vectorOlivos.add(1, new Integer(numOrigSustitutivo));
		vectorOlivos.add(2, new Integer(numOrigAntes98));
		vectorOlivos.add(3, new Integer(numOlivosAdmReemplazado));
		vectorOlivos.add(4, new Integer(numOlivosAdicPlantado));
		vectorOlivos.add(5, new Integer(numOlivosAdmArrancado));
		vectorOlivos.add(6, new Integer(numOlivosAdmNoReemp));
		vectorOlivos.add(7, new Integer(numOlivosAdicArrancado));
		vectorOlivos.add(8, new Double(areaRecintoEnCroquis));		
		return appContext.calculaSuperficieOleicola(vectorOlivos);
	}

	/**
	 * Uses contains rather than intersects, so an olive straddling the overlap's edge is not
	 * counted. A and S select their own counters; any other non-null code counts as N.
	 */
	private void cruceOlivosOriginales(Geometry gIntersects, Feature olivoOriginal, String tipoOlOriginal) {
		if(gIntersects.contains(olivoOriginal.getGeometry())){
			if (tipoOlOriginal.equals("A")) {
				numOrigAdicional++; 
			}
			else if (tipoOlOriginal.equals("S")) {
				numOrigSustitutivo++;
			}
			else if (tipoOlOriginal != null) {
				numOrigAntes98++;
			}
		}
	}
	
    /**
     * Called while the fileFilters field is initialised, so it must not rely on instance fields
     * declared after that one.
     */
    public CropacFileFilter createFileFilter(String description, String format) {
    	return new CropacFileFilter(description, format);
    }
	
}
