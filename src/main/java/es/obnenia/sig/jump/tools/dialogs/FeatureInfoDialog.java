/*
 * Shows the attributes of the features found at a map point. inicializaDatos takes a map from
 * Layer to a collection of Feature and sorts the layers with LayerComparator. It builds one HTML
 * table, which is set on a JLabel inside a scroll pane, and Swing renders that HTML. Each layer
 * gets a bold header, a count line and one row per non-null attribute, with names and values
 * HTML-escaped. The close button, wired through a separate adapter class, only hides the dialog,
 * so the same instance can be filled again.
 */
package es.obnenia.sig.jump.tools.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureSchema;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.GUIUtil;

import es.obnenia.sig.catalog.geodatabase.AttributeLayer;
import es.obnenia.sig.util.LayerComparator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class FeatureInfoDialog extends JDialog {

    private static final Logger LOGGER = Logger.getLogger(FeatureInfoDialog.class);

    private static final String GID = "GID";

    private static final String IMAGE = "IMAGE";

    private static final String GEOM = "GEOM";

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    JScrollPane infoScrollPanel = new JScrollPane();

    JButton cerrarButton = new JButton();

    JPanel buttonPanel = new JPanel();

    Border border1;

    TitledBorder titledBorder1;

    JLabel infoLabel = new JLabel();

    /**
     * Builds the components, packs the dialog and centres it on screen. A failure during building
     * is logged and not rethrown, so the dialog is still returned, possibly without all of its
     * components.
     */
    public FeatureInfoDialog(Frame owner, boolean modal) throws HeadlessException {

        super(owner, modal);

        try {

            jbInit();
            pack();
            GUIUtil.centreOnScreen(this);

        } catch (Exception e) {

            LOGGER.error("", e);

        }
    }

    private void jbInit() throws Exception {

        border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "");
        verticalFlowLayout1.setAlignment(0);
        this.setTitle("Información");
        this.getContentPane().setLayout(verticalFlowLayout1);

        infoScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        infoScrollPanel.setBorder(titledBorder1);
        // Se pone el tamaño del ScrollPane
        infoScrollPanel.setMaximumSize(new Dimension(490, 430));
        infoScrollPanel.setOpaque(true);
        // Se pone el tamaño del ScrollPane
        infoScrollPanel.setPreferredSize(new Dimension(490, 420));

        cerrarButton.setToolTipText("Cerrar la ventana de información");
        cerrarButton.setText("Cerrar");
        cerrarButton.addActionListener(new FeatureInfoDialog_cerrarButton_actionAdapter(this));

        infoLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        infoLabel.setToolTipText("Información");
        infoLabel.setText("");
        infoLabel.setVerticalAlignment(SwingConstants.TOP);

        // Se pone el tamaño del paenl de los botones
        buttonPanel.setMaximumSize(new Dimension(490, 35));
        // Se pone el tamaño del paenl de los botones
        buttonPanel.setPreferredSize(new Dimension(490, 40));
        buttonPanel.add(cerrarButton);

        titledBorder1.setTitleFont(new java.awt.Font("Dialog", 0, 12));
        titledBorder1.setTitle("Información para el punto seleccionado");
        this.getContentPane().add(infoScrollPanel, null);
        // The label is the viewport's view, so tall HTML content scrolls inside the bordered pane.
        infoScrollPanel.getViewport().add(infoLabel, null);

        this.getContentPane().add(buttonPanel, null);

    }

    /**
     * Replaces the label with an HTML table built from the given map, and a null or empty map
     * yields a single no-information row. Keys must be Layer and values must be a Collection of
     * Feature, or the casts throw ClassCastException.
     */
    public void inicializaDatos(final Map layerInfoMap) {

        reset();
        String info = "<html><table width='100%' align='left'>";

        if (layerInfoMap != null && !layerInfoMap.isEmpty()) {

            final ArrayList layerArray = orderLayer(layerInfoMap.keySet().toArray());
            final Iterator iter = layerArray.iterator();
            while( iter.hasNext() ) {

                final Layer layer = (Layer)iter.next();
                LOGGER.info(new StringBuffer("Encontrada capa ").append(layer.getName()).toString());

                final String headerLayer = new StringBuffer("<tr><td align='left' colspan='2'><B>").append(escapeHtml(layer.getName().toUpperCase())).append("</B></td>").toString();
                final Collection features = (Collection) layerInfoMap.get(layer);
                LOGGER.info(new StringBuffer("Se ha/n encontrado ").append(features.size()).append(" elemento/s para la capa ").append(layer.getName()).toString());

                String featureInfo = "";
                // Any count other than one, including zero, takes this numbered branch.
                if (features.size() != 1) {

                    /**
                     * Hay más de un elemento.
                     */
                    final Iterator itFeat = features.iterator();
                    // Numbering starts at 1, so three features are labelled Elemento 1, 2 and 3.
                    int numElem = 1;
                    while (itFeat.hasNext()) {

                        final Feature feat = (Feature) itFeat.next();
                        featureInfo += getFeatureInfo(feat, numElem++);

                    }

                    // Once there is at least one feature, the Elemento rows make featureInfo
                    // non-empty, so this test only drops the zero-feature case.
                    if (!featureInfo.equals("")) {

                        final String headerFeatures = new StringBuffer("<tr><td align='left' colspan='2'><I>Se han encontrado ")
                        .append(features.size())
                        .append(" elementos</I></td></tr>").toString();
                        info += new StringBuffer(headerLayer).append(headerFeatures).append(featureInfo).toString();

                    }

                } else {

                    featureInfo = getFeatureInfo((Feature) features.iterator().next());
                    // A single feature whose attributes are all null yields an empty string, so
                    // the layer header is left out.
                    if (!featureInfo.equals("")) {

                        final String headerFeature = "<tr><td align='left' colspan='2'><I>Se ha encontrado un único elemento</I></td></tr>";
                        info += new StringBuffer(headerLayer).append(headerFeature).append(featureInfo).toString();

                    }
                }

                // A blank row separates layers and is written even when the layer's header was
                // left out.
                info += "<tr><td>&nbsp;</td></tr>";

            }

        } else {

            info += "<tr><td colspan='2'><I>No se ha encontrado información para el punto seleccionado</I></td></tr>";

        }

        info += "</table></html>";
        infoLabel.setText( info );

    }

    private void reset() {

        infoLabel.setText("");

    }

    /**
     * Used when a layer has exactly one feature, so no Elemento row is added.
     */
    private String getFeatureInfo(final Feature feat) {

        String solucion = "";
        final FeatureSchema schema = feat.getSchema();
        solucion += writeFeatureInfo(schema, feat);

        return solucion;

    }

    /**
     * Prefixes an Elemento N row before the attribute rows so several features of one layer can be
     * told apart.
     */
    private String getFeatureInfo(final Feature feat, final int numElem) {

        String solucion = new StringBuffer("<tr><td align='left' colspan='2'>&nbsp;&nbsp;Elemento <B> ").append(numElem).append(":</B></td></tr>").toString();
        final FeatureSchema schema = feat.getSchema();
        solucion += writeFeatureInfo(schema, feat);

        return solucion;

    }

    private String writeFeatureInfo(final FeatureSchema schema, final Feature feat) {

        String featureStream = "";

        // Fields follow the schema's getFieldOrdered order. Each entry is cast to AttributeLayer,
        // whose getName looks up the value and whose getNamePublic is shown as the label.
        final List attributeOrderByList = schema.getFieldOrdered();
        final Iterator iter = attributeOrderByList.iterator();
        while (iter.hasNext()) {

            final AttributeLayer item = (AttributeLayer) iter.next();

            final Object valueFeature = feat.getAttribute(item.getName());
            // Null attributes produce no row, and other values are shown through toString with
            // surrounding whitespace trimmed.
            if (valueFeature != null) {

                featureStream += new StringBuffer("<tr><td align='left' colspan='2'>&nbsp;&nbsp;·&nbsp;&nbsp;<B> ")
                .append(escapeHtml(item.getNamePublic().trim()))
                .append("</B>: ")
                .append(escapeHtml(valueFeature.toString().trim()))
                .append("</td></tr>").toString();

            }
        }

        return featureStream;

    }

    /**
     * Escapes the five HTML-special characters so names and values cannot alter the markup; for
     * example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(final String text) {

        final StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();

    }

    /**
     * Hides the dialog instead of disposing it, so a later inicializaDatos call can reuse it.
     */
    void cerrarButton_actionPerformed(ActionEvent e) {

        this.setVisible(false);

    }

    /**
     * Copies the map keys into a list and sorts it with LayerComparator. Each key is cast to
     * Layer, so a key of another type throws ClassCastException.
     */
    private ArrayList orderLayer( final Object[] arrayLayers ) {

        final LayerComparator alc = new LayerComparator();
        final ArrayList atributtesWithOrder = new ArrayList();
        for (int i = 0; i < arrayLayers.length; i++) {

            final Layer layer = (Layer)arrayLayers[i];
            atributtesWithOrder.add(arrayLayers[i]);

        }
        Collections.sort(atributtesWithOrder, alc);

        return atributtesWithOrder;

    }

}
