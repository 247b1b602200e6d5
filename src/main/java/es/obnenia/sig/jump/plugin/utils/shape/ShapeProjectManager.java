package es.obnenia.sig.jump.plugin.utils.shape;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Clase que implementa la interfaz IShapeProject. Esta clase permite la
 * gestión de la configuración de un proyecto, que está guardado en un fichero con formato
 * xml.
 * El proyecto, no almacena ningún tipo de atributo temático de tal forma que la información
 * que contiene es relativa a la ruta de los shapes que componen el proyecto, relación de
 * las capas con estos shapes, etc.
 * 
 */

public class ShapeProjectManager implements IShapeProject {
	
	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.utils.shape.ShapeProjectmanager");
	
	/**
	 * Elemento principal que almacena la configuración del proyecto compuesta por:
	 * [NombreCapa  ---- {(ruta del shape), (ruta del shape), ... (ruta del shape)}]
	 */
	private Hashtable configuration = new Hashtable();
	
	/**
	 * Lista con los nombres de las capas que se han cargado.
	 */
	private List nameLayers = new ArrayList();
	
	/**
	 * Ruta del proyecto.
	 */
	private String pathProject = "";
	
	/**
	 * Nombre del proyecto.
	 */
	public String nameProject = "inicio";
	
	/**
	 * Elemento que contiene la configuración del proyecto y que será volcada
	 * al fichero formato xml.
	 */
	private Document document = null;
	
	/**
	 * Flag que indica si un proyecto ha sido cambiado o no.
	 */
	private boolean isChanged = false;
	
	/**
	 * Contexto de trabajo.
	 */
	private WorkbenchContext workbenchContext = null;
	
	/**
	 * Ruta por defecto que utilizarán las capas para localizar los shapes.
	 * Su valor inicial es "".
	 */
	private String pathDirectory = "";
	
	
	/**
	 * Constructor
	 */
	public ShapeProjectManager(WorkbenchContext workbenchContext){
		super();
		this.workbenchContext = workbenchContext;
		// Building the empty document here means document is never null after construction. It
		// also leaves nameProject as "proyecto por defecto" instead of the field's initial
		// "inicio".
		newDocument();
	}
	
