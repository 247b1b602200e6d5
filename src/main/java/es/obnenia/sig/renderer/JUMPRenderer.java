package es.obnenia.sig.renderer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Category;
import com.vividsolutions.jump.workbench.model.LayerTreeModel;
import com.vividsolutions.jump.workbench.model.Layerable;
import com.vividsolutions.jump.workbench.ui.FirableTreeModelWrapper;
import com.vividsolutions.jump.workbench.ui.LayerNameRenderer;
import com.vividsolutions.jump.workbench.ui.LayerTreeCellRenderer;
import com.vividsolutions.jump.workbench.ui.LeyendLayerRenderer;
import com.vividsolutions.jump.workbench.ui.Leyends;
import com.vividsolutions.jump.workbench.ui.TreeLayerNamePanel;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalRule;
import es.obnenia.sig.catalog.sld.LayerStyle;
import es.obnenia.sig.catalog.sld.symbolizer.LineSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PointSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.PolygonSymbolizer;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;
import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;
import es.obnenia.sig.feature.FeatureCollectionOnDemand;
import es.obnenia.sig.io.dataaccesor.DataAccesorBusyMonitor;
import es.obnenia.sig.io.dataaccesor.EmptyDataAccesorBusyMonitor;
import es.obnenia.sig.renderer.graphics.LineGraphic;
import es.obnenia.sig.renderer.graphics.PointGraphic;
import es.obnenia.sig.renderer.graphics.PolygonGraphic;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JTree;

import org.nfunk.jep.JEP;

/**
 * Aquí se definen los métodos necesarios para el dibujado de un lienzo
 */
public class JUMPRenderer extends Renderer {
  
  /** Puntos por pulgada de la impresora */
  private static final int PPP = 72;
  
  private WorkbenchContext context;
  
  /** Corte del gráfico antes de dibujar el mapa */
  private Shape clipPrevio;
  
  /**
   * Crea el renderer con el zoom indicado
   * @param zoom
   */
  public JUMPRenderer(Envelope zoom) {
    super();
    // zoom is the envelope that drawing starts from.
    this.setZoom(zoom);
  }
  
  public void setContext(WorkbenchContext context) {
    // This must be set before either legend method runs, because they read the layer tree from
    // this context.
    this.context = context;
  }
  
  /**
   * Función utilizada para dibujar en el lienzo gráfico (canvas)
   * @param g gráfico donde se dibuja
   * @param w ancho de la imagen devuelta
   * @param h alto de la imagen devuelta
   */
  public void paint(Graphics2D g, int w, int h, boolean dibujaEscala, boolean dibujaLeyenda, List layers) {
    // RenderingHints --------------------------------------------------------------------------------------------
    RenderingHints renderHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    renderHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    renderHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
    renderHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    renderHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
    renderHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    // All hints favour speed over quality: no antialiasing and no dithering.
    g.setRenderingHints(renderHints);
    // ------------------------------------------------------------------------------------------------------------
    setLastRenderingCacheable(true);
    // Dibujamos las capas
    drawLayers(g, 0, 0, w, h, layers);
    // si fuera necesario, se dibuja la escala en el mapa
    if (dibujaEscala) {
      drawScale(g, 20, h - 30);
    }    
    // g is disposed here, so the caller must not draw on it after paint returns.
    g.dispose();
  }
  
