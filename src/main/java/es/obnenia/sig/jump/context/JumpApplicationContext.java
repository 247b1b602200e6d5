/*
 * Keeps a per-context registry of workbench layers. Each layer is stored by name in the inherited
 * layersJobs map, with parallel Hashtables for its editable, active and selectable flags, plus one
 * selected layer. loadApplication opens a catalog session and loads plugin classes by reflection.
 * It then turns each session theme into a layer through the catalog, registers and activates it
 * with addLayerJump, and collapses the layer tree. Feature queries and edits resolve a layer name
 * to its innermost FeatureCollection and branch on whether that collection is on-demand (backed by
 * a data accessor) or in memory. The busy-monitor methods swap an accessor's monitor out and back;
 * each restore call takes the value its matching disable call returned.
 */
package es.obnenia.sig.jump.context;

import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.PlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.FirableTreeModelWrapper;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.TreeLayerNamePanel;
import com.vividsolutions.jump.workbench.ui.TreeUtil;
import com.vividsolutions.jump.workbench.ui.renderer.style.BasicStyle;

import es.obnenia.sig.catalog.control.Application;
import es.obnenia.sig.catalog.control.ApplicationModule;
import es.obnenia.sig.catalog.control.Category;
import es.obnenia.sig.catalog.control.Plugin;
import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.feature.FeatureCollectionOnMemory;
import es.obnenia.sig.feature.FeaturePrimaryKeyType;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.DataAccesorBusyMonitor;
import es.obnenia.sig.io.dataaccesor.DataAccesorCache;
import es.obnenia.sig.io.dataaccesor.EmptyDataAccesorBusyMonitor;
import es.obnenia.sig.jump.catalog.JUMPFachadaCatalogo;
import es.obnenia.sig.jump.dataAccesor.JumpDataAccesorBusyMonitor;

import java.awt.Color;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Contexto de la aplicacion
 * 
 * Incluye la estructura htable de capas (delimitadas por su nombre) y su isSeleccionable
 * 
 *
 */
public class JumpApplicationContext extends AbstractApplicationContext {

	/**
	 * Session GIS en curso
	 */
	private FunctionalSessiongis sesionGis = null;
	
	/**
	 * Instance handed out by getInstance and set only on its first call; the public constructors
	 * build separate instances that leave this field untouched.
	 */
	private static JumpApplicationContext instancia;

	 public static JUMPFachadaCatalogo catalog;
	 
	 
	 
	 
    /**
	 * Capa seleccionada para edici&oacute;n
	 */
	private Layer selectedLayer;
	
	/**
	 * Constantes de ubicacion local o remota
	 */
	protected final static String LOCAL_LOCATION = "LOCAL";
	protected final static String REMOTE_LOCATION = "REMOTE";
	
    
    /**
     * Mensajes.
     */
    protected final static Logger LOGGER = Logger.getLogger("es.obnenia.sig.context.JumpApplicationContext");
    
    /**
     * Capas editables por el usuario
     */
    private Hashtable editableLayers;
    
    /**
     * Capas activadas por el usuario
     */
    private Hashtable activeLayers;
   
    /**
     * Capas seleccionables
     */
    private static Hashtable seleccionableLayers;   

    /**
     *Lista de capas del modelo del appContext
     */
    private ArrayList appModelLayers=new ArrayList();

    /**
     * Clase ColorThemingStyle cargada por nombre la primera vez que se necesita
     */
    static Class colorThemingStyleClassCache;
        
    /**
     * Each constructor reassigns the static catalog, so the last instance built decides what every
     * instance sees through it; the static seleccionableLayers is created once and shared.
     */
    public JumpApplicationContext(String context) {    	
    	super(context);
        catalog = JUMPFachadaCatalogo.getInstance();
        editableLayers = new Hashtable();
        if (seleccionableLayers == null) seleccionableLayers = new Hashtable();
        activeLayers = new Hashtable();
        initializeFence();        
    }
    
