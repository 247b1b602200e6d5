/*
 * Adds four actions to the workbench's layer-name popup menu: adding a shapefile, adding an
 * olive-tree shapefile, clearing a layer and zooming to a layer. During initialize it keeps the
 * workbench context in a static field, initializes each helper plug-in with the same plug-in
 * context, then registers each one as a popup item through a FeatureInstaller. One separator sits
 * before the zoom item and one after it, and execute does nothing.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.plugin.FeatureInstaller;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomToLayerPlugIn;

import es.obnenia.sig.jump.plugin.utils.ClearLayerPlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.AddOlivosShapePlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.AddShapeFilePlugIn;

import javax.swing.JPopupMenu;

public class RightButtonCropacPlugIn extends AbstractPlugIn {
	
	/**
	 * Static, so it holds the context from the most recent initialize call, and every instance
	 * shares it.
	 */
	static WorkbenchContext contexto = null;

	
	public boolean execute(PlugInContext context) throws Exception {
		return true;
	}

	public void initialize(final PlugInContext context) throws Exception {
        contexto = context.getWorkbenchContext();

        FeatureInstaller featureInstaller = new FeatureInstaller(contexto);

        JPopupMenu layerNamePopupMenu = contexto.getWorkbench().getFrame().getLayerNamePopupMenu();
        
        AddShapeFilePlugIn addShapeFilePlugIn = new AddShapeFilePlugIn();
        // Each helper is initialized with this plug-in's context before its menu item is
        // registered below.
        addShapeFilePlugIn.initialize(context);
        
        AddOlivosShapePlugIn addOlivosShapePlugIn = new AddOlivosShapePlugIn();
        addOlivosShapePlugIn.initialize(context);
        
        ClearLayerPlugIn clearLayer = new ClearLayerPlugIn();
        clearLayer.initialize(context);
        
        ZoomToLayerPlugIn zoomToLayer = new ZoomToLayerPlugIn();
        zoomToLayer.initialize(context);
        
        
        // Items are appended in call order; the false and null arguments give a plain entry with
        // no icon and no enable check.
        featureInstaller.addPopupMenuItem(layerNamePopupMenu, addShapeFilePlugIn, addShapeFilePlugIn.getName()+"...", false, null, null);
        featureInstaller.addPopupMenuItem(layerNamePopupMenu, addOlivosShapePlugIn, addOlivosShapePlugIn.getName()+"...", false, null, null);
        featureInstaller.addPopupMenuItem(layerNamePopupMenu, clearLayer, clearLayer.getName(), false, null, null);
        layerNamePopupMenu.addSeparator();
        // This item uses a fixed label rather than the plug-in's own name.
        featureInstaller.addPopupMenuItem(layerNamePopupMenu, zoomToLayer, "Zoom a capa", false, null, null);
        layerNamePopupMenu.addSeparator();
    }
}
