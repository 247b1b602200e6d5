/*
 * Lets the user click a starting point inside the sketch and fills the sketch with olive trees
 * laid out on a regular grid. gestureFinished checks that the point lies within the Croquis
 * geometry, then rellenaRejillaPlantacion opens a modal dialog for spacing, angle, tree count and
 * layout options. It passes those values to ExecuteCalcularPlantacionPlugIn, which computes the
 * candidate points, and then reconciles their number with the count the user asked for. The
 * accepted points are added one by one through the application context, and the view is refreshed
 * once at the end.
 */
package es.obnenia.sig.applications.appCropac.jump.tools;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.cursortool.SpecifyFeaturesTool;
import com.vividsolutions.jump.workbench.ui.task.TaskMonitorManager;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.jump.dialogs.AnyadirMarcoPlantacionDialog;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.plugins.ExecuteCalcularPlantacionPlugIn;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * @class AnyadirMarcoPlantacionTool
 * Clase que contiene la la herramienta para incorporar un marco de plantaci&oacute;n al croquis.
 *
 */
public class AnyadirMarcoPlantacionTool extends  SpecifyFeaturesTool {
    public static final Logger LOGGER = Logger.getLogger(AnyadirMarcoPlantacionTool.class);
    AppCropacApplicationContext appContext;
    private AnyadirMarcoPlantacionDialog marcoPlantacion = null;
    Layer layerOlivos = null;
    Layer layerOlivosAux = null;
    HashMap tiposOlivos = null;


    public static final ImageIcon ICON = AppCropacIconLoader.icon("anyadirMarco.gif");

    public AnyadirMarcoPlantacionTool() {
        setColor(Color.magenta);
    }

   public Icon getIcon() {
        return ICON;
    }

    public String getName() {
        return "A\u00f1adir Olivos en un Marco de Plantaci\u00f3n";
    }



    @Override
   protected void gestureFinished() throws Exception {
        reportNothingToUndoYet();

     // Fetches the context singleton on each gesture; rellenaRejillaPlantacion relies on this
     // field being set here.
     appContext = AppCropacApplicationContext.getInstance();

     GeometryFactory fact = new GeometryFactory();
     // The clicked position in model coordinates becomes the grid origin.
     Geometry puntoInicio = fact.createPoint(this.getModelSource());
     //obtener la parcela del croquis
     Croquis croquis = appContext.getCroquis();
     Geometry geomParcelaCroquis = croquis.getGeometry();
     // The same warning covers both a sketch that has no geometry yet and a point outside it.
     if (geomParcelaCroquis!=null && geomParcelaCroquis.contains(puntoInicio)) rellenaRejillaPlantacion(puntoInicio);
     else javax.swing.JOptionPane.showMessageDialog(getPanel(), "El punto inicial no está contenido dentro del Croquis", "Atención", JOptionPane.WARNING_MESSAGE);
  }