    public JumpApplicationContext(String context, String host, String port, String db, String usr, String passwd, String tipo) {    	
    	super(context);
        catalog = JUMPFachadaCatalogo.getInstance(host, port, db, usr, passwd, tipo);
        editableLayers = new Hashtable();
        if (seleccionableLayers == null) seleccionableLayers = new Hashtable();
        activeLayers = new Hashtable();
        initializeFence();
    }
    
    /**
     * Builds an instance for the current context only on the first call; later calls return it and
     * ignore every argument.
     */
    public static JumpApplicationContext getInstance(String host, String port, String db, String usr, String passwd, String tipo, String db_type){
		if (instancia==null)
		     instancia=new JumpApplicationContext(context, host, port, db, usr, passwd, tipo);            
		return instancia;
    }
    
    /**
     * Runs the SQL through the layer's data accessor. Returns null both when the name is not
     * registered and when the innermost collection is not on-demand, since in-memory layers have
     * no SQL path here.
     */
    public Feature[] findBySQLExpression(String sqlExpression, String layerName) {
    	if (layersJobs.containsKey(layerName)) {
    		Layer layer = (Layer)layersJobs.get(layerName);
    		// getUltimateWrappee unwraps the workbench collection wrappers, so the instanceof
    		// checks below see the concrete collection type.
    		com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo OnDemand
            if (fc instanceof FeatureCollectionOnDemand) {
                FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand) fc;
                return fcd.getDataAccesor().getBySQL(sqlExpression);           
            } 
    		
    	}
    	return null;
    }

    /**
     * Returns null for an unregistered name but an empty list for a registered layer whose
     * collection is neither on-demand nor in memory, so callers can tell the two cases apart.
     */
    public List findByAttribute(String[] campos, Object[] valores, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer)layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo OnDemand
            if (fc instanceof FeatureCollectionOnDemand) {
                FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand) fc;
                return fcd.getDataAccesor().getByAttribute(campos, valores);
            } else if (fc instanceof FeatureCollectionOnMemory) {
                FeatureCollectionOnMemory fcd = (FeatureCollectionOnMemory) fc;
                return fcd.getByAttribute(campos, valores);
            } else {
                return new ArrayList();
            }
        }
        return null;
    }
    
    /**
     * Same dispatch as the two-array overload, also forwarding the ordering fields, selected
     * fields and SELECT clause unchanged to whichever backend the layer uses.
     */
    public List findByAttribute(String[] campos, Object[] valores, String[] camposOrdered, String[] camposSelect, String clausulaSELECT, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer)layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo OnDemand
            if (fc instanceof FeatureCollectionOnDemand) {
                FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand) fc;
                return fcd.getDataAccesor().getByAttribute(campos, valores, camposOrdered, camposSelect, clausulaSELECT);
            } else if (fc instanceof FeatureCollectionOnMemory) {
                FeatureCollectionOnMemory fcd = (FeatureCollectionOnMemory) fc;
                return fcd.getByAttribute(campos, valores, camposOrdered, camposSelect, clausulaSELECT);
            } else {
                return new ArrayList();
            }
        }
        return null;
    }
    
	/**
	 * Removes the name from layersJobs and editableLayers only; its selectable and active entries
	 * and any selected-layer reference stay as they were. A null or unknown name does nothing.
	 */
	public void removeLayer(String layer){
		if (layer!=null){
			if (this.layersJobs.containsKey(layer)){
				this.layersJobs.remove(layer);
				this.editableLayers.remove(layer);
			}
		}
	}

    /**
     * The per-gid lookup is done by the inherited in-memory or on-demand helper chosen by
     * collection type; the result is null for an unknown layer or a collection of any other type.
     */
    public Feature[] getFeaturesFor(Long[] gids, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer)layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo Memory
            if (fc instanceof FeatureCollectionOnMemory) {
                return findFeaturesForInMemory(gids, (FeatureCollectionOnMemory) fc);                
            } else if (fc instanceof FeatureCollectionOnDemand) {
            	return findFeaturesForOnDemmand(gids, (FeatureCollectionOnDemand) fc);
            }
        }        
        return null;
    }
    
    /**
     * Single-gid counterpart of getFeaturesFor, with the same dispatch and the same null results.
     */
    public Feature getFeatureFor(Long gid, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer)layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo Memory
            if (fc instanceof FeatureCollectionOnMemory) {
                return findFeatureForInMemory(gid, (FeatureCollectionOnMemory) fc);                
            } else if (fc instanceof FeatureCollectionOnDemand) {
            	return findFeatureForOnDemmand(gid, (FeatureCollectionOnDemand) fc);
            }
        }        
        return null;
    }

    /**
     * Adds straight to the unwrapped collection rather than through the layer's wrapper; an
     * unknown layer name is silently ignored.
     */
    public void addFeature(Feature feature, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer) layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            fc.add(feature);
        }
    }

    public void addFeatures(ArrayList features, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer) layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            fc.addAll(features);
        }
    }

    public void deleteFeature(Feature feature, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer) layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            fc.remove(feature);
        }
    }

    /**
     * The whole list goes to removeAll in one call; as with the other edit methods, an
     * unregistered name does nothing.
     */
    public void deleteFeatures(ArrayList features, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer) layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            fc.removeAll(features);
        }
    }

    /**
     * Replaces the feature by removing the old one and then adding the new one on the unwrapped
     * collection, so the new feature ends up appended rather than in the old position.
     */
    public void updateFeature(Feature oldFeature, Feature newFeature, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer) layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            fc.remove(oldFeature);
            fc.add(newFeature);
        }
    }
    
    /**
     * Single-field form of findByAttribute, with the same null-versus-empty-list results.
     */
    public List findByAttribute(String campo, Object valor, String layerName) {
        if (layersJobs.containsKey(layerName)) {
            Layer layer = (Layer)layersJobs.get(layerName);
            com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
            // Si la capa es tipo OnDemand
            if (fc instanceof FeatureCollectionOnDemand) {
                FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand) fc;
                return fcd.getDataAccesor().getByAttribute(campo, valor);
            } else if (fc instanceof FeatureCollectionOnMemory) {
                FeatureCollectionOnMemory fcd = (FeatureCollectionOnMemory) fc;
                return fcd.getByAttribute(campo, valor);
            } else {
                return new ArrayList();
            }
        }
        return null;
    }
    
    public void selectLayer(String layerName) {
        // Solo si existe la layer
    	if (layersJobs.containsKey(layerName)) {
    		// The selectable flag is checked first and unboxed, so the layer must have been added
    		// with a non-null flag. A selectable layer is selected without calling setEditable. A
    		// layer that is only editable (editable TRUE, selectable FALSE) is selected and made
    		// editable. A layer that is neither leaves the current selection untouched.
    		Boolean editable = (Boolean)this.editableLayers.get(layerName);
    		Boolean seleccionable = (Boolean)seleccionableLayers.get(layerName);
    		if (seleccionable) {
    			// Clearing first calls setEditable(false) on the previous layer, so it stops being
    			// editable before the new one is chosen.
    			unselectLayer();
    			selectedLayer = (Layer)layersJobs.get(layerName);
    		}
    		//la capas actualizables son seleccionables para editar
    		else if (editable){
    			// Desseleccionamos capa si la hay
        		unselectLayer();
        		// Activamos la layer para edicion
        		selectedLayer = (Layer)layersJobs.get(layerName);
        		selectedLayer.setEditable(true);
    		}
        } else {
            LOGGER.warn(new StringBuffer("No se ha encontrado la layer ").append(layerName).toString());
        }
    }
    
    /**
     * Indica si hay una capa seleccionada para edici&oacute;n.
     * 
     * @return La respuesta.
     */
    public boolean isLayerSelectedForEditing() {
        // True only when a layer is selected and its editable flag is TRUE; a layer selected
        // because it is selectable does not count unless it was also added as editable.
        if (getSelectedLayerForEditing()!=null)
            return true;
        else
            return false;
    }
    
    
    /**
     * Resets the workbench layer's editable state as well as forgetting it; with nothing selected
     * this is a no-op.
     */
    public void unselectLayer() {
    	if (selectedLayer!=null) {
    		selectedLayer.setEditable(false);
    		selectedLayer = null;		
    	}
    }

    /**
     * Unboxes the editable flag, so the selected layer's name must still have an entry in
     * editableLayers; removeLayer deletes that entry.
     */
    private Layer getSelectedLayerForEditing() {
        if (selectedLayer != null) {
            Boolean editable = (Boolean)this.editableLayers.get(selectedLayer.getName());
            if (editable) {
                return selectedLayer;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * A&ntilde;ade la capa al contexto con sus indicadores de edicion y seleccion
     * 
     * @param layer
     */
    public void addLayer(Layer layer, Boolean esEditable, Boolean esSeleccionable) {
        // Hashtable rejects null values, so esEditable and esSeleccionable must be non-null.
        // Re-adding a name replaces the earlier layer and flags. The selectable flag goes into the
        // static table shared by every instance.
        if (layer != null) {
            layersJobs.put(layer.getName(), layer);
            editableLayers.put(layer.getName(), esEditable);
            seleccionableLayers.put(layer.getName(), esSeleccionable);
        }
    }
    
    /**
     * Activa la capa <code>layer</code> cargada en el contexto
     * y la a&ntilde;ade al layer manager 
     * 
     * @param layer
     * @param manager
     */
    public void activateLayer(Layer layer, String categoria, LayerManager manager) {
        
    	// Para agregarla, no debe tener una
        // capa con ese nombre ya
        if (manager.getLayer(layer.getName())==null) manager.addLayer(categoria, layer);
        // The manager check just above adds the layer only when the manager has no layer with that
        // name; this map likewise keeps the first layer stored for a name.
        if (!activeLayers.containsKey(layer.getName())) {
            activeLayers.put(layer.getName(), layer);          
        }
    }
    
    /**
     * Indica si la capa <code>layerName</code> est&aacute; activa.
     * 
     * @param layerName Nombre público de la capa.
     * @return La respuesta.
     */
    public boolean isLayerActive(String layerName) {
        // Answers from this context's own map, not from the LayerManager, so a layer removed from
        // the manager by other code still counts as active here.
        return activeLayers.containsKey(layerName);
    }
    
    /**
     * Desactiva la capa <code>layer</code> cargada en el contexto
     * y la elimina del layer manager 
     * 
     * @param layer
     * @param manager
     */
    public void desactivateLayer(Layer layer, LayerManager manager) {
        
    	// Removes the layer from both the manager and the active map, but it stays registered in
    	// layersJobs and can be activated again.
    	manager.remove(layer);
       	activeLayers.remove(layer.getName());
        
    }

    public boolean isLayerSeleccionable(String layerName) {
        // Unboxes the stored flag, so a name never passed to addLayer throws NullPointerException
        // instead of returning false.
        return ((Boolean)seleccionableLayers.get(layerName)).booleanValue();
    }
    
    public boolean isLayerSeleccionable(Layer layer) {
        return ((Boolean)seleccionableLayers.get(layer.getName())).booleanValue();
    }
    
    /**
     * Moves only the active and selectable entries to the new key. The layer is put into
     * activeLayers under the new name even if it was not active. layersJobs, editableLayers and
     * the layer's own name are left unchanged. The old name must have a selectable entry, because
     * Hashtable refuses a null value.
     */
    public void renameLayer(Layer layer, String nombreNuevo) {
        String nombreViejo = layer.getName();
        Boolean esSeleccionable = (Boolean)seleccionableLayers.get(nombreViejo);
        activeLayers.remove(nombreViejo);
        seleccionableLayers.remove(nombreViejo);
        activeLayers.put(nombreNuevo, layer);
        seleccionableLayers.put(nombreNuevo, esSeleccionable);
    }
    
    
   
    
    /**
     * Indica si la capa <code>layer</code> est&aacute; activa.
     * 
     * @param layer La capa.
     * @return La respuesta.
     */
    public boolean isLayerActive(Layer layer) {
        return activeLayers.containsKey(layer.getName());
    }

    public Collection getLayers() {
        return layersJobs.values();
    }
    
    public Layer getLayer(String layerName) {
        if (layersJobs.containsKey(layerName))
            return (Layer)layersJobs.get(layerName);
        else
            return null;
    }
    
    public Layer getSelectedLayer() {
        return selectedLayer;
    }


    /**
     * The session must exist before modules and themes are read. This context is registered with
     * ContextManager under the application name even when no session was obtained. A plugin
     * failure other than a missing class is logged, ends plugin loading, and themes are still
     * loaded.
     */
    public void loadApplication(PlugInContext context,String userApp,String passwordApp, Application aplicacion){
    	LayerManager layerManager=context.getWorkbenchContext().getLayerManager();
    	LOGGER.info("Cargando el catalogo de datos");
    	LOGGER.info("Catalogo de datos cargado con exito");
    	LOGGER.info("Creando una nueva sesion");	
    	sesionGis=catalog.getNewSessionGIS(userApp, passwordApp,aplicacion.getIdApplication());
    	LOGGER.info("Cargando el contexto (Aplicacion "+aplicacion.getIdApplication().longValue()+")");
    	ContextManager.getInstance().setApplicationContext(aplicacion.getName(), this);
    	if (this.sesionGis!=null){
        	LOGGER.info("Cargando la lista de plugines");	  
        	ArrayList listaModulos=this.sesionGis.getModulos();
        	try {
    			this.loadPlugInClasses(listaModulos, context.getWorkbenchContext());
    		}catch(Exception ex){
    			LOGGER.error("",ex);
    		}
    		LOGGER.info("Lista de plugines cargadas");	
        	FunctionalTheme[] temas=this.sesionGis.getTemasOrdenados();
        	
        	LOGGER.info("Cargando los temas de la sesion");	        	
        	// Themes are walked from the last to the first element of the ordered array, so the
        	// last theme reaches the catalog and the layer manager first.
        	for (int i=temas.length-1;i>=0;i--){
        		FunctionalTheme tema = temas[i];     	
        		// The catalog builds the workbench layer from the theme's layer name, its edit
        		// flag and the theme's visibility; a null result is only logged and that theme is
        		// skipped.
        		Layer layer = catalog.addLayer(tema.getFunctionalLayer().getLayer().getName(), 
                        context.getWorkbenchContext(), new Boolean(tema.getLEdit()), tema.getTheme().getVisible());
            
	            if (layer == null) { 
	                LOGGER.warn(new StringBuffer("La capa ").append(tema.getFunctionalLayer().getLayer().getName()).append(" no se ha cargado con exito").toString());
	            } else {        
	                // The functional layer is handed the JUMP layer's collection wrapper and kept
	                // in appModelLayers, which getAppModelLayers returns.
	                tema.getFunctionalLayer().setFeatureCollection(layer.getFeatureCollectionWrapper());
	                this.appModelLayers.add(tema.getFunctionalLayer());
	                addLayerJump(layer,tema,layerManager);
	            }
		    }
			LOGGER.info("Temas cargados con exito");
	    }
     // Runs even when no session could be created.
     this.collapseTreeNameLayerPanel(context);	    
    }
    
    /**
     * 
     * @param layer
     * @param tema
     */
    public void addLayerJump(Layer layer, FunctionalTheme tema, LayerManager layerManager){
    	// Every loaded theme is registered; activation, which adds the layer to the manager under
    	// its category name, happens only for themes marked active that have a category.
    	this.addLayer(layer, new Boolean(tema.getLEdit()), new Boolean(tema.getLSelectionable()));
        if(tema.getTheme().getActive()) {    
            if(layer != null){
            	Category agrupacion = tema.getFunctionalLayer().getLayer().getCategories();
            	if (agrupacion!=null) 
            		this.activateLayer(layer, agrupacion.getCategory(), layerManager);
            	else LOGGER.warn(new StringBuffer("Layer ").append(layer.getName()).append(" SIN AGRUPACION").toString());
            }
        }
    }
    /**
     * Event firing on the tree model is switched off for the whole walk and switched back on once
     * it ends.
     */
    private void collapseTreeNameLayerPanel(PlugInContext context) {
    	TreeLayerNamePanel tree = (TreeLayerNamePanel)context.getWorkbenchContext().getLayerNamePanel();
		FirableTreeModelWrapper jTreeModel = (FirableTreeModelWrapper)(tree.getTree().getModel());   
    	jTreeModel.setFiringEvents(false);
    	this.expandChild(jTreeModel.getRoot(), jTreeModel, context);
    	jTreeModel.setFiringEvents(true);
    }
    
    /**
     * Depth-first walk that recurses into categories and collapses layers without a
     * ColorThemingStyle. Setting i past numChildren ends this level's loop. At the first layer
     * that has that style, or the first child that is neither a category nor a layer, the
     * remaining siblings are left as they are. The parent level's loop still continues.
     */
    private void expandChild(Object parent, TreeModel jTreeModel, PlugInContext context){ 
    	int numChildren = jTreeModel.getChildCount(parent);
    	for (int i = 0; i < numChildren; i++) {
    		// for each child object ...
    		Object nodeChild = jTreeModel.getChild(parent, i);
    		
    		if (nodeChild instanceof com.vividsolutions.jump.workbench.model.Category) {
    			this.expandChild(nodeChild, jTreeModel, context);
    		} else if (nodeChild instanceof Layer) {
    			Layer layer = (Layer) nodeChild;
                Class colorThemingStyleClass;
                // The style class is looked up by name once and cached in the static field for
                // later calls; a ClassNotFoundException is rethrown as NoClassDefFoundError.
                if (colorThemingStyleClassCache == null) {
                    try {
                        colorThemingStyleClassCache = colorThemingStyleClass = Class.forName("com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle");
                    } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                    }
                } else {
                    colorThemingStyleClass = colorThemingStyleClassCache;
                }
    			
    			// Solo se pliegan las capas sin ColorThemingStyle
    			if (layer.getStyle(colorThemingStyleClass) == null) {
    				TreeLayerNamePanel tree = (TreeLayerNamePanel) context.getWorkbenchContext().getLayerNamePanel();
    				JTree jTree = tree.getTree(); 
    				// Builds the path from the model root to this layer node so the JTree can
    				// collapse it.
    				TreePath nodePath = TreeUtil.findTreePath(nodeChild, jTreeModel);
    				jTree.collapsePath(nodePath);    				
    			} else i = numChildren+1;  
    		} else i = numChildren+1;
    	}
    }
    
    /**
   	 * Comprueba que el fichero de configuracion contiene los campos requeridos
   	 * 
   	 * @param prop
   	 *            contenido del fichero de configuracion
   	 * @return true si existen los campos requeridos, false en otro caso
   	 */
   	public boolean checkConfigFile(Properties prop) {
   		// Checks presence only: a key with an empty value passes, and any other keys are ignored.
   		boolean solucion = true;
   		if (prop.getProperty("USER_APP_NAME")==null || prop.getProperty("USER_APP_PASSWORD")==null) solucion=false;	
   		return solucion;
   	}
   	
   	/**
     * Metodo para cargar los plugin activos de la sesion
     * 
     */
    private void loadPlugInClasses(List listaModulos, WorkbenchContext context) throws Exception {
		// Each module's getModules result is cast to Plugin, so a non-Plugin entry stops the loop
		// with ClassCastException. A missing class is logged and skipped. Any other reflection or
		// initialization failure propagates to loadApplication, leaving later modules unloaded.
		Iterator iter = listaModulos.iterator();
		
		while (iter.hasNext()) {
			ApplicationModule apMod = (ApplicationModule) iter.next();
			Plugin item = (Plugin) (Object) apMod.getModules();
			try {
				Class plugInClass = Class.forName(item.getClassName());
				PlugIn plugIn = (PlugIn) plugInClass.newInstance();
				// Plugins implementing PluginWithApplicationContextIF receive the context before
				// initialize is called on them.
				if (plugIn instanceof PluginWithApplicationContextIF){
					((PluginWithApplicationContextIF) plugIn).setApplicationContext(getContext());
				}
				// The PlugInContext carries only the workbench context; all its other arguments
				// are null.
				plugIn.initialize(new PlugInContext(context, null, null,null,null));	
				//Se pondra el separador si es necesario
				if (apMod.getAddSeparator()){
					// The separator goes on the main frame's toolbar after this plugin's
					// initialize call has returned.
					context.getWorkbench().getFrame().getToolBar().addSeparator();
				}
			} catch (ClassNotFoundException ex) {
				LOGGER.error(new StringBuffer("La clase ").append(item.getClassName()).append(" no ha sido encontrada").toString(),ex);
			}
			LOGGER.info(new StringBuffer("El plugin ").append(item.getClassName()).append(" ha sido registrado").toString());
		}
	}
    /**
     * Metodo para la creacion del schema y el estilo del poligono
     */
    private void initializeFence(){
        //schema del poligono
        FeaturePrimaryKeyType fpk = new FeaturePrimaryKeyType();
        // Builds a schema keyed by a LONG GID with a GEOMETRY GEOM attribute, an empty in-memory
        // collection on that schema, and a BasicStyle that renders both line and fill.
        AttributeType jumpAttribute = AttributeType.toAttributeType("LONG");
        fpk.addAttributeType("GID",jumpAttribute);
    	
    	FeatureSchemaWithPK schema= new FeatureSchemaWithPK();
    	schema.setPrimaryKeyType(fpk);
    	schema.addAttribute("GID",jumpAttribute);
    	AttributeType jumpAttributeGeom = AttributeType.toAttributeType("GEOMETRY");
    	schema.addAttribute("GEOM",jumpAttributeGeom);    	
    	FeatureCollectionOnMemory fc =new FeatureCollectionOnMemory(new ArrayList(), schema);
    	//estilo del poligono
    	BasicStyle basicStyle = new BasicStyle();
        basicStyle.setLineColor(new Color(130,128,0 , 255));
        basicStyle.setFillColor(new Color(255,255,0));
    	basicStyle.setAlpha(52);    
    	basicStyle.setRenderingLine(true);
    	basicStyle.setRenderingFill(true);		    	
    }
    public List getAppModelLayers(){
    	return this.appModelLayers;    
    }
    
    public int getScale(LayerViewPanel lv){
    	// Computes the scale denominator. Screen pixels per metre are dots per inch divided by
    	// 0.0254 metres per inch. The panel's pixel width is converted to metres on screen, and
    	// the model width of the visible envelope is divided by that. For example, at 96 dpi ppm
    	// is about 3779.5, an 800-pixel panel is about 0.2117 m wide, and a 2000-unit view gives
    	// about 9448.8, returned as 9448.
    	double factorScalaInch=0.0254;
    	double ppm = java.awt.Toolkit.getDefaultToolkit().getScreenResolution()/factorScalaInch;
    	double metersScreenMapWidth= lv.getSize().getWidth()/ppm;
    	double metersMapWidth = lv.getViewport().getEnvelopeInModelCoordinates().getWidth();
    	double scale = metersMapWidth/metersScreenMapWidth;
    	return (int)scale;    
}

	/**
	 * Swaps an on-demand layer's busy monitor for an EmptyDataAccesorBusyMonitor and returns the
	 * previous one for restauraBusyMonitor; for any other collection type nothing changes and null
	 * is returned.
	 */
	public DataAccesorBusyMonitor deshabilitaBusyMonitor(Layer layer) {
		DataAccesorBusyMonitor bs=null;
		com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
		if (fc instanceof FeatureCollectionOnDemand){
			AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand)fc).getDataAccesor();
			bs = ((FeatureCollectionOnDemand)fc).getDataAccesor().getBusyMonitor();
			EmptyDataAccesorBusyMonitor emptyDA = new EmptyDataAccesorBusyMonitor(dataAccesor);
			((FeatureCollectionOnDemand)fc).getDataAccesor().setBusyMonitor(emptyDA);
		}
		return bs;
	}
	
	public void restauraBusyMonitor(Layer layer, DataAccesorBusyMonitor bs){
		com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
		// Only on-demand layers are touched, so the null returned for other layers has no effect
		// here.
		if (fc instanceof FeatureCollectionOnDemand){
			AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand)fc).getDataAccesor();
			dataAccesor.setBusyMonitor(bs);
		}
	}	

	/**
	 * Keys are layer names and values are the replaced monitors; only on-demand layers get an
	 * entry, and every list element must be a Layer. Two layers with the same name keep only the
	 * later monitor.
	 */
	public HashMap deshabilitaBusyMonitors(List modelLayers) {
		HashMap mapaBusyMonitors= new HashMap();
		Iterator it = modelLayers.iterator();
		
		while(it.hasNext()){
			Layer l= (Layer)it.next();
			com.vividsolutions.jump.feature.FeatureCollection fc = l.getFeatureCollectionWrapper().getUltimateWrappee();
			if (fc instanceof FeatureCollectionOnDemand){
				AbstractJumpDataAccesor dataAccesor = ((FeatureCollectionOnDemand)fc).getDataAccesor();
				DataAccesorBusyMonitor bs = ((FeatureCollectionOnDemand)fc).getDataAccesor().getBusyMonitor();
				mapaBusyMonitors.put(l.getName(), bs);
				EmptyDataAccesorBusyMonitor emptyDA = new EmptyDataAccesorBusyMonitor(dataAccesor);
				((FeatureCollectionOnDemand)fc).getDataAccesor().setBusyMonitor(emptyDA);
			}
		}
		return mapaBusyMonitors;
	}
	
	/**
	 * Each name is resolved through getLayer, so the layer must still be registered under that
	 * name in layersJobs. The cast to FeatureCollectionOnDemand holds because
	 * deshabilitaBusyMonitors stores only on-demand layers.
	 */
	public void restauraBusyMonitors(HashMap mapaBusyMonitors){
		Iterator it = mapaBusyMonitors.keySet().iterator();
		while (it.hasNext()){
			String nombreLayer = (String)it.next();
			Layer layer = getLayer(nombreLayer);
			DataAccesorBusyMonitor bs = (DataAccesorBusyMonitor)mapaBusyMonitors.get(nombreLayer);		
			FeatureCollectionOnDemand fc = (FeatureCollectionOnDemand)layer.getFeatureCollectionWrapper().getUltimateWrappee();
			fc.getDataAccesor().setBusyMonitor(bs);
		}
	}

	/**
	 * Establece como busy monitor para la capa layer el JumpDataAccesorBusyMonitor
	 * @param layer
	 */
	public void inicializaJumpBusyMonitor(Layer layer, WorkbenchContext context) {
		com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
		// Layers whose collection is not on-demand keep whatever monitor they have.
		if (fc instanceof FeatureCollectionOnDemand){
			FeatureCollectionOnDemand fcd = (FeatureCollectionOnDemand) fc;
			fcd.getDataAccesor().setBusyMonitor(new JumpDataAccesorBusyMonitor(fcd.getDataAccesor(), context));
			
		}		
	}
	
	/**
	 * resetea la cache de la capa layer
	 * @param layer
	 */
	public void resetCache(Layer layer){
		com.vividsolutions.jump.feature.FeatureCollection fc = layer.getFeatureCollectionWrapper().getUltimateWrappee();
		// Only on-demand layers have an accessor cache to reset; other layers are left alone.
		if (fc instanceof FeatureCollectionOnDemand){
			FeatureCollectionOnDemand featColl = ((FeatureCollectionOnDemand)fc);
			AbstractJumpDataAccesor abstractJumpDacc = featColl.getDataAccesor();
			DataAccesorCache cache = abstractJumpDacc.getCache();
			cache.reset();
		}			
	}
	
	
	public FunctionalSessiongis getSesionGis() {
		return sesionGis;
	}

	public void setSesionGis(FunctionalSessiongis sesionGis) {
		this.sesionGis = sesionGis;
	}

	public WorkbenchContext getWorkbenchContext() {
		return null;
	}
    
}