	/**
	 * Este método guarda en un fichero el proyecto.
	 * 
	 * @param file Cadena que representa la ruta del fichero
	 * @return Boolean que indica si la operación se ha podido realizar o no.
	 */
	public boolean save(String file){
		// Writes the current in-memory document, pretty-printed, to the given path.
		// FileOutputStream replaces any existing file there. Any exception is logged and turns
		// into a false return.
		boolean allCorrect = true;
		FileOutputStream miFileStream = null;
		BufferedOutputStream miBufferStream = null;
		XMLOutputter escribir = null;
		try{
			// Nuestro archivo de salida XML
			miFileStream = new FileOutputStream(file);
			miBufferStream = new BufferedOutputStream(miFileStream);
			escribir = new XMLOutputter(Format.getPrettyFormat());
			escribir.output(document, miBufferStream);
			miBufferStream.close();
			miFileStream.close();
		}catch(Exception ops){
			allCorrect = false;
			LOGGER.error(new StringBuffer("Error: Metodo _save de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}finally{
			try{
				if(miFileStream!=null) miFileStream.close();
			}catch(Exception e){
				LOGGER.error(new StringBuffer("Error: Metodo _save de la clase shapeProjectManager.\nSalida:").append(e.getMessage()).toString());
			}
		}
		return allCorrect;
	}
	
	/**
	 * Este método intenta cargar en la estructura de datos interna un proyecto que
	 * está almacenado en el fichero, al cual se accede mediante su ruta.
	 * 
	 * @param pathProject Cadena que contiene la ruta del proyecto.
	 * @return Boolean que indica si la operación se ha podido realizar o no.
	 */
	// TODO Si falla, primero se hace un reset. Por lo que se perdería el proyecto
	// que se tuviera cargado.
	public boolean load(String pathProject){
		boolean allCorrect = true;
		reset();
		SAXBuilder saxBuilder = null;
		File file = null;

		try{
			saxBuilder = new SAXBuilder();
			// No se resuelven entidades externas del fichero
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			file = new File(pathProject);
	        
			// Construimos el documento con a través del archivo
			document = saxBuilder.build(file);
			// pathProject is set only after the file parses. A parse failure therefore leaves it
			// as the "" that reset assigned.
			this.pathProject = pathProject;
			//	Cargamos la información desde el documento XML
			loadInformation();
		}catch(Exception ops){
			allCorrect = false;
			LOGGER.error(new StringBuffer("Error: Metodo _load de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return allCorrect;
	}
	
	/**
	 * Este método permite añadir un shape a una capa del proyecto. Comentar que,
	 * no se comprueba que el shape exista o no.
	 * 
	 * @param layerName Cadena que representa el nombre de la capa
	 * @param ShpPath Cadena que representa la ruta del shape.
	 * @return Boolean que indica si la operación se ha podido realizar o no.
	 */
	public boolean add(String layerName, String ShpPath){
		boolean allCorrect = true;
		try{
			// Duplicates are detected by exact string comparison, so "a/b.shp" and "a\\b.shp" are
			// both kept in the same layer.
			if(!contain(layerName,ShpPath)){
				// Se actualiza la estructura de datos interna
				ArrayList list = (ArrayList)get(layerName);
				// For a known layer, get returns the list stored in configuration itself. For a
				// new layer it returns a fresh list. The remove and put store the list under
				// layerName in both cases.
				list.add(ShpPath);
				configuration.remove(layerName);
				configuration.put(layerName, list);
				// Se actualiza el documento XML (el contenido)
				// Se crea el atributo
				Attribute namePath = new Attribute("Path", ShpPath);
				// Se crea el elemento
				Element shape = new Element("Shape");
				shape.setAttribute(namePath);
				// Obtenemos el elemento raiz
				Element root = document.getRootElement();
				// configuration already holds the new path at this point. An exception in the XML
				// steps below returns false after taking it back out.
				Element layers = root.getChild("Layers");
				if(layers == null){
					layers = new Element("Layers");
					root.addContent(layers);
				}
				List layerList = layers.getChildren();
				Iterator it = layerList.iterator();
				Element layer = null;
				boolean enc = false;
				// Se obtiene la capa (si existe)
				while(it.hasNext() && !enc){
					layer = (Element)it.next();
					if((layer.getAttributeValue("Name")!=null) && (layer.getAttributeValue("Name").compareTo(layerName)==0)){
						enc = true;
					}
				}
				// Only the first Layer element whose Name matches receives the Shape. Layers
				// without a Name attribute are passed over.
				if(enc){
					layer.addContent(shape);
				}else{
					// Se crea el elemento layer (en el caso de que no se hubiera encontrado)
					Attribute nameLayer = new Attribute("Name", layerName);
					layer = new Element("Layer");
					layer.setAttribute(nameLayer);
					layer.addContent(shape);
					// Se añade la capa al documento
					layers.addContent(layer);
					nameLayers.add(layerName);
				}
			}
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _add de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
			get(layerName).remove(ShpPath);
			allCorrect = false;
		}
		return allCorrect;
	}
	
	/**
	 * Este método permite obtener la información de los shapes que completan una capa
	 * 
	 * @param layerName Cadena que identifica el nombre de la capa cuyos shapes se quieren obtener
	 * @return Lista que contiene cadenas que representan los paths de los shapes
	 */ 
	public List get(String layerName){
		// Never returns null. For an unknown layer the empty list is not stored, so changes to it
		// are lost unless the caller puts it back, as add does.
		ArrayList pathsList = new ArrayList();
		try{
			pathsList = (ArrayList)configuration.get(layerName);
			if(pathsList==null){
				pathsList = new ArrayList();
			}
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _get de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return pathsList;
	}
	
	/**
	 * Indica si una capa contiene un shape específico
	 */
	public boolean contain(String layerName, String ShpPath){
		// The comparison is exact and case-sensitive. A null ShpPath throws inside the loop, which
		// is logged and yields false.
		boolean contain = false;
		try{
			ArrayList pathsList = (ArrayList)configuration.get(layerName);
			if(pathsList != null){
				Iterator it = pathsList.iterator();
				while(it.hasNext() && !contain){
					String path = (String)it.next();
					if(ShpPath.compareTo(path)==0){
						contain = true;
					}
				}
			}
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _contain de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return contain;
	}
	
	/**
	 * Este método elimina un shape de una capa
	 */
	public boolean remove(String layerName, String ShpPath){
		boolean allCorrect = true;
		try{
			// Only the first equal path is removed, and an absent path leaves the list as it was.
			// For an unknown layer, this stores an empty list under that name.
			ArrayList list = (ArrayList)get(layerName);
			list.remove(ShpPath);
			configuration.remove(layerName);
			configuration.put(layerName, list);
			// Se actualiza el documento XML (el contenido)
			Element layers = document.getRootElement().getChild("Layers");
			if(layers != null){
				Iterator it = layers.getChildren().iterator();
				boolean enc = false;
				while(!enc && it.hasNext()){
					Element layer = (Element)it.next();
					if(layerName.equals(layer.getAttributeValue("Name"))){
						Iterator shapes = layer.getChildren().iterator();
						while(!enc && shapes.hasNext()){
							Element shape = (Element)shapes.next();
							if(ShpPath.equals(shape.getAttributeValue("Path"))){
								layer.removeContent(shape);
								enc = true;
							}
						}
					}
				}
			}
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _remove de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return allCorrect;
	}
	
	/**
	 * Este método elimina una capa del proyecto, tanto de la configuración
	 * como del documento XML.
	 */
	public boolean remove(String layerName){
		boolean allCorrect = true;
		try{
			configuration.remove(layerName);
			nameLayers.remove(layerName);
			// Se actualiza el documento XML (el contenido)
			// Se obtiene el elemento raiz
			Element root = document.getRootElement();
			Element layers = root.getChild("Layers");  // Se obtiene el elemento Layers
			List layerList = layers.getChildren();   // Se obtienen todas las capas
			Iterator it = layerList.iterator();
			Element layer = null;
			boolean enc = false;
			// The loop stops right after removeContent, so the iterator is never advanced over the
			// live child list it just changed. Only the first matching Layer is removed.
			while(!enc && it.hasNext()){
				layer = (Element)it.next();
				if(layer.getAttributeValue("Name")!=null && layer.getAttributeValue("Name").compareTo(layerName)==0){
					layers.removeContent(layer);  		 // Eliminamos del elemento padre
					enc = true;
				}
			}
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _remove de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return allCorrect;
	}
	
	/**
	 * Este método devuelve las capas que completan un proyecto
	 */
	public List getLayers(){
		// Returns the internal list, not a copy, so callers see and cause changes. reset and load
		// replace it, so a list obtained earlier stops tracking the project.
		return nameLayers;
	}
	
	
	/**
	 * Este método vacía todos los recursos que se están utilizando.
	 */
	public void reset(){
		// nameProject is set to "" here, but newDocument then sets it to "proyecto por defecto".
		// pathDirectory is not cleared, so it carries over to the next load.
		isChanged = false; 
		configuration = new Hashtable();
		nameLayers = new ArrayList();
		nameProject = "";
		pathProject = "";
		try{
			newDocument();
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _reset de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}		
	}

	/**
	 * Este método asigna un nuevo nombre al proyecto.
	 * 
	 * @param nameProject Cadena que representa el nombre que se quiere asignar al proyecto
	 */
	public void setNameProject(String nameProject){
		this.nameProject = nameProject;
	}
	
	/**
	 * Este método devuelve el nombre del proyecto
	 * 
	 * @return Cadena que representa el nombre del proyecto
	 */
	public String getNameProject(){
		return this.nameProject;
	}
	
	/**
	 * Este método devuelve un valor booleano que indica si el proyecto ha sido 
	 * cambiado o no, es decir, si se han realizado varios cambios en el proyecto,
	 * entendiéndose estos cambios como adición o borrado de elementos.
	 * 
	 * @return Boolean que indica si el proyecto ha sido modificado o no.
	 */
	// TODO Actualmente el valor de isChanged no se modifica....
	public boolean ischanged(){
		return isChanged;
	}
	
	/**
	 * Este método se encarga de cargar la información en la estructura de datos interna
	 * de tal forma que permitirá gestionar las capas y los shapes del proyecto cargado
	 */
	private void loadInformation(){
		// Rebuilds configuration and nameLayers entirely from the current document. Exceptions,
		// such as a missing Layers element, propagate to load, which returns false.
		String path = null;
		
		configuration = new Hashtable();
		nameLayers = new ArrayList();
		
		// Se obtiene el elemento raiz
		Element root = document.getRootElement();
		
		// With a root other than ShapeProject, only an error is logged and the project stays
		// empty. A Name child element, when present, overrides nameProject.
		if((root!=null) && (root.getName().equals("ShapeProject"))){
			Element name = root.getChild("Name");
			if(name!=null)
				nameProject = name.getValue();
			// Se obtiene el elemento Layers
			Element layers = root.getChild("Layers");
			//	Se obtienen todas las capas
			List layersElements = layers.getChildren(); 
			for(int i=0; i<layersElements.size(); i++){
				Element layer = (Element)layersElements.get(i);
				if(layer.getName().equals("Layer")){
					String nameLayer = layer.getAttributeValue("Name");
					if(nameLayer!=null){
						nameLayers.add(nameLayer); // Se guarda el nombre de la capa
						// Se obtienen los elementos Shape
						List shapesElements = layer.getChildren();
						ArrayList pathsShapesForLayer = new ArrayList();
						for(int j=0; j<shapesElements.size(); j++){
							Element shapeElement = (Element)shapesElements.get(j);
							path = shapeElement.getAttributeValue("Path");
							if(path!=null){
								// pathDirectory is read here, so it must be set before load for it
								// to affect the paths. With "" the paths are used exactly as
								// stored.
								if(pathDirectory.compareTo("")==0){
									pathsShapesForLayer.add(path);
								}else{
									// Drops the last six characters of pathDirectory, then appends
									// "/" and the stored path. For example, "/mapasxxxxxx" with
									// "p.shp" gives "/mapas/p.shp". A value shorter than six
									// characters makes substring throw, and load reports that as
									// false.
									String aux = pathDirectory;
									// Concatenación del path del proyecto + shp
									pathsShapesForLayer.add(new StringBuffer(aux.substring(0, aux.length()-6)).append("/").append(path).toString());
								}
							}else{
								LOGGER.error(new StringBuffer("Hay un shape sin path en la capa ").append(nameLayer).append(" del proyecto ").append(nameProject).toString());
							}
						}
						// A named layer is always listed and stored, even when none of its shapes
						// has a Path. In that case it gets an empty list.
						configuration.put(nameLayer, pathsShapesForLayer);                 
					}else{
						LOGGER.error(new StringBuffer("Hay una capa sin nombre en el proyecto (XML)").append(nameProject).toString());
					}
				}else{
					LOGGER.error("Uno de los elementos del proyecto (XML) no es una capa válida.");
				}
			}
		}else{
			LOGGER.error("El XML no tiene el esquema adecuado.");
		}
		// Se indica que se acaban de cargar los datos (el proyecto no ha sufrido cambios)
		isChanged = false; 
	}
	
	/**
	 * Este método devuelve el contenido del proyecto (toda su configuración) en
	 * una cadena con formato html para poder ser visualizada en cualquier navegador.
	 * La transformación se realiza con la hoja de estilos resources/stylesProject.xsl.
	 * 
	 * @return Cadena con formato html
	 */
	public String toHtml(){
		// The stylesheet path is relative, so it is resolved against the working directory. Any
		// failure is logged and "" is returned.
		String html = "";
		TransformerFactory tFactory = null;
		Source xmlSource = null;
		Source xsltSource = null;
		org.w3c.dom.Document domDocument = null;
		DOMOutputter outputter = null;
		OutputStream out = null;
		Transformer transformer = null;
		try{
			//Instanciamos el parseador
			tFactory = TransformerFactory.newInstance();
			outputter = new DOMOutputter();
			// Parseamos el elemento (document)
			domDocument = outputter.output(document);
			// Optenemos los flujos de entrada y salida
			xmlSource = new DOMSource(domDocument);
			// Se obtiene la hoja de estilos, la cual traducirá el elemento document al formato html.
			xsltSource = new StreamSource(new File("resources/stylesProject.xsl"));
			out = new ByteArrayOutputStream();
			StreamResult xmlResult = new StreamResult(out);
			// Creamos un transformador usando la hoja de estilos
			transformer = tFactory.newTransformer(xsltSource);
			// Se obtiene la transformación
			transformer.transform(xmlSource, xmlResult);
			out.flush();
			// ByteArrayOutputStream.toString decodes the bytes with the platform default charset.
			html = out.toString();
			out.close();
		}catch(Exception ops){
			LOGGER.error(new StringBuffer("Error: Metodo _toHtml de la clase shapeProjectManager.\nSalida:").append(ops.getMessage()).toString());
		}
		return html;
	}
	
	
	/**
	 * Este método construye un nuevo descriptor de proyecto, en el que se almacenará toda
	 * su información.
	 */
	private void newDocument(){
		// The new root carries Name as an attribute and has no Layers child element.
		nameProject = "proyecto por defecto";
		this.document = new Document();
		Element root = new Element("ShapeProject");
		Attribute name = new Attribute("Name", nameProject);
		root.setAttribute(name);
		this.document.setRootElement(root);
	}
	
	/**
	 * Este método devuelve la ruta utilizada por defecto en las capas del proyecto
	 * para localizar los shapes. La ruta por defecto es ninguna (es decir, "").
	 * El proyecto no se modifica, tan solo se accede a este parámetro
	 * que no forma parte de la definición del proyecto.  
	 */
	public String getPathRootDirectory(){
		return pathDirectory;
	}
	
	/**
	 * Este método permite asignar la ruta que será utilizada por las capas del proyecto 
	 * para localizar sus shapes. Se utiliza en el método loadInformation(), en el que
	 * el proyecto carga las rutas de los shapes de cada capa.
	 */
	public void setPathRootDirectory(String path){
		// Only paths loaded afterwards are affected; paths already in configuration keep their
		// form. The value must be "" or at least six characters long, as loadInformation requires.
		pathDirectory = path;	
	}
	
	/**
	 * Este método obtiene la ruta por defecto almacenada en el atributo
	 * PathDirectory del elemento raíz del proyecto, si existe.
	 */
	public void loadPathDirectory(){
		// Reads the attribute from the document already loaded and only updates pathDirectory. It
		// therefore changes the paths of the next load, not the current one. If the attribute is
		// absent, the current value is kept.
		if(document != null){
			// Se obtiene el elemento raiz
			Element root = document.getRootElement();
			
			if((root!=null) && (root.getName().equals("ShapeProject"))){
				String path = root.getAttributeValue("PathDirectory");
				if(path != null){
					pathDirectory = path;
				}
			}
		}else{
			LOGGER.error("metodo loadPathDirectory (ShapeProjectmanager): Se ha cargado ningun proyecto y se ha intentado\ncargar un directorio por defecto.");
		}
	}
}
