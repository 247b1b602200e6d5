/*
 * Shows one undecorated wait dialog with an indeterminate bar while background loads run, each
 * keyed by table name plus filter. launchLoader starts a WaitJPanel load unless one with the same
 * key is already running, in which case it queues the new one. The panel's thread later calls
 * loaderFinished, which drops the finished load, starts any queued load for that key and hides the
 * dialog once nothing is running. Every entry point synchronizes on the dialog, so both maps stay
 * consistent across the caller and loader threads.
 */
package es.obnenia.sig.jump.dataAccesor;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.WorkbenchContext;

import es.obnenia.sig.io.dataaccesor.AbstractJumpDataAccesor;
import es.obnenia.sig.jump.images.IconLoader;

import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

class WaitJDialog extends JDialog
{
 WorkbenchContext wContext;
 /**
  * Loads currently running, by key; the dialog stays visible while this map is non-empty.
  */
 HashMap panelMap = new HashMap();
 /**
  * At most one waiting load per key; a newer request for a busy key overwrites the older waiting
  * one.
  */
 HashMap nextPanelMap = new HashMap();

 public WaitJDialog(WorkbenchContext wContext)
 {
  super(wContext.getWorkbench().getFrame(), "Cargando...");
  this.wContext = wContext; 
  getContentPane().setLayout(new VerticalFlowLayout());
  JLabel lab = new JLabel("Cargando datos ...");
  lab.setIcon(IconLoader.icon("loading.gif"));
  getContentPane().add(lab);
  JProgressBar jpb = new JProgressBar (); 
  jpb.setIndeterminate(true);
  getContentPane().add(jpb);
  // This must come before pack(), because a dialog cannot change its decoration once it is
  // displayable.
  setUndecorated(true);
  pack();
 }

 public synchronized void launchLoader(AbstractJumpDataAccesor da, Envelope env, String filter)
 {
  WaitJPanel wjp = new WaitJPanel(da, env, filter, wContext, this);
  String key = da.getTableName();
  // For example, table "roads" with filter "x" gives key "roadsx", and a null filter leaves the
  // key "roads".
  if (filter != null)
  {
   key += filter;
  }
  WaitJPanel oldWjp = (WaitJPanel)panelMap.get(key);
  if (oldWjp != null)
  {
  nextPanelMap.put(key, wjp);
  }
  else
  {
   panelMap.put(key, wjp);
   // Starts the background thread; that thread's loaderFinished call blocks on this monitor until
   // launchLoader returns.
   wjp.loadData();
   pack();
   setLocationRelativeTo(wContext.getWorkbench().getFrame());
  }

  if (panelMap.size() > 0)
  {
   setVisible(true);
  }
 }

 
 /**
  * Uses the same queueing as launchLoader, but also adds each started panel to the dialog so every
  * load shows its own labelled row.
  */
 public synchronized void launchLoader_old(AbstractJumpDataAccesor da, Envelope env, String filter)
 {
  WaitJPanel wjp = new WaitJPanel(da, env, filter, wContext, this);
  String key = da.getTableName();
  if (filter != null)
  {
   key += filter;
  }
  WaitJPanel oldWjp = (WaitJPanel)panelMap.get(key);
  if (oldWjp != null)
  {
  nextPanelMap.put(key, wjp);
  }
  else
  {
   panelMap.put(key, wjp);
   getContentPane().add(wjp);
   wjp.loadData();
   pack();
   setLocationRelativeTo(wContext.getWorkbench().getFrame());
  }

  if (panelMap.size() > 0)
  {
   setVisible(true);
  }
 }
 
 

 public synchronized void loaderFinished(String name)
 {
  // Looks up by table name alone, so it matches only loads launched with a null filter.
  WaitJPanel wjp = (WaitJPanel)panelMap.get(name);
  getContentPane().remove(wjp);
  panelMap.remove(name);
  wjp = (WaitJPanel)nextPanelMap.get(name);
  if (wjp != null)
  {
   nextPanelMap.remove(name);
   panelMap.put(wjp.getDataAccesor().getTableName(), wjp);
   wjp.loadData();
  }
  
  pack();
  setLocationRelativeTo(wContext.getWorkbench().getFrame());

  if (panelMap.size() == 0)
  {
   setVisible(false);
  }
 }
 
 
 public synchronized void loaderFinished_old(String name)
 {
  WaitJPanel wjp = (WaitJPanel)panelMap.get(name);
  getContentPane().remove(wjp);
  panelMap.remove(name);
  wjp = (WaitJPanel)nextPanelMap.get(name);
  if (wjp != null)
  {
   nextPanelMap.remove(name);
   panelMap.put(wjp.getDataAccesor().getTableName(), wjp);
   getContentPane().add(wjp);
   wjp.loadData();
  }
  
  pack();
  setLocationRelativeTo(wContext.getWorkbench().getFrame());

  if (panelMap.size() == 0)
  {
   setVisible(false);
  }
 }
 
 
  public synchronized void loaderFinished(String name, String filter)
 {
  // A null filter becomes empty so the key matches launchLoader's: "roads" + "" equals the "roads"
  // key used there.
  if (filter == null)
  {
   filter = "";
  }
  WaitJPanel wjp = (WaitJPanel)panelMap.get(name + filter);
  getContentPane().remove(wjp);
  panelMap.remove(name + filter);
  wjp = (WaitJPanel)nextPanelMap.get(name + filter);
  if (wjp != null)
  {
   nextPanelMap.remove(name + filter);
   // The queued panel shares the finished key, so it is registered again under the same name plus
   // filter.
   panelMap.put(wjp.getDataAccesor().getTableName() + filter, wjp);
   wjp.loadData();
  }
  
  pack();
  setLocationRelativeTo(wContext.getWorkbench().getFrame());

  if (panelMap.size() == 0)
  {
   setVisible(false);
  }
 }
 
 
 public synchronized void loaderFinished_old(String name, String filter)
 {
  if (filter == null)
  {
   filter = "";
  }
  WaitJPanel wjp = (WaitJPanel)panelMap.get(name + filter);
  getContentPane().remove(wjp);
  panelMap.remove(name + filter);
  wjp = (WaitJPanel)nextPanelMap.get(name + filter);
  if (wjp != null)
  {
   nextPanelMap.remove(name + filter);
   panelMap.put(wjp.getDataAccesor().getTableName() + filter, wjp);
   getContentPane().add(wjp);
   wjp.loadData();
  }
  
  pack();
  setLocationRelativeTo(wContext.getWorkbench().getFrame());

  if (panelMap.size() == 0)
  {
   setVisible(false);
  }
 }
 
 
}
