/*
 * Lets the user click the map to start adding a single olive tree. gestureFinished turns the
 * clicked model coordinate into a JTS point and opens an AnyadirOlivoDialog for it, and that
 * dialog handles the rest. Unlike the plantation tool, this tool builds a new dialog on every
 * click and makes no containment check against the sketch.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.dialogs.AnyadirOlivoDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Herramienta para a&ntilde;adir nuevos olivos al croquis.
 */
public class AnyadirOlivoTool extends SpecifyFeaturesTool {
    public static final Logger LOGGER = Logger.getLogger(AnyadirOlivoTool.class);
    AppCropacApplicationContext appContext;
    private AnyadirOlivoDialog informacionOlivo = null;
    Layer layerOlivos = null;    
    Layer layerOlivosAux = null;

    HashMap tiposOlivos = null;

    public static final ImageIcon ICON = AppCropacIconLoader.icon("anyadirOlivo.gif");



    /**
     * Magenta is used to draw the tool's selection feedback.
     */
    public AnyadirOlivoTool() {       
        setColor(Color.magenta);
    }

    public Icon getIcon() {
        return ICON;
    }

    public String getName() {
        return "A\u00f1adir Olivo";
    }

    @Override
    protected void gestureFinished() throws Exception {
        reportNothingToUndoYet();
        appContext = AppCropacApplicationContext.getInstance();
        GeometryFactory gf = new GeometryFactory();
        // modelSource is the clicked position already converted to model coordinates.
        Point punto = gf.createPoint(modelSource);               
        
//        SE INICIALIZA EL DIALOGO        
        informacionOlivo= new AnyadirOlivoDialog(punto);
        // Makes this tool current again on the view panel, when one exists, before the dialog is
        // shown.
        if( appContext.getWorkbenchContext().getLayerViewPanel()!= null)
            appContext.getWorkbenchContext().getLayerViewPanel().setCurrentCursorTool(this);
        informacionOlivo.muestraDialogo();
    }
}
