package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.util.SortedList;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.context.ContextManager;

import java.awt.event.ActionEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel que contiene los componentes utilizados para localizar recintos en el
 * SIGPAC
 */
public class LocalizadorVisorSigpac extends JPanel {

    /**
     * The log category is a fixed string, so log configuration for this panel must use that name.
     */
    private static final Logger LOGGER = Logger
            .getLogger("es.obnenia.sig.applications.appCropac.jump.plugins.LocalizadorSigpac");

    private InformeSIGPACDialog iDialog;

    Hashtable hashProvincias;

    Hashtable hashMunicipios;

    String appContextName;

    WorkbenchContext workbenchContext;

    Feature[] listaRecintosPoligono;

    Feature[] listaRecintos;

    boolean solicitadoPoligono = false;

    Set olivosRecintosCargadosSet = new HashSet();

    DefaultComboBoxModel CBMProvincia = new DefaultComboBoxModel();

    DefaultComboBoxModel CBMMunicipio = new DefaultComboBoxModel();

    DefaultComboBoxModel CBMPoligono = new DefaultComboBoxModel();

    DefaultComboBoxModel CBMParcela = new DefaultComboBoxModel();

    DefaultComboBoxModel CBMRecinto = new DefaultComboBoxModel();

    JLabel jLabelProvincia = new JLabel();

    JComboBox jComboProvincia = new JComboBox(CBMProvincia);

    JLabel jLabelMunicipio = new JLabel();

    JComboBox jComboBoxMunicipio = new JComboBox(CBMMunicipio);

    JLabel jLabelPoligono = new JLabel();

    JLabel jLabelParcela = new JLabel();

    JComboBox jComboBoxPoligono = new JComboBox(CBMPoligono);

    JComboBox jComboBoxParcela = new JComboBox(CBMParcela);

    JPanel jPanelProvincia = new JPanel();

    JPanel jPanelPoligono = new JPanel();

    JPanel jPanelMunicipio = new JPanel();

    JPanel jPanelParcela = new JPanel();

    JPanel jPanelRecinto = new JPanel();

    JLabel jLabelRecinto = new JLabel();

    JPanel cargarOlivosPanel = new JPanel();

    JComboBox jComboBoxRecinto = new JComboBox(CBMRecinto);

    /**
     * This placeholder is the first element of every combo and means "nothing selected". The
     * handlers compare against this exact instance.
     */
    String itemNulo = "---------";

    JButton cerrarButton = new JButton();

    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    JCheckBox jCheckBoxOlivos = new JCheckBox();

    JPanel buttonsPanel = new JPanel();

    JButton informeButton = new JButton();

    /**
     * Construye un nuevo LocalizadorVisorSigpac
     * 
     * @param appContext
     *            El nombre del contexto de la aplicación
     * @param workbenchContext
     *            Contexto de trabajo
     */
    public LocalizadorVisorSigpac(String appContext,
            WorkbenchContext workbenchContext) {
        // Models are filled in iniciaDatos before jbInit registers the action listeners, so
        // populating the province combo fires no handler. Any exception is only logged, which can
        // leave the panel partially built.
        try {
            this.setApplicationContext(appContext);
            this.setWorkbenchContext(workbenchContext);
            iniciaDatos();
            jbInit();
        } catch (Exception ex) {
            org.apache.log4j.Logger.getRootLogger().error("LocalizadorPanel",
                    ex);
        }
    }

