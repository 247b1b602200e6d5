package es.obnenia.sig.jump.plugin.widgets;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;

import es.obnenia.sig.catalog.control.Category;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.images.IconLoader;

import java.awt.event.ActionEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Arbol de categorias y capas con un menu contextual para activar o
 * desactivar las capas.
 */
public class LayerTree extends JTree {

	/** Logger de la clase */
	static final Logger LOGGER = Logger.getLogger(LayerTree.class);

	/** Raiz de las categorias como nodo del arbol */
	private DefaultMutableTreeNode raiz;

	/** Menu que mostrara el tree ante un evento presionar el boton derecho del raton */
	private JPopupMenu menu;

	/** Textos de las entradas del menu */
	private static final String ACTIVATE_LAYER_ACTION = "Activar la capa - ";

	private static final String DEACTIVATE_LAYER_ACTION = "Desactivar la capa - ";

	private static final String ACTIVATE_ALL_LAYERS_ACTION = "Activar todas las capas - ";

	private static final String DEACTIVATE_ALL_LAYERS_ACTION = "Desactivar todas las capas - ";

	private static final Icon ACTIVATE_LAYER_ICON = IconLoader.icon("activateLayer.gif");
	
	private static final Icon DEACTIVATE_LAYER_ICON = IconLoader.icon("deactivateLayer.gif");
	
	private static final Icon ACTIVATE_ALL_LAYERS_ICON = IconLoader.icon("activateLayer.gif");
	
	private static final Icon DEACTIVATE_ALL_LAYERS_ICON = IconLoader.icon("deactivateLayer.gif");
	
	/** Acciones del popUpMenu */
	private AbstractAction activateLayer;

	private AbstractAction deactivateLayer;

	private AbstractAction activateAllLayers;

	private AbstractAction deactivateAllLayers;
	
	/** Listener de los eventos del raton */
	LayerTreeMouseListener mouseListener;

	/** Nodo seleccionado para realizar las acciones */
	DefaultMutableTreeNode selectedNode;

	/** LayerManager necesario para introducir en el mapa las capas */
	LayerManager manager;
	
	/** Contexto de la aplicacion */
	JumpApplicationContext appContext;

	/**
	 * Constructor por defecto
	 */
	public LayerTree() {
		// The tree holds only the root until setContext and updateTree are called. The manager
		// stays null until setManager is called, and while it is null every activate or deactivate
		// call only logs a warning.
		super();

		/* Construir el arbol en si mismo */
		buildTree();

		/* Construir el popUpMenu */
		buildActions();

		/* Definir el motor de renderizado */
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);
		setCellRenderer(new LayerTreeCellRenderer());

