// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// wraps a cursor tool so that a gesture started with Ctrl held zooms (Ctrl+Shift pans) instead; the
// wrapped tool takes over again when that gesture ends.
package com.vividsolutions.jump.workbench.ui.cursortool;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.zoom.PanTool;
import com.vividsolutions.jump.workbench.ui.zoom.ZoomTool;

public class QuasimodeTool implements CursorTool {

    private final CursorTool delegate;

    /**
     * Every instance here gets the zoom and pan modes when it is constructed; in JUMP a
     * QuasimodeTool starts with no modes and addStandardQuasimodes adds them.
     */
    private final CursorTool zoomTool = new ZoomTool();

    private final CursorTool panTool = new PanTool();

    private CursorTool activeTool;

    private LayerViewPanel panel;

    public QuasimodeTool(CursorTool delegate) {
        this.delegate = delegate;
        this.activeTool = delegate;
    }

    /** The tool wrapped with the standard quasimodes (a QuasimodeTool is returned as it is). */
    public static QuasimodeTool addStandardQuasimodes(CursorTool tool) {
        return tool instanceof QuasimodeTool ? (QuasimodeTool) tool : new QuasimodeTool(tool);
    }

    public CursorTool getDelegate() {
        return delegate;
    }

    /** The tool handling the current gesture. */
    public CursorTool getActiveTool() {
        return activeTool;
    }

    public Cursor getCursor() {
        return delegate.getCursor();
    }

    public Icon getIcon() {
        return delegate.getIcon();
    }

    public String getName() {
        return delegate.getName();
    }

    public void activate(LayerViewPanel layerViewPanel) {
        panel = layerViewPanel;
        activeTool = delegate;
        zoomTool.activate(layerViewPanel);
        panTool.activate(layerViewPanel);
        delegate.activate(layerViewPanel);
    }

    public void deactivate() {
        zoomTool.deactivate();
        panTool.deactivate();
        delegate.deactivate();
        activeTool = delegate;
    }

    public void cancelGesture() {
        activeTool.cancelGesture();
    }

    /**
     * The mode is chosen only from the modifier keys of a mouse press, whereas JUMP's
     * QuasimodeTool also switches tools as those keys are pressed and released.
     */
    public void mousePressed(MouseEvent e) {
        CursorTool tool = e.isControlDown() ? (e.isShiftDown() ? panTool : zoomTool) : delegate;
        if (tool != activeTool) {
            activeTool.cancelGesture();
            activeTool = tool;
            if (panel != null) {
                Cursor cursor = tool.getCursor();
                panel.setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
            }
        }
        activeTool.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        activeTool.mouseReleased(e);
        if (activeTool != delegate) {
            activeTool = delegate;
            if (panel != null) {
                Cursor cursor = delegate.getCursor();
                panel.setCursor(cursor != null ? cursor : Cursor.getDefaultCursor());
            }
        }
    }

    public void mouseClicked(MouseEvent e) {
        activeTool.mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        activeTool.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        activeTool.mouseExited(e);
    }

    public void mouseDragged(MouseEvent e) {
        activeTool.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        activeTool.mouseMoved(e);
    }
}