    private void jbInit() throws Exception {
        jLabelProvincia.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabelProvincia.setText("Pr:");
        setLayout(verticalFlowLayout1);
        jLabelMunicipio.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabelMunicipio.setText("Mun:");
        jLabelPoligono.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabelPoligono.setText("Pol:");
        jLabelParcela.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabelParcela.setText("Par:");
        jLabelRecinto.setFont(new java.awt.Font("Dialog", 0, 9));
        jLabelRecinto.setText("Rec:");
        jComboBoxRecinto
                .addActionListener(new LocalizadorPanel_jComboBoxRecinto_actionAdapter(
                        this));
        jComboBoxMunicipio
                .addActionListener(new LocalizadorPanel_jComboBoxMunicipio_actionAdapter(
                        this));
        jComboProvincia
                .addActionListener(new LocalizadorPanel_jComboProvincia_actionAdapter(
                        this));
        jComboBoxParcela
                .addActionListener(new LocalizadorPanel_jComboBoxParcela_actionAdapter(
                        this));
        jComboBoxPoligono
                .addActionListener(new LocalizadorPanel_jComboBoxPoligono_actionAdapter(
                        this));
        jComboProvincia.setFont(new java.awt.Font("Dialog", 0, 9));
        jComboBoxMunicipio.setFont(new java.awt.Font("Dialog", 0, 9));
        jComboBoxPoligono.setFont(new java.awt.Font("Dialog", 0, 9));
        jComboBoxRecinto.setFont(new java.awt.Font("Dialog", 0, 9));
        jComboBoxParcela.setFont(new java.awt.Font("Dialog", 0, 9));
        cerrarButton.setText("Cerrar");
        cerrarButton
                .addActionListener(new LocalizadorSigpac_cerrarButton_actionAdapter(
                        this));
        jCheckBoxOlivos.setText("Cargar olivos de la parcela seleccionada");
        jCheckBoxOlivos
                .addActionListener(new LocalizadorSigpac_jCheckBoxOlivos_actionAdapter(
                        this));
        buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
        informeButton.setText("Informe SIGPAC");
        informeButton
                .addActionListener(new LocalizadorSigpac_informeButton_actionAdapter(
                        this));
        // The add order sets the vertical order of the rows. The olive checkbox panel goes last
        // and stays hidden until a parcel is selected.
        add(jPanelProvincia, null);
        jPanelProvincia.add(jLabelProvincia, null);
        jPanelProvincia.add(jComboProvincia, null);
        add(jPanelMunicipio, null);
        jPanelPoligono.add(jLabelPoligono, null);
        jPanelPoligono.add(jComboBoxPoligono, null);
        jPanelMunicipio.add(jLabelMunicipio, null);
        jPanelMunicipio.add(jComboBoxMunicipio, null);
        add(jPanelPoligono, null);
        add(jPanelParcela, null);
        jPanelParcela.add(jLabelParcela, null);
        jPanelParcela.add(jComboBoxParcela, null);
        add(jPanelRecinto, null);
        cargarOlivosPanel.add(jCheckBoxOlivos, null);

        // This panel stays hidden until habilitaInformacionInforme finds a complete selection.
        cargarOlivosPanel.setVisible(false);
        jPanelRecinto.add(jLabelRecinto, null);
        jPanelRecinto.add(jComboBoxRecinto, null);
        add(buttonsPanel, null);
        // The report button stays disabled until province, municipality, polygon and parcel are
        // all chosen.
        informeButton.setEnabled(false);
        buttonsPanel.add(informeButton, null);
        buttonsPanel.add(cerrarButton, null);
        add(cargarOlivosPanel, null);
    }

    /**
     * Devuelve el model del combo de provincias
     * 
     * @return {@link ComboBoxModel} spara el combo de provincias
     */
    public ComboBoxModel getCBMProvincia() {
        return CBMProvincia;
    }

    /**
     * Devuelve el modelo del combo de municipios
     * 
     * @return {@link ComboBoxModel} para el combo de municipios
     */
    public ComboBoxModel getCBMMunicipio() {
        return CBMMunicipio;
    }

    /**
     * Devuelve el modelo del combo de poligonos
     * 
     * @return {@link ComboBoxModel} para el combo de poligonos
     */
    public ComboBoxModel getCBMPoligono() {
        return CBMPoligono;
    }

    /**
     * Devuelve el modelo del combo de parcelas
     * 
     * @return {@link ComboBoxModel} para el combo de parcelas
     */
    public ComboBoxModel getCBMParcela() {
        return CBMParcela;
    }

    /**
     * Devuelve el modelo del combo de recintos
     * 
     * @return {@link ComboBoxModel} para el combo de recintos
     */
    public ComboBoxModel getCBMRecinto() {
        return CBMRecinto;
    }

    /**
     * Devuelve el id de la provincia seleccionada
     * 
     * @return Id de la provincia seleccionada de la que se obtiene de la tabla
     *         hash que relaciona las descripciones con los ids correspondientes
     */
    public Object getIdProvinciaSeleccionada() {
        // There is no null check because the province model is filled once and always has a
        // selection. The lookup key is the displayed text, for example "4 - Almería" gives Integer
        // 4.
        if (!CBMProvincia.getSelectedItem().equals(itemNulo))
            return hashProvincias.get(CBMProvincia.getSelectedItem());
        else
            return null;
    }

    /**
     * Devuelve el id del municipio seleccionado
     * 
     * @return Id del municipio seleccionado de la que se obtiene de la tabla
     *         hash que relaciona las descripciones con los ids correspondientes
     */
    public Object getIdMunicipioSeleccionado() {
        if (CBMMunicipio.getSelectedItem() != null
                && !CBMMunicipio.getSelectedItem().equals(itemNulo))
            return hashMunicipios.get(CBMMunicipio.getSelectedItem());
        else
            return null;
    }

    /**
     * Establece el id del contexto de la aplicación
     * 
     * @param contexto
     *            Cadena con el Id del contexto de la aplicación
     */
    public void setApplicationContext(String contexto) {
        this.appContextName = contexto;
    }

