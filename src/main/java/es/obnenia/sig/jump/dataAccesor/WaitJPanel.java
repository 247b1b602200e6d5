/*
 * Shows a label and busy bar for one table load and runs the query on its own thread. When the
 * query ends, the thread stores the rows in the accessor's cache, refreshes the map view and
 * reports back to the owning WaitJDialog, which may then start the next queued load.
 */
package es.obnenia.sig.jump.dataAccesor;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.WorkbenchContext;

import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;

import java.awt.geom.NoninvertibleTransformException;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

class WaitJPanel extends JPanel
{
 AbstractJumpDataAccesor da;
 List features;
 Envelope env;
 WorkbenchContext wContext;
 volatile boolean queryFinished;
 Thread th = null;
 WaitJDialog parent;
 String filter;

 public WaitJPanel(AbstractJumpDataAccesor da, Envelope env, String filter, WorkbenchContext wContext, WaitJDialog parent)
 {
  setLayout(new VerticalFlowLayout());
  // An empty filter gets the same label as no filter.
  if (filter != null && !filter.equals(""))
  {
   add (new JLabel("Cargando " + da.getTableName() + "(" + filter + ")" + "..."));
  }
  else
  {
   add (new JLabel("Cargando " + da.getTableName() + "..."));
  }
  JProgressBar pb = new JProgressBar();
  pb.setIndeterminate(true);
  add(pb); 
   this.da = da;
  this.env = env;
  this.wContext= wContext;
  this.parent = parent;
  this.filter = filter;
  
 }
 
 public void loadData()
 {
  Thread th = new Thread(){
   public void run()
   {
    try
    {
    features = da.uncachedQuery(WaitJPanel.this.filter, env);
    // Set before caching and repainting so getData can return as soon as the rows exist.
    queryFinished = true;
    da.getCache().set(env, WaitJPanel.this.filter, features);
    try
    {
     wContext.getLayerViewPanel().getViewport().update();
    }
    catch (NoninvertibleTransformException ex)
    {
    }
    }
    finally
    {
     // Repeated in finally so waiting callers and the dialog are released even if the query
     // throws, in which case features stays null.
     queryFinished = true;
     parent.loaderFinished(da.getTableName(), WaitJPanel.this.filter);
    }
   }
  };
  this.th = th;
  th.start();
 }
   
 public AbstractJumpDataAccesor getDataAccesor()
 {
  return da;
 }
 
 public List getData()
 {
  // Busy-waits; volatile makes the loader thread's write visible here.
  while (!queryFinished)
  ;
  return features;
 }
 
 public Thread getThread()
 {
  return th;
 }
}
