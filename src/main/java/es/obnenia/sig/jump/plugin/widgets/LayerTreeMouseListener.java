package es.obnenia.sig.jump.plugin.widgets;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Listener de eventos del raton sobre el tree de capas
 */
public class LayerTreeMouseListener extends MouseAdapter {

	/** Tree de sobre el cual el usuario interactua */
	private LayerTree layersTree;

	/**
	 * @param tree arbol de capas
	 */
	public LayerTreeMouseListener(LayerTree tree) {
		layersTree = tree;
	}

	/**
	 * Lanza la generación del PopUpMenu
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {

		/* Comprobar que se ha presionado el botton derecho del raton */
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {

			/* Buscar el nodo seleccionado si lo hubiere */
			TreePath selPath = layersTree.getPathForLocation(e.getX(), e.getY());
			// getPathForLocation gives null away from any row, so a right click on empty space
			// opens no menu.
			if (selPath != null) {
				// The node is stored before buildPopUpMenu runs, because the category checks read
				// the stored node. The JTree selection itself is left unchanged.
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode) selPath.getLastPathComponent();

				if (node == null) {	// Ignorar si no hay nodo
					return;
				}

				/* Establecer el nodo seleccionado */
				layersTree.setSelectedNode(node);

				/* Sobre este objeto componer el PopUpMenu */
				layersTree.buildPopUpMenu(node.getUserObject());

				/* Invocar el popUpMenu sobre el tree en las coordenadas indicadas */
				layersTree.showPopUpMenu(e.getX(), e.getY());
			}
		}
	}
}
