/*
 * Builds map tooltips from the features of one chosen layer that lie near the mouse. write turns a
 * small pixel square around the cursor into a model envelope, asks SpecifyFeaturesTool for that
 * layer's features inside it, and then either fills the template or falls back to the inherited
 * default tooltip. write queries only the layer given to setLayer.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.ToolTipWriter;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class SpecifyToolTipWriter extends ToolTipWriter{
	private Layer layer;
	private LayerViewPanel panel;
	private static final Logger LOGGER = Logger.getLogger(
			"es.obnenia.sig.jump.plugin.utils.SpecifyToolTipWriter");
	
	
	public SpecifyToolTipWriter(LayerViewPanel panel) {
		super(panel);
		this.panel = panel;
	}
	
	public Layer getLayerName() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}
	
	public String write(String template, Point2D mouseLocation) {

        // A buffer of 2 gives a 4 by 4 pixel square; with the mouse at (100, 50), the corners (98,
        // 48) and (102, 52) are turned into model coordinates to form the envelope.
        int PIXEL_BUFFER = 2;

        Map layerToSpecifiedFeaturesMap = new HashMap();
        		
        LOGGER.info("ToolTip specify");
        ArrayList layers = new ArrayList();
        layers.add(layer);
        // Features of the layer within PIXEL_BUFFER pixels of the mouse
        try {
          // If the viewport transform cannot be inverted, the error is logged and the map stays
          // the new empty HashMap, so write returns null.
          layerToSpecifiedFeaturesMap = SpecifyFeaturesTool.layerToSpecifiedFeaturesMap(layers.iterator(),
              new Envelope(panel.getViewport().toModelCoordinate(new Point2D.Double(mouseLocation.getX() - PIXEL_BUFFER, mouseLocation.getY() - PIXEL_BUFFER)),
                  panel.getViewport().toModelCoordinate(new Point2D.Double(mouseLocation.getX() + PIXEL_BUFFER, mouseLocation.getY() + PIXEL_BUFFER))));
        } catch (NoninvertibleTransformException e) {
          LOGGER.error("", e);
        }

        // Returning null gives no tooltip when no feature of the layer is under the cursor.
        if (layerToSpecifiedFeaturesMap.isEmpty()) {
          return null;
        }


        // A null or blank template uses the inherited default rendering of the found features.
        if ((template == null) || (template.trim().length() == 0)) {
          return writeDefaultToolTip(layerToSpecifiedFeaturesMap);
        }

        String toolTip = template;

        // Each attribute name in the template, such as {NAME}, is replaced by the value that
        // findValue looks up in the found features.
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
