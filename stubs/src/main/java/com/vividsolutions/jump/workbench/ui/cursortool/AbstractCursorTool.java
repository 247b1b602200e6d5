// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// base of the cursor tools: the panel the tool is active on, the colour and stroke of the shape it
// draws over the map, snapping of clicked points to nearby vertices, and the end of a gesture.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.Iterator;

import javax.swing.Icon;

import org.apache.log4j.Logger;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;

public abstract class AbstractCursorTool implements CursorTool {

    private static final Logger LOGGER = Logger.getLogger(AbstractCursorTool.class);

    /** Pixels within which a clicked point snaps to a vertex of a visible layer. */
    private static final int SNAP_PIXELS = 6;

    private LayerViewPanel panel;

    private Color color = Color.RED;

    private Stroke stroke = new BasicStroke(1);

    private boolean shiftPressed = false;

    private boolean snapping = false;

    public void activate(LayerViewPanel layerViewPanel) {
        this.panel = layerViewPanel;
    }

    /** Ends the tool's use; the panel stays known to the tool. */
    public void deactivate() {
        cancelGesture();
    }

    public void cancelGesture() {
        if (panel != null) {
            panel.repaint();
        }
    }

    protected LayerViewPanel getPanel() {
        return panel;
    }

    public Cursor getCursor() {
        return Cursor.getDefaultCursor();
    }

    public Icon getIcon() {
        return null;
    }

    /** The class name without package and without a trailing "Tool". */
    public String getName() {
        String name = getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name.endsWith("Tool") ? name.substring(0, name.length() - "Tool".length()) : name;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    protected void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }

    protected void setStrokeWidth(int strokeWidth) {
        this.stroke = new BasicStroke(strokeWidth);
    }

    /** A cursor with the image, its hot spot at the centre (the default cursor where there is no screen). */
    public static Cursor createCursor(Image image) {
        try {
            return Toolkit.getDefaultToolkit().createCustomCursor(image,
                    new Point(image.getWidth(null) / 2, image.getHeight(null) / 2), "cursor");
        } catch (HeadlessException e) {
            return Cursor.getDefaultCursor();
        }
    }

    /** Says that the gesture changed no data; the undo history is left as it is. */
    protected void reportNothingToUndoYet() {
    }

    public JUMPWorkbench getWorkbench() {
        return ((WorkbenchFrame) panel.getContext()).getContext().getWorkbench();
    }

    protected boolean wasShiftPressed() {
        return shiftPressed;
    }

    /** From now on clicked points snap to the nearest vertex of a visible layer. */
    public void allowSnapping() {
        snapping = true;
    }

    /** No condition: always enabled. */
    public MultiEnableCheck createEnableCheck(WorkbenchContext workbenchContext) {
        return new MultiEnableCheck();
    }

    protected abstract void gestureFinished() throws Exception;

    /** Runs gestureFinished(); errors are logged and shown in the status bar. */
    protected void fireGestureFinished() {
        try {
            gestureFinished();
        } catch (Exception e) {
            LOGGER.error("Error in " + getName(), e);
            if (panel != null) {
                panel.getContext().warnUser(String.valueOf(e.getMessage()));
            }
        }
        if (panel != null && panel.getContext() instanceof WorkbenchFrame) {
            ((WorkbenchFrame) panel.getContext()).getToolBar().updateEnabledState();
        }
    }

    /** The model coordinate of a view point, snapped when snapping is allowed. */
    protected Coordinate snap(Point2D viewPoint) throws NoninvertibleTransformException {
        Coordinate c = panel.getViewport().toModelCoordinate(viewPoint);
        if (!snapping) {
            return c;
        }
        double tolerance = SNAP_PIXELS / panel.getViewport().getScale();
        Envelope box = new Envelope(c.x - tolerance, c.x + tolerance, c.y - tolerance, c.y + tolerance);
        Coordinate nearest = null;
        for (Iterator i = panel.getLayerManager().getVisibleLayers(false).iterator(); i.hasNext();) {
            for (Iterator j = ((Layer) i.next()).getFeatureCollectionWrapper().query(box).iterator(); j.hasNext();) {
                Coordinate[] vertices = ((Feature) j.next()).getGeometry().getCoordinates();
                for (int k = 0; k < vertices.length; k++) {
                    if (vertices[k].distance(c) <= tolerance
                            && (nearest == null || vertices[k].distance(c) < nearest.distance(c))) {
                        nearest = vertices[k];
                    }
                }
            }
        }
        return nearest == null ? c : new Coordinate(nearest.x, nearest.y);
    }

    /** The shape the tool draws over the map in view coordinates, null for none. */
    protected Shape getShape() throws NoninvertibleTransformException {
        return null;
    }

    /** Draws getShape() in the tool's colour and stroke. */
    public void paint(Graphics2D g) {
        try {
            Shape shape = getShape();
            if (shape != null) {
                g.setColor(color);
                g.setStroke(stroke);
                g.draw(shape);
            }
        } catch (NoninvertibleTransformException e) {
            LOGGER.debug("Shape", e);
        }
    }

    public void mouseClicked(MouseEvent e) {
        shiftPressed = e.isShiftDown();
    }

    public void mousePressed(MouseEvent e) {
        shiftPressed = e.isShiftDown();
    }

    public void mouseReleased(MouseEvent e) {
        shiftPressed = e.isShiftDown();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }
}