    /**
     * Devuelve el contexto de la aplicación
     * 
     * @return Contexto de la aplicación AppCropacApplicationContext con la que
     *         se trabaja en este momento
     */
    public AppCropacApplicationContext getApplicationContext() {
        return (AppCropacApplicationContext) ContextManager.getInstance()
                .getApplicationContext(appContextName);
    }

    /**
     * Devuelve el id del poligono seleccionado
     * 
     * @return Id del poligono seleccionado
     */
    public Object getIdPoligonoSeleccionado() {
        // This returns the combo text (a String), not a number. Callers turn it into an Integer
        // through toString().
        if (CBMPoligono.getSelectedItem() != null
                && !CBMPoligono.getSelectedItem().equals(itemNulo))
            return CBMPoligono.getSelectedItem();
        else
            return null;
    }

    /**
     * Devuelve el id de la parcela seleccionada
     * 
     * @return Id de la parcela seleccionada
     */
    public Object getIdParcelaSeleccionada() {
        if (CBMParcela.getSelectedItem() != null
                && !CBMParcela.getSelectedItem().equals(itemNulo))
            return CBMParcela.getSelectedItem();
        else
            return null;
    }

    /**
     * Devuelve el id del recinto seleccionado
     * 
     * @return Id del recinto seleccionado
     */
    public Object getIdRecintoSeleccionado() {
        if (CBMRecinto.getSelectedItem() != null
                && !CBMRecinto.getSelectedItem().equals(itemNulo))
            return CBMRecinto.getSelectedItem();
        else
            return null;
    }

    /**
     * Elimina todos los componentes de los combos del panel, excepto el de provincia
     */
    void resetea() {
        // The province combo is left untouched; the four lower combos go back to the placeholder
        // only.
        CBMPoligono.removeAllElements();
        CBMRecinto.removeAllElements();
        CBMMunicipio.removeAllElements();
        CBMParcela.removeAllElements();
        CBMPoligono.addElement(itemNulo);
        CBMRecinto.addElement(itemNulo);
        CBMMunicipio.addElement(itemNulo);
        CBMParcela.addElement(itemNulo);
    }

    /**
     * Inicializa los datos del panel, rellenando la tabla hash para provincias
     * y municipios con las descripciones y sus ids correspondientes. La
     * descripción serán los ítems del combo, y la clave será su identificador,
     * para cada uno de las provincias y municipios
     */
    void iniciaDatos() {
        // The placeholder is added first to every model so each combo starts with it selected.
        hashProvincias = new Hashtable();
        hashMunicipios = new Hashtable();

        this.CBMPoligono.addElement(itemNulo);
        this.CBMRecinto.addElement(itemNulo);
        this.CBMMunicipio.addElement(itemNulo);
        this.CBMParcela.addElement(itemNulo);
        this.CBMProvincia.addElement(itemNulo);
        // The hash key must equal the combo text exactly, since lookups use the selected item.
        hashProvincias.put("4 - Almería", new Integer(4));
        CBMProvincia.addElement("4 - Almería");
        hashProvincias.put("11 - Cádiz", new Integer(11));
        CBMProvincia.addElement("11 - Cádiz");
        hashProvincias.put("14 - Córdoba", new Integer(14));
        CBMProvincia.addElement("14 - Córdoba");
        hashProvincias.put("18 - Granada", new Integer(18));
        CBMProvincia.addElement("18 - Granada");
        hashProvincias.put("21 - Huelva", new Integer(21));
        CBMProvincia.addElement("21 - Huelva");
        hashProvincias.put("23 - Jaén", new Integer(23));
        CBMProvincia.addElement("23 - Jaén");
        hashProvincias.put("29 - Málaga", new Integer(29));
        CBMProvincia.addElement("29 - Málaga");
        hashProvincias.put("41 - Sevilla", new Integer(41));
        CBMProvincia.addElement("41 - Sevilla");

    }

    /**
     * Anula el ComboBox dejándolo sin ninguno de los elementos que contiene y
     * añadiendo el item nulo
     * 
     * @param cbm
     *            Combo que se va a anular
     */
    void anulaCB(DefaultComboBoxModel cbm) {
        // Adding the first element to an empty DefaultComboBoxModel selects it, so the combo ends
        // up showing the placeholder. The resulting action event reaches the handlers with
        // itemNulo, and they skip any reload.
        cbm.removeAllElements();
        cbm.addElement(itemNulo);
    }

