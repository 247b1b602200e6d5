// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the map of a task frame. It paints the visible layers bottom-up through their styles, then tells its
// listeners (painted), then draws the selection and the current cursor tool's shape; its mouse events
// drive the current cursor tool.
package com.vividsolutions.jump.workbench.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Logger;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.cursortool.AbstractCursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.CursorTool;
import com.vividsolutions.jump.workbench.ui.cursortool.QuasimodeTool;
import com.vividsolutions.jump.workbench.ui.renderer.style.Style;

public class LayerViewPanel extends JPanel implements MouseListener, MouseMotionListener {

    private static final Logger LOGGER = Logger.getLogger(LayerViewPanel.class);

    private final LayerManager layerManager;

    private final LayerViewPanelContext context;

    private final Viewport viewport;

    private final SelectionManager selectionManager;

    private final UndoManager undoManager = new UndoManager();

    private final List listeners = new ArrayList();

    private CursorTool currentCursorTool;

    private Point lastClickedPoint;

    private boolean viewportInitialized = false;

    public LayerViewPanel(LayerManager layerManager, LayerViewPanelContext context) {
        this.layerManager = layerManager;
        this.context = context;
        this.viewport = new Viewport(this);
        this.selectionManager = new SelectionManager(this);
        setBackground(Color.WHITE);
        addMouseListener(this);
        addMouseMotionListener(this);
        addComponentListener(new ComponentAdapter() {
            private boolean sized = false;

            public void componentResized(ComponentEvent e) {
                if (!sized && getWidth() > 0 && getHeight() > 0) {
                    sized = true;
                    try {
                        viewport.panelSized();
                    } catch (NoninvertibleTransformException ex) {
                        LOGGER.error("Viewport", ex);
                    }
                }
            }
        });
    }

    public Viewport getViewport() {
        return viewport;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public LayerViewPanelContext getContext() {
        return context;
    }

    /** The history of edit transactions (undo/redo) of this panel's task. */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void addListener(LayerViewPanelListener listener) {
        listeners.add(listener);
    }

    /** While false, the next paint zooms to the full extent of the visible layers. */
    public void setViewportInitialized(boolean b) {
        viewportInitialized = b;
    }

    /** The view point of the last mouse press or click. */
    public Point getLastClickedPoint() {
        return lastClickedPoint;
    }

    public CursorTool getCurrentCursorTool() {
        return currentCursorTool;
    }

    /** Deactivates the current tool and activates the given one on this panel. */
    public void setCurrentCursorTool(CursorTool tool) {
        if (tool == currentCursorTool) {
            return;
        }
        if (currentCursorTool instanceof QuasimodeTool
                && ((QuasimodeTool) currentCursorTool).getDelegate() == tool) {
            // The tool is already active here inside its quasimode wrapper.
            currentCursorTool = tool;
            return;
        }
        if (currentCursorTool != null) {
            currentCursorTool.deactivate();
        }
        currentCursorTool = tool;
        if (tool != null) {
            tool.activate(this);
            Cursor cursor = tool.getCursor();
            setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
        }
        repaint();
    }

    /** The envelope of all features of the visible layers (null envelope when there are none). */
    public Envelope fullExtent() {
        Envelope extent = new Envelope();
        for (Iterator i = layerManager.getVisibleLayers(false).iterator(); i.hasNext();) {
            Layer layer = (Layer) i.next();
            Envelope e = layer.getFeatureCollectionWrapper() == null ? null
                    : layer.getFeatureCollectionWrapper().getEnvelope();
            if (e != null && !e.isNull()) {
                extent.expandToInclude(e);
            }
        }
        return extent;
    }

    void fireSelectionChanged() {
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((LayerViewPanelListener) i.next()).selectionChanged();
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (!viewportInitialized && !fullExtent().isNull()) {
            try {
                viewport.zoomToFullExtent();
            } catch (NoninvertibleTransformException e) {
                LOGGER.error("Viewport", e);
            }
        }
        List layers = new ArrayList(layerManager.getVisibleLayers(false));
        // The first layer is the top one: it is painted last.
        Collections.reverse(layers);
        for (Iterator i = layers.iterator(); i.hasNext();) {
            paint((Layer) i.next(), (Graphics2D) g2.create());
        }
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((LayerViewPanelListener) i.next()).painted(g);
        }
        // After the listeners, which may cover the whole map with their own rendering.
        selectionManager.paint((Graphics2D) g2.create());
        CursorTool tool = currentCursorTool instanceof QuasimodeTool
                ? ((QuasimodeTool) currentCursorTool).getActiveTool() : currentCursorTool;
        if (tool instanceof AbstractCursorTool) {
            ((AbstractCursorTool) tool).paint((Graphics2D) g2.create());
        }
    }

    private void paint(Layer layer, Graphics2D g) {
        Envelope view = viewport.getEnvelopeInModelCoordinates();
        if (!layer.isVisibleInScale(view.getWidth())) {
            return;
        }
        try {
            List features = layer.getFeatureCollectionWrapper().query(view);
            for (Iterator s = new ArrayList(layer.getStyles()).iterator(); s.hasNext();) {
                Style style = (Style) s.next();
                if (style == null || !style.isEnabled()) {
                    continue;
                }
                for (Iterator f = features.iterator(); f.hasNext();) {
                    style.paint((Feature) f.next(), g, viewport);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error painting layer " + layer.getName(), e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        lastClickedPoint = e.getPoint();
        if (currentCursorTool != null) {
            currentCursorTool.mouseClicked(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        lastClickedPoint = e.getPoint();
        requestFocusInWindow();
        if (currentCursorTool != null) {
            currentCursorTool.mousePressed(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (currentCursorTool != null) {
            currentCursorTool.mouseReleased(e);
        }
    }

    public void mouseEntered(MouseEvent e) {
        if (currentCursorTool != null) {
            currentCursorTool.mouseEntered(e);
        }
    }

    public void mouseExited(MouseEvent e) {
        if (currentCursorTool != null) {
            currentCursorTool.mouseExited(e);
        }
    }

    public void mouseDragged(MouseEvent e) {
        fireCursorPositionChanged(e);
        if (currentCursorTool != null) {
            currentCursorTool.mouseDragged(e);
        }
    }

    public void mouseMoved(MouseEvent e) {
        fireCursorPositionChanged(e);
        if (currentCursorTool != null) {
            currentCursorTool.mouseMoved(e);
        }
    }

    private void fireCursorPositionChanged(MouseEvent e) {
        try {
            Coordinate c = viewport.toModelCoordinate(e.getPoint());
            DecimalFormat format = new DecimalFormat("0.00");
            String x = format.format(c.x);
            String y = format.format(c.y);
            for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
                ((LayerViewPanelListener) i.next()).cursorPositionChanged(x, y);
            }
        } catch (NoninvertibleTransformException ex) {
            LOGGER.debug("Cursor position", ex);
        }
    }
}
