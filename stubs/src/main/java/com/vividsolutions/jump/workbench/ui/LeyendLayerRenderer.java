// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the tree entry of a legend node (Leyends): the symbol drawn by the project's IImageLeyend and the
// text written by its ILabelLeyend.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class LeyendLayerRenderer extends JPanel {

    private Leyends leyends;

    private IImageLeyend imageLeyend;

    private ILabelLeyend labelLeyend;

    public LeyendLayerRenderer() {
        setOpaque(false);
        setPreferredSize(new Dimension(200, 20));
    }

    public void setImageLeyend(IImageLeyend imageLeyend) {
        this.imageLeyend = imageLeyend;
    }

    public void setLabelLeyend(ILabelLeyend labelLeyend) {
        this.labelLeyend = labelLeyend;
    }

    void setLeyends(Leyends leyends) {
        this.leyends = leyends;
        setPreferredSize(new Dimension(24 + getFontMetrics(getFont()).stringWidth(text()) + 4, 20));
    }

    private String text() {
        if (leyends == null) {
            return "";
        }
        if (labelLeyend == null) {
            return leyends.toString();
        }
        String text = labelLeyend.write(leyends.getLayer(), leyends.getNumLeyend());
        return text == null ? "" : text;
    }

    protected void paintComponent(Graphics g) {
        paintComponentToLegend(g);
    }

    /** Paints the symbol and the text into a 100 x 20 legend cell (grey when not visible at this scale). */
    public void paintComponentToLegend(Graphics g) {
        if (leyends == null) {
            return;
        }
        if (imageLeyend != null) {
            Graphics box = g.create(0, 0, 20, 20);
            imageLeyend.draw(box, leyends.getLayer(), leyends.getNumLeyend());
            box.dispose();
        }
        boolean visible = labelLeyend == null || labelLeyend.isVisible(leyends.getLayer(), leyends.getNumLeyend());
        g.setColor(visible ? Color.BLACK : Color.GRAY);
        g.setFont(getFont());
        g.drawString(text(), 24, 15);
    }
}