    /**
     * Actualiza de la información del combo de poligonos y elimina todas sus
     * componentes
     */
    void actualizaDatosPoligono() {
        anulaCB(CBMPoligono);
        listaRecintos = null;
        solicitadoPoligono = false;
        AppCropacApplicationContext appContext = this.getApplicationContext();
        List listaPoligonos = appContext
                .obtenerPoligonos(new Object[] {
                        getIdProvinciaSeleccionada(),
                        getIdMunicipioSeleccionado() });
        List poligonosOrdenados = new com.vividsolutions.jump.util.SortedList();
        if (listaPoligonos != null) {
            // Recorremos la lista de soluciones y rellenamos el combo de
            // poligonos
            Iterator iter = listaPoligonos.iterator();
            while (iter.hasNext()) {
                Object[] res = (Object[]) iter.next();
                Object item = res[0];
                poligonosOrdenados.add(item);
            }
            // Sorting happens on the raw row values before they are turned into text.
            java.util.Collections.sort(poligonosOrdenados);
            if (poligonosOrdenados != null) {
                for (int i = 0; i < poligonosOrdenados.size(); i++) {
                    this.CBMPoligono.addElement(poligonosOrdenados.get(i)
                            .toString());
                }
            }
        } else
            LOGGER.error("La lista de polígonos está vacía");
    }

    /**
     * Actualiza los datos de municipios
     */
    void actualizaDatosMunicipio() {
        LOGGER.info("Actualizamos el CB de municipios");
        solicitadoPoligono = false;
        AppCropacApplicationContext appContext = this.getApplicationContext();
        List lista = appContext
                .obtenerMunicipios(new Object[] { getIdProvinciaSeleccionada() });

        // The rows are reordered by municipality name before the combo is filled, so the combo
        // follows the collator order of the names rather than the codes.
        if (lista != null)
            ordenaMunicipios(lista);
        // The municipality hash is cleared together with the combo so the keys always match the
        // visible items.
        this.anulaCB(CBMMunicipio);
        hashMunicipios.clear();

        listaRecintos = null;
        if (lista != null) {
            LOGGER.info(new StringBuffer("Se han encontrado ")
                    .append(lista.size()).append(" municipios para la provincia ")
                    .append(getIdProvinciaSeleccionada()).toString());
            // Recorremos la lista de soluciones y rellenamos la tabla
            // hash para municipios y rellenamos el combo para municipios
            for (int i = 0; i < lista.size(); i++) {
                Object[] res = (Object[]) lista.get(i);
                Integer c_tm = (Integer) res[0];
                // The trimmed name builds both the hash key and the combo text. Both must be the
                // same string, because getIdMunicipioSeleccionado looks the id up by the displayed
                // text. For example, code 7 with name " Foo " gives "7 - Foo" mapped to 7.
                String d_tm = ((String) res[1]).trim();
                hashMunicipios.put(new StringBuffer().append(c_tm).append(" - ")
                        .append(d_tm).toString(), c_tm);
                CBMMunicipio.addElement(new StringBuffer().append(c_tm)
                        .append(" - ").append(d_tm).toString());

            }
        } else {
            LOGGER.warn(new StringBuffer("No se han encontrado municipios para la provincia ")
                    .append(getIdProvinciaSeleccionada()).toString());
        }

    }

    /**
     * Actualiza el combo con los datos relativos a los identificadores de los recintos de la parcela seleccionada
     */
    void actualizaDatosRecinto() {
        anulaCB(CBMRecinto);

        AppCropacApplicationContext appContext = AppCropacApplicationContext.getInstance();
        Object pol = jComboBoxPoligono.getSelectedItem();
        Object par = jComboBoxParcela.getSelectedItem();
        // Ordenamos los recintos por c_par/c_rec
        listaRecintos = appContext.obtenerRecintosOrdenados(new Object[] {
                getIdProvinciaSeleccionada(), getIdMunicipioSeleccionado(),
                new Integer(pol.toString()), new Integer((String) par) });

        // The TreeSet removes repeated C_REC values and sorts them. The envelope grows to cover
        // every recinto so the view can zoom to all of them at once.
        SortedSet recintos = new TreeSet();
        if (listaRecintos != null) {
            Envelope envelope = new Envelope();
            for (int i = 0; i < listaRecintos.length; i++) {
                Feature res = listaRecintos[i];
                envelope.expandToInclude(res.getGeometry()
                        .getEnvelopeInternal());
                Object item = res.getAttribute("C_REC");
                recintos.add(item);
            }

            // Se eliminan los olivos que se hubieran podido cargar

            eliminaOlivosLocalizados();

            // Se busca la capa de localizacion
            Layer localizacion = appContext.getLayer("Recintos localizados");
            // An existing localization layer is updated in place; otherwise a new one is created
            // with the recintos.
            if (localizacion != null) {
                localizacion.getFeatureCollectionWrapper().getFeatures();
                appContext.updateLocalizationLayer(listaRecintos, localizacion);
            } else {
                localizacion = appContext
                        .createLocalizationNivelParcelaLayer(
                                listaRecintos,
                                workbenchContext
                                        .getLayerManager());
            }
            obtenerOlivosRecintosAdyacentes();

            // Zoom failures are logged and do not undo the combo filling.
            try {
                Iterator iter = recintos.iterator();
                while (iter.hasNext()) {
                    Object item = iter.next();
                    CBMRecinto.addElement(item);
                }
                this.workbenchContext.getLayerViewPanel().getViewport().zoom(
                        envelope);
            } catch (Exception ex) {
                LOGGER.error("", ex);
            }
        }

    }

