package es.obnenia.sig.jump.dataAccesor;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.WorkbenchContext;

import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.io.dataaccesor.DataAccesorBusyMonitor;

import java.util.ArrayList;
import java.util.List;

/** Permite cargar datos en un layer esperando a la carga mediante
 * un popup con una barra de "ocupado indefinidamente"
 */
public class JumpDataAccesorBusyMonitor extends DataAccesorBusyMonitor
{	
  WorkbenchContext wc;	
  /**
   * Static, so each new monitor replaces the dialog used by every monitor.
   */
  private static WaitJDialog wjd = null;
  
  public JumpDataAccesorBusyMonitor(AbstractJumpDataAccesor da, WorkbenchContext wc)
  {
   super(da);
   this.wc = wc;
   wjd = new WaitJDialog (wc);
  }

  /**
   * Returns an empty list at once. The features load in the background and are stored in the
   * accessor's cache, not returned here.
   */
  public List start(Envelope envelope)
  {
  wjd.launchLoader(da, envelope, null); 
  return new ArrayList();
  }

  public void stop()
  {
  }

  public List start(Envelope env, String filtro)
  {
   wjd.launchLoader(da, env, filtro); 
   return new ArrayList();
  }
}
