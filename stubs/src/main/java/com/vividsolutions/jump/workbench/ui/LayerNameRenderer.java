// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the tree entry of a layer: visibility box, colour box (drawn by the project's
// IFirstLevelLegendColorPanel when one is set, else the layer's fill colour) and name.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.Layerable;

public class LayerNameRenderer extends JPanel {

    /** Width of the visibility box at the left of the entry; a click there toggles visibility. */
    public static final int CHECK_BOX_WIDTH = 16;

    private Layerable layerable;

    private boolean selected;

    private IFirstLevelLegendColorPanel firstLevelLegendColorPanel;

    public LayerNameRenderer() {
        setOpaque(false);
        setPreferredSize(new Dimension(200, 20));
    }

    public void setFirstLevelLegendColorPanel(IFirstLevelLegendColorPanel panel) {
        this.firstLevelLegendColorPanel = panel;
    }

    void setLayerable(Layerable layerable, boolean selected) {
        this.layerable = layerable;
        this.selected = selected;
        setPreferredSize(new Dimension(CHECK_BOX_WIDTH + 24 + getFontMetrics(getFont()).stringWidth(name()) + 4, 20));
    }

    private String name() {
        return layerable instanceof Layer ? ((Layer) layerable).getName() : String.valueOf(layerable);
    }

    protected void paintComponent(Graphics g) {
        if (selected) {
            g.setColor(UIManager.getColor("Tree.selectionBackground"));
            g.fillRect(CHECK_BOX_WIDTH, 0, getWidth() - CHECK_BOX_WIDTH, getHeight());
        }
        g.setColor(Color.BLACK);
        g.drawRect(2, 4, 11, 11);
        if (layerable != null && layerable.isVisible()) {
            g.drawLine(4, 9, 7, 13);
            g.drawLine(7, 13, 12, 5);
        }
        Graphics legend = g.create(CHECK_BOX_WIDTH, 0, getWidth() - CHECK_BOX_WIDTH, getHeight());
        paintComponentToLegend(legend);
        legend.dispose();
    }

    /** Paints the colour box and the name into a 100 x 20 legend cell. */
    public void paintComponentToLegend(Graphics g) {
        if (layerable instanceof Layer) {
            Layer layer = (Layer) layerable;
            if (firstLevelLegendColorPanel != null) {
                Graphics box = g.create(0, 0, 20, 20);
                firstLevelLegendColorPanel.draw(box, layer);
                box.dispose();
            } else if (layer.getBasicStyle() != null) {
                g.setColor(layer.getBasicStyle().getFillColor());
                g.fillRect(3, 4, 14, 12);
                g.setColor(layer.getBasicStyle().getLineColor());
                g.drawRect(3, 4, 14, 12);
            }
        }
        g.setColor(Color.BLACK);
        g.setFont(getFont());
        g.drawString(name(), 24, 15);
    }
}