    /**
     * Carga los olivos de la parcela del primer recinto localizado si está
     * marcada la casilla de olivos y aún no se habían cargado
     */
    public void obtenerOlivosRecintosAdyacentes() {
        AppCropacApplicationContext appContext = AppCropacApplicationContext
                .getInstance();

        if (jCheckBoxOlivos.isSelected()) {
            if (listaRecintos == null)
                return;
            // Only the first recinto's parcel is used. When listaRecintos is not null it must hold
            // at least one element. The parcel is marked before its olives are requested.
            if (!cargadosOlivosParcela(listaRecintos[0])) {
                marcaParcelaCargada(listaRecintos[0]);
                // Se obtienen los olivos correspondientes a la parcela del
                // nuevo recinto que se acaba de cargar
                Feature[] olivos = appContext.obtenerOlivosParcela(new Object[] {
                        getIdProvinciaSeleccionada(),
                        getIdMunicipioSeleccionado(),
                        new Integer(getIdPoligonoSeleccionado().toString()),
                        listaRecintos[0].getAttribute("C_PAR") });

                // Se busca la capa para los olivos
                Layer olivar_aux = appContext.getLayer("Olivos localizados");
                if (olivar_aux == null) { // No existe la capa y por tanto se crea
                    olivar_aux = appContext.createLocalizationOlivosLayer(
                            olivos, workbenchContext
                                    .getLayerManager());
                } else {
                    // Arrays.asList is fixed size, so the olives are copied into a resizable
                    // ArrayList before they are added to the layer.
                    appContext.addFeatures(new java.util.ArrayList(Arrays
                            .asList(olivos)), olivar_aux.getName());
                }
            }

        }
        // This runs even when the checkbox is unticked, so the view is always redrawn.
        appContext.refreshJump();
    }

    /**
     * Informa si los olivos de dicha parcela ya están cargados
     * 
     * @param recinto
     *            Información de recinto
     * @return true si está cargada la parcela, false si no lo está
     */
    public boolean cargadosOlivosParcela(Feature recinto) {
        // Key format is C_PROV-C_MUN-C_POL-C_PAR, for example "14-21-3-45". marcaParcelaCargada
        // and marcaParcelaANoCargada build the same string, so all three must stay identical.
        String key = new StringBuffer().append(recinto.getAttribute("C_PROV"))
                .append("-").append(recinto.getAttribute("C_MUN")).append("-")
                .append(recinto.getAttribute("C_POL")).append("-").append(
                        recinto.getAttribute("C_PAR")).toString();
        return olivosRecintosCargadosSet.contains(key);
    }

    /**
     * Marca la parcela de dicho recinto como cargada
     * 
     * @param recinto
     *            Información de recinto
     */
    public void marcaParcelaCargada(Feature recinto) {
        String key = new StringBuffer().append(recinto.getAttribute("C_PROV"))
                .append("-").append(recinto.getAttribute("C_MUN")).append("-")
                .append(recinto.getAttribute("C_POL")).append("-").append(
                        recinto.getAttribute("C_PAR")).toString();

        olivosRecintosCargadosSet.add(key);
    }

    /**
     * Marca la parcela de dicho recinto como no cargada
     * 
     * @param recinto
     *            Información de recinto
     */
    public void marcaParcelaANoCargada(Feature recinto) {
        String key = new StringBuffer().append(recinto.getAttribute("C_PROV"))
                .append("-").append(recinto.getAttribute("C_MUN")).append("-")
                .append(recinto.getAttribute("C_POL")).append("-").append(
                        recinto.getAttribute("C_PAR")).toString();
        if (olivosRecintosCargadosSet.contains(key)) {
            olivosRecintosCargadosSet.remove(key);
        }
    }

    /**
     * Devuelve si un determinado recinto tiene algun otro recinto adyacente de
     * la colección de recintos
     * 
     * @param arrayRecintos
     *            colección de recintos
     * @param recinto
     *            Recinto que se tiene que comprobar
     * @return true si alguno de los recintos es adyacente
     */