		/* Fijar los listeners asociados al tree */
		mouseListener = new LayerTreeMouseListener(this);
		// The listener is added last because its handler calls buildPopUpMenu and showPopUpMenu,
		// which use the menu created in buildActions.
		addMouseListener(mouseListener);
	}

	/**
     * Crea el root del arbol con el titulo por defecto.
     *
     */
    private void buildTree() {

    	/* Crear la raiz del arbol */
        raiz = new DefaultMutableTreeNode(
        		"Categorías disponibles");

        /* Fijar el modelo de la raiz */
        setModel(new DefaultTreeModel(raiz));
    }

	/**
	 * Actualiza el árbol con las categorias y las capas de las misma existentes
	 * en el contexto actual
	 */
	public void updateTree() {	
		
		
		/* Obtener las categorias de Capas existentes en el contexto */
		// A copy is reversed, so the context's list keeps its order and every update builds the
		// same tree. This reversed order is the order of the layer nodes inside each category.
		List modelLayers = new ArrayList(appContext.getAppModelLayers());
		
		Collections.reverse(modelLayers);
		
		
		// Only categories of model layers whose public name matches a layer in the context get a
		// node. They come from a HashSet, so category nodes follow its iteration order, not the
		// model order.
		Set<Category> agrupaciones = getAgrupacionesFromLayers(appContext.getLayers(), modelLayers);
		raiz.removeAllChildren();
		if (agrupaciones == null || agrupaciones.isEmpty()) {
			LayerTree.LOGGER.warn("No existen categorias que anaydir");
		} else {
			LayerTree.LOGGER.info("Anyadiendo al arbol de capas ".concat(
				String.valueOf(agrupaciones.size())).concat(" agrupaciones."));
			
			/* Anydir los nodos de las categorias al arbol de nodos raiz tantas 
			 * cuantas creo útiles */
			Iterator iter = agrupaciones.iterator();
			// Nodes are added under the root here, after the previous ones were removed.
			while (iter.hasNext()) {
				
				/* Anydir al arbol el nodo de la categoria */
				Category item = (Category)iter.next();
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
				
				/* Anydir al nodo categoria las Capas dependientes de esta 
				 * categoria cuantas creo oportunas */
				addLayersToAgrupacion(item, node, modelLayers);
				
				/* Anydir el nodo categoria al arbol */
				raiz.add(node);
			}
		}
		((DefaultTreeModel)getModel()).reload();
	}

	/**
	 * Actualiza las capas de la categoria en cuestion
	 * 
	 * @param categoria
	 * @param categoryNode
	 * @param modelLayers
	 */
	private void addLayersToAgrupacion(Category categoria, 
            DefaultMutableTreeNode categoryNode,
            List modelLayers) {
		
		// Layers come out in model-list order, one node per model layer whose category equals this
		// one.
		List layers = getLayersFromAgrupacion(categoria, appContext.getLayers(), modelLayers);
		if (layers == null || layers.isEmpty()) {
			LayerTree.LOGGER.warn("No existen layers para la categoria " + 
					categoria.getCategory());
		} else {
			Iterator iter = layers.iterator();
			while (iter.hasNext()) {
				Layer layer = (Layer)iter.next();
				DefaultMutableTreeNode layerNode = new DefaultMutableTreeNode(layer);
				
				categoryNode.add(layerNode);
			}
		}
	}

	/**
	 * Anyade el objeto sobre el que se ha clickado en el tree con el propio
	 * popUp menu para generar aquellas entradas que afecten a dicha capa
	 * 
	 * @param userObject
	 */
	public void buildPopUpMenu(Object userObject) {

		/* Vaciar los items del popUp menu */
		menu.removeAll();
		// Any other user object, such as the root's String, leaves the menu empty after removeAll.
		if (userObject instanceof Layer) {
			Layer selectedLayer = (Layer)userObject;
			
			LayerTree.LOGGER.info("Se ha seleccionado la capa ".concat(
					String.valueOf(selectedLayer)));
			
			/* Anydir el item que interese dependiento de si la capa esta o no activa */
			if (isActive(selectedLayer)) {
				// There is one shared action per entry. Its NAME is rewritten on every build, so
				// the label ends with the toString of the clicked layer or category.
				deactivateLayer.putValue(AbstractAction.NAME, 
					LayerTree.DEACTIVATE_LAYER_ACTION + selectedLayer);
				
				menu.add(deactivateLayer);
			} else {
				activateLayer.putValue(AbstractAction.NAME, 
						LayerTree.ACTIVATE_LAYER_ACTION + selectedLayer);
			
				menu.add(activateLayer);
			}
		} else if (userObject instanceof Category) {
			
			// A category with both active and inactive layers gets both entries. One with no layer
			// nodes gets neither, so its menu is empty.
			Category selectedAgrupacion = (Category)userObject;
			LayerTree.LOGGER.info("Se ha seleccionado la categoria ".concat(
					String.valueOf(selectedAgrupacion)));
			
			/* Como se ha seleccionado una categoria anydir el item que 
			 * interese dependiendo de que haya o no layers activas */
			if (checkAnyLayerInactive()) {
				activateAllLayers.putValue(AbstractAction.NAME, 
						LayerTree.ACTIVATE_ALL_LAYERS_ACTION + selectedAgrupacion);
				
				menu.add(activateAllLayers);
			}
			if (checkAnyLayerActive()) {
				deactivateAllLayers.putValue(AbstractAction.NAME, 
						LayerTree.DEACTIVATE_ALL_LAYERS_ACTION + selectedAgrupacion);

				
				menu.add(deactivateAllLayers);
			}
		}
	}

	/**
	 * Muestra el PopUpMenu en las coordenadas especificadas
	 * @param x
	 * @param y
	 */
	public void showPopUpMenu(int x, int y) {
		menu.show(this, x, y);
	}

	/**
	 * Construye las acciones correspondiente a los menus 
	 */
	private void buildActions() {

		menu = new JPopupMenu();
		

		/* Anydir la entrada para activar la capa */
		activateLayer = new AbstractAction(
				LayerTree.ACTIVATE_LAYER_ACTION, LayerTree.ACTIVATE_LAYER_ICON) {

			public void actionPerformed(ActionEvent actionEvent) {

				LayerTree.LOGGER.info("ACTIVAR LAYER !!!");
				// Layer nodes hang directly under a category node, whose user object is cast to
				// Category. A layer node without a parent only logs a warning.
				if (selectedNode.getParent() != null) {

					DefaultMutableTreeNode parentNode = 
						(DefaultMutableTreeNode)selectedNode.getParent();

					/* Asociar la capa con la categoria */
					Category agrupacion = (Category)parentNode.getUserObject();
					Layer layer = (Layer)selectedNode.getUserObject();

					activateSelectedLayer(layer, agrupacion);
				} else {
					LayerTree.LOGGER.warn("No existe categoria padre " +
							"para la capa seleccionada");
				}
			}
		};

		/* Anydir la entrada para desactivar la capa */
		deactivateLayer = new AbstractAction(
				LayerTree.DEACTIVATE_LAYER_ACTION, LayerTree.DEACTIVATE_LAYER_ICON) {

			public void actionPerformed(ActionEvent actionEvent) {

				LayerTree.LOGGER.info("DESACTIVAR LAYER !!!");
				// Unlike activation, this needs no parent category.
				deactivateSelectedLayer((Layer)selectedNode.getUserObject());
			}
		};

		/* Anydir la entrada para activar todas las capas de la agrupacion */
		activateAllLayers = new AbstractAction(
				LayerTree.ACTIVATE_ALL_LAYERS_ACTION, LayerTree.ACTIVATE_ALL_LAYERS_ICON) {

			public void actionPerformed(ActionEvent actionEvent) {
				LayerTree.LOGGER.info("ACTIVAR TODAS LAS LAYERS !!!");
				activateAllLayers();		
			}
		};

		/* Anydir la entrada para desactivar todas las capas de la agrupacion */
		deactivateAllLayers = new AbstractAction(
				LayerTree.DEACTIVATE_ALL_LAYERS_ACTION, LayerTree.DEACTIVATE_ALL_LAYERS_ICON) {

			public void actionPerformed(ActionEvent actionEvent) {

				LayerTree.LOGGER.info("DESACTIVAR TODAS LAS LAYERS !!!");
				deactivateAllLayers();
			}
		};
	}

	/**
	 * Retorna el estado activado o no de la capa
	 * 
	 * @return
	 */
	private boolean isActive(Layer selectedLayer) {

		boolean active = false;
		// A layer counts as active only while its own layer manager lists it, and a layer with no
		// manager is inactive. LayerTreeCellRenderer.isActiveLayer repeats this test, so menu
		// entries and icons agree only while both tests stay the same.
		if (selectedLayer.getLayerManager() != null &&
				selectedLayer.getLayerManager().indexOf(selectedLayer) != -1) {
			active = true;
		}
		return active;
	}

	/**
	 * @return the selectedNode
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * @param node the selectedNode to set
	 */
	public void setSelectedNode(DefaultMutableTreeNode node) {
		this.selectedNode = node;
	}

	/**
	 * Desactiva la capa en cuestion del mapa actual
	 *
	 */
	public void deactivateSelectedLayer(Layer selectedLayer) {
		
		if (manager != null) {
			LayerTree.LOGGER.info("Desactivando capa ".concat(String.valueOf(selectedLayer)));
			
			/* Eliminar la capa del modelo y actualizar la UI */
			appContext.desactivateLayer(selectedLayer, manager);

			// Layer icons are worked out at paint time from each layer's manager, so the tree is
			// redrawn after the change.
			updateUI();
		} else {
			LayerTree.LOGGER.warn("Desactivando capa sin layer manager !!!");
		}
	}

	/**
	 * Desactiva A LAS CAPAS actualmente dentro del mapa de la agrupación
	 * actualmente seleccionada
	 */
	public void deactivateAllLayers() {

		if (manager != null) {

			/* Esta seleccionada una agrupacion */
			Category selectedAgrupacion = (Category)selectedNode.getUserObject();
			// selectedNode must be a category node here, since its user object is cast to Category
			// and its children to Layer.
			List layers = getLayersInAgrupacion();
			if (layers == null || layers.isEmpty()) {
				LayerTree.LOGGER.warn("No existen capas para la categoria " + 
						selectedAgrupacion.getCategory());
			} else {
				LayerTree.LOGGER.info("Desactivando " + layers.size() + 
					" capas de la categoria " + selectedAgrupacion.getCategory());
				Iterator iter = layers.iterator();
				while (iter.hasNext()) {
					Layer item = (Layer)iter.next();

					/* Desactivar la capa en cuestion y eliminarla del modelo */
					LayerTree.LOGGER.info("Desactivando capa ".concat(String.valueOf(item)));
					// Every child layer is passed on, whether or not it is currently active.
					appContext.desactivateLayer(item, manager);
				}
				
				/* Aplicar los cambios a la UI */
				updateUI();
			}
		} else {
			LayerTree.LOGGER.warn("Desactivando capas sin layer manager !!!");
		}
	}

	/**
	 * Anyade la capa al modelo asociada a la categoria indicada y la
	 * introduce en el LayerManager
	 *
	 */
	public void activateSelectedLayer(Layer selectedLayer, Category agrupacion) {

		if (manager != null) {
			// Visibility is set after activateLayer, so the layer always ends up hidden whatever
			// that call leaves.
			LayerTree.LOGGER.info("Activando capa " + selectedLayer + 
				" para la categoria " + agrupacion.getCategory());
			
			/* Asociar la capa con la agrupacion al modelo y introducirla en el mapa */
			appContext.activateLayer(selectedLayer, agrupacion.getCategory(), manager);
			
			/* La capa se activa invisible de partida */
			selectedLayer.setVisible(false);
			
			/* Aplicar los cambios a la UI */
			updateUI();
		} else {
			LayerTree.LOGGER.warn("No existe layerManager");
		}
	}

	/**
	 * Activa las capas de la agrupación seleccionada
	 *
	 */
	public void activateAllLayers() {

		if (manager != null) {
			Category selectedAgrupacion = (Category)selectedNode.getUserObject();
			LayerTree.LOGGER.info("Activando capas de la categoria ".concat(
				String.valueOf(selectedAgrupacion)));
			
			/* Obtener las capas que deberian estar activadas */
			List layers = getLayersInAgrupacion();
			if (layers == null || layers.isEmpty()) {
				LayerTree.LOGGER.warn("No existen capas para la categoria " + 
						selectedAgrupacion.getCategory());
			} else {
				LayerTree.LOGGER.info("Activando " + layers.size() + 
					" capas de la categoria " + selectedAgrupacion.getCategory());
				// Walks the children from last to first, so the first layer shown in the tree is
				// the last one handed to activateLayer. Layers that are already active are skipped
				// and keep their visibility.
				for (int i = layers.size() - 1; i >= 0; --i) {
					Layer item = (Layer)layers.get(i);

					/* Anydir al modelo y activar la capa en cuestion */
					LayerTree.LOGGER.info("Activando capa ".concat(String.valueOf(item)));
					
					/* Anydir slo aquellas capas que no estan activadas */
					if (!isActive(item)) {
						appContext.activateLayer(
								item, selectedAgrupacion.getCategory(), manager);
						
						/* La capa se activa invisible de partida */
						item.setVisible(false);
					}
				}

				updateUI();
			}
		} else {
			LayerTree.LOGGER.warn("Activando capas sin layer manager !!!");
		}
	}

	/**
	 * @return the manager
	 */
	public LayerManager getManager() {
		return manager;
	}

	/**
	 * @param layerManager the manager to set
	 */
	public void setManager(LayerManager layerManager) {
		manager = layerManager;
	}

	/**
	 * Obtiene las capas de los nodos hijos del nodo seleccionado, en el
	 * orden en que aparecen en el arbol
	 * @return
	 */
	private List getLayersInAgrupacion() {

		// Never returns null. A node with no children gives an empty list, and every child must
		// hold a Layer user object.
		ArrayList solucion = new ArrayList();

		/* Obtener los nodos del modelo que cuelgan de esta agrupacion */
		Enumeration layerNodes = selectedNode.children();

		/* Devolver las capas asociadas a este nodo en forma de lista */
		while (layerNodes.hasMoreElements()) {

			/* Obtener el nodo seleccionado y su objeto interno */
			DefaultMutableTreeNode layerNode = 
				(DefaultMutableTreeNode)layerNodes.nextElement();
			Layer layer = (Layer)layerNode.getUserObject();

			/* Anydir el nodo de la capa al resultado */
			solucion.add(layer);
		}

		return solucion;
	}

	/**
	 * Comprueba si existe al menos una capa de la agrupacion seleccionada que
	 * no este activada
	 * @return
	 */
	private boolean checkAnyLayerInactive() {

		boolean resultado = false;
		List layers = getLayersInAgrupacion();
		if (layers != null) {
			Iterator iter = layers.iterator();
			// Stops at the first inactive layer. An empty category gives false.
			while (iter.hasNext() && resultado == false) {
				Layer item = (Layer)iter.next();

				if (!isActive(item)) {
					resultado = true;
				}
			}
		}
		return resultado;
	}

	/**
	 *	 Comprueba si existe al menos una capa de la agrupacion seleccionada que
	 * este activada
	 * @return
	 */
	private boolean checkAnyLayerActive() {

		boolean resultado = false;
		List layers = getLayersInAgrupacion();
		if (layers != null) {
			Iterator iter = layers.iterator();
			// Stops at the first active layer. An empty category gives false.
			while (iter.hasNext() && resultado == false) {
				Layer item = (Layer)iter.next();

				if (isActive(item)) {
					resultado = true;
				}
			}
		}
		return resultado;
	}
	
	/**
	 * @see javax.swing.JTree#hasBeenExpanded(javax.swing.tree.TreePath)
	 */
	public boolean hasBeenExpanded(TreePath path) {
		boolean resultado = false;
		
		if (super.hasBeenExpanded(path)) {
			resultado = true;
		} else {
			// Any non-leaf path is reported as already expanded even if it never was. Leaves defer
			// to JTree.
			if (!getModel().isLeaf(path.getLastPathComponent())) {
				resultado = true;
			}
		}
		
		return resultado;
	}

	
	public void setContext(JumpApplicationContext contexto) {
		this.appContext = contexto;
	}
	
	/**
	 * Retorna el set de categorias asociadas a las capas de entrada
	 * 
	 * @param jumpLayers 
	 * @param modelLayers 
	 * @return
	 */
	private Set getAgrupacionesFromLayers(Collection jumpLayers, List modelLayers) {
		// Layers that match no model layer are dropped. Several layers in one category collapse to
		// a single entry through Category equality.
		HashSet solucion = new HashSet();
		if (jumpLayers != null) {
			Iterator iter = jumpLayers.iterator();
			while (iter.hasNext()) {
				
				/* Obtener la agrupacion de la capa jump en cuestion */
				Layer item = (Layer)iter.next();
				
				/* Limitar el uso a aquellas capas que deberian estar anydidas */
				Category agrupacion = getAgrupacionFromJumpLayer(item, modelLayers);
				if (agrupacion != null) {
					solucion.add(agrupacion);
				}
			}
		} else {
			LayerTree.LOGGER.warn("La lista de capas es nula");
		}
		
		return solucion;
	}

	/**
	 * Encuentra la agrupación de la capa indicada
	 *  
	 * @param jumpLayer 
	 * @param modelLayers 
	 * @return
	 */
	private Category getAgrupacionFromJumpLayer(Layer jumpLayer, List modelLayers) {
		Category solucion = null;
		
		/* Encontrar la capa del modelo correspondiente a la Capa */
		if (modelLayers != null && !modelLayers.isEmpty()) {
			// Matching is by exact equality of the model public name and the JUMP layer name, and
			// the first match wins. The result is null when nothing matches or the model list is
			// null or empty.
			Iterator iter = modelLayers.iterator();
			while (iter.hasNext()) {
				es.obnenia.sig.catalog.geodatabase.Layer item = 
					(es.obnenia.sig.catalog.geodatabase.Layer)iter.next();
				
				/* Encontrada darle el valor correspondiente al resultado */
				if (item.getPublicName().equals(jumpLayer.getName())) {
					solucion = item.getCategories();
					break;
				}
			}
		}
			
		return solucion;
	}

	/**
	 * Obtiene la lista de capas Jump asociadas a la categoria indicada, en
	 * el orden de las capas del modelo.
	 * 
	 * @param categoria
	 * @param jumpLayers
	 * @param modelLayers
	 * @return
	 */
	private List getLayersFromAgrupacion(Category categoria, 
			Collection jumpLayers, List modelLayers) {

		List solucion = new ArrayList();

		/* Encontrar todas las capas Jump que tienen a la categoria en cuestion */
		Iterator iter = modelLayers.iterator();
		while (iter.hasNext()) {

			/* Obtener la capa de este modelo en cuestion */
			es.obnenia.sig.catalog.geodatabase.Layer item = 
				(es.obnenia.sig.catalog.geodatabase.Layer)iter.next();
			Category agrupacion = item.getCategories();
			// Model layers without a category are skipped.
			if (agrupacion != null) {
				if (agrupacion.equals(categoria)) {

					/* Anydir la capa Jump al resultado */
					Layer layer = appContext.getLayer(item.getPublicName());
					solucion.add(layer);
				}
			}
		}

		return solucion;
	}
	
	/**
	 * Comparador de capas del modelo por su OrderPick
	 */
	public static class OrdenPickComparator implements Comparator {

		public int compare(Object element1, Object element2) {
			int menorOrden = 1;

			long orden1 = ((es.obnenia.sig.catalog.geodatabase.Layer)element1).getOrderPick();
			long orden2 = ((es.obnenia.sig.catalog.geodatabase.Layer)element2).getOrderPick();
			if (orden2 > orden1) {
				menorOrden = -1;
			} else if (orden2 == orden1) {
				menorOrden = 0;
			}
			return menorOrden;
		}
	}
}
