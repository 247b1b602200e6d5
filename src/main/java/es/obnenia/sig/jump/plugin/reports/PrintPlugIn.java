/*
 * Adds a toolbar button that opens a print dialog for the map. The button is enabled only while a
 * task window is active. Each run passes the dialog the visible layers and the envelope the view
 * currently shows, then displays it.
 */
package es.obnenia.sig.jump.plugin.reports;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.EnableCheckFactory;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.jump.images.IconLoader;
import es.obnenia.sig.jump.plugin.dialogs.PrintDialog;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * @class PrintPlugIn
 * Realiza la impresión
 */
public class PrintPlugIn extends AbstractPlugIn{
	private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.reports.PrintPlugIn"); 
	private static final ImageIcon ICON = IconLoader.icon("print.gif");
	private static final String NAME = "Imprimir mapa";
	private PrintDialog dialogo;
	
	public void initialize( PlugInContext context ) throws Exception{
		context.getWorkbenchFrame().getToolBar().addPlugIn(
		           this.getIcon(), this,
		           new EnableCheckFactory(context.getWorkbenchContext()).createTaskWindowMustBeActiveCheck(),
		           context.getWorkbenchContext() );
	}
	
	public boolean execute(PlugInContext context) throws Exception{
		// The dialog is built once, on the first run, and reused after that; later runs only
		// refresh its layers and extent.
		if(dialogo==null){
			dialogo = new PrintDialog(context.getWorkbenchFrame(), false);
			dialogo.setContext(context.getWorkbenchContext());
		}
		List layers = context.getLayerManager().getVisibleLayers(true);
		
		// The print extent is the area the map panel currently shows, in model coordinates rather
		// than screen coordinates.
		Envelope vista = context.getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates();
		
		dialogo.setLayersJob(layers);
		dialogo.setVista(vista);

		// Layers and extent are set before the dialog is shown, so it opens with current values.
		dialogo.setVisible(true);
		
		return true;
	}

	public Icon getIcon(){
		return ICON;
	}

	public String getName(){
		return NAME;
	}
}
