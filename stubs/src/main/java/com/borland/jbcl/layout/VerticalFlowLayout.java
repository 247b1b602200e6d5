// Stand-in for com.borland.jbcl.layout.VerticalFlowLayout (Borland JBCL, not served by any registry here),
// written from this project's callers: new VerticalFlowLayout() and setAlignment(int) (0 = top).
// It stacks the components top-down, one per row, each as wide as the container and as high as it prefers.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class VerticalFlowLayout implements LayoutManager, Serializable {

    private static final int TOP = 0;
    private static final int MIDDLE = 1;
    private static final int BOTTOM = 2;

    private int alignment = TOP;
    private int hgap = 5;
    private int vgap = 5;

    public VerticalFlowLayout() {
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int width = 0;
            int height = 0;
            int visibles = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                width = Math.max(width, d.width);
                height += d.height;
                visibles++;
            }
            Insets insets = target.getInsets();
            return new Dimension(width + insets.left + insets.right + 2 * hgap,
                    height + insets.top + insets.bottom + (visibles + 1) * vgap);
        }
    }

    public void layoutContainer(Container target) {
        synchronized (target.getTreeLock()) {
            Insets insets = target.getInsets();
            int x = insets.left + hgap;
            int width = target.getWidth() - insets.left - insets.right - 2 * hgap;
            int total = 0;
            int visibles = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (c.isVisible()) {
                    total += c.getPreferredSize().height;
                    visibles++;
                }
            }
            total += (visibles - 1) * vgap;
            int free = target.getHeight() - insets.top - insets.bottom - 2 * vgap - total;
            int y = insets.top + vgap;
            if (alignment == MIDDLE && free > 0) {
                y += free / 2;
            } else if (alignment == BOTTOM && free > 0) {
                y += free;
            }
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                int h = c.getPreferredSize().height;
                c.setBounds(x, y, Math.max(width, 0), h);
                y += h + vgap;
            }
        }
    }
}
