/*
 * These tests drive the running workbench end to end. A class-level setup starts JUMP, loads the
 * sample municipality and draws a croquis over two recintos with one olive in each. Each test then
 * either opens a report viewer and reads its filled text, or runs the XML save and load plug-ins
 * through their dialogs. Every test depends on the static ctx and olivos that the setup fills.
 * Plug-ins are started with invokeLater so that the test thread stays free to find their modal
 * dialogs by polling Window.getWindows() and drive them.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import static es.obnenia.sig.applications.appCropac.AppCropacStartTest.boton;
import static es.obnenia.sig.applications.appCropac.AppCropacStartTest.componente;
import static es.obnenia.sig.applications.appCropac.AppCropacStartTest.esperaCapa;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.junit.BeforeClass;
import org.junit.Test;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.BasicFeature;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.beans.RecintoBean;
import es.obnenia.sig.applications.appCropac.jump.informe.VisorJasper;
import es.obnenia.sig.applications.appCropac.jump.plugins.ProcesaXmlPlugIn;
import es.obnenia.sig.applications.appCropac.jump.plugins.XmlPlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn;

/**
 * The CroPac and SIGPAC reports filled by their dialogs, and a croquis saved with "Xml" and loaded
 * back with "Procesar fichero XML", on the sample municipality (the tests run in a copy of runtime/).
 */
public class InformesYXmlCroquisTest {

    /**
     * The application singleton, set once in the setup and used by every test and helper.
     */
    private static AppCropacApplicationContext ctx;

    /**
     * The two olive points placed in the croquis: index 0 is added as "Olivo adicional plantado"
     * and index 1 as "Olivo admisible reemplazado". The report and reload tests compare their
     * coordinates against these.
     */
    private static Geometry[] olivos;

    @BeforeClass
    public static void dibujaUnCroquis() throws Exception {
        JUMPWorkbench.main(new String[0]);
        ctx = AppCropacApplicationContext.getInstance();
        // The context can still be null right after main. This waits up to 60 s (600 × 100 ms) and
        // then goes on even if it is still null.
        for (int i = 0; i < 600 && ctx.getWorkbenchContext() == null; i++) {
            Thread.sleep(100);
        }
        esperaCapa(25, "Fecha de vuelo de la ortofoto");
        // Loads municipality 23_099, whose olive and nut-tree layers the next calls wait for
        // before the croquis is drawn.
        SelectMunicipioPlugIn.getInstance().loadMunicipio("shapes/23_099/23_099.pry", true);
        esperaCapa(2400, "Olivos Antes del 01/05/1998 Pesado", "Olivos Sustitutivos Pesado", "Olivos Adicionales Pesado");
        esperaCapa(400, "Frutales De Cascara");
        // what the user data, new croquis and "añadir recinto"/"añadir olivo" dialogs do
        SwingUtilities.invokeAndWait(new Runnable() {
            // Runs on the event thread because it changes layers and feature collections that the
            // workbench displays.
            public void run() {
                ctx.createUsuario("Juan", "Pérez", "López", "12345678Z");
                ImpresoBean impreso = new ImpresoBean();
                impreso.setDImpreso("Solicitud única");
                CultivoBean cultivo = new CultivoBean();
                cultivo.setDCultivo("Olivar");
                // Parcel id "7" and declared surface 2.5 reappear later: the report checks
                // "Superficie sembrada (ha): | 2.5" and the XML reload checks getIdParcela()
                // equals "7".
                ctx.createCroquis(impreso, "7", cultivo, null, new Double(2.5), null);
                // The key is province 23, municipality 99, polygon 1, parcel 1. Only the first two
                // recintos returned are used, and they become report rows 1 and 2.
                Feature[] recintos = ctx.obtenerRecintosOrdenados(new Object[] {new Integer(23), new Integer(99), new Integer(1), new Integer(1)});
                // The croquis covers both recintos, so its area in the report is 12.50 + 12.50 =
                // 25.00.
                Geometry g = recintos[0].getGeometry().union(recintos[1].getGeometry());
                FeatureCollection fc = ctx.getFeatureCollection("Parcela Croquis");
                Feature croquis = new BasicFeature(fc.getFeatureSchema());
                croquis.setGeometry(g);
                fc.add(croquis);
                // The same geometry goes both to the "Parcela Croquis" layer and to the Croquis
                // object. The reload test compares the reloaded croquis against the latter.
                ctx.getCroquis().setGeometry(g);
                // An interior point always lies inside its polygon, so each recinto gets exactly
                // one croquis olive.
                olivos = new Geometry[] {recintos[0].getGeometry().getInteriorPoint(), recintos[1].getGeometry().getInteriorPoint()};
                ctx.añadeOlivoCroquisLayer(olivos[0], "Olivo adicional plantado");
                // After the XML round trip these two types come back as TIPO "p" and "P", in this
                // order.
                ctx.añadeOlivoCroquisLayer(olivos[1], "Olivo admisible reemplazado");
            }
        });
    }

