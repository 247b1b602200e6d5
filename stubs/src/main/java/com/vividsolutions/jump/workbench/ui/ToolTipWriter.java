// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the helpers of a map tooltip writer, open to subclasses in the customised host: a default tooltip and
// the {attribute} names of a template with their values in the features found.
package com.vividsolutions.jump.workbench.ui;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;

public class ToolTipWriter {

    public ToolTipWriter(LayerViewPanel panel) {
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
