// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// renderer of the layer tree: a LayerNameRenderer for layers, a LeyendLayerRenderer for legend
// nodes and a label for categories. The project's legend handlers are set on it.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.Layerable;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

public class LayerTreeCellRenderer implements TreeCellRenderer {

    private final LayerNameRenderer layerNameRenderer = new LayerNameRenderer();

    private final LeyendLayerRenderer leyendLayerRenderer = new LeyendLayerRenderer();

    private final DefaultTreeCellRenderer categoryRenderer = new DefaultTreeCellRenderer();

    public void setFirstLevelLegendColorPanel(IFirstLevelLegendColorPanel panel) {
        layerNameRenderer.setFirstLevelLegendColorPanel(panel);
    }

    public void setImageLeyend(IImageLeyend imageLeyend) {
        leyendLayerRenderer.setImageLeyend(imageLeyend);
    }

    public void setLabelLeyend(ILabelLeyend labelLeyend) {
        leyendLayerRenderer.setLabelLeyend(labelLeyend);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (value instanceof Layerable) {
            layerNameRenderer.setFont(tree.getFont());
            layerNameRenderer.setLayerable((Layerable) value, selected);
            return layerNameRenderer;
        }
        if (value instanceof Leyends) {
            leyendLayerRenderer.setFont(tree.getFont());
            leyendLayerRenderer.setLeyends((Leyends) value);
            return leyendLayerRenderer;
        }
        Component c = categoryRenderer.getTreeCellRendererComponent(tree,
                value instanceof Category ? ((Category) value).getName() : value, selected, expanded, leaf, row, hasFocus);
        categoryRenderer.setIcon(IconLoader.icon("category.gif"));
        return c;
    }
}
