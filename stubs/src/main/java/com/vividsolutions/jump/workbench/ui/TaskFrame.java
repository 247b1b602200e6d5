// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the internal window of a task: its layer manager, the layer tree at the left and the map at the
// right, and the project's shape-file project of the customised host.
package com.vividsolutions.jump.workbench.ui;

import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.LayerManager;

public class TaskFrame extends JInternalFrame implements LayerViewPanelProxy {

    private final LayerManager layerManager = new LayerManager();

    private final LayerViewPanel layerViewPanel;

    private final TreeLayerNamePanel layerNamePanel;

    private IShapeProject shapeProject;

    public TaskFrame(WorkbenchContext workbenchContext) {
        super("Tarea", true, false, true, true);
        final WorkbenchFrame frame = workbenchContext.getWorkbench().getFrame();
        layerViewPanel = new LayerViewPanel(layerManager, frame);
        layerNamePanel = new TreeLayerNamePanel(layerManager, frame.getLayerNamePopupMenu());
        // Any change of the layers (added, removed, shown, hidden, restyled) repaints the map and
        // re-evaluates the toolbar's enable checks.
        layerNamePanel.getTree().getModel().addTreeModelListener(new TreeModelListener() {
            public void treeNodesChanged(TreeModelEvent e) {
                layersChanged();
            }

            public void treeNodesInserted(TreeModelEvent e) {
                layersChanged();
            }

            public void treeNodesRemoved(TreeModelEvent e) {
                layersChanged();
            }

            public void treeStructureChanged(TreeModelEvent e) {
                layersChanged();
            }

            private void layersChanged() {
                layerViewPanel.repaint();
                frame.getToolBar().updateEnabledState();
            }
        });
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, layerNamePanel, layerViewPanel);
        splitPane.setDividerLocation(220);
        getContentPane().add(splitPane);
        setSize(900, 600);
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public LayerViewPanel getLayerViewPanel() {
        return layerViewPanel;
    }

    public LayerNamePanel getLayerNamePanel() {
        return layerNamePanel;
    }

    public IShapeProject getShapeProject() {
        return shapeProject;
    }

    public void setShapeProject(IShapeProject shapeProject) {
        this.shapeProject = shapeProject;
    }
}