    public boolean adyacenteARecintos(Feature recinto, Feature[] arrayRecintos) {
        int i = 0;
        boolean intersect = false;
        // This stops at the first intersecting recinto. JTS intersects is also true for geometries
        // that only share a boundary. An empty array gives false.
        while (!intersect && i < arrayRecintos.length) {
            if ((arrayRecintos[i].getGeometry()).intersects(recinto
                    .getGeometry()))
                intersect = true;
            else
                i++;
        }
        return intersect;
    }

    /**
     * Actualiza en el combo de parcelas los nuevos identificadores relativos al poligonos
     * seleccionados
     */
    public void actualizaDatosParcela() {
        AppCropacApplicationContext appContext = AppCropacApplicationContext
                .getInstance();
        anulaCB(this.CBMParcela);
        Object pol = jComboBoxPoligono.getSelectedItem();
        // Only province, municipality and polygon are filled; the fourth slot stays null.
        Object[] os = new Object[4];
        os[0] = getIdProvinciaSeleccionada();
        os[1] = getIdMunicipioSeleccionado();
        os[2] = new Integer(pol.toString());
        Object[] valores = os;
        List listaParcelas = appContext.obtenerParcelas(valores);
        List parcelasOrdenadas = new SortedList();

        if (listaParcelas != null && !listaParcelas.isEmpty()) {
            LOGGER.info(new StringBuffer("Se han encontrado ")
                    .append(listaParcelas.size()).append(" parcelas para el ")
                    .append("poligono ").append(pol).toString());
            Iterator iter = listaParcelas.iterator();
            while (iter.hasNext()) {
                Object[] res = (Object[]) iter.next();
                Object item = res[0];
                parcelasOrdenadas.add(item);
            }

            for (int i = 0; i < parcelasOrdenadas.size(); i++) {

                this.CBMParcela.addElement(parcelasOrdenadas.get(i)
                        .toString());
            }
            // These fields are reset only when parcels were found.
            listaRecintosPoligono = null;
            solicitadoPoligono = false;
        }

    }

    /**
     * Realiza las tareas correspondientes cuando se selecciona un item del
     * combo de recinto Lo único que realiza esta ir al recinto seleccionado
     * sobre la capa visible que se haya cargado
     * 
     * @param e Evento que hace que se produzca esta acción
     */
    void jComboBoxRecinto_actionPerformed(ActionEvent e) {
        // This compares by reference, not equals. It matches only because anulaCB and iniciaDatos
        // always add this same itemNulo instance to every model.
        if (this.jComboBoxRecinto.getSelectedItem() != itemNulo
                && this.jComboBoxRecinto.getSelectedItem() != null) {
            pintaRecinto();
            this.setVisible(true);
        }
    }

    /**
     * Realiza las tareas correspondientes cuando se selecciona un item del
     * combo de municipio: anula la información de parcela y recinto y
     * actualiza la de polígonos
     * 
     * @param e Evento que hace que se produzca esta acción
     */
    void jComboBoxMunicipio_actionPerformed(ActionEvent e) {
        // Parcela and recinto are cleared here, and actualizaDatosPoligono clears the polygon
        // combo itself. habilitaInformacionInforme runs even for the placeholder, so the buttons
        // are disabled again.
        if (this.jComboBoxMunicipio.getSelectedItem() != null
                && this.jComboBoxMunicipio.getSelectedItem() != itemNulo) {
            anulaCB(CBMParcela);
            anulaCB(CBMRecinto);
            this.actualizaDatosPoligono();
            this.setVisible(true);
        }
        this.habilitaInformacionInforme();
    }

    /**
     * Realiza las tareas correspondientes cuando se selecciona un item del
     * combo de provincias: anula los combos inferiores y actualiza el de
     * municipios
     * 
     * @param e Evento que hace que se produzca esta acción
     */
    void jComboProvincia_actionPerformed(ActionEvent e) {
        // Every combo below province is cleared before the municipalities are reloaded, so no
        // stale polygon, parcel or recinto stays selected.
        if (this.jComboProvincia.getSelectedItem() != null
                && this.jComboProvincia.getSelectedItem() != itemNulo) {
            LOGGER.info(new StringBuffer("Seleccionada la provincia ")
                    .append(jComboProvincia.getSelectedItem().toString()).toString());
            anulaCB(CBMPoligono);
            anulaCB(CBMParcela);
            anulaCB(CBMRecinto);
            this.actualizaDatosMunicipio();
            this.setVisible(true);
        }
        this.habilitaInformacionInforme();
    }

