/*
 * Computes the olive positions of a plantation grid inside a plot geometry, as a threaded JUMP
 * plug-in. A caller first passes spacing, angle, plot geometry, reference point and layout option
 * to the six-argument initialize. The workbench then calls execute and, because it returns true,
 * runs run off the GUI thread. run calls MallaOlivos to build either a rectangular or a triangular
 * grid. getNewOlivos then returns the resulting list.
 */
package es.obnenia.sig.applications.appCropac.jump.plugins;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.task.TaskMonitor;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.plugin.ThreadedPlugIn;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.util.MallaOlivos;

import java.util.List;

import org.apache.log4j.Logger;

public class ExecuteCalcularPlantacionPlugIn extends AbstractPlugIn implements ThreadedPlugIn {
  public static final String NAME ="Añadir Marco de Plantación";
  private static final Logger LOGGER=Logger.getLogger("org.dap.sig.applications.pintale.jump.plugin.ExecuteCalcularOlivosPlugIn");

  private double distanciaHorizontal;
  private double distanciaVertical;
  private double angulo;
  private Geometry geometria;
  private Coordinate coordenada;
  private int opcionMarco;
  private long totalOlivos;

  /**
   * Written by run, in the background thread, and read through getNewOlivos. It stays null until
   * run has finished once.
   */
  List newOlivos=null;

  /**
   * An overload, not the PlugInContext initialize. It only stores the values and must be called
   * before run, or run works with zero spacings and null geometry.
   */
  public void initialize(double distanciaHorizontal, double distanciaVertical, double angulo,  Geometry geometriaRecinto, Coordinate coordenadaPunto, int opcionMarco) throws Exception{
      this.distanciaHorizontal=distanciaHorizontal;
      this.distanciaVertical=distanciaVertical;
      this.angulo=angulo;
      this.geometria=geometriaRecinto;
      this.coordenada=coordenadaPunto;
      this.opcionMarco=opcionMarco;
  }

  /**
   * Returns true with no dialog, so the workbench always goes on to run.
   */
  public boolean execute(PlugInContext context) throws Exception {
       return true;
  }

  public void run(TaskMonitor taskMonitor, PlugInContext plugInContext) {
      AppCropacApplicationContext appCropac=AppCropacApplicationContext.getInstance();
      // The message appears in the workbench's task progress display.
      taskMonitor.report("Calculando puntos ...") ;
      // Only 0 selects the rectangular grid. Any other value, such as 1 or -1, takes the
      // triangular branch, where distanciaHorizontal is ignored.
      if(opcionMarco==0){
          // Marco rectangular
          newOlivos = MallaOlivos.creaMaya(geometria, coordenada,
                                      distanciaHorizontal,
                                      distanciaVertical,
                                      angulo);
      }else{
          // Marco en triángulos: sólo usa la distancia vertical
          newOlivos = MallaOlivos.creaMayaTriangulos(geometria, coordenada,
                                      distanciaVertical,
                                      angulo);
      }
  }

  public String getName() {
    return NAME;
  }

  /**
   * Returns the list from the latest run. Each run replaces it.
   */
  public List getNewOlivos(){
    return newOlivos;
  }

}
