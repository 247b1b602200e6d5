/*
 * Takes over map drawing. After each paint of the layer view panel it renders the original layers
 * behind the visible workbench layers with `JUMPRenderer` into an offscreen image and draws that
 * image. The image, the zoom envelope, the layer count and the renderer's cacheable flag are kept
 * in static fields shared by every instance. The next paint redraws the stored image instead of
 * rendering when the zoom and layer count match and the last render was cacheable. Any feature,
 * layer or category event from the layer manager clears the cacheable flag, which forces a full
 * render.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.model.CategoryEvent;
import com.vividsolutions.jump.workbench.model.FeatureEvent;
import com.vividsolutions.jump.workbench.model.LayerEvent;
import com.vividsolutions.jump.workbench.model.LayerListener;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanelListener;

import es.obnenia.sig.catalog.geodatabase.Layer;
import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.JumpApplicationContext;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;
import es.obnenia.sig.renderer.JUMPRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class OriginalModelRendererPlugin extends AbstractPlugIn implements PluginWithApplicationContextIF, LayerViewPanelListener{
    private static final Logger LOGGER = Logger.getLogger("org.dap.sig.applications.core.jump.plugins.utils.OriginalRendererPlugin");
    String contexto;
    PlugInContext context;
    /**
     * Static, so the one-time setup and the image cache are shared by every instance of the class.
     */
    private static boolean inicializado=false;
    private static int drawCount=0;
    private static Envelope lastZoom;
    private static int lastLayerCount;
    private static Image lastImage;
    private static boolean lastCacheable;
    
    private static final String NAME = "Threaded Loading";
    private static final ImageIcon ICON = null;
    
    public void initialize(PlugInContext context) throws Exception {
        context.getWorkbenchContext().getLayerViewPanel().addListener(this);
        // Each layer-manager event marks the cache stale, so the next paint renders again.
        context.getLayerManager().addLayerListener(new LayerListener() {
            public void featuresChanged(FeatureEvent e) { lastCacheable = false; }
            public void layerChanged(LayerEvent e) { lastCacheable = false; }
            public void categoryChanged(CategoryEvent e) { lastCacheable = false; }
        });
        this.context = context;
    }
    
    /**
     * Casts the application context to `JumpApplicationContext`, so `setApplicationContext` must
     * have been given a context name of that kind before the first paint. For each application
     * model layer it looks up the JUMP layer with the same public name, then sets `inicializado`
     * so this runs only once.
     */
    private void quitaRenderizadorJump(){
        JumpApplicationContext appJumpContext = (JumpApplicationContext)getApplicationContext();
        List layers = appJumpContext.getAppModelLayers();
        Iterator it = layers.iterator();
        while (it.hasNext()) {
            // se recuperan los layers del contexto de la aplicacion (FunctionalLayer)
            Layer modelLayer = ((es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer) it.next()).getLayer();
            
            com.vividsolutions.jump.workbench.model.Layer layer2Erase=null;
            //recupera la capa JUMP correspondiente
            layer2Erase=appJumpContext.getLayer(modelLayer.getPublicName());
        }
        inicializado=true;
    }

    public boolean execute(PlugInContext context) throws Exception {
        return true;
    }
    
    public Icon getIcon() {
        return ICON;
    }
    
    public String getName() {        
        return "Threaded Loading";
    }    
    
    public void setApplicationContext(String contexto) {
        this.contexto = contexto;
    }

    /**
     * Resolves the context from the name stored by `setApplicationContext` through the
     * `ContextManager` singleton.
     */
    public AbstractApplicationContext getApplicationContext() {
        return ContextManager.getInstance().getApplicationContext(contexto);
    }

    public void selectionChanged() { }

    public void cursorPositionChanged(String string, String string1) { }

    public void painted(Graphics graphics) {
        long time = System.currentTimeMillis();
        
        // A fresh plugin context is taken on every paint, replacing the one stored by
        // `initialize`.
        context = context.getWorkbenchContext().createPlugInContext();
        if (!inicializado)
            this.quitaRenderizadorJump();
            
        
        List visibleLayers = context.getLayerManager().getVisibleLayers(false); 
        ArrayList layers = new ArrayList();
        Iterator it = visibleLayers.iterator();
        while (it.hasNext()) {
            com.vividsolutions.jump.workbench.model.Layer layer = 
                (com.vividsolutions.jump.workbench.model.Layer) it.next();
             
            // Inserting at index 0 reverses the order of the visible-layer list, and it stores the
            // underlying model layers rather than the workbench layers.
            layers.add(0, layer.getOriginalLayer()); 
        }
        
        Envelope zoom = context.getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates();
        Dimension panelSize = context.getLayerViewPanel().getViewport().getPanel().getSize();
        
        //si no ha cambiado el numero o zoom de capas y el rendering es cacheable, pinto directamente la imagen cacheada.
        if (lastCacheable && zoom.equals(lastZoom) && lastLayerCount==layers.size()){
            graphics.drawImage(lastImage, 0, 0, null);
            
        } else{
            // `TYPE_INT_RGB` pixels start out black, so the image is filled white before
            // rendering, sized to the current panel.
            lastImage = new BufferedImage((int)panelSize.getWidth(), (int)panelSize.getHeight(), BufferedImage.TYPE_INT_RGB);
            JUMPRenderer rend = new JUMPRenderer(zoom);
            Graphics2D gb = (Graphics2D)lastImage.getGraphics();
            gb.setColor(Color.WHITE);
            gb.fillRect(0, 0, (int)panelSize.getWidth(), (int)panelSize.getHeight());

            long time2=System.currentTimeMillis();
            rend.paint (gb, (int)panelSize.getWidth(), (int)panelSize.getHeight(), true, false, layers);
            // The offscreen graphics are disposed before the image is drawn to the panel.
            gb.dispose();
            
            LOGGER.info(System.currentTimeMillis()-time2+"ms en renderizar");
            
            graphics.drawImage(lastImage, 0, 0, null);
                         
            // The cache keys are updated only after a full render, together with whether the
            // renderer allows reuse.
            lastLayerCount=layers.size();
            lastZoom=zoom;
            lastCacheable=rend.isLastRenderingCacheable(); 
        }
        
        // `drawCount` is post-incremented, so the first paint is logged as number 0.
        LOGGER.info("Dibujo " + (drawCount++) + " tardó en total Rend+Previos " + (System.currentTimeMillis()-time)+"ms");
    }
}
