// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the main window: menu bar, toolbar, a desktop holding the task frame, and a status bar with the
// customised coloured text and progress bar.
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

import com.vividsolutions.jump.workbench.WorkbenchContext;

public class WorkbenchFrame extends JFrame implements LayerViewPanelContext {

    private static final Logger LOGGER = Logger.getLogger(WorkbenchFrame.class);

    private final WorkbenchContext context;

    private final JDesktopPane desktopPane = new JDesktopPane();

    private final WorkbenchToolBar toolBar;

    private final JPopupMenu layerNamePopupMenu = new JPopupMenu();

    private final JLabel statusLabel = new JLabel(" ");

    private final JProgressBar progressBar = new JProgressBar();

    public WorkbenchFrame(String title, WorkbenchContext context) {
        super(title);
        this.context = context;
        toolBar = new WorkbenchToolBar(context);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(new JMenu("Archivo"));
        menuBar.add(new JMenu("Ventana"));
        setJMenuBar(menuBar);
        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        progressBar.setVisible(false);
        JPanel statusBar = new JPanel(new BorderLayout());
        statusBar.add(statusLabel, BorderLayout.CENTER);
        statusBar.add(progressBar, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(desktopPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        setSize(1024, 768);
    }

    public WorkbenchContext getContext() {
        return context;
    }

    public WorkbenchToolBar getToolBar() {
        return toolBar;
    }

    public JPopupMenu getLayerNamePopupMenu() {
        return layerNamePopupMenu;
    }

    public void addTaskFrame(TaskFrame taskFrame) {
        desktopPane.add(taskFrame);
        taskFrame.setVisible(true);
        activateFrame(taskFrame);
    }

    /** The selected internal frame; when none is selected, the front one (null when there are none). */
    public JInternalFrame getActiveInternalFrame() {
        JInternalFrame frame = desktopPane.getSelectedFrame();
        if (frame == null && desktopPane.getAllFrames().length > 0) {
            frame = desktopPane.getAllFrames()[0];
        }
        return frame;
    }

    public void activateFrame(JInternalFrame frame) {
        frame.toFront();
        try {
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            LOGGER.warn("Frame not selected", e);
        }
    }

    /** Status-bar text in the given colours; a null background leaves the bar's own. */
    public void setStatusBarText(String text, Color foreground, Color background) {
        statusLabel.setText(text == null || text.length() == 0 ? " " : text);
        statusLabel.setForeground(foreground);
        statusLabel.setOpaque(background != null);
        statusLabel.setBackground(background);
        statusLabel.repaint();
    }

    public void setStatusMessage(String message) {
        setStatusBarText(message, Color.BLACK, null);
    }

    public void warnUser(String warning) {
        setStatusBarText(warning, Color.BLACK, Color.YELLOW);
    }

    /** The status bar's progress bar, shown from now on. */
    public JProgressBar getProgressBar() {
        progressBar.setVisible(true);
        return progressBar;
    }

    /** Resets and hides the progress bar. */
    public void deactiveBarProgress() {
        progressBar.setValue(progressBar.getMinimum());
        progressBar.setString(null);
        progressBar.setIndeterminate(false);
        progressBar.setVisible(false);
    }

    /** Scale denominator of the map: metres shown / metres of screen the map takes (0 without a map). */
    public int getScale() {
        LayerViewPanel panel = context.getLayerViewPanel();
        if (panel == null || panel.getWidth() == 0) {
            return 0;
        }
        int dotsPerInch;
        try {
            dotsPerInch = Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (HeadlessException e) {
            dotsPerInch = 96;
        }
        double screenMetres = panel.getWidth() / (dotsPerInch / 0.0254);
        return (int) (panel.getViewport().getEnvelopeInModelCoordinates().getWidth() / screenMetres);
    }
}