    /**
     * Realiza las tareas correspondientes cuando se selecciona un item del
     * combo de parcelas: actualiza la información del combo de recintos
     * 
     * @param e Evento que hace que se produzca esta acción
     */
    void jComboBoxParcela_actionPerformed(ActionEvent e) {
        // Loading recintos also updates the localization layers and zooms the view.
        if (this.jComboBoxParcela.getSelectedItem() != null
                && this.jComboBoxParcela.getSelectedItem() != itemNulo) {
            actualizaDatosRecinto();
            this.setVisible(true);
        }
        this.habilitaInformacionInforme();
    }

    /**
     * Dibuja el recinto seleccionado
     */
    public void pintaRecinto() {
        AppCropacApplicationContext.getInstance();
        Object idRecSelected = jComboBoxRecinto.getSelectedItem();
        boolean enc = false;
        Feature feat = null;
        // The combo holds the raw C_REC values taken from listaRecintos, so equals finds the
        // matching feature. Recinto items are only added while listaRecintos is not null. The loop
        // stops at the first match.
        for (int i = 0; i < listaRecintos.length && !enc; i++) {
            feat = listaRecintos[i];
            Object c_rec = feat.getAttribute("C_REC");
            if (c_rec.equals(idRecSelected)) {
                enc = true;
            }
        }
        if (enc) {
            if (feat.getGeometry() != null) {
                Envelope envelope = feat.getGeometry().getEnvelopeInternal();
                try {
                    this.workbenchContext.getLayerViewPanel().getViewport()
                            .zoom(envelope);
                } catch (NoninvertibleTransformException ex) {
                    LOGGER.error("Error al realizar el zoom", ex);
                }
            } else {
                LOGGER.warn("Recinto con feature nula");
            }
        }

    }

    /**
     * Realiza las tareas correspondientes cuando se selecciona un item del
     * combo de poligonos
     * 
     * @param e Evento que hace que se produzca esta acción
     */
    void jComboBoxPoligono_actionPerformed(ActionEvent e) {
        // A new polygon invalidates the recintos, and the parcel combo is rebuilt by
        // actualizaDatosParcela.
        if (this.jComboBoxPoligono.getSelectedItem() != null
                && this.jComboBoxPoligono.getSelectedItem() != itemNulo) {
            anulaCB(CBMRecinto);
            this.actualizaDatosParcela();
            this.setVisible(true);
        }
        this.habilitaInformacionInforme();
    }

    /**
     * Establece como workbenchContext del panel, el contexto que se le pasa por
     * argumento
     * 
     * @param contexto Contexto de trabajo del workbench
     */
    public void setWorkbenchContext(WorkbenchContext contexto) {
        this.workbenchContext = contexto;
    }

    /**
     * Devuelve los recintos localizados de la parcela seleccionada
     * 
     * @return Lista de recintos localizados
     */
    public Feature[] getListaRecintos() {
        return this.listaRecintos;
    }

    /**
     * Devuelve la información de la descripción de la provincia seleccionada en
     * la comobox
     * 
     * @return Descripción de la provincia seleccionada
     */
    public String getDescProvinciaSeleccionada() {
        String solucion = "";
        if (!CBMProvincia.getSelectedItem().equals(itemNulo)) {
            solucion = (String) CBMProvincia.getSelectedItem();
            // The text after the last "- " is kept. "14 - Córdoba" gives index 3 + 2 = 5, which
            // yields "Córdoba". A name that itself contains "- " keeps only its last part.
            solucion = solucion.substring(
                    solucion.lastIndexOf("- ") + 2, solucion.length());
        }
        return solucion;
    }

    /**
     * Devuelve la información de la descripción del municipio seleccionada en
     * la comobox
     * 
     * @return Descripción del municipio seleccionado
     */
    public String getDescMunicipioSeleccionado() {
        String solucion = "";
        if (!CBMMunicipio.getSelectedItem().equals(itemNulo)) {
            solucion = (String) CBMMunicipio.getSelectedItem();
            solucion = solucion.substring(
                    solucion.lastIndexOf("- ") + 2, solucion.length());
        }
        return solucion;
    }

    /**
     * Realiza la acción del botón cerrar cerrando el panel que lo contiene
     * @param e Evento que produce esta acción
     */
    void cerrarButton_actionPerformed(ActionEvent e) {
        getTopLevelAncestor().setVisible(false);
    }

    /**
     * Realiza la acción que se produce la seleccionar el checkbox y que
     * consiste en obtener los olivos para esta parcela
     * 
     * @param e Evento que produce esta acción
     */
    void jCheckBoxOlivos_actionPerformed(ActionEvent e) {
        if (jCheckBoxOlivos.isSelected())
            obtenerOlivosRecintosAdyacentes();
        else
            eliminaOlivosLocalizados();
    }

