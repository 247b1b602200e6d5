package es.obnenia.sig.jump.plugin.widgets;

import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.catalog.control.Category;
import es.obnenia.sig.jump.images.IconLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell render de los nodos del arbol de categorias y capas
 */
public class LayerTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private static final ImageIcon CATEGORY_ICON = 
		IconLoader.icon("category.gif");
	
	private static final ImageIcon ACTIVE_LAYER_ICON = 
		IconLoader.icon("activeLayer.gif");
	
	private static final ImageIcon INACTIVE_LAYER_ICON = 
		IconLoader.icon("inactiveLayer.gif");
	
	/**
	 * Constructor por defecto
	 */
	public LayerTreeCellRenderer() {
		super();
	}
	/**
	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(
			JTree tree, 
			Object value, boolean sel, boolean expanded, boolean leaf, 
			int row, boolean hasFocus) {
			
		// The superclass call sets text, colors and the default icon first. Only the icon is
		// replaced below.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		
		// The layer icon is set only on leaves, and layer nodes have no children. Category nodes
		// get their icon whether expanded, collapsed or empty, and the root's String keeps the
		// default icon.
		if (leaf && isLayer(value)) {
			if (isActiveLayer(value)) {
				setIcon(ACTIVE_LAYER_ICON);
			} else {
				setIcon(INACTIVE_LAYER_ICON);
			}
		} else if (isCategory(value)) {
			setIcon(CATEGORY_ICON);
		}
		
		return this;
	}
	
	/**
	 * Comprobar si la capa esta activa o no
	 *  
	 * @param value
	 * @return
	 */
	protected boolean isActiveLayer(Object value) {
		boolean resultado = false;
		
		/* Si es una capa */
	    if (this.isLayer(value)) {
	        
	    	/* Obtener el objeto de usuario */
	        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
	        Layer layer = (Layer)node.getUserObject();
	        
	        // Same test as LayerTree.isActive: the layer is active only while its manager lists
	        // it.
	        if (layer.getLayerManager() != null &&
	        		layer.getLayerManager().indexOf(layer) != -1) {
	        	resultado = true;	        		
	        }
	    }
	    return resultado;
	}
	
	/**
	 * Determinar si el nodo corresponde a una categoria
	 *  
	 * @param value
	 * @return
	 */
	protected boolean isCategory(Object value) {
		// Assumes every tree value is a DefaultMutableTreeNode; any other node type throws
		// ClassCastException.
		boolean resultado = false;
		
		/* Obtener el objeto de usuario */
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof Category) {
            resultado  = true;                           
        }
        
        return resultado;
	}
	
	/**
	 * Determinar si el nodo corresponde a una capa
	 *  
	 * @param value
	 * @return
	 */
	protected boolean isLayer(Object value) {
		boolean resultado = false;
		
		/* Obtener el objeto de usuario */
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof Layer) {
            resultado  = true;                           
        }
        
        return resultado;
	}
}
