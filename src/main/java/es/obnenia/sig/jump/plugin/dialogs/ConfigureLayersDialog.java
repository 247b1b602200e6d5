/*
 * Shows a dialog with one tab per layer category, each tab holding a checkbox for every selectable
 * layer, and turns checkbox clicks into activation or deactivation of that layer through the
 * application context and the layer manager. The constructor builds only the empty frame, so
 * inicializaDatos must be called before showing it to fill the tabs. Categories come from matching
 * each context layer's name against the public names of the model layers. Three maps keyed by
 * layer name (capas, agrupaciones, checkBoxes) let the shared checkbox listener and
 * desactivaCheckBox find the layer, its category and its checkbox from the checkbox text alone.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import es.obnenia.sig.catalog.control.Category;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.jump.context.JumpApplicationContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
* Este dialogo implementa la funcionalidad de mostrar las capas disponibles
* para el usuario. El usuario podra activar/descativar las capas para poder
* incluirlas como parte de la edicion
*
*/

public class ConfigureLayersDialog extends JDialog
{
    private static final Logger LOGGER = Logger.getLogger("es.obnenia.sig.jump.plugin.dialogs.ConfigureLayersDialog");

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel buttonPanel = new JPanel();
    JButton cerrarButton = new JButton();
    Border border1;
    TitledBorder titledBorder1;
    JScrollPane layersJScrollPanel = new JScrollPane();
    JTabbedPane layersJTabbedPane = new JTabbedPane();
    /**
     * Both stay null until inicializaDatos runs; activateSelectedLayer and deactivateSelectedLayer
     * check manager and only log a warning while it is null.
     */
    LayerManager manager = null;
    JumpApplicationContext appContext = null;
    /**
     * All three maps use the layer name as key, so two layers with the same name share one entry
     * and the one registered last wins.
     */
    HashMap capas = new HashMap();
    HashMap agrupaciones = new HashMap();
    HashMap checkBoxes = new HashMap();
    
    /**
     * An exception from jbInit is logged and not rethrown, so construction always returns; the tab
     * pane is empty until inicializaDatos fills it.
     */
    public ConfigureLayersDialog(Frame owner, boolean modal) throws HeadlessException
    {
        super(owner, modal);
        try
        {
            jbInit();
            pack();
            GUIUtil.centreOnScreen(this);
        }
        catch (Exception e)
        {
            LOGGER.error("", e);   
        }
    }
    
