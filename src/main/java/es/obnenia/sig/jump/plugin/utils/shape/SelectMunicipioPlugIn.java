/*
 * Adds a toolbar button that opens a small pop-up menu for loading a municipality project or
 * viewing its settings, and drives the load into the workbench layers. initialize builds the menu
 * and button, attaches a ShapeProjectManager to the active TaskFrame, and records the instance for
 * getInstance. Loading clears the clearable layers, then a background thread loads the project,
 * adds each listed shapefile through actualizaCapas while advancing the frame's progress bar, and
 * re-initializes a plugin found on the blackboard. It can then zoom to the parcel layer. The
 * static lastFichero, lastMunicipios and doZoom fields keep the most recent load visible to other
 * code.
 */
package es.obnenia.sig.jump.plugin.utils.shape;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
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
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

import org.apache.log4j.Logger;


public class SelectMunicipioPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF 
{
	
	static final Logger LOGGER = Logger.getLogger(SelectMunicipioPlugIn.class.getName());

	public static final Icon ICON = IconLoader.icon("selectorMunicipios.gif");

	public static final String NAME = "Cargar datos de un municipio";
		
	/**
	 * Key passed to ContextManager by getApplicationContext; it stays null until
	 * setApplicationContext is called.
	 */
	private String contexto;

	private JFileChooser fileChooser = null;

	WorkbenchContext workbenchContexto;
	
	PlugInContext context;
	
	private JButton boton = new JButton();
	
	JPanel menu = new JPanel();
	
	JWindow menuWindow = null;
	
	public static String OLIVOS_CROPAC_SHP = "Olivos_Shp_Cropac_2007";
	
	/**
	 * Layer names whose shapefiles go through AddOlivosShapePlugIn instead of AddShapeFilePlugIn;
	 * filled at the end of initialize.
	 */
	private List filter = new ArrayList();
	
	/**
	 * Layer names that borraContenidoCapas never empties and borraContenidoCapasFiltro always
	 * empties.
	 */
	private List unclearableLayers = new ArrayList();
	
	public static String lastFichero;
	
	public static String lastMunicipios;
	
	public static boolean doZoom;
	
	/**
	 * Set as the last step of initialize, so getInstance returns null until then.
	 */
	private static SelectMunicipioPlugIn instance = null;
	
	JProgressBar progressBar;
	
	/**
	 * Percentage share per project layer, set by actualizaCapas with integer division and read by
	 * updateProgressBar.
	 */
	private int delta;
	
