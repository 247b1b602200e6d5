package es.obnenia.sig.jump.plugin.utils.shape;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.jump.images.IconLoader;
import es.obnenia.sig.jump.plugin.utils.ClearLayerPlugIn;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;

import org.apache.log4j.Logger;

/**
 * Plugin que gestiona un proyecto de shapes: el proyecto cargado, las capas del
 * proyecto y los shapes de cada capa. Permite abrir, guardar y visualizar
 * la configuración del proyecto a través del interface IShapeProject.
 */

public class ShapeProjectPlugIn extends AbstractPlugIn implements
        PluginWithApplicationContextIF {
    
    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.utils.shape.ShapeProjectPlugIn");
    
    /**
     * Icono asociado al botón del plugin.
     */
    public final static Icon ICON  = IconLoader.icon("proyectos.gif");

    
    /**
     * Nombre del plugin.
     */
    public final static String NAME = "Cargar Proyecto";
    
    /**
     * Identificador de contexto.
     */
    private String contexto;
    
    /**
     * Interface que permite seleccionar la ruta de carga del proyecto que
     * se quiere utilizar.
     */
    private JFileChooser fileChooser = new JFileChooser("Abrir proyecto...");
    
	/**
	 * Interface que permite seleccionar la ruta en la que guardar el proyecto
	 * y el nombre.
	 */
    private JFileChooser saveFile = new JFileChooser("Guardar proyecto...");
	
	/**
	 * Workbench
	 */
    WorkbenchContext workbenchContexto;
    
    /**
     * Contexto.
     */
    private PlugInContext context;
    
    /**
     * Botón que se añadirá a la toolBar de la aplicación y desde donde se accederá
     * específicamente a este módulo.
     */
    JButton boton = new JButton();
    
    /**
     * Panel donde se hospeda una serie de botones, los cuales representan las posibles acciones
     * a realizar con un proyecto. Panel que luego será visualizado en una ventana emergente
     * (JWindow). Como layout se utiliza un gestor vertical.
     */
	JPanel menu = new JPanel();
	
	/**
	 * Ventana emergente en la que se albergará el panel que se ha comentado previamente
	 */
	JWindow menuWindow = null;
	
	/**
	 * Nombre de la capa de olivos de Cropac, cuyos shapes se cargan
	 * por un método específico.
	 */
	public static String OLIVOS_CROPAC_SHP =  "Olivos_Shp_Cropac_2007";
	
	/**
	 * Lista que contiene las capas (nombres de capa) que no serán cargadas de la forma
	 * habitual y que por tanto serán cargadas con un método específico.
	 */
	private List filter = new ArrayList();
	
	/**
	 * Instancia estática de este Plugin
	 */
	private static ShapeProjectPlugIn instance = null;
	
    /**
     * Este método inicializa este plugin. Se crea un elemento de tipo IShapeProject,
     * que se asigna al frame activo, y es el que contiene los elementos del proyecto
     * cargado y sobre el cual se realizarán las operaciones. Además se crea el botón
     * de la toolBar y el menú emergente con las acciones del proyecto.
     */
    public void initialize(PlugInContext context) throws Exception {
    	//Obtención del contexto
        workbenchContexto = context.getWorkbenchContext();
        // The active internal frame must be a TaskFrame when this runs, or the cast fails and
        // initialize throws. Only that frame receives this ShapeProjectManager. The menu actions
        // later read the project back from whichever frame is active.
        this.context = context;
        // Creación del proyecto, este componente es el que gestionará la configuración
        // del proyecto
        IShapeProject shapeProject = new ShapeProjectManager(context.getWorkbenchContext());
        
        // Asignación del interface con el que se almacenan los datos del proyecto
        Object obj = workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame();
        ((TaskFrame)obj).setShapeProject(shapeProject);
	        
        //	Los siguientes parámetros están relacionados con el menú emergente obtenido
        // al pulsar sobre el elemento creado al respecto. El menú, que accederá a las 
        // principales funcionalidades de este plugIn. estará formado por un conjunto de botones.
        // Se crea la ventana emergente
        menuWindow = new JWindow(context.getWorkbenchContext().getWorkbench().getFrame());
	    // Se añade el panel con el asociado
        menuWindow.setContentPane(menu);
        menuWindow.setSize(new Dimension(125, 90));
        // Se crea y se asigna un layout al panel, en este caso un layout vertical
        VerticalFlowLayout layout = new VerticalFlowLayout();
	    menu.setLayout(layout);
		menu.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		menu.setPreferredSize(new Dimension(95, 90));
		menu.setSize(new Dimension(95, 90));
		// Se oculta el menú cuando el ratón sale del panel
		menu.addMouseListener(new MouseAdapter() {
			// mouseExited also fires when the pointer moves onto one of the menu buttons. Checking
			// the point against the panel bounds keeps the menu open in that case and hides it
			// only when the pointer really leaves.
			public void mouseExited(MouseEvent e){
				int x;
				int y;
				Point punto = e.getPoint();
				Rectangle rectangulo = menu.getBounds();
				x = boton.getLocationOnScreen().x;
				y = boton.getLocationOnScreen().y;
				if(punto.x < 0 || punto.x >rectangulo.width || punto.y < 0 || punto.y > rectangulo.getHeight()){
					menuWindow.setVisible(false);
				}
			}
		});
		// Añadimos el botones al menu:
	    // Botón para abrir un proyecto
	    JButton abrirProyecto = new JButton();
	    abrirProyecto.setText("Abrir proyecto");
		abrirProyecto.setSize(90,27);
	    abrirProyecto.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent e) {
				menuWindow.setVisible(false);
				cargarProyecto();
			}
		});
	    // Botón para guardar el proyecto
	    JButton guardarProyecto = new JButton();
	    guardarProyecto.setText("Guardar proyecto");
	    guardarProyecto.setSize(90,27);
	    guardarProyecto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindow.setVisible(false);
				guardarProyecto();
			}
		});
	    // Botón para ver el proyecto
	    JButton verProyecto = new JButton();
	    verProyecto.setText("Info. proyecto");
	    verProyecto.setSize(90,27);
	    verProyecto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuWindow.setVisible(false);
				verProyecto();
			}
		});
		menu.add(abrirProyecto);
		menu.add(guardarProyecto);
		menu.add(verProyecto);
		
	    // Obtenemos el icono asociado a la funcionalidad del módulo
        boton.setIcon(getIcon());
        // Añadimos el evento de selección al botones de tal forma que se 
        // desplegará el menú asociado.
        boton.addActionListener(new ActionListener() {
    	    public void actionPerformed(ActionEvent e) {
    	    	int x;
    	    	int y;
    	    	x = boton.getLocationOnScreen().x;
    	    	y = boton.getLocationOnScreen().y;
    	    	// Places the menu 32 pixels below the button's top-left corner on screen.
    	    	menuWindow.setLocation(x, y + 32);
    	    	menuWindow.setVisible(true);
    	    }
    	});
        // Añadimos el botón al toolBar de la aplicación
        context.getWorkbenchFrame().getToolBar().add(boton);
        
        // Layers named in filter are loaded through AddOlivosShapePlugIn in actualizaCapas instead
        // of AddShapeFilePlugIn.
        filter.add(OLIVOS_CROPAC_SHP);
        
        // Set last, so getInstance returns null until initialize has completed without throwing.
        instance  = this;
    }
    
    public String getName() {
        return NAME;
    }

    /**
     * Does nothing; the project actions are reached through the toolbar button's menu.
     */
    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }
    
	/**
	 * Este método añade un id de contexto (interno) al Plugin. Este id será
	 * luego utilizado en la comunicación del Plugin y el AbstractApplicationContext.
	 */
    public void setApplicationContext(String context){
    	this.contexto = context;
    }
	
    /**
     * Devuelve el AbstractApplicationContext asociado al id de contexto del Plugin.
     */
    public AbstractApplicationContext getApplicationContext(){
    	return ContextManager.getInstance().getApplicationContext(contexto);
    }
    
    public Icon getIcon() {
        return ICON;
    }
    
    public PlugInContext getContext() {
        return context;
    }
    
    /*
     * Este método permite cargar el proyecto que ha sido seleccionado por el usuario. 
     */
    private void cargarProyecto(){
        fileChooser.resetChoosableFileFilters();
        fileChooser.addChoosableFileFilter(new ProjectShapeFilter());
        fileChooser.setDialogTitle("Abrir proyecto...");
        fileChooser.setApproveButtonText("Abrir");
        if (fileChooser.showOpenDialog(getContext().getWorkbenchFrame())
                == JFileChooser.APPROVE_OPTION) {
            String rutaFichero = fileChooser.getSelectedFile().getPath();
            LOGGER.info(new StringBuffer("Seleccionado fichero ").append(rutaFichero).toString());
            try {
				Object obj = workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame();
				TaskFrame frame = (TaskFrame)obj;
				IShapeProject shapeProject = frame.getShapeProject();
				// The result of load is not checked. On failure the project has already been
				// reset, so actualizaCapas finds no layers and adds nothing.
				shapeProject.load(rutaFichero);
				// Se llama al método que actualiza todo el contenido de las capas del proyecto
				// con la información existente.
				actualizaCapas(shapeProject);
			} catch (Exception ex) {
			    LOGGER.error("Error al cargar el fichero", ex);
			}
        }
    }
    
    /**
     * Devuelve la instancia estática de este Plugin.
     */
    public static ShapeProjectPlugIn getInstance(){
    	return instance;
    }
    
    /**
     * Este método actualiza todo el contenido asociado a cada capa del proyecto.
     * 
     * Si un shape no se puede añadir a su capa, se elimina del
     * proyecto (IShapeProject).
     * 
     */
    public void actualizaCapas(IShapeProject shapeProject){
    	// Fresh plugins are created and initialized with the stored context on every call, so
    	// initialize must have run first.
    	AddShapeFilePlugIn addShapeFile = new AddShapeFilePlugIn();
    	AddOlivosShapePlugIn addOlivosShape = new AddOlivosShapePlugIn();
    	try{
			addShapeFile.initialize(context);
			addOlivosShape.initialize(context);
			List nameLayers = shapeProject.getLayers();
			Iterator it = nameLayers.iterator();
			String nameLayer = null;
			while(it.hasNext()){
				nameLayer = (String)it.next();
				// Obtenemos los shapes que completan la capa
				List shapes = shapeProject.get(nameLayer);
				// Se extraen los shapes y se cargan
				Iterator it1 = shapes.iterator();
				String shapePath = null;
				while(it1.hasNext()){
					shapePath = (String)it1.next();
					// Si el shape no es nulo se añade a la capa nameLayer del contexto.
					if(shapePath!=null){
						if(!filter.contains(nameLayer)){
							if(!addShapeFile.addShapeFile(nameLayer, shapePath)){
								// En el momento en el que se produce un error 
								// añadir un shape a una capa, entonces se procede a eliminar
								// esta información del proyecto.
								shapeProject.remove(nameLayer, shapePath);
							}
						}else{
							if(!addOlivosShape.addOlivosShapeFile(nameLayer, shapePath)){
								shapeProject.remove(nameLayer, shapePath);
							}
		    			}
					}
				}
			}
    	}catch(Exception ops){
    		// Any exception ends the update for all remaining layers and shapes. The cause is
    		// logged and the user is warned.
    		LOGGER.error("No se ha podido crear una instancia del plugin AddShapeFilePlugIn en la clase ShapeProjectPlugIn.", ops);
    		JOptionPane.showMessageDialog(new JPanel(), "No se han podido cargar todas las capas del proyecto.", "Atención", JOptionPane.WARNING_MESSAGE);
		}
    }
    
    /**
     * Este método guarda el proyecto en el fichero dado por el usuario.
     * Si el fichero no tiene extensión se le añade ".crp"; si tiene
     * otra extensión distinta se avisa al usuario y no se guarda.
     * 
     */
    private void guardarProyecto(){
        saveFile.resetChoosableFileFilters();
        saveFile.addChoosableFileFilter(new ProjectShapeFilter());
        saveFile.setDialogTitle("Guardar proyecto...");
        saveFile.setApproveButtonText("Guardar");
        if (saveFile.showOpenDialog(getContext().getWorkbenchFrame())
                == JFileChooser.APPROVE_OPTION) {
            String rutaFichero = saveFile.getSelectedFile().getPath();
            LOGGER.info(new StringBuffer("Seleccionado fichero ").append(rutaFichero).toString());
            try {
				File file = new File(rutaFichero);
    	        String ext = ProjectShapeFilter.getExtension(file);
	            // For example, "proyecto" becomes "proyecto.crp", "proyecto.crp" is kept, and
	            // "proyecto.txt" is rejected with a warning and not saved.
	            if((ext!=null) && (ext.compareTo("crp")!=0)){
	            	JOptionPane.showMessageDialog(new JPanel(), "La extensión del proyecto no es válida.", "Atención", JOptionPane.WARNING_MESSAGE);
	            }else{
					if(ext==null){rutaFichero = new StringBuffer(String.valueOf(rutaFichero)).append(".").append("crp").toString();}
					Object obj = workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame();
					IShapeProject shapeProject = ((TaskFrame)obj).getShapeProject();
					// An existing file at this path is overwritten without asking.
					boolean allCorrect = shapeProject.save(rutaFichero);
					if(!allCorrect){
						JOptionPane.showMessageDialog(new JPanel(), "No se ha podido guardar el proyecto.", "Atención", JOptionPane.WARNING_MESSAGE);
					}
	            }
			} catch (Exception ex) {
			    LOGGER.error("Error al cargar el fichero", ex);
			}
        }
    }
    
    /**
     * Este método permite visualizar la configuración del proyecto.
     */
    private void verProyecto(){
		// If the active frame is not a TaskFrame that holds a project, a warning is shown. If
		// toHtml fails it returns "", and the viewer shows an empty page.
		Object obj = workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame();
		if(!(obj instanceof TaskFrame) || ((TaskFrame)obj).getShapeProject()==null){
			JOptionPane.showMessageDialog(new JPanel(), "No hay ningún proyecto en la ventana activa.", "Atención", JOptionPane.WARNING_MESSAGE);
			return;
		}
		IShapeProject shapeProject = ((TaskFrame)obj).getShapeProject();
		String html = shapeProject.toHtml();
		ViewerProjectFrame.setFrame(workbenchContexto.getWorkbench().getFrame());
    	ViewerProjectFrame htmlFrame = ViewerProjectFrame.getInstance();
        updateViewer(htmlFrame, html);
        htmlFrame.setVisible(true);
    }
    
    private void borraContenidoCapas(){
    	FeatureCollection fc = null;
    	LayerManager layerManager = workbenchContexto.getLayerManager();
    	ClearLayerPlugIn clearLayer = new ClearLayerPlugIn();
        try {
    		clearLayer.initialize(context);
    		List layers = layerManager.getLayers();
        	Iterator  it = layers.iterator();
        	Layer layer = null;
        	while(it.hasNext()){
        		layer = (Layer)it.next();
        		layerManager.setFiringEvents(false);
		    	// Se saca la feature
		    	fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
		    	if(!(fc instanceof FeatureCollectionOnDemand)){
		    		fc.clear();
		    	}
		    	layer.setFeatureCollection(fc);
		    	layerManager.setFiringEvents(true);
        	}
        	workbenchContexto.getLayerViewPanel().repaint();
		} catch (Exception ops) {
		    LOGGER.error("Error: en el método borraContenidoCapas del plugin ShapeProjectPlugIn.");
		}
    }
    
    /**
     * Se actualiza el contenido del visualizador del proyecto:
     * se genera el nuevo contenido y se repinta la ventana si está visible.
     * 
     */
    public static void updateViewer(ViewerProjectFrame htmlFrame, String html){
      // The viewer is cleared and given a new document before the HTML is appended. It is
      // repainted only if already visible, because verProyecto makes it visible afterwards.
      htmlFrame.reset();
      htmlFrame.createNewDocument();
      htmlFrame.append(html);
      htmlFrame.setRecordNavigationControlVisible(false);
      htmlFrame.setTitle("Configuración del proyecto");
      if(htmlFrame.isVisible()){
    	  htmlFrame.repaint();
      }
    }

}