    /**
     * The content pane stacks the scroll pane above the button panel, and the tabbed pane is
     * placed as the scroll pane's view so long tab contents can scroll.
     */
    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"");
        this.getContentPane().setLayout( verticalFlowLayout1);
        cerrarButton.setToolTipText("Cerrar ventana");
        cerrarButton.setText("OK");
        cerrarButton.addActionListener(new ConfigureLayersDialog_cerrarButton_actionAdapter(this));
        buttonPanel.setMaximumSize(new Dimension(400, 50));
        buttonPanel.setPreferredSize(new Dimension(390, 40));
        this.setResizable( false);
        this.setTitle("Configuración de capas");
        layersJScrollPanel.setAutoscrolls(true);
        layersJScrollPanel.setPreferredSize(new Dimension(364, 410));
        this.getContentPane().add(layersJScrollPanel, null);
        layersJScrollPanel.getViewport().add(layersJTabbedPane, null);
        this.getContentPane().add(buttonPanel, null);
        buttonPanel.add(cerrarButton, null);
    }
    
    /**
     * Only hides the dialog, so its tabs and checkboxes stay in place and reflect the current
     * state if it is shown again.
     */
    void cerrarButton_actionPerformed(ActionEvent e)
    {
        this.setVisible(false);
    }
    
    /**
     * Este metodo implementa la funcionalidad de obtener las capas de JUMP
     * y activar/desactivar las capas que se corresponda
     * 
     * @param appContext
     * @param layerManager
     */
    public void inicializaDatos(JumpApplicationContext appContext, LayerManager layerManager)
    {
        this.manager = layerManager;
        this.appContext = appContext;
        
        // A copy is reversed, so the context's list keeps its order. Checkboxes inside each tab
        // follow this reversed order.
        List modelLayers = new ArrayList(appContext.getAppModelLayers());
        Collections.reverse(modelLayers);
        
        // Se obtienen las agrupaciones existentes en base a las capas
        Set agrupaciones = getAgrupacionesFromLayers(appContext.getLayers(), modelLayers);
        
        
        // The set is empty when no context layer's name matches a model layer that has a category;
        // then no tab is added and only a warning is logged.
        if(agrupaciones != null && !agrupaciones.isEmpty())
        {
            LOGGER.info(new StringBuffer("Anyadiendo al panel de capas ").append(
                    agrupaciones.size()).append(" agrupaciones.").toString());
            // Tab order follows HashSet iteration, not layer order, and categories that are equal
            // under equals/hashCode share one tab.
            Iterator iter = agrupaciones.iterator();
            while (iter.hasNext())
            {
                Category item = (Category) iter.next();
                JPanel tabPanel = new JPanel();
                tabPanel.setLayout(new VerticalFlowLayout());
                // The reversed list is passed on so the checkbox order inside the tab matches the
                // lookup order used to find the categories.
                addLayersToAgrupacion(item, modelLayers, tabPanel);
                this.layersJTabbedPane.addTab(item.getCategory(), tabPanel);
            }
        }
        else
        {
            LOGGER.warn("No existen categorias que anaydir");
        }
    }
        
    /**
     * Este metodo implementa la funcionalidad de anyadir una capa a un grupo. 
     * Tambien se implementa el comportamiento de activar/desactivar una capa
     * 
     * @param categoria
     * @param modelLayers
     * @param tabPanel
     */
    private void addLayersToAgrupacion(Category categoria, List modelLayers, JPanel tabPanel)
    {
        // Layers are resolved through appContext.getLayer by public name, in the reversed model
        // order.
        List layers = getLayersFromAgrupacion(categoria, appContext.getLayers(), modelLayers);
        if(layers != null && !layers.isEmpty())
        {
            Iterator iter = layers.iterator();
            while (iter.hasNext())
            {
                Layer layer = (Layer) iter.next();
                // Se anyaden las capas seleccionables
                if(appContext.isLayerSeleccionable(layer))
                {
                    JCheckBox ch = new JCheckBox(layer.getName());
                    //se marcan las capas activas
                    if(appContext.isLayerActive(layer))
                    {
                        ch.setSelected(true);
                    }
                    // The checkbox text is layer.getName(), so these keys are what the listener
                    // recovers through jcb.getText().
                    capas.put(layer.getName(), layer);
                    agrupaciones.put(layer.getName(), categoria);
                    ch.addActionListener(new ActionListener()
                    {
                        // Every checkbox shares this logic: checking activates the layer in its
                        // category, unchecking deactivates it.
                        public void actionPerformed(ActionEvent e) 
                        {
                            JCheckBox jcb = (JCheckBox)e.getSource();
                            Layer l = (Layer)capas.get(jcb.getText());
                            Category ag = (Category)agrupaciones.get(jcb.getText());
                            
                            if(jcb.isSelected())
                            {
                                activateSelectedLayer(l, ag);
                            }
                            else
                            {
                                deactivateSelectedLayer(l);
                            }
                        }
                    });
                    tabPanel.add(ch);
                    this.checkBoxes.put(ch.getText(), ch);
                }
            }
        }
        else
        {
            LOGGER.warn(new StringBuffer("No existen layers para la categoria ")
                    .append(categoria.getCategory()).toString());
        }
    }

    /**
     * Este metodo obtiene una lista de layers que pertenecen a una categoria/agrupacion
     * 
     * @param categoria
     * @param jumpLayers
     * @param modelLayers
     */
    private List getLayersFromAgrupacion(Category categoria, Collection jumpLayers, List modelLayers)
    {
        // Keeps the order of modelLayers; for example, reversed model layers [C in X, B in Y, A in
        // X] give [layer C, layer A] for category X.
        List solucion = new ArrayList();
        Iterator iter = modelLayers.iterator();
        while (iter.hasNext())
        {
            FunctionalLayer item = (FunctionalLayer) iter.next();
            Category agrupacion = item.getLayer().getCategories();
            // Model layers with no category are skipped, and matching uses Category.equals.
            if(agrupacion != null && agrupacion.equals(categoria))
            {
               solucion.add(this.appContext.getLayer(item.getLayer().getPublicName()));
            }
        }
        return solucion;
    }
    
    /**
     * Obtiene las agrupaciones existentes en base a las capas
     * 
     * @param jumpLayers
     * @param modelLayers
     */
    private Set getAgrupacionesFromLayers(Collection jumpLayers, List modelLayers)
    {
        // The set drops duplicate categories; a null collection yields an empty set plus a
        // warning.
        HashSet solucion = new HashSet();
        if(jumpLayers != null)
        {
            Iterator iter = jumpLayers.iterator();
            while (iter.hasNext())
            {
                Layer item = (Layer) iter.next();
                Category agrupacion = getAgrupacionFromJumpLayer(item, modelLayers);
                if(agrupacion != null)
                {
                    solucion.add(agrupacion);
                }
            }
        }
        else
        {
            LOGGER.warn("La lista de capas es nula");
        }
        return solucion;
    }
    
    /**
     * Este metodo permite obtener la agrupacion/categoria asociada a la capa
     * 
     * @param jumpLayer
     * @param modelLayers
     */
    private Category getAgrupacionFromJumpLayer(Layer jumpLayer, List modelLayers)
    {
        // Returns the category of the first model layer whose public name equals the JUMP layer's
        // name; because the list arrives reversed, that is the last match in the context's own
        // order. It returns null when nothing matches or the list is empty.
        Category solucion = null;
        if(modelLayers != null && !modelLayers.isEmpty())
        {
            Iterator iter = modelLayers.iterator();
            while (iter.hasNext())
            {
                FunctionalLayer item = (FunctionalLayer) iter.next();
                if(item.getLayer().getPublicName().equals(jumpLayer.getName()))
                {
                    solucion = item.getLayer().getCategories();
                    break;
                }
            }
        }
        return solucion;
    }

    /**
     * Este metodo permite activar una capa para el grupo de trabajo
     * @param selectedLayer
     * @param agrupacion
     */
    public void activateSelectedLayer(Layer selectedLayer, Category agrupacion)
    {                
	    if(manager != null)
	    {	    
	        LOGGER.info(new StringBuffer("Activando capa ").append(selectedLayer)
	                .append(" para la categoria ").append(agrupacion.getCategory()).toString());
	
	        // The context receives the category's name string, not the Category object.
	        this.appContext.activateLayer(selectedLayer, 
	             		agrupacion.getCategory(), 
	             		manager);
	        // se desactiva para que no aparezca
	        selectedLayer.setVisible(false);
	    }
	    else
	    {
	        LOGGER.warn("No existe layerManager");
	    }
    }
    
    /**
     * Este metodo permite desactivar una capa para el grupo de trabajo
     * @param selectedLayer
     */
    public void deactivateSelectedLayer(Layer selectedLayer)
    {
	    // With no manager nothing is activated or deactivated, and the checkbox keeps the state
	    // the user gave it.
	    if(manager != null)
	    {	    
	        LOGGER.info(new StringBuffer("Desactivando capa ").append(selectedLayer).toString());
	        this.appContext.desactivateLayer(selectedLayer, this.manager);
	    }
	    else
	    {
	        LOGGER.warn("Desactivando capa sin layer manager !!!");
	    }
       
        // Runs whether or not the manager exists; the layer's original layer must be a
        // FunctionalLayer for this cast to succeed.
        FunctionalLayer l = (FunctionalLayer)selectedLayer.getOriginalLayer();
        if(l.getLayer() != null)
        {
            // Unchecking here keeps the checkbox in step when deactivation is triggered by a
            // caller other than the checkbox itself.
            desactivaCheckBox(selectedLayer.getName());
        }
    }
    
    private void desactivaCheckBox(String layerName)
    {
        // The name must have been registered by addLayersToAgrupacion; a name with no checkbox
        // leaves ch null.
        JCheckBox ch = (JCheckBox)this.checkBoxes.get(layerName);
        // setSelected does not fire an ActionEvent, so this does not call deactivateSelectedLayer
        // again.
        ch.setSelected(false); 
    }
}
