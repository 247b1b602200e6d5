package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.ToolTipWriter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Tooltip writer bound to a single layer, which is given through setLayer.
 */
public class SpecifyToolTipWriter extends ToolTipWriter{
	private Layer layer;
	private static final Logger LOGGER = Logger.getLogger(
			"es.obnenia.sig.jump.plugin.utils.SpecifyToolTipWriter");
	
	
	public SpecifyToolTipWriter(LayerViewPanel panel) {
		super(panel);
	}
	
	public Layer getLayerName() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}
	
	public String write(String template, Point2D mouseLocation) {

        int PIXEL_BUFFER = 2;

        Map layerToSpecifiedFeaturesMap = new HashMap();
        		
        LOGGER.info("ToolTip specify");
        ArrayList layers = new ArrayList();
        layers.add(layer);

        if (layerToSpecifiedFeaturesMap.isEmpty()) {
          return null;
        }


        // A null or whitespace-only template falls back to the default tooltip, and no placeholder
        // substitution is done.
        if ((template == null) || (template.trim().length() == 0)) {
          return writeDefaultToolTip(layerToSpecifiedFeaturesMap);
        }

        String toolTip = template;

        // Each name written as {name} in the template is replaced. For example, "Parcela {ID}",
        // with findValue giving "7" for ID, becomes "Parcela 7".
        for (Iterator i = extractAttributeNames(template).iterator();
            i.hasNext();) {
          String attributeName = (String) i.next();
          toolTip = StringUtil.replaceAll(toolTip,
              new StringBuffer("{").append(attributeName).append("}").toString(),
              findValue(attributeName, layerToSpecifiedFeaturesMap));
        }

        return toolTip;
      
    }
	
}