  /**
   * 
   * @param w ancho del lienzo
   * @param h alto del lienzo
   * @param dibujaTitulo nos dice si hay que dibujar o no el título
   * @param dibujaEscala nos dice si hay que dibujar o no la escala
   * @param dibujaLeyenda nos dice si hay que dibujar o no la leyenda
   * @param margenLateral margen lateral del lienzo con respecto a la hoja donde se imprime
   * @param margenSuperior margen superior del lienzo con respecto a la hoja donde se imprime
   * @param layers
   */
  public void drawPrintMap(Graphics2D g, int w, int h, 
                               String titulo, boolean dibujaTitulo, boolean dibujaEscala, boolean dibujaLeyenda, 
                               int margenLateral, int margenSuperior, List layers) {
    // In landscape (w > h) the legend is a 100 px strip on the left. In portrait (w <= h,
    // including square) it is a 150 px band below the map. The title is a 30 px band on top, and
    // each band is followed by a 5 px gap. For w=800 and h=600 with margins 20 and 10, the usable
    // area is 760 x 580. With legend and title the map is then 655 x 545, drawn at (125, 45).
    ImageIcon legendIcon = null;
    ImageIcon titleIcon = null;
    // Se ajusta el tamaño del lienzo donde se dibuja el mapa con el área no imprimible
    w = w - 2*margenLateral;
    h = h - 2*margenSuperior;
    // definimos el color de la línea del borde
    Color borde = new Color(12, 144, 47);
    // tamaño del mapa
    int wm = w;
    int hm = h;
    // Orientation is decided on the usable size after margins, so a square area is laid out as
    // portrait.
    if (w > h) { // el mapa sale en horizontal
      // dibujamos la leyenda si fuera necesario
      if (dibujaLeyenda) {
        // reducimos el mapa
        wm = wm - 100 - 5;
        // dibujamos el título si fuera necesario
        if (dibujaTitulo) {
          hm = hm - 30 - 5;
          drawLayers(g, margenLateral+100+5, margenSuperior+30+5, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral+100+5, margenSuperior+30+5, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            // In every branch the scale is placed 20 px from the map's left edge and 30 px above
            // its bottom edge.
            drawScale(g, 20+margenLateral+100+5, hm-30+margenSuperior+30+5);
          }          
        } else {
          drawLayers(g, margenLateral+100+5, margenSuperior, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral+100+5, margenSuperior, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral+100+5, hm-30+margenSuperior);
          }          
        }
      } else {
        // dibujamos el título si fuera necesario
        if (dibujaTitulo) {
          hm = hm - 30 - 5;
          drawLayers(g, margenLateral, margenSuperior+30+5, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior+30+5, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior+30+5);
          }          
        } else {
          drawLayers(g, margenLateral, margenSuperior, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior);
          }
        }
      }
    } else { // el mapa sale en vertical
      // dibujamos la leyenda si fuera necesario
      if (dibujaLeyenda) {
        // reducimos el mapa
        hm = hm - 150 - 5;
        // dibujamos el título si fuera necesario
        if (dibujaTitulo) {
          hm = hm - 30 - 5;
          drawLayers(g, margenLateral, margenSuperior+30+5, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior+30+5, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior+30+5);
          }          
        } else {
          drawLayers(g, margenLateral, margenSuperior, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior);
          }
        }
      } else {
        // dibujamos el título si fuera necesario
        if (dibujaTitulo) {
          hm = hm - 30 - 5;
          drawLayers(g, margenLateral, margenSuperior+30+5, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior+30+5, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior+30+5);
          }          
        } else {
          drawLayers(g, margenLateral, margenSuperior, wm, hm, layers);
          g.setColor(borde);
          g.drawRect(margenLateral, margenSuperior, wm, hm);
          // dibujamos la escala si fuera necesario
          if (dibujaEscala) {
            drawScale(g, 20+margenLateral, hm-30+margenSuperior);
          }
        }
      }
    }
    // drawLayers leaves a clip on g. The clip g had before is restored so the legend and title
    // images can be drawn outside the map area.
    g.setClip(clipPrevio); // Dejamos de cortar
    
    // ahora dibujamos la leyenda y creamos el icono
    if (dibujaLeyenda) {
      BufferedImage legend;
      if (w > h) {
        // The landscape legend spans the full usable height, including the title band rows.
        legend = new BufferedImage(100, h, BufferedImage.TYPE_INT_ARGB);
        Graphics legendGraphics = legend.getGraphics();
        drawLeyendVertical((Graphics2D) legendGraphics, 100, h, dibujaTitulo);
        legendGraphics.dispose();
      } else {
        legend = new BufferedImage(w, 150, BufferedImage.TYPE_INT_ARGB);
        Graphics legendGraphics = legend.getGraphics();
        drawLeyendHorizontal((Graphics2D) legendGraphics, w, 150, dibujaTitulo);
        legendGraphics.dispose();
      }
      
      legendIcon = new ImageIcon(legend);
    }
    
    // ahora dibujamos el título y creamos el icono
    if (dibujaTitulo) {
      int width = 0;
      if (w > h) { // horizontal
        if (dibujaLeyenda) {
          // In landscape with legend, the title starts at the legend's right edge, so it is 100 px
          // narrower. It is drawn at margenLateral+100, 5 px left of the map frame, and ends at
          // the frame's right edge.
          width = w - 100;
        } else {
          width = w;
        }
      } else { // vertical
        width = w;
      }
      BufferedImage title = new BufferedImage(width, 30, BufferedImage.TYPE_INT_ARGB);
      Graphics titleGraphics = title.getGraphics();
      titleGraphics.setFont(new Font("Arial", Font.PLAIN, 14));
      //fondo blanco del lienzo del título
      titleGraphics.setColor(Color.WHITE);
      titleGraphics.fillRect(0, 0, width, 30);
      //pintamos el lienzo del título
      titleGraphics.setColor(new Color(0.258F, 0.666F, 0.313F, 0.05F));
      titleGraphics.fillRect(0, 0, width, 30);
      //escribimos el título
      titleGraphics.setColor(Color.BLACK);
      FontMetrics met = titleGraphics.getFontMetrics();
      int dis = met.stringWidth(titulo);
      // The title is right aligned with 5 px of padding, with its baseline at 22 px in the 30 px
      // band. A title wider than the band starts left of the image and is cut.
      titleGraphics.drawString(titulo, width - dis - 5, 22);
      titleGraphics.dispose();
      titleIcon = new ImageIcon(title);
    }
    
    // Ahora dibujamos la leyenda y el título
    if (w > h) { // horizontal
      if (dibujaLeyenda) {
        g.drawImage(legendIcon.getImage(), margenLateral, margenSuperior, null);
        if (dibujaTitulo) {
          g.drawImage(titleIcon.getImage(), margenLateral+100, margenSuperior, null);
        }
      } else {
        if (dibujaTitulo) {
          g.drawImage(titleIcon.getImage(), margenLateral, margenSuperior, null);
        }
      }
    } else { // vertical
      if (dibujaLeyenda) {
        if (dibujaTitulo) {
          g.drawImage(titleIcon.getImage(), margenLateral, margenSuperior, null);
          // In portrait the legend sits 5 px below the map's bottom edge: title band 30, gap 5,
          // map height hm, gap 5. Its 150 px height then ends exactly at the bottom of the usable
          // area.
          g.drawImage(legendIcon.getImage(), margenLateral, margenSuperior+30+5+hm+5, null);
        } else {
          g.drawImage(legendIcon.getImage(), margenLateral, margenSuperior+hm+5, null);
        }
      } else {
        if (dibujaTitulo) {
          g.drawImage(titleIcon.getImage(), margenLateral, margenSuperior, null);
        }
      }
    }
  }
  
  /**
   * Draws the layer tree entries as one column of 100 x 20 px items. context must have been set
   * with setContext, and its layer name panel must be a TreeLayerNamePanel. Items start at y 30
   * with a title and at y 5 without.
   */
  public void drawLeyendVertical(Graphics2D g, int w, int h, boolean hasTitle) {
    TreeLayerNamePanel treePanel = (TreeLayerNamePanel) context.getLayerNamePanel();
    LayerTreeCellRenderer rend = treePanel.getLayerTreeCellRenderer();
    // capturamos el arbol
    JTree arbol = treePanel.getTree();
    // capturamos el modelo
    FirableTreeModelWrapper model = (FirableTreeModelWrapper) arbol.getModel();
    LayerTreeModel modelo = (LayerTreeModel) model.getModel();
    List categorias = modelo.getChildren(modelo.getRoot()); // Se recorren las categorías
    // posición Y del item de la leyenda, que aumenta a medida que se van pintando los items de la misma
    int cont;
    if (hasTitle) { // si hay que dibujar título
      cont = 30;
    } else { // si no hay que dibujar título
      cont = 5;
    }
    int contAux = 0; // contador de items leyenda añadidos
    boolean fin = false; // controlar el número máximo de items leyenda añadidos
    g.setColor(new Color(0.258F, 0.666F, 0.313F, 0.05F));
    g.fillRect(0, 0, w-1, h-1); // Pintamos el contenedor de la leyenda
    ImageIcon logo = IconLoader.icon("logo_cap.gif");
    // The logo is centred horizontally, with its bottom edge 30 px above the bottom of the legend.
    g.drawImage(logo.getImage(), w/2-logo.getIconWidth()/2, h-30-logo.getIconHeight(), null);
    
    for (int categoria = 0; categoria < categorias.size(); categoria++) {
      Category categ = (Category) modelo.getChild(modelo.getRoot(), categoria);
      List layers = modelo.getChildren(categ);
      for (int layer = 0; (layer < layers.size()) && (!fin); layer++) {
        Layerable lay = (Layerable) modelo.getChild(categ, layer);
        if (lay != null) {
          if (lay.isVisible()) { // si la capa está visible...
            List legends = modelo.getChildren(lay);
            // A visible layer with zero or one child is shown by its own entry. With more than one
            // child, each visible child legend is shown instead of the layer.
            if (legends.size() <= 1) {
              LayerNameRenderer comp = (LayerNameRenderer) rend.getTreeCellRendererComponent(arbol, lay, true, true, true, 0, false);
              BufferedImage imagen = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
              //pintamos la leyenda
              Graphics graphic = imagen.getGraphics();
              graphic.setColor(new Color(1f, 1f, 1f, 0f));
              graphic.fillRect(0, 0, 100, 20);
              comp.paintComponentToLegend(graphic);
              graphic.dispose();
              ImageIcon im = new ImageIcon(imagen);
              g.drawImage(im.getImage(), 5, cont, null);
              cont += 20;
              // Drawing stops after the 22nd item. The flag only stops the inner loops, so the
              // category loop still runs but draws nothing more.
              if (++contAux > 21) {
                fin = true;
              }
            } // si hay más de una leyenda
            if (legends.size() > 1) {
              for (int leyend = 0; (leyend < legends.size()) && (!fin); leyend++) { // recorremos las leyendas
                Leyends ley = (Leyends) modelo.getChild(lay, leyend);
                if (ley.getLayer().isVisible()) { // si la leyenda está visible
                  LeyendLayerRenderer comp1 = (LeyendLayerRenderer) rend.getTreeCellRendererComponent(arbol, ley, true, true, true, 0, false);
                  BufferedImage imagen1 = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
                  //pintamos la leyenda
                  Graphics graphic1 = imagen1.getGraphics();
                  graphic1.setColor(new Color(1f, 1f, 1f, 0f));
                  graphic1.fillRect(0, 0, 100, 20);
                  comp1.paintComponentToLegend(graphic1);
                  graphic1.dispose();
                  ImageIcon im1 = new ImageIcon(imagen1);
                  g.drawImage(im1.getImage(), 5, cont, null);
                  cont += 20;
                  if (++contAux > 21) {
                    fin = true;
                  }
                }
              }
            }
          }
        }        
      }
    }    
  }

  /**
   * Draws the same entries as drawLeyendVertical, laid out in columns of 7 items that are each 20
   * px high. A full column takes 145 px of the 150 px band.
   */
  public void drawLeyendHorizontal(Graphics2D g, int w, int h, boolean hasTitle) {
    TreeLayerNamePanel treePanel = (TreeLayerNamePanel) context.getLayerNamePanel();
    LayerTreeCellRenderer rend = treePanel.getLayerTreeCellRenderer();
    // capturamos el arbol
    JTree arbol = treePanel.getTree();
    // capturamos el modelo
    FirableTreeModelWrapper model = (FirableTreeModelWrapper) arbol.getModel();
    LayerTreeModel modelo = (LayerTreeModel) model.getModel();
    List categorias = modelo.getChildren(modelo.getRoot()); // Se recorren las categorías
    // posición Y del item de la leyenda, que aumenta a medida que se van pintando los items de la misma
    int cont;
    cont = 5;
    int contAux = 0; // contador de items leyenda añadidos
    boolean fin = false; // controlar el número máximo de items leyenda añadidos
    int despl = 5;
    g.setColor(new Color(0.258F, 0.666F, 0.313F, 0.05F));
    g.fillRect(0, 0, w-1, h-1); // Pintamos el contenedor de la leyenda
    ImageIcon logo = IconLoader.icon("logo_cap.gif");
    // The logo is drawn in the bottom right corner with a 5 px inset.
    g.drawImage(logo.getImage(), w-5-logo.getIconWidth(), h-5-logo.getIconHeight(), null);
    
    for (int categoria = 0; categoria < categorias.size(); categoria++) {
      Category categ = (Category) modelo.getChild(modelo.getRoot(), categoria);
      List layers = modelo.getChildren(categ);
      for (int layer = 0; (layer < layers.size()) && (!fin); layer++) {
        Layerable lay = (Layerable) modelo.getChild(categ, layer);
        if (lay != null) {
          if (lay.isVisible()) { // si la capa está visible...
            List legends = modelo.getChildren(lay);
            if (legends.size() <= 1) {
              LayerNameRenderer comp = (LayerNameRenderer) rend.getTreeCellRendererComponent(arbol, lay, true, true, true, 0, false);
              BufferedImage imagen = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
              //pintamos la leyenda
              Graphics graphic = imagen.getGraphics();
              graphic.setColor(new Color(1f, 1f, 1f, 0f));
              graphic.fillRect(0, 0, 100, 20);
              comp.paintComponentToLegend(graphic);
              graphic.dispose();
              ImageIcon im = new ImageIcon(imagen);
              g.drawImage(im.getImage(), despl, cont, null);
              cont += 20;
              contAux++;
              // After every 7th item, the next one starts a new column 105 px to the right at y 5.
              // For example, item 8 is drawn at (110, 5).
              if (contAux%7 == 0) {
                cont = 5;
                despl = despl + 100 + 5;
              }
              // Drawing stops after the 28th item, which is four full columns.
              if (contAux > 27) {
                fin = true;
              }
            } // si hay más de una leyenda
            if (legends.size() > 1) {
              for (int leyend = 0; (leyend < legends.size()) && (!fin); leyend++) { // recorremos las leyendas
                Leyends ley = (Leyends) modelo.getChild(lay, leyend);
                if (ley.getLayer().isVisible()) { // si la leyenda está visible
                  LeyendLayerRenderer comp1 = (LeyendLayerRenderer) rend.getTreeCellRendererComponent(arbol, ley, true, true, true, 0, false);
                  BufferedImage imagen1 = new BufferedImage(100, 20, BufferedImage.TYPE_INT_ARGB);
                  //pintamos la leyenda
                  Graphics graphic1 = imagen1.getGraphics();
                  graphic1.setColor(new Color(1f, 1f, 1f, 0f));
                  graphic1.fillRect(0, 0, 100, 20);
                  comp1.paintComponentToLegend(graphic1);
                  graphic1.dispose();
                  ImageIcon im1 = new ImageIcon(imagen1);
                  g.drawImage(im1.getImage(), despl, cont, null);
                  cont += 20;
                  contAux++;
                  if (contAux%7 == 0) {
                    cont = 5;
                    despl = despl + 100 + 5;
                  }
                  if (contAux > 27) {
                    fin = true;
                  }
                }
              }
            }
          }
        }        
      }
    }    
  }

  /**
   * Método que pinta el mapa
   * @param g gráfico donde se va a dibujar el mapa
   * @param x número de píxeles del eje X con respecto
   * @param y número de píxeles del eje Y con respecto
   * @param w ancho de la parte del lienzo donde se dibuja el mapa
   * @param h alto de la parte del lienzo donde se dibuja el mapa
   * @param layers lista de las capas que hay que dibujar
   */
  private void drawLayers(Graphics2D g, int x, int y, int w, int h, List layers) {
    try {
      this.setCompNormal(g.getComposite());
      configureLayersParameters(g, x, y, w, h);
      clipPrevio = g.getClip();
      // The clip g had is kept and narrowed to a w by h rectangle at the origin read after
      // configureLayersParameters, so that call must stay before it. drawPrintMap restores the
      // kept clip afterwards.
      g.clipRect((int) getOrigenX(), (int) getOrigenY(), w, h);
      
      for (Iterator iter = layers.iterator(); iter.hasNext(); ) {
        FunctionalLayer fcapa = (FunctionalLayer)iter.next();
        if (fcapa!=null) {
          // Comprobamos si existe algún estilo
          if ((fcapa.getLayer().getLayerStyles() != null) && (!fcapa.getLayer().getLayerStyles().isEmpty())) { // estilos
            // Se toma el primer estilo
            LayerStyle estilo = (LayerStyle)fcapa.getLayer().getLayerStyles().iterator().next();
            
            // Estudiamos cada regla dentro del estilo con FC !!!!
            FeatureCollection fc = fcapa.getFeatureCollection();
            
            if (estilo.getRules()!=null) { //reglas
              Iterator itRules=estilo.getRules().iterator();
              while(itRules.hasNext()) {
                //Verificamos si se dibuja la regla según la escala
                FunctionalRule frule = new FunctionalRule((Rule) itRules.next());
                // Rules whose scale range does not cover the current zoom are skipped without
                // querying.
                if (frule.checkScale(this.getZoom())) {
                  // Obtenemos los features
                  String sqlFilter = frule.getRule().getSqlFilter();
                  ArrayList l = null;
                  if (fc instanceof FeatureCollectionOnDemand) {
                    FeatureCollectionOnDemand fcod = (FeatureCollectionOnDemand)fc;
                    // The query runs with an empty busy monitor swapped into the data accessor,
                    // and the previous monitor is set back right after the query returns.
                    DataAccesorBusyMonitor oldBm = fcod.getDataAccesor().getBusyMonitor();
                    fcod.getDataAccesor().setBusyMonitor(new EmptyDataAccesorBusyMonitor(fcod.getDataAccesor()));
                    try {
                      l = (ArrayList)fc.query(sqlFilter, this.getZoom());
                    } finally {
                      fcod.getDataAccesor().setBusyMonitor(oldBm);
                    }
                  } else {
                    l = (ArrayList)fc.query(sqlFilter, this.getZoom());
                  }
                  // The query result is cast to ArrayList, so a collection whose query returns
                  // another List type fails here and ends in the catch below.
                  Feature[] features = (Feature[])l.toArray(new Feature[l.size()]);
                  if (features != null && features.length > 0) {
                    // comprobamos si el feature es una imagen
                    if((features.length == 1) && (features[0].getSchema().hasAttribute("IMAGE"))) {
                      this.drawImage(g, features[0], w, h, this.getCalidadRaster(), this.getZoom(), x, y);
                    } else {
                      // Dibujamos la regla
                      //Obtenemos los símbolos (rule.sql, zoom, layers.thematizers.symbolizers)
                      Set simbolos = frule.getRule().getSymbolizers();
                      for (Iterator it = simbolos.iterator(); it.hasNext(); ) {
                        Symbolizer symbol = (Symbolizer) it.next();
                        // Construimos el parser de expresiones de Java JEP (necesario para las thematizaciones)
                        String classifier = symbol.getClassifier();
                        JEP myParser = null;
                        // The expression parser is built only when the symbolizer has a
                        // classifier; otherwise drawFeature receives null. Undeclared variables
                        // are allowed so the classifier can name variables that were not declared
                        // beforehand.
                        if (classifier != null) {
                          myParser = new JEP();
                          myParser.setAllowUndeclared(true);
                          myParser.parseExpression(classifier);
                        }
                        long t1=System.currentTimeMillis();
                        for (int k = 0; k < features.length; k++) {
                          Feature feature = features[k];
                          // Comprobamos si el feature es una imagen
                          if (!feature.getSchema().hasAttribute("IMAGE")) {
                            //Se dibuja el simbolizador
                            this.drawFeature(feature, symbol, myParser, g);
                          }
                        }
                        // Timing is logged once per symbolizer, at warn level.
                        LOGGER.warn((System.currentTimeMillis()-t1)+"ms en dibujar la capa "+fcapa.getLayer().getName()+"-"+symbol.getName());
                      }
                    }
                  } else {
                    LOGGER.warn(new StringBuffer("No existe ninguna feature para la regla ").append(frule.getRule().getName()).append(" y el estilo ").append(estilo.getName()).append(" de la capa ").append(fcapa.getLayer().getName()).toString());
                  }
                }
              }
            } else {
              // Si no hay reglas no se pintan nada
              LOGGER.warn(new StringBuffer("No existe ninguna regla para el estilo ").append(estilo.getName()).append(" de la capa ").append(fcapa.getLayer().getName()).toString());
            }
          } else {
            // Si no hay estilos no se pinta nada
            LOGGER.warn(new StringBuffer("No existe ningun estilo para la capa ").append(fcapa.getLayer().getName()).toString());
          }
        } else {
          LOGGER.warn("Capa nula!!");
        }
      }
      // Labels are drawn after every layer so they sit on top of the features.
      getEtqManager().draw(g); // ETIQUETAS
    } catch (Exception ex) {
      LOGGER.error("", ex);
    }
  }

  /**
   * Dibuja la leyenda correspondiente, dadas las informaciones de cada capa
   * @param g contexto gráfico para dibujar la leyenda
   * @param xLeyenda, yLeyenda coordenadas en las que se dibuja la leyenda en la imagen en píxeles
   * @param capasLeyenda informaciones de las capas que intervienen en la leyenda
   */
  protected void drawLegend(Graphics2D g, List capasLeyenda, int xLeyenda, int yLeyenda) {
    // Draws the legend entries as text rows in a white box. The box is sized by
    // calculeLegendDimensions with the same 8 pt font.
    boolean repetido = false; // para reflejar el valor del campo thematizador en la leyenda
    int anchoCuadro = 0;       // ancho y alto del cuadro que encierra la leyenda
    int altoCuadro = 0;
    Stroke strokeLeyenda = new BasicStroke(1.0f);
    Iterator it = null;
    String ultimoClasificador = "";
    
    g.setClip(clipPrevio);
    g.setFont(new Font(null, Font.PLAIN, 8));
    g.setStroke(strokeLeyenda);
    
    int x = xLeyenda + 10;
    int y = yLeyenda + 10;
    
    g.setColor(Color.BLACK);
    FontMetrics fm = g.getFontMetrics();
    
    // Calculamos el tamaño que deben tener el cuadro de la leyenda
    Dimension d = calculeLegendDimensions(g, capasLeyenda);
    anchoCuadro = (int)d.getWidth();
    altoCuadro = (int)d.getHeight();
    
    // Borramos el color de fondo
    g.setColor(Color.WHITE);
    g.fillRect(xLeyenda, yLeyenda, anchoCuadro, altoCuadro);
    
    // La primera entrada baja una línea antes de dibujarse
    x = xLeyenda + 10;
    // y starts one line above the first row, because every new row first moves down one font
    // height. The first entry always starts a row, since ultimoClasificador begins empty.
    y = yLeyenda + 10 - fm.getHeight();
    g.setColor(Color.BLACK);
    
    // Realizamos la leyenda para cada una de las entradas de la misma
    for (it = capasLeyenda.iterator(); it.hasNext();) {
      repetido = true;
      CapaLeyenda capaLeyenda = (CapaLeyenda) it.next();
      // Bajamos una línea...
      if (ultimoClasificador==null || ultimoClasificador.equals("") || capaLeyenda.sym==null || capaLeyenda.sym.getClassifier()==null || !ultimoClasificador.equals(capaLeyenda.sym.getClassifier())) {
        y += fm.getHeight();
        repetido = false;
      }
      // Dibujamos el símbolo y el texto de la leyenda
      switch(capaLeyenda.tipo) {
        case CapaLeyenda.TIPO_SIMPLE : // línea
          if (capaLeyenda.color!=null) g.setColor(capaLeyenda.color);
          if (capaLeyenda.stroke!=null) g.setStroke(capaLeyenda.stroke);
          // The line sample is 20 px long and sits a quarter of the font height above the text
          // baseline.
          g.drawLine(x, y-fm.getHeight()/4, x+20, y-fm.getHeight()/4);
          g.setStroke(strokeLeyenda);
          g.setColor(Color.BLACK);
          // Labels are cut to 25 characters.
          g.drawString(capaLeyenda.leyenda.substring(0, Math.min(25, capaLeyenda.leyenda.length())), x+30, y);
          break;
        case CapaLeyenda.TIPO_IMAGEN : // imagen
          g.drawImage(capaLeyenda.img, x, y-fm.getHeight(), null);
          g.setStroke(strokeLeyenda);
          g.setColor(Color.BLACK);
          g.drawString(capaLeyenda.leyenda.substring(0, Math.min(25, capaLeyenda.leyenda.length())), x+30, y);
          break;
        case CapaLeyenda.TIPO_TEXTO : // solo texto
          g.setStroke(strokeLeyenda);
          g.setColor(Color.BLACK);
          g.drawString(capaLeyenda.leyenda.substring(0, Math.min(25, capaLeyenda.leyenda.length())), x, y);
          break;
        case CapaLeyenda.TIPO_REGLA : // simbolizador
          if (capaLeyenda.color!=null) g.setColor(capaLeyenda.color);
          if (capaLeyenda.stroke!=null) g.setStroke(capaLeyenda.stroke);
          GeometryFactory gf = new GeometryFactory();
          Geometry exampleGeom;
          if (capaLeyenda.sym instanceof PolygonSymbolizer) {
            // The sample geometry is built in map coordinates by inverting the pixel transform:
            // minX + (px - origenX)/factorEscala, with y flipped through altoImpresion. The
            // polygon is a 20 px wide box from 5 px above to 3 px below the baseline. Its first
            // coordinate is repeated to close the ring.
            exampleGeom = gf.createPolygon(
                    gf.createLinearRing(new Coordinate[] {
              new Coordinate(this.zoom.getMinX() + (x - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y-3.0+origenY)/factorEscala),
                      new Coordinate(this.zoom.getMinX() + (x+20 - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y-3.0+origenY)/factorEscala),
                      new Coordinate(this.zoom.getMinX() + (x+20 - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y+5.0+origenY)/factorEscala),
                      new Coordinate(this.zoom.getMinX() + (x - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y+5.0+origenY)/factorEscala),
                      new Coordinate(this.zoom.getMinX() + (x - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y-3.0+origenY)/factorEscala)
            }),
            null);
            PolygonGraphic polygonG = new PolygonGraphic((PolygonSymbolizer)capaLeyenda.sym);
            polygonG.drawSymbol(g, exampleGeom, this.zoom, this.zoomGeom, factorEscala, origenX, origenY, altoImpresion, anchoImpresion, null);
          } else if (capaLeyenda.sym instanceof LineSymbolizer) {
            exampleGeom = gf.createLineString(new Coordinate[] {
              new Coordinate(this.zoom.getMinX() + (x - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y+origenY)/factorEscala),
                      new Coordinate(this.zoom.getMinX() + (x+20 - origenX)/factorEscala, this.zoom.getMinY() + (altoImpresion-y+origenY)/factorEscala)
            });
            LineGraphic lineG = new LineGraphic((LineSymbolizer)capaLeyenda.sym);
            lineG.drawSymbol(g, exampleGeom, this.zoom, this.zoomGeom, factorEscala, origenX, origenY, altoImpresion, anchoImpresion, null);
          } else if (capaLeyenda.sym instanceof PointSymbolizer) {
            // The point sample sits at the centre of the 20 px swatch, 10 px right of x.
            exampleGeom = gf.createPoint(
                    new Coordinate(this.zoom.getMinX() + (x - origenX + 10.0)/factorEscala, this.zoom.getMinY() + (altoImpresion-y+origenY)/factorEscala));
            PointGraphic pointG = new PointGraphic((PointSymbolizer)capaLeyenda.sym);
            pointG.drawSymbol(g, exampleGeom, this.zoom, this.zoomGeom, factorEscala, origenX, origenY, altoImpresion, anchoImpresion, null);
          }
          g.setStroke(strokeLeyenda);
          g.setColor(Color.BLACK);
          if (!repetido) {
            g.drawString(capaLeyenda.leyenda.substring(0, Math.min(25, capaLeyenda.leyenda.length())), x+30, y);
          }
          // Symbolizer entries set the last classifier here; other entries set it after the switch.
          ultimoClasificador = capaLeyenda.sym.getClassifier();
          break;
      }
      if (capaLeyenda.tipo != CapaLeyenda.TIPO_REGLA) {
        ultimoClasificador = capaLeyenda.sym != null ? capaLeyenda.sym.getClassifier() : null;
      }
    }
    
    // pintamos el cuadro que encierra la leyenda
    g.drawRect(xLeyenda, yLeyenda, anchoCuadro, altoCuadro);
  }


    /**
     * Obtiene un objeto Dimension con las dimensiones necesarias para la leyenda que se va a dibujar
     * @param g contexto gráfico
     * @param capasLeyenda informaciones de las capas
     * @return objeto Dimension con el ancho y el alto de la leyenda
     */
    protected Dimension calculeLegendDimensions(Graphics2D g, List capasLeyenda) {
        // This must use the same font and the same row rule as drawLegend, so that the box matches
        // what is drawn.
        int anchoCuadro = 0;
        int altoCuadro = 0;
        String ultimoClasificador = "";

        g.setFont(new Font(null, Font.PLAIN, 8));
        FontMetrics fm = g.getFontMetrics();

        for(Iterator it = capasLeyenda.iterator(); it.hasNext(); ) {
            CapaLeyenda capaLeyenda = (CapaLeyenda) it.next();
            if (fm.stringWidth(capaLeyenda.leyenda)>anchoCuadro) {
                anchoCuadro = fm.stringWidth(capaLeyenda.leyenda);
            }
            // Bajamos una línea...
            if (ultimoClasificador==null || ultimoClasificador.equals("") || capaLeyenda.sym==null || capaLeyenda.sym.getClassifier()==null || !ultimoClasificador.equals(capaLeyenda.sym.getClassifier())) {
                altoCuadro += fm.getHeight();
            }
            // An entry without a symbolizer resets the classifier to null, so the next entry
            // always starts a new row.
            if (capaLeyenda.sym != null)
                ultimoClasificador = capaLeyenda.sym.getClassifier();
            else
                ultimoClasificador = null;
        }

        // The width is the widest full label plus 50 px. The height is one font line per row plus
        // 5 px.
        return new Dimension(anchoCuadro+50, altoCuadro+5);
    }



}
