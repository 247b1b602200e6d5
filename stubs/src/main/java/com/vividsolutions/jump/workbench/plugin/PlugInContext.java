// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// what a plug-in sees of the workbench. The project builds it with null task and proxies, so every
// getter falls back to the WorkbenchContext.
package com.vividsolutions.jump.workbench.plugin;

import java.util.List;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.LayerNamePanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.LayerViewPanelProxy;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public class PlugInContext {

    private final WorkbenchContext workbenchContext;

    private final LayerNamePanel layerNamePanel;

    private final LayerViewPanelProxy layerViewPanelProxy;

    /** The task and layer-manager proxy are not kept: the layer manager is the active task frame's. */
    public PlugInContext(WorkbenchContext workbenchContext, Object task, Object layerManagerProxy,
            LayerNamePanel layerNamePanel, LayerViewPanelProxy layerViewPanelProxy) {
        this.workbenchContext = workbenchContext;
        this.layerNamePanel = layerNamePanel;
        this.layerViewPanelProxy = layerViewPanelProxy;
    }

    public WorkbenchContext getWorkbenchContext() {
        return workbenchContext;
    }

    public WorkbenchFrame getWorkbenchFrame() {
        return workbenchContext.getWorkbench().getFrame();
    }

    public LayerManager getLayerManager() {
        return workbenchContext.getLayerManager();
    }

    public LayerViewPanel getLayerViewPanel() {
        return layerViewPanelProxy != null ? layerViewPanelProxy.getLayerViewPanel()
                : workbenchContext.getLayerViewPanel();
    }

    public LayerNamePanel getLayerNamePanel() {
        return layerNamePanel != null ? layerNamePanel : workbenchContext.getLayerNamePanel();
    }

    /** The i-th layer selected in the layer tree, else the i-th layer of the manager, else null. */
    public Layer getCandidateLayer(int i) {
        LayerNamePanel panel = getLayerNamePanel();
        if (panel != null && panel.getSelectedLayers().length > i) {
            return panel.getSelectedLayers()[i];
        }
        LayerManager layerManager = getLayerManager();
        if (layerManager == null) {
            return null;
        }
        List layers = layerManager.getLayers();
        return layers.size() > i ? (Layer) layers.get(i) : null;
    }
}
