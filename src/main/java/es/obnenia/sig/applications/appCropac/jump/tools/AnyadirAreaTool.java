/*
 * Lets the user draw a polygon on the map view and merge it into the sketch feature held in the
 * "Parcela Croquis" collection. While the mouse moves, dibujaPoligono passes the polygon being
 * drawn to an AreaLayerFinder, which shows it on a helper layer, and writes its area in hectares
 * and its perimeter to the status bar. When the gesture ends, gestureFinished checks the polygon
 * with checkPolygon. It then either creates the first sketch feature or unions the new area into
 * the existing one, and keeps the Croquis object's geometry in step with that feature. Finally it
 * clears the helper layer's features.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.operation.valid.IsValidOp;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.MultiEnableCheck;
import com.vividsolutions.jump.workbench.ui.EditTransaction;
import com.vividsolutions.jump.workbench.ui.cursortool.PolygonTool;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.jump.util.layerFinders.AreaLayerFinder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.text.DecimalFormat;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Herramienta dibujar una nueva area.
 */
public class AnyadirAreaTool extends PolygonTool {
    /**
     * Created on first use inside dibujaPoligono and reused afterwards; it holds the fence shown
     * as the preview on the temporary area layer, and gestureFinished clears that layer through
     * it.
     */
    AreaLayerFinder areaLayerFinder;
    AppCropacApplicationContext appContext;
    /**
     * Re-read from appContext each time the sketch geometry changes, so it always refers to the
     * context's current Croquis.
     */
    Croquis croquis;

    private Image cursor = IconLoader.icon("AddAreaToPolygonCursor.gif").getImage();
    private Icon icon = IconLoader.icon("AddAreaToPolygon.gif");


    private final static Logger LOGGER = Logger.getLogger(AnyadirAreaTool.class);
    /**
     * Sets a green stroke 4 pixels wide and turns on snapping. The tool activates itself on the
     * workbench's layer view panel during construction, so the context must already have that
     * panel.
     */
    public AnyadirAreaTool(AppCropacApplicationContext appContext) {
        setColor(Color.GREEN);
        setStroke(new BasicStroke(4f));
        setStrokeWidth(4);
        this.appContext = appContext;
        allowSnapping();
        activate(appContext.getWorkbenchContext().getLayerViewPanel());
    }

