// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the tooltip of the map: the features under the mouse, written from a template whose {attribute}
// names are replaced by the features' values (the helpers are open to subclasses in the customised host).
package com.vividsolutions.jump.workbench.ui;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.StringUtil;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

public class ToolTipWriter {

    private static final int PIXEL_BUFFER = 2;

    private final LayerViewPanel panel;

    public ToolTipWriter(LayerViewPanel panel) {
        this.panel = panel;
    }

    /** The tooltip for the features of the visible layers at the view point; null when there are none. */
    public String write(String template, Point2D mouseLocation) {
        Map map;
        try {
            Coordinate c = panel.getViewport().toModelCoordinate(mouseLocation);
            double buffer = PIXEL_BUFFER / panel.getViewport().getScale();
            map = SpecifyFeaturesTool.layerToSpecifiedFeaturesMap(
                    panel.getLayerManager().getVisibleLayers(false).iterator(),
                    new Envelope(c.x - buffer, c.x + buffer, c.y - buffer, c.y + buffer));
        } catch (NoninvertibleTransformException e) {
            return null;
        }
        if (map.isEmpty()) {
            return null;
        }
        if (template == null || template.trim().length() == 0) {
            return writeDefaultToolTip(map);
        }
        String toolTip = template;
        for (Iterator i = extractAttributeNames(template).iterator(); i.hasNext();) {
            String attributeName = (String) i.next();
            toolTip = StringUtil.replaceAll(toolTip, "{" + attributeName + "}", findValue(attributeName, map));
        }
        return toolTip;
    }

    /** One line per layer: its name and the ids of its features. */
    protected String writeDefaultToolTip(Map layerToSpecifiedFeaturesMap) {
        StringBuffer html = new StringBuffer("<html>");
        for (Iterator i = layerToSpecifiedFeaturesMap.keySet().iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            html.append(layer.getName()).append(":");
            Collection features = (Collection) layerToSpecifiedFeaturesMap.get(layer);
            for (Iterator j = features.iterator(); j.hasNext();) {
                html.append(" ").append(((Feature) j.next()).getID());
            }
            if (i.hasNext()) {
                html.append("<br>");
            }
        }
        return html.append("</html>").toString();
    }

    /** The names written between braces in the template, in order. */
    protected Set extractAttributeNames(String template) {
        Set names = new LinkedHashSet();
        int start = template.indexOf('{');
        while (start != -1) {
            int end = template.indexOf('}', start + 1);
            if (end == -1) {
                break;
            }
            names.add(template.substring(start + 1, end));
            start = template.indexOf('{', end + 1);
        }
        return names;
    }

    /** The value of the attribute in the first feature that has it ("" when none has). */
    protected String findValue(String attributeName, Map layerToSpecifiedFeaturesMap) {
        for (Iterator i = layerToSpecifiedFeaturesMap.values().iterator(); i.hasNext();) {
            for (Iterator j = ((Collection) i.next()).iterator(); j.hasNext();) {
                Feature feature = (Feature) j.next();
                if (feature.getSchema().hasAttribute(attributeName)) {
                    return String.valueOf(feature.getAttribute(attributeName));
                }
            }
        }
        return "";
    }
}