    @Test
    public void informeCropacDelCroquis() throws Exception {
        // The dialog has no owner and is never shown. Its report method is called directly, on the
        // event thread, through visorNuevo.
        final InformeCropacDialog dialogo = new InformeCropacDialog(null, ctx);
        String texto = textos(visorNuevo(new Runnable() {
            public void run() {
                dialogo.generarInformeParcela();
            }
        }));
        // one row per recinto: codes, use, areas, olives of the shapes (N, A, S, total), of the croquis by type, oleic area
        assertTrue(texto, texto.contains("| 23 | 99 | 1 | 1 | 1 | OV | 12.50 | 12.50 | 269 | 13 | 18 | 301 | 0 | 1 | 0 | 0 | 0 | 1 | 11.92 |"));
        // The totals row adds the per-recinto shape counts: 269 + 270 = 539, 13 + 12 = 25 and 18 +
        // 18 = 36.
        assertTrue(texto, texto.contains("| 23 | 99 | 1 | 1 | 2 | OV | 12.50 | 12.50 | 270 | 12 | 18 | 301 | 1 | 0 | 0 | 0 | 0 | 1 | 12.00 |"));
        // totals: the recintos' areas and their areas in the croquis, then the declared surface
        assertTrue(texto, texto.contains("| Totales de la parcela | 25.00 | 25.00 | 539 | 25 | 36 | 600 | 1 | 1 | 0 | 0 | 0 | 2 |"));
        assertTrue(texto, texto.contains("| Superficie sembrada (ha): | 2.5 |"));
        assertTrue(texto, texto.contains("| Juan Pérez López |") && texto.contains("| Olivar |"));
        // the sub-report's olive rows: number, codes and coordinates
        assertTrue(texto, texto.contains("| 1 | 23 | 99 | 1 | 1 | 1 | " + olivos[0].getCoordinate().x + " |"));
        // The x value is appended with Java's default double formatting, so the report must print
        // the coordinate in exactly that form.
        assertTrue(texto, texto.contains("| 2 | 23 | 99 | 1 | 1 | 2 | " + olivos[1].getCoordinate().x + " |"));
    }

    @Test
    public void informeSigpacDelPoligono1Parcela1() throws Exception {
        // All combo changes and the button click run in one invokeAndWait, so the viewer is
        // already open when visorNuevo looks for it.
        final LocalizadorVisorSigpac localizador = ctx.getLocalizador();
        String texto = textos(visorNuevo(new Runnable() {
            public void run() {
                localizador.jComboProvincia.setSelectedItem("23 - Jaén");
                localizador.jComboBoxMunicipio.setSelectedIndex(1);
                localizador.jComboBoxPoligono.setSelectedItem("1");
                localizador.jComboBoxParcela.setSelectedItem("1");
                localizador.informeButton.doClick();
            }
        }));
        // recinto rows with the olives of the municipality's HSQLDB (N = 300 - 13 - 18), usos, categorías, frutales
        assertTrue(texto, texto.contains("| 1 | 12.5000 |") && texto.contains("| 269 | 13 | 18 | 300 |"));
        // The same rule holds for recinto 2: 300 − 12 − 18 = 270.
        assertTrue(texto, texto.contains("| 2 | 12.5000 |") && texto.contains("| 270 | 12 | 18 | 300 |"));
        assertTrue(texto, texto.contains("| Olivos en la parcela: | 600 |"));
        assertTrue(texto, texto.contains("| Superficie por usos | Uso | Superficie (ha) | OLIVAR | 25.0000 |"));
        assertTrue(texto, texto.contains("| Categoría 6 | 1 | 6.25 | 3.75 | 2.5 | 0.0 | 0.0 | 0.0 | 2 |"));
        // Polygon 1, parcel 1 has no nut trees, so that section must not be printed at all.
        assertTrue(texto, !texto.contains("Frutales de cáscara por recinto"));
        // polygon 2, parcel 1 has nut trees: Almendros, Algarrobos, Avellanos, Nogales, Pistachos, no SIGO, otras, total
        texto = textos(visorNuevo(new Runnable() {
            // Province and municipality stay as the previous run left them, and only polygon and
            // parcel change.
            public void run() {
                localizador.jComboBoxPoligono.setSelectedItem("2");
                localizador.jComboBoxParcela.setSelectedItem("1");
                localizador.informeButton.doClick();
            }
        }));
        assertTrue(texto, texto.contains("Frutales de cáscara por recinto"));
        // The total adds the tree columns: 100 + 20 + 20 + 30 + 20 + 0 + 10 = 200.
        assertTrue(texto, texto.contains("| Total | 1 | 1 | 100 | 20 | 20 | 30 | 20 | 0 | 10 | 200 |"));
        // the summary runs onto a second page, which carries the page footer too
        assertTrue(texto, texto.contains("| Página 2 |"));
    }

