/*
 * Registers itself as a listener on the layer view panel and, after every repaint, draws a scale
 * bar over the map. The bar has five alternating red and white segments starting at pixel (30,
 * 30), with a label in metres. The length of one segment is the power of ten nearest to a
 * thirtieth of the visible width, converted to pixels with a pixels-per-unit ratio taken from the
 * panel height.
 */
package es.obnenia.sig.jump.plugin.utils;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.LayerViewPanelListener;

import es.obnenia.sig.context.AbstractApplicationContext;
import es.obnenia.sig.context.ContextManager;
import es.obnenia.sig.jump.context.PluginWithApplicationContextIF;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.math.BigDecimal;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class MostrarEscalaPlugIn extends AbstractPlugIn implements PluginWithApplicationContextIF, LayerViewPanelListener{
    private static final Logger LOGGER = Logger.getLogger("org.dap.sig.applications.CatalogoSIIA.jump.plugins.MostrarEscalaPlugIn");  
    String contexto;
    PlugInContext context;
    JDialog dialog;
    
    private static final String NAME="Localizador de parcelas SIGPAC";
    
    /**
     * The context is stored so that `painted` can derive a fresh one on each repaint.
     */
    public void initialize (PlugInContext context) throws Exception{  
        context.getWorkbenchContext().getLayerViewPanel().addListener(this);   
        this.context = context;
    }

    public boolean execute(PlugInContext context) throws Exception {        
        return true;
    }
    public String getName(){
        return NAME;
    }
    public void setApplicationContext(String contexto) {
        this.contexto = contexto;
    }
    
    public AbstractApplicationContext getApplicationContext() {
        return ContextManager.getInstance().getApplicationContext(contexto);
    }
    
    private void dibujaEscala(Graphics2D g, int origenxEscala,int origenyEscala, Envelope zoom, double pixelsPerUnit) {
        // Removing the clip lets the bar appear even when only part of the panel is being
        // repainted.
        g.setClip(null);
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(1.0f));
        
        Font font = new Font(null, Font.PLAIN, 12);
        g.setFont(font);
        
        int anchoEscala = (int)(pixelsPerUnit * zoom.getWidth()/10);
        //barra de zoom:
        int numCifras=(int)Math.round((Math.log(zoom.getWidth()/30))/Math.log(10));

        double deltaReal = Math.pow(10,numCifras);
        // Converts one segment from metres to pixels.
        double delta=pixelsPerUnit * deltaReal;
        
        double st=origenxEscala;
        for (int i=0;i<5;i++){
            Rectangle2D rect=new Rectangle2D.Double();
            g.setColor((i %2 ==0) ? Color.RED : Color.WHITE);
            rect.setRect(st,origenyEscala,delta,5);
            g.fill(rect);
            g.setColor(Color.BLACK);
            g.draw(rect);
            st=st+delta;
        }
        // `stripTrailingZeros` and `toPlainString` keep the label in plain digits, such as "5000"
        // rather than "5E+3".
        String etiqueta = BigDecimal.valueOf(deltaReal * 5).stripTrailingZeros().toPlainString();
        // The white text is drawn offset by one pixel in four directions, then the black text on
        // top, giving a halo that stays readable over any map colour.
        g.setColor(Color.WHITE);
            g.drawString(etiqueta+" m", (int)st+5+1,origenyEscala+5);
            g.drawString(etiqueta+" m", (int)st+5-1,origenyEscala+5);
            g.drawString(etiqueta+" m", (int)st+5,origenyEscala+5+1);
            g.drawString(etiqueta+" m", (int)st+5,origenyEscala+5-1);
        g.setColor(Color.BLACK);
        g.drawString(etiqueta+" m", (int)st+5,origenyEscala+5);
    }

    public void selectionChanged() {
    }

    public void cursorPositionChanged(String xText, String yText) {
    }

    public void painted(Graphics g) {
        context = context.getWorkbenchContext().createPlugInContext();
        Envelope zoom = context.getWorkbenchContext().getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates();
        // A zero-height envelope is skipped because dividing by it would make pixels-per-unit
        // infinite.
        if (zoom.getHeight()!=0){
            double pixelsPerUnit = context.getWorkbenchContext().getLayerViewPanel().getSize().getHeight()/zoom.getHeight();
            this.dibujaEscala((Graphics2D)g, 30, 30, zoom, pixelsPerUnit);
        }        
    }        
}