    /**
     * Método que vacía la capa de olivos localizados
     */
    private void eliminaOlivosLocalizados() {
        AppCropacApplicationContext appContext = this.getApplicationContext();
        Layer olivar_aux = appContext.getLayer("Olivos localizados");
        if (olivar_aux != null) {
            // The features are removed from the wrapped collection, and refreshJump then redraws
            // the view.
            olivar_aux.getFeatureCollectionWrapper().getWrappee().clear();
            appContext.refreshJump();
            if (listaRecintos == null)
                return;
            marcaParcelaANoCargada(listaRecintos[0]);
        }
    }

    /**
     * Genera el informe relativo a la informacion asociada al sigpac
     * 
     * @param e
     *            Evento que produce esta acción
     */
    void informeButton_actionPerformed(ActionEvent e) {
        AppCropacApplicationContext appContext = this.getApplicationContext();
        // The dialog is created on first use and reused afterwards.
        if (iDialog == null) {
            iDialog = new InformeSIGPACDialog(this.workbenchContext
                    .getWorkbench().getFrame(), appContext);
            iDialog.setResizable(false);
        }
        iDialog.generarInformeParcela();

    }

    /**
     * Informa de si hay una parcela seleccionada para la cual se puede generar
     * el informe
     * 
     * @return true si se puede generar el informe de la parcela, false si no se
     *         puede
     */
    private boolean parcelaSeleccionada() {
        boolean parcelaSeleccionada = false;
        // The recinto is not required; province, municipality, polygon and parcel must all be real
        // selections.
        if (this.getIdProvinciaSeleccionada() != null
                && this.getIdMunicipioSeleccionado() != null
                && this.getIdPoligonoSeleccionado() != null
                && this.getIdParcelaSeleccionada() != null)
            parcelaSeleccionada = true;
        return parcelaSeleccionada;
    }

    /**
     * Realiza las tareas correspondientes para que se muestre en el panel el
     * botón para cargar los olivos y el botón para obtener los informes
     */
    public void habilitaInformacionInforme() {
        if (this.parcelaSeleccionada()) {
            this.cargarOlivosPanel.setVisible(true);
            this.informeButton.setEnabled(true);
        } else {
            this.cargarOlivosPanel.setVisible(false);
            this.informeButton.setEnabled(false);
        }
    }

    /**
     * Ordena los municipios contenidos en la lista puesta por parametros
     * 
     * @param municipios Listado de municipios desordenado
     */
    private void ordenaMunicipios(List municipios) {
        // The letters are built from char values before they are added to the rule string.
        String smallnTilde = new String("" + 'ñ');
        String capitalNTilde = new String("" + 'Ñ');
        // Traditional Spanish order: "ch" sorts as its own letter after all "c" words, "ll" after
        // all "l" words, and "ñ" after "n". For example, "Cuevas" comes before "Chiclana", and
        // "Lucena" before "Llanos". Accented and capital forms separated by commas differ only at
        // a lower strength than the letters.
        String traditionalSpanishRules = new StringBuffer(" < a,á,A,Á < b,B")
                .append(" < c,C < ch, cH, Ch, CH < d,D < e,é,E,É")
                .append(" < f,F < g,G < h,H < i,í,I,Í < j,J < k,K < l,L")
                .append(" < ll, lL, Ll, LL < m,M < n,N < ")
                .append(smallnTilde).append(",").append(capitalNTilde).append(" ")
                .append("< o,ó,O,Ó < p,P < q,Q < r,R ")
                .append("< s,S < t,T < u,ú,U,Ú < v,V < w,W")
                .append(" < x,X ").append("< y,Y < z,Z").toString();
        RuleBasedCollator spCollator = null;
        try {
            spCollator = new RuleBasedCollator(traditionalSpanishRules);
        } catch (ParseException e) {

        }
        ordenaCadenas(spCollator, municipios);
    }

    /**
     * Ordena el listado de municipios por su nombre mediante intercambios
     * 
     * @param collator Collator con el que se comparan los nombres
     * @param words Listado de municipios
     */
    private void ordenaCadenas(Collator collator, List words) {
        // Exchange sort in place on column 1 of each row, O(n²) comparisons. The names are
        // compared as returned, before the trim done in actualizaDatosMunicipio, so leading spaces
        // take part in the order.
        for (int i = 0; i < words.size(); i++) {
            for (int j = i + 1; j < words.size(); j++) {
                String munI = (String) ((Object[]) words.get(i))[1];
                String munJ = (String) ((Object[]) words.get(j))[1];
                if (collator.compare(munI, munJ) > 0) {
                    Object[] munAux = (Object[]) words.get(i);
                    words.set(i, words.get(j));
                    words.set(j, munAux);
                }
            }
        }
    }
}