    @Test
    public void guardaElCroquisEnXmlYLoCargaDeNuevo() throws Exception {
        // Only the workbench context is given, and the other arguments are null.
        final PlugInContext contexto = new PlugInContext(ctx.getWorkbenchContext(), null, null, null, null);
        // The file is deleted first so that the exists check proves this save wrote it.
        new File("croquis-prueba.xml").delete();
        // The name is given without an extension, and the check below shows the plug-in adds
        // ".xml".
        assertNull(guardaXml(new File("croquis-prueba")));
        assertTrue(new File("croquis-prueba.xml").exists());

        // Kept so the test can prove that loading replaces the croquis with a new object rather
        // than leaving the saved one in place.
        final Croquis guardado = ctx.getCroquis();
        // invokeLater rather than invokeAndWait, because the plug-in opens a modal dialog, and
        // waiting for it would block this thread until the dialog closes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new ProcesaXmlPlugIn().execute(contexto);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final JDialog procesa = dialogo("XML Cropac");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // the path field (the dialog's content pane also holds its file chooser)
                for (Component c : procesa.getContentPane().getComponents()) {
                    if (c instanceof JTextField) {
                        ((JTextField) c).setText(new File("croquis-prueba.xml").getAbsolutePath());
                    }
                }
                // Clicked on the event thread after the path is typed in, so the dialog reads the
                // filled field.
                boton(procesa.getComponents(), "Aceptar").doClick();
            }
        });
        // The result message is read and the dialog is hidden on the event thread. Otherwise a
        // dialog still showing could be matched by a later dialogo call with the same title.
        final JDialog aviso = dialogo("CROPAC");
        String mensaje = (String) ((JOptionPane) componente(aviso, JOptionPane.class)).getMessage();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                aviso.setVisible(false);
            }
        });
        assertTrue(mensaje, mensaje.startsWith("Parcela agrícola cargada con éxito"));

        Croquis cargado = ctx.getCroquis();
        assertTrue(cargado != guardado);
        assertEquals("7", cargado.getIdParcela());
        assertEquals("Olivar", cargado.getCultivoBean().getDCultivo());
        // Coordinates go through the XML text, so geometries are compared with a 1e-6 tolerance
        // instead of exact equality.
        assertTrue(cargado.getGeometry().equalsExact(guardado.getGeometry(), 1e-6));
        List codigos = new ArrayList();
        for (Iterator it = cargado.getRecintosDeclarados().iterator(); it.hasNext();) {
            RecintoBean r = (RecintoBean) it.next();
            codigos.add(r.getCPol() + "-" + r.getCPar() + "-" + r.getCRec());
        }
        // The keys are polygon-parcel-recinto, in the order the loaded croquis lists them.
        assertEquals("[1-1-1, 1-1-2]", codigos.toString());
        // Reloaded olives go into the "Olivar Alegado" layer, and index i is compared with
        // olivos[i], so their order must match insertion order.
        List cargados = ctx.getFeatureCollection("Olivar Alegado").getFeatures();
        assertEquals(2, cargados.size());
        String tipos = "";
        for (int i = 0; i < 2; i++) {
            Feature olivo = (Feature) cargados.get(i);
            assertTrue(olivo.getGeometry().equalsExact(olivos[i], 1e-6));
            tipos += olivo.getAttribute("TIPO");
        }
        assertEquals("pP", tipos);
    }

    @Test
    public void guardarElXmlEnUnaCarpetaQueNoExisteLoAvisa() throws Exception {
        // Saving into a missing folder does not throw. The plug-in reports the failure in a
        // message dialog instead, with the look-and-feel's default title.
        assertNull(guardaXml(new File("no-existe/croquis")));
        final JDialog aviso = dialogo(UIManager.getString("OptionPane.messageDialogTitle"));
        String mensaje = String.valueOf(((JOptionPane) componente(aviso, JOptionPane.class)).getMessage());
        SwingUtilities.invokeAndWait(() -> aviso.setVisible(false));
        // The message names the file with ".xml" already added to "croquis".
        assertTrue(mensaje, mensaje.contains("croquis.xml"));
    }

    /** "Xml" with the croquis, accepting the file chooser with that name; gives what it threw. */
    private static Throwable guardaXml(final File fichero) throws Exception {
        final PlugInContext contexto = new PlugInContext(ctx.getWorkbenchContext(), null, null, null, null);
        // A one-element array lets the runnable on the event thread hand back whatever the plug-in
        // threw.
        final Throwable[] fallo = new Throwable[1];
        // Started with invokeLater because the plug-in blocks in its modal file chooser until this
        // thread approves a file.
        SwingUtilities.invokeLater(() -> {
            try {
                new XmlPlugIn().execute(contexto);
            } catch (Throwable e) {
                fallo[0] = e;
            }
        });
        // The chooser is looked for inside the dialog titled "Guardar", which dialogo waits up to
        // 10 s for.
        final JFileChooser chooser = (JFileChooser) componente(dialogo("Guardar"), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // approveSelection closes the chooser, and the plug-in then resumes on the event
            // thread with this file.
            chooser.setSelectedFile(fichero.getAbsoluteFile());
            chooser.approveSelection();
        });
        // the plug-in goes on once the chooser is closed: it has ended, or it shows a message
        SwingUtilities.invokeAndWait(() -> { });
        // This is null when the plug-in ended normally or is still showing a message, since a
        // modal message lets the empty task above run.
        return fallo[0];
    }

    /** The report viewer that the action opens. */
    private static VisorJasper visorNuevo(Runnable accion) throws Exception {
        // The windows open before the action are recorded, so a viewer left over from an earlier
        // test is never returned.
        List antes = Arrays.asList(Window.getWindows());
        SwingUtilities.invokeAndWait(accion);
        for (Window w : Window.getWindows()) {
            // Only a viewer that is showing and was not open before counts.
            if (w instanceof VisorJasper && w.isShowing() && !antes.contains(w)) {
                return (VisorJasper) w;
            }
        }
        // The action must open the viewer before invokeAndWait returns, or the test fails here.
        throw new AssertionError("No se ha abierto el informe");
    }

    /** The texts of the filled pages the viewer shows, each followed by " | ". */
    private static String textos(Container visor) throws Exception {
        // The filled report is reached by reflection through JRViewer's private viewerContext
        // field.
        Field campo = JRViewer.class.getDeclaredField("viewerContext");
        campo.setAccessible(true);
        JasperPrint print = ((JRViewerController) campo.get(componente(visor, JRViewer.class))).getJasperPrint();
        // The string starts with "| " and each text is followed by " | ", so every text sits
        // between bars, as in "| 2.5 |".
        StringBuffer texto = new StringBuffer("| ");
        for (Iterator it = print.getPages().iterator(); it.hasNext();) {
            // Pages are joined in order into one string, so a search can span the end of one page
            // and the start of the next.
            textos(((JRPrintPage) it.next()).getElements(), texto);
        }
        return texto.toString();
    }

    /**
     * Texts inside frames are collected by recursion, in element order. Elements that are neither
     * text nor frame are skipped.
     */
    private static void textos(List elementos, StringBuffer texto) {
        for (Iterator it = elementos.iterator(); it.hasNext();) {
            JRPrintElement e = (JRPrintElement) it.next();
            if (e instanceof JRPrintText) {
                texto.append(((JRPrintText) e).getFullText()).append(" | ");
            } else if (e instanceof JRPrintFrame) {
                textos(((JRPrintFrame) e).getElements(), texto);
            }
        }
    }

    /**
     * Polls every 100 ms for up to 10 s for a showing dialog whose title matches exactly.
     */
    private static JDialog dialogo(String titulo) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && titulo.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No se ha abierto " + titulo);
    }
}