    /**
     * Refreshes the preview and status message on every mouse move. If the view transform can't be
     * inverted, the exception is swallowed and the preview simply isn't updated for that move.
     */
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        try {
            dibujaPoligono();
        } catch (NoninvertibleTransformException ex) {
        }
    }

    /**
     * Returns true if the current gesture is a double-click.
     */
    private boolean doubleClicked() {
        // With exactly one recorded coordinate the gesture counts as a double-click, and
        // dibujaPoligono then clears the preview fence instead of drawing one.
        if (this.getCoordinates().size() == 1) return true;
        return false;

    }

    protected void gestureFinished() throws NoninvertibleTransformException {
        reportNothingToUndoYet();
        // Redraws the preview from the final coordinates before they are validated and used.
        dibujaPoligono();
        Geometry areaAux;
        // checkPolygon refuses fewer than three vertices outright, and for an invalid polygon it
        // also warns the user and deactivates the tool.
        if (checkPolygon()) {
            try{
             // Any IllegalArgumentException raised in this block is reported as a polygon with
             // fewer than three vertices and deactivates the tool.
             areaAux= this.getPolygon();

                FeatureCollection croquisFC = appContext.getFeatureCollection("Parcela Croquis");

                // Without a Croquis in the context, nothing is added; the user is warned both in
                // the status bar and with a dialog.
                if (appContext.getCroquis()!=null) {
                    // With an empty collection, the drawn area becomes the first sketch feature.
                    // The "Parcela Croquis" layer is then activated under "Auxiliares" if needed
                    // and made visible.
                    if (croquisFC.size() == 0) {
                        Feature newFeature = new BasicFeature(croquisFC.getFeatureSchema());
                        newFeature.setGeometry(areaAux);
                        croquisFC.add(newFeature);
                        croquis = appContext.getCroquis();
                        croquis.setGeometry(areaAux);

                        Layer selectedLayer = appContext.getLayer("Parcela Croquis");
                        if (!appContext.isLayerActive(selectedLayer)) {
                            appContext.activateLayer(selectedLayer, "Auxiliares", appContext.getWorkbenchContext().getLayerManager());
                        }
                        if (!selectedLayer.isVisible())
                            selectedLayer.setVisible(true);
                    } else {
                        // Only the first feature is read, and every later area is merged into it.
                        Feature croquisFeature = (Feature) croquisFC.getFeatures().get(0);
                        Geometry geomCroquis = croquisFeature.getGeometry();
                        // JTS intersects also holds for areas that only touch the sketch's
                        // boundary. Those are merged; areas with no common point are refused with
                        // a warning.
                        if (areaAux.intersects(geomCroquis))
                        {
                            Geometry newGeom = geomCroquis.union(areaAux);
                            croquisFeature.setGeometry(newGeom);
                            croquis = appContext.getCroquis();
                            croquis.setGeometry(newGeom);
                        }
                        else
                            JOptionPane.showMessageDialog(getPanel(), "El área no es contigua al croquis dibujado", "Atención", JOptionPane.WARNING_MESSAGE);
                    }
                    // Runs after both branches, including when a non-contiguous area was refused.
                    appContext.refrescaCropacToolBox();
                    appContext.refreshJump();
                }
                else
                {
                    this.getPanel().getContext().warnUser("Es necesario definir una parcela agrícola");
                    JOptionPane.showMessageDialog(getPanel(), "Es necesario definir una parcela agrícola", "Atención", JOptionPane.WARNING_MESSAGE);
                }
            }
            catch(IllegalArgumentException ex)
            {
                JOptionPane.showMessageDialog(getPanel(), "El área ha de tener al menos 3 vértices.", "Atención", JOptionPane.WARNING_MESSAGE);
                LOGGER.info(" Polígono Incorrecto");
                this.deactivate();
            }
        }
        // Removes the preview polygon once the gesture has been handled.
        areaLayerFinder.getLayer().getFeatureCollectionWrapper().clear();
    }


    /**
     * A double-click clears the fence, while a polygon that checkPolygonArea rejects returns early
     * and leaves the previous preview in place. The status text divides the area by 10000 and
     * formats it with four decimals: an area of 25000 gives "2.5000 Has.", which assumes the map
     * units are metres.
     */
    private void dibujaPoligono() throws NoninvertibleTransformException {
        Polygon fence;
        if (doubleClicked()) {
            fence = null;
        }
        else if (!checkPolygonArea()) {
            return;
        } else {
            this.getPanel().setViewportInitialized(true);
            fence = this.getPolygon();
        }
        if (areaLayerFinder == null)
            areaLayerFinder = new AreaLayerFinder(this.getPanel());
        areaLayerFinder.setFence(fence);
        if (!areaLayerFinder.getLayer().isVisible())
            areaLayerFinder.getLayer().setVisible(true);


        if (fence != null) {
            DecimalFormat formateador = new DecimalFormat("##0.0000");
            String hectareas = formateador.format(fence.getArea() / 10000);
            String perimetro = formateador.format(fence.getLength());
            this.getPanel().getContext().setStatusMessage(new StringBuffer("Área: ")
                    .append(hectareas)
                    .append(" Has. - Perímetro: ")
                    .append(perimetro)
                    .append(" m.").toString());
        }
    }

    public String getName() {
        return "Añadir área al croquis";
    }



    /**
     * Validation applied only when a gesture finishes. An invalid polygon also clears the "Área"
     * layer, which is looked up by name, so the rejected outline doesn't stay visible.
     */
    protected boolean checkPolygon() throws NoninvertibleTransformException {
        int numVertices = this.getCoordinates().size();
        if (numVertices < 3) {
            return false;
        }
        IsValidOp isValidOp = new IsValidOp(this.getPolygon());
        if (!isValidOp.isValid())
        {
            this.getPanel().getContext().warnUser("Area no válida");
            this.deactivate();
            //Remove JCS temporary polygon layer
            Layer areaLayerFinder = appContext.getWorkbenchContext().getLayerManager().getLayer("Área");
            if (areaLayerFinder!=null && areaLayerFinder.getFeatureCollectionWrapper() !=null)
                areaLayerFinder.getFeatureCollectionWrapper().clear();
            return false;
        }
        return true;
    }


    /**
     * Check used for the live preview. An invalid polygon is still previewed unless the workbench
     * blackboard has the rollback-invalid-edits flag set, and unlike checkPolygon it never warns
     * or deactivates the tool.
     */
    protected boolean checkPolygonArea() throws NoninvertibleTransformException {
        int numVertices = this.getCoordinates().size();
        if (numVertices < 3) {
            return false;
        }
        IsValidOp isValidOp = new IsValidOp(this.getPolygon());
        if (!isValidOp.isValid() && getWorkbench().getBlackboard().get(EditTransaction.ROLLING_BACK_INVALID_EDITS_KEY, false)) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new Cursor from the stored image on every call.
     */
    public Cursor getCursor() {
        return createCursor(cursor);
    }

    public Icon getIcon() {
        return icon;
    }

    /**
     * The tool is enabled only while the context's existeCroquisCheck passes.
     */
    public MultiEnableCheck createEnableCheck(final WorkbenchContext workbenchContext) {
        MultiEnableCheck solucion = new MultiEnableCheck();
        solucion.add(appContext.getInstance().existeCroquisCheck());
        return solucion;
    }
}