  private void rellenaRejillaPlantacion(Geometry puntoInicio) throws Exception {

        //generar el mapa con los datos de la Parcela
        Croquis croquisActual  = appContext.getCroquis();
        // Rebuilds the sketch's recinto map before the plantation is computed.
        croquisActual.generaMapaCroquisRecintos();
        croquisActual.getMapIdRecinto_Recinto().keySet().toArray();
        // The whole sketch geometry, not a single recinto, is passed to the calculation as the
        // area to fill.
        Geometry gRecinto = croquisActual.getGeometry();


//         Se mantiene el diald en memoria y en caso de que no sea
//         la primera vez, se actualiza y se vuelve a mostrar.
        if (marcoPlantacion ==null)
          marcoPlantacion= new AnyadirMarcoPlantacionDialog();


        // Makes this tool the current one on the view panel, when a panel exists, before the
        // dialog opens.
        if (appContext.getWorkbenchContext().getLayerViewPanel()!=null)
           appContext.getWorkbenchContext().getLayerViewPanel().setCurrentCursorTool(this);
        // Modal, so once muestraDialogo shows the dialog, control returns here only after it is
        // closed and the values read below are final.
        marcoPlantacion.setModal(true);
        marcoPlantacion.muestraDialogo();
        // Hidden explicitly so the same instance can be shown again on the next click.
        marcoPlantacion.setVisible(false);

        if (marcoPlantacion.isOkMarco())
        {
            PlugInContext pluginContext = appContext.getWorkbenchContext().createPlugInContext();
            ExecuteCalcularPlantacionPlugIn calculoPlantacionPlugIn = new ExecuteCalcularPlantacionPlugIn();
            calculoPlantacionPlugIn.initialize(
                    marcoPlantacion.getDistanciaHorizontal(),
                    marcoPlantacion.getDistanciaVertical(),
                    marcoPlantacion.getAngGrados(),
                    gRecinto,
                    puntoInicio.getCoordinate(),
                    marcoPlantacion.getOpcionMarco());
            // The plug-in's own execute result decides whether the calculation is run through
            // TaskMonitorManager; getNewOlivos is read in either case.
            if (calculoPlantacionPlugIn.execute(pluginContext) )
                new TaskMonitorManager().execute(calculoPlantacionPlugIn, pluginContext);

            List newOlivos = calculoPlantacionPlugIn.getNewOlivos();
            int totalOlivos = newOlivos.size() ;
            boolean error = false;

            // With fewer points than requested, the operation is cancelled and no trees are added.
            if(totalOlivos < marcoPlantacion.getNumOlivos())
            {
                JOptionPane.showMessageDialog(getPanel(),
                          new StringBuffer("En esta Parcela Agrícola y con los datos indicados sólo pueden plantarse como máximo  ")
                         .append(totalOlivos)
                         .append(" Olivos.\n")
                         .append("La operación se cancela.")
                         .toString(),
                          "Número incorrecto de Olivos", JOptionPane.WARNING_MESSAGE);

                error = true;

            }
            else
            {
                // With more points than requested, OK keeps the first N in list order and Cancel
                // keeps all of them. For example, if 50 are requested and 72 are computed, OK
                // plants 50 and Cancel plants 72. An exact match skips the prompt.
                if(totalOlivos > marcoPlantacion.getNumOlivos())
                {
                        int resultado = JOptionPane.showConfirmDialog(getPanel(),
                                new StringBuffer("En esta Parcela Agrícola y con los datos indicados pueden plantarse como máximo ")
                                .append(totalOlivos).append(" olivos.\n")
                                .append("- Si desea plantar sólo el Número de Olivos que indicó (")
                                .append(marcoPlantacion.getNumOlivos()).append(") pulse Aceptar.\n")
                                .append("- Si desea plantar el Número Máximo de Olivos (")
                                .append(totalOlivos).append(") pulse Cancelar.\n").toString(),
                                "Número de Olivos", JOptionPane.OK_CANCEL_OPTION);
                        // se tomaron n olivos
                        if (resultado == JOptionPane.OK_OPTION)
                        {
                            LOGGER.warn(new StringBuffer("Antes ").append(newOlivos.size()).append(" olivos").toString());
                            // The requested count is converted to int through Double, which
                            // truncates any fraction.
                            newOlivos = newOlivos.subList(0, new Double(marcoPlantacion.getNumOlivos()).intValue());
                            LOGGER.warn(new StringBuffer("Despues ").append(newOlivos.size()).append(" olivos").toString());
                        }

                }
                LOGGER.warn(new StringBuffer("El numero de olivos nuevos son ").append(newOlivos.size()).toString());
            }

            if (!error)
            {
                    Iterator iter = newOlivos.iterator();
                    while (iter.hasNext())
                    {
                        Point puntoOlivo = (Point) iter.next();
                        // Each point is added with the olive type chosen in the dialog.
                        appContext.añadeOlivoCroquisLayer(puntoOlivo, marcoPlantacion.getOpcionOlivo());
                    }
                    // Refreshes the view once after all points have been added, not once per tree.
                    appContext.refreshJump();
            }

      }//fin marcoPlantacion.isOkMarco
  }



}