	public void initialize(PlugInContext context) throws Exception {
		
		workbenchContexto = context.getWorkbenchContext();
		
		this.context = context;
		
		initializeUnclearableLayers();

		// The active internal frame must be a TaskFrame when initialize runs; cargarProyecto,
		// verProyecto and the loading thread later read this project back from whichever frame is
		// active.
		IShapeProject shapeProject = new ShapeProjectManager(context.getWorkbenchContext());
		( (TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).setShapeProject(shapeProject);
		
		menuWindow = new JWindow(context.getWorkbenchContext().getWorkbench().getFrame());
		
		menuWindow.setContentPane(menu);
		menuWindow.setSize(new Dimension(140,70));

		VerticalFlowLayout layout = new VerticalFlowLayout();
		menu.setLayout(layout);
		menu.setBorder(BorderFactory.createLineBorder(Color.black,1));
		menu.setPreferredSize(new Dimension(95,90));
		menu.setSize(new Dimension(95,90));

		// Moving from the panel onto one of its buttons also fires mouseExited, but the point is
		// still inside the bounds, so the window is hidden only when the pointer really leaves the
		// panel.
		menu.addMouseListener(new MouseAdapter() {
			public void mouseExited(MouseEvent e) {
				Point punto = e.getPoint();
				Rectangle rectangulo = menu.getBounds();
				if(punto.getX()<0 || punto.getX()>rectangulo.getWidth() || punto.getY()<0 || punto.getY()>rectangulo.getHeight())
					menuWindow.setVisible(false);
			}
		});
		
		JButton abrirProyecto = new JButton();
		abrirProyecto.setText("Cargar municipio");
		abrirProyecto.setSize(90,27);
		abrirProyecto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            		menuWindow.setVisible(false);
            		cargarProyecto();
            }
		});
		
		JButton verProyecto = new JButton();
		verProyecto.setText("Información");
		verProyecto.setSize(90,27);
		verProyecto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            		menuWindow.setVisible(false);
            		verProyecto();
            }
        });
		
		
		menu.add(abrirProyecto);
		menu.add(verProyecto);
		
		boton.setIcon(getIcon());
		boton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// The pop-up is placed 32 pixels below the button's top-left corner on screen, so
				// it opens just under the toolbar button.
				int x = boton.getLocationOnScreen().x;
				int y = boton.getLocationOnScreen().y;
				menuWindow.setLocation(x,y+32);
				menuWindow.setVisible(true);
			}
		});
		
		context.getWorkbenchFrame().getToolBar().add(boton);	
		
		filter.add(ShapeProjectPlugIn.OLIVOS_CROPAC_SHP);
		
		instance = this;
	}
	
	private void initializeUnclearableLayers() {
		unclearableLayers.add("Provincias");
		unclearableLayers.add("Municipios");
		unclearableLayers.add("Fecha de vuelo de la ortofoto");
	}
	
    public String getName() 
    {
        return NAME;
    }
    
    /**
     * Does no work and reports success; all actions start from the toolbar button's menu.
     */
    public boolean execute(PlugInContext context) throws Exception {
    	return true;
    }


	public void setApplicationContext(String context) {
		contexto = context;
	}

	public AbstractApplicationContext getApplicationContext() {

		return ContextManager.getInstance().getApplicationContext(contexto);
	}
	
	public Icon getIcon() {
        return ICON;
    }
	
	public PlugInContext getContext() 
    {
        return this.context;
    }
		
	/**
	 * A new chooser is built on every call. If the project has an empty root directory, the dialog
	 * starts in the relative "shapes" directory; otherwise it starts in the project root.
	 */
	private void cargarProyecto() {

		fileChooser = new JFileChooser("Abrir proyecto de municipio...");

		fileChooser.addChoosableFileFilter(new SelectorProjectFilter());
		fileChooser.setDialogTitle("Abrir proyecto de municipio...");
		IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
		if (shapeProject.getPathRootDirectory().compareTo("")==0)
			fileChooser.setCurrentDirectory(new File("shapes"));
		else
			fileChooser.setCurrentDirectory(new File(shapeProject.getPathRootDirectory()));
		
		fileChooser.setApproveButtonText("Abrir");

		int returnVal = fileChooser.showOpenDialog(getContext().getWorkbenchFrame());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			lastFichero = fileChooser.getSelectedFile().getPath();
			LOGGER.info("Seleccionado fichero "+lastFichero);

			// Only failures in the synchronous part of loadMunicipio reach this handler; errors
			// raised inside its loading thread are not passed back here.
			try {
				loadMunicipio(lastFichero,true);				
				
			} catch (Exception ex) {
				LOGGER.error("Error al cargar el fichero", ex);
				workbenchContexto.getWorkbench().getFrame().deactiveBarProgress();
			}
		}

	}
	
	/**
	 * Runs the clearing step and sets up the progress bar on the calling thread. The project load,
	 * layer update, plugin re-initialization and zoom then run on a new thread, so the method
	 * returns before loading finishes.
	 */
	public void loadMunicipio(String munproject, boolean doZoom){
		
		initializeProgressBar(workbenchContexto);
		
		lastFichero = munproject;

		borraContenidoCapas();

		// Stored in a static field; the loading thread reads the local copies taken below.
		SelectMunicipioPlugIn.doZoom = doZoom;
		final String fichero = munproject;
		final boolean hacerZoom = doZoom;
		
		workbenchContexto.getWorkbench().getFrame().setStatusBarText("", Color.WHITE, null);
		
		
		new Thread(){
			public void run(){
			
				IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
			// A failed load leaves the layers cleared and only sets a red status message;
			// actualizaCapas, the progress bar end and the zoom are skipped.
			if (shapeProject.load(fichero))
			{
				workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame().setTitle("Municipio de trabajo actual: " + shapeProject.getNameProject());
				lastMunicipios = shapeProject.getNameProject();
				
				if(actualizaCapas(shapeProject)){
					
					endProgressBar(workbenchContexto);
					
					workbenchContexto.getWorkbench().getFrame().setStatusBarText( lastMunicipios.toUpperCase() + " se ha cargado correctamente." , Color.WHITE, new Color(78,176,31));
				
					AbstractPlugIn plugin = null;
					// Any object stored under the "Cropac" blackboard key is cast to
					// AbstractPlugIn and initialized again with this plugin's context after every
					// successful load; a failure there is only logged.
					if ((plugin = (AbstractPlugIn) context.getWorkbenchContext().getBlackboard().get("Cropac"))!= null){
						try {
							plugin.initialize(context);
						} catch (Exception ops) {
							LOGGER.error("Error al incializar la botonera(SelectMunicipioPlugIn)");
						}
					}
					else
						LOGGER.info("Se ha intentado acceder a la botonera si haber sido instanciada.(SelectMunicipioPlugin)");

		
					// Zooms to the envelope of the underlying collection of the "Poligonos SigPac"
					// layer. Any failure, such as that layer not being found, is logged and leaves
					// the view unchanged.
					if(hacerZoom){
						Layer layerPoligono = workbenchContexto.getLayerManager().getLayer("Poligonos SigPac");
						try{
							Envelope zoom = layerPoligono.getFeatureCollectionWrapper().getUltimateWrappee().getEnvelope();
							workbenchContexto.getLayerViewPanel().getViewport().zoom(zoom);
							workbenchContexto.getLayerViewPanel().repaint();
						}
						catch(Exception ops){
							LOGGER.error("No se ha podido hacer zoom al municipio " + lastMunicipios.toUpperCase());
						}
					}
				}
				
			}
			else
			{
				workbenchContexto.getWorkbench().getFrame().setStatusBarText("El municipio seleccionado no se ha podido cargar correctamente", Color.WHITE, new Color(222,35,31));
			}
			}		
		}.start();		
	}
	
	/**
	 * Resets the workbench's shared progress bar to 0% with visible text; the parameter is ignored
	 * and the field workbenchContexto is used.
	 */
	private void initializeProgressBar(WorkbenchContext workbenchContext) {
	    progressBar = workbenchContexto.getWorkbench().getFrame().getProgressBar();
	    progressBar.setStringPainted(true);
	    progressBar.setString("0%");
	    progressBar.setValue(0);
    }
	
	/**
	 * Sets the shared bar to 100%, covering the remainder lost when delta is rounded down.
	 */
	public void endProgressBar(WorkbenchContext workbenchContext) {
	    progressBar = workbenchContexto.getWorkbench().getFrame().getProgressBar();
	    progressBar.setStringPainted(true);
	    progressBar.setString("100%");
	    progressBar.setValue(100);
    }
	
	public static SelectMunicipioPlugIn getInstance(){
		return instance;
	}
	
	/**
	 * Walks every layer name in the project and every shapefile path listed under it. It skips
	 * null paths and chooses the loader from the filter list. Paths that fail to load are removed
	 * from the project once that layer's paths are done. Returns false if any path failed or an
	 * exception occurred.
	 */
	public boolean actualizaCapas(IShapeProject shapeProject) {
		boolean allCorrect = true;
		
		initializeProgressBar(workbenchContexto);
		
		String messageToUser = "";
		AddShapeFilePlugIn addShapeFile = new AddShapeFilePlugIn();
		AddOlivosShapePlugIn addOlivosShape = new AddOlivosShapePlugIn();
		ArrayList shapesWithError = new ArrayList();
		
		try {
			
			addShapeFile.initialize(context);
			addOlivosShape.initialize(context);

			List nameLayers = shapeProject.getLayers();
			Iterator it = nameLayers.iterator();
			String nameLayer = null;
			int iteracion = 0;
			int capasCargadas = 0;
			
			// Integer division: with 7 layers delta is 14, so the bar reaches 98 before
			// endProgressBar sets 100. A project with no layers throws ArithmeticException here,
			// which the catch below turns into a false result with an empty status message.
			delta = 100/nameLayers.size();
			
			while (it.hasNext()) {
				nameLayer = (String) it.next();

				List shapes = shapeProject.get(nameLayer);
				
				Iterator shapeIterator = shapes.iterator();
				String shapePath = null;
								
				while (shapeIterator.hasNext()) {
					
					iteracion++;
					
					
					shapePath = (String) shapeIterator.next();
					if (shapePath!=null){
						// Names in the filter list are loaded with addOlivosShapeFile and get no
						// per-layer "Cargando" status message.
						if(!filter.contains(nameLayer)){
							workbenchContexto.getWorkbench().getFrame().setStatusBarText("Cargando la capa de " + nameLayer, Color.BLACK, null);
							if(!addShapeFile.addShapeFile(nameLayer, shapePath)){
								shapesWithError.add(shapePath);
								// Each failure overwrites messageToUser, so the final red status
								// message names only the last path that failed.
								messageToUser = "Error al cargar "+ shapePath +". Compruebe que el fichero se encuentra en la ruta especificada";
								allCorrect = false;
							}
						}
						else	{						
							if(!addOlivosShape.addOlivosShapeFile(nameLayer,shapePath)){
								shapesWithError.add(shapePath);
								messageToUser = "Error al cargar "+ shapePath +". Compruebe que el fichero se encuentra en la ruta especificada";
								allCorrect = false;
							}
						}
						
					}
				
					
				}
				// capasCargadas counts the layers processed, and delta is a share per layer.
				// With 3 layers, the value after the first layer is 33.
				capasCargadas++;
				updateProgressBar(capasCargadas);
				// The error list is emptied after each layer, so removals only use paths collected
				// for the current nameLayer.
				if(shapesWithError.size()>0){
					for (int i=0; i<shapesWithError.size(); i++)
						shapeProject.remove(nameLayer, (String)shapesWithError.get(i));
					
					shapesWithError.clear();
				}
				else{
					workbenchContexto.getWorkbench().getFrame().setStatusBarText("Se ha cargado la capa " + nameLayer + " correctamente" , Color.BLACK, null);
				}
			}
			
			endProgressBar(workbenchContexto);
			if(!allCorrect)
				workbenchContexto.getWorkbench().getFrame().setStatusBarText(messageToUser, Color.WHITE, new Color(222,35,31));
			
			return allCorrect;
		} catch (Exception ops) {
			LOGGER.error("Error al actualizar las capas. Salida:"+ops.getMessage());
			workbenchContexto.getWorkbench().getFrame().setStatusBarText(messageToUser, Color.WHITE, new Color(222,35,31));
			return allCorrect = false;
		}
	}
	
	/**
	 * Sets the bar to count times delta and shows that value as text, e.g. 2 layers done with
	 * delta 14 gives "28%".
	 */
	private void updateProgressBar(int iteracion) {
		progressBar.setValue(iteracion*delta);
		progressBar.setString(progressBar.getValue()+"%");
	}
	
	/**
	 * Builds an HTML summary of the active project and shows it in the shared ViewerProjectFrame.
	 * The owner frame is set before getInstance is called.
	 */
	private void verProyecto() {
		IShapeProject shapeProject = ((TaskFrame) workbenchContexto.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
		String html = shapeProject.toHtml();
		ViewerProjectFrame.setFrame(workbenchContexto.getWorkbench().getFrame());
		ViewerProjectFrame htmlFrame = ViewerProjectFrame.getInstance();
		updateViewer(htmlFrame, html);
		
		htmlFrame.setVisible(true);

	}
	
	/**
	 * Empties every layer that isClearable accepts. A collection of type FeatureCollectionOnDemand
	 * is not cleared but is still set back on its layer. An error on one layer is logged and the
	 * loop moves on.
	 */
	public void borraContenidoCapas() {

		LayerManager layerManager = workbenchContexto.getLayerManager();

		ClearLayerPlugIn clearLayer = new ClearLayerPlugIn();

		try {
			clearLayer.initialize(context);
			List layers = layerManager.getLayers();

			Iterator it = layers.iterator();

			while (it.hasNext()) {
				Layer layer = (Layer) it.next();

				if (isClearable(layer)) {
					// Events are suspended while the collection is cleared and set back on the
					// layer. They are switched on again after both steps, or when a step fails.
					layerManager.setFiringEvents(false);
					try {
						
							FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
							if(!(fc instanceof FeatureCollectionOnDemand)){
								fc.clear();
								}
							// Setting the same collection back on the layer follows the clear.
							layer.setFeatureCollection(fc);

						layerManager.setFiringEvents(true);
					} catch (Exception ops) {
						layerManager.setFiringEvents(true);
						LOGGER.error(
								"Error al borrar el contenido de la capa: "
										+ layer.getName()
										+ " al ejecuatar el método clear de la clase\nFeatureCollectionOnMemory");
					}
				}
			}
			workbenchContexto.getLayerViewPanel().repaint();

		} catch (Exception ops) {
			LOGGER.error("Error: en el método borraContenidoCapas del plugin ShapeProjectPlugIn.\nSalida: "+ops.getMessage());
		}
	}
	
	/**
	 * Same clearing steps as borraContenidoCapas, but it acts only on layers whose names are in
	 * unclearableLayers and does not check the original layer or raster columns.
	 */
	public void borraContenidoCapasFiltro() {

		LayerManager layerManager = workbenchContexto.getLayerManager();

		ClearLayerPlugIn clearLayer = new ClearLayerPlugIn();

		try {
			clearLayer.initialize(context);
			List layers = layerManager.getLayers();

			Iterator it = layers.iterator();

			while (it.hasNext()) {
				Layer layer = (Layer) it.next();

				if (unclearableLayers.contains(layer.getName())) {
					layerManager.setFiringEvents(false);
					try {
						
							FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
							if(!(fc instanceof FeatureCollectionOnDemand)){
								fc.clear();
								}
							layer.setFeatureCollection(fc);

						layerManager.setFiringEvents(true);
					} catch (Exception ops) {
						layerManager.setFiringEvents(true);
						LOGGER.error(
								"Error al borrar el contenido de la capa: "
										+ layer.getName()
										+ " al ejecuatar el método clear de la clase\nFeatureCollectionOnMemory");
					}
				}
			}
			workbenchContexto.getLayerViewPanel().repaint();

		} catch (Exception ops) {
			LOGGER.error("Error: en el método borraContenidoCapas del plugin ShapeProjectPlugIn.\nSalida: "+ops.getMessage());
		}
	}
	
	/**
	 * A layer is kept when it has no original layer, has raster columns, or is named in
	 * unclearableLayers. The null test comes first so isRaster is reached only with an original
	 * layer. Any exception, for example from the FunctionalLayer cast in isRaster, also marks the
	 * layer as not clearable.
	 */
	private boolean isClearable(Layer layer) {

		boolean clearable = true;
		try {
			if (layer.getOriginalLayer() == null || isRaster(layer) || unclearableLayers.contains(layer.getName())) {
				clearable = false;
			}

		} catch (Exception ops) {
			clearable = false;
			LOGGER.error("Error al borrar la capa en el método isClearable: "+ layer.getName());
		}

		return clearable;
	}
	
	/**
	 * Counts a layer as raster when its original layer, cast to FunctionalLayer, defines at least
	 * one raster column; a null list counts as not raster.
	 */
	private boolean isRaster(Layer layer) {
		boolean isRaster = false;
		FunctionalLayer originalLayer = (FunctionalLayer) layer.getOriginalLayer();
		if (originalLayer.getLayer().getRasterColumnDefs() != null && originalLayer.getLayer().getRasterColumnDefs().size() > 0){
			isRaster = true;
		}

		return isRaster;
	}
	
	/**
	 * Resets the viewer and starts a new document before appending, so each call shows only the
	 * given HTML. The navigation controls are hidden and the title is fixed; the frame is
	 * repainted only if it is already visible, and it is not shown here.
	 */
	public static void updateViewer(ViewerProjectFrame htmlFrame, String html){
		htmlFrame.reset();
		htmlFrame.createNewDocument();
		htmlFrame.append(html);
		htmlFrame.setRecordNavigationControlVisible(false);
		htmlFrame.setTitle("Configuración del proyecto");
		if (htmlFrame.isVisible())
			htmlFrame.repaint();
	}
}
