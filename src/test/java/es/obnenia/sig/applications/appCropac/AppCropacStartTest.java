/*
 * Starts the workbench once for the whole class and then drives the running application from the
 * test thread: loading the sample municipality, saving and reloading shape projects, switching the
 * orthophoto source between a local WMS server and a file, printing, drawing with JUMPRenderer,
 * the scale bar and the recinto tools. The application loads in the background, so the static
 * helpers poll every 100 ms, up to 600 times (about 60 s), for the context, for layer sizes or for
 * message windows. Swing work goes through invokeAndWait or invokeLater. All tests share the one
 * workbench and the static contexto, so tests that need the municipality load it again themselves
 * rather than relying on test order.
 */
package es.obnenia.sig.applications.appCropac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import ams.servlet.ServidorWMS;
import com.sun.net.httpserver.HttpServer;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.LayerViewPanel;
import com.vividsolutions.jump.workbench.ui.WorkbenchFrame;
import com.vividsolutions.jump.workbench.ui.cursortool.SelectTool;
import com.vividsolutions.jump.workbench.ui.renderer.style.ColorThemingStyle;
import com.vividsolutions.jump.workbench.ui.renderer.style.SquareVertexStyle;

import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.jump.dialogs.ConfiguracionOrtofotoDialog;
import es.obnenia.sig.applications.appCropac.jump.tools.AnyadirRecintoTool;
import es.obnenia.sig.applications.appCropac.jump.tools.EliminarRecintoTool;
import es.obnenia.sig.io.coverage.GridCoverage;
import es.obnenia.sig.jump.plugin.dialogs.PrintDialog;
import es.obnenia.sig.jump.plugin.utils.shape.AddOlivosShapePlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn;
import es.obnenia.sig.jump.plugin.utils.shape.ShapeProjectManager;
import es.obnenia.sig.jump.plugin.utils.shape.ViewerProjectFrame;
import es.obnenia.sig.jump.util.ModelJump2CoreModel;
import es.obnenia.sig.renderer.JUMPRenderer;

/**
 * Starts the workbench with the shipped plug-in list and configuration (the tests run in a copy of
 * runtime/) and follows AppCropacPlugIn's loading of the catalog and of the basic project.
 */
public class AppCropacStartTest {

    private static WorkbenchContext contexto;

    @BeforeClass
    public static void arranca() throws Exception {
        // Launches the application with no arguments; the context may still be null when this
        // returns, which is why esperaContexto polls for it.
        JUMPWorkbench.main(new String[0]);
        contexto = esperaContexto();
        // Tests begin only once this catalog layer holds its 25 features, taken as the sign that
        // AppCropacPlugIn has finished loading the catalog.
        esperaCapa(25, "Fecha de vuelo de la ortofoto");
    }

    @Test
    public void arrancaConLasCapasYLosModulosDelCatalogo() {
        WorkbenchFrame frame = contexto.getWorkbench().getFrame();
        assertEquals("SigPac-CroPac", frame.getTitle());

        // Every toolbar button's tooltip is gathered, so a failed contains check prints the whole
        // list as its message.
        List tooltips = new ArrayList();
        boolean botonMunicipio = false;
        for (Component c : frame.getToolBar().getComponents()) {
            if (c instanceof AbstractButton) {
                tooltips.add(((AbstractButton) c).getToolTipText());
                // Compares icons by reference, so only a button built with that exact ICON object
                // counts; the |= keeps the flag true once any button matches.
                botonMunicipio |= ((AbstractButton) c).getIcon() == SelectMunicipioPlugIn.ICON;
            }
        }
        assertTrue(botonMunicipio);
        assertTrue(tooltips.toString(), tooltips.contains("Barra de herramientas de cropac"));
        assertTrue(tooltips.toString(), tooltips.contains("Localizador de parcelas SIGPAC"));

        LayerManager layerManager = contexto.getLayerManager();
        // At startup the basic project holds one feature in each of these two layers.
        assertEquals(1, layerManager.getLayer("Provincias").getFeatureCollectionWrapper().size());
        assertEquals(1, layerManager.getLayer("Municipios").getFeatureCollectionWrapper().size());
        // The layer name has two spaces before "B/N" and must match exactly, here and in ortofoto
        // and imprimeElMapaConLaOrtofoto.
        Layer ortofoto = layerManager.getLayer("Ortofoto 1:5.000  B/N 2001/03");
        assertNotNull(ortofoto);
        assertEquals("Ortoimágenes", layerManager.getCategory(ortofoto).getName());
    }

    @Test
    public void cargaUnMunicipio() throws Exception {
        // The counts awaited below are those of the sample project; for the three heavy olive
        // layers, esperaCapa checks their 2400 features as a combined total.
        SelectMunicipioPlugIn.getInstance().loadMunicipio("shapes/23_099/23_099.pry", true);
        esperaCapa(116, "Recintos SigPac");
        esperaCapa(2158, "Olivos Antes del 01/05/1998");
        esperaCapa(2400, OLIVOS_PESADOS);
        esperaCapa(400, "Frutales De Cascara");
        LayerManager layerManager = contexto.getLayerManager();
        assertEquals(4, layerManager.getLayer("Poligonos SigPac").getFeatureCollectionWrapper().size());
        // Besides loading, the municipality load must have moved the view so that it overlaps the
        // polygons layer.
        assertTrue(contexto.getLayerViewPanel().getViewport().getEnvelopeInModelCoordinates()
                .intersects(layerManager.getLayer("Poligonos SigPac").getFeatureCollectionWrapper().getEnvelope()));

        // the locator's query of a parcel's recintos, in recinto order
        Feature[] recintos = AppCropacApplicationContext.getInstance().obtenerRecintosOrdenados(new Object[] {
                new Integer(23), new Integer(99), new Integer(1), new Integer(1)});
        // At least two recintos are needed for the ordering check below to test anything.
        assertTrue(recintos.length > 1);
        for (int i = 0; i < recintos.length; i++) {
            assertEquals(new Integer(1), recintos[i].getAttribute("C_PAR"));
            // The comparison is strict, so two recintos with the same C_REC fail the test; i == 0
            // short-circuits so index -1 is never read.
            assertTrue(i == 0 || ((Integer) recintos[i - 1].getAttribute("C_REC")).intValue()
                    < ((Integer) recintos[i].getAttribute("C_REC")).intValue());
        }
        // and its query of a polygon by province, municipality and number
        Feature poligono = AppCropacApplicationContext.getInstance().obtenerPoligono(new Object[] {
                new Integer(23), new Integer(99), new Integer(1)});
        // Joining the three attributes with spaces gives one readable string for the comparison.
        assertEquals("23 99 1", poligono.getAttribute("C_PROV") + " " + poligono.getAttribute("C_MUN") + " "
                + poligono.getAttribute("C_POL"));

        // "Información" of the municipality menu shows the loaded project
        final AbstractButton informacion = boton(Window.getWindows(), "Información");
        // The click runs on the event thread, and invokeAndWait holds the test thread until the
        // frame has been shown.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                informacion.doClick();
            }
        });
        // Reads the viewer through its getInstance accessor, the same instance the menu item
        // showed.
        ViewerProjectFrame visor = ViewerProjectFrame.getInstance();
        assertTrue(visor.isVisible());
        // componente returns the first editor pane found depth-first in the frame.
        String html = ((JEditorPane) componente(visor, JEditorPane.class)).getText();
        assertTrue(html, html.contains("Villanueva de Prueba") && html.contains("shapes/23_099/Recintos.shp"));
    }

    @Test
    public void unShapeDeOlivosCargadoDeNuevoAnyadeSusOlivosUnaVez() throws Exception {
        // Reloading resets the heavy olive layers to the municipality's 2400 features, whatever
        // earlier tests added.
        cargaElMunicipio();
        // one plug-in for every olive shape of the project, as the municipality's loading does
        AddOlivosShapePlugIn olivos = new AddOlivosShapePlugIn();
        // The plug-in gets its own context from the shared workbench before use.
        olivos.initialize(contexto.createPlugInContext());
        for (int i = 0; i < 2; i++) {
            // Both calls load the same shape and each must report success.
            assertTrue(olivos.addOlivosShapeFile("Olivos_Shp_Cropac_2007", "shapes/23_099/Olivos_Shp_Cropac_2007.shp"));
        }
        // Waits for 3 × 2400 = 7200 features across the three heavy layers: the 2400 from
        // cargaElMunicipio and 2400 more for each of the two calls.
        esperaCapa(3 * 2400, OLIVOS_PESADOS);
    }

    @Test
    public void proyectoConUnShapeAnyadidoOQuitadoSeGuardaYSeCarga() throws Exception {
        // The manager is created with null and works on its own, without a workbench context.
        ShapeProjectManager nuevo = new ShapeProjectManager(null);
        assertTrue(nuevo.add("Rios", "shapes/rios.shp"));
        // After a save and a load, the added name maps to a list holding just its one path.
        assertEquals(Arrays.asList("shapes/rios.shp"), guardaYCarga(nuevo).get("Rios"));

        ShapeProjectManager municipio = new ShapeProjectManager(null);
        assertTrue(municipio.load("shapes/23_099/23_099.pry"));
        // Removes only the recintos path; the polygons entry of the same project must survive
        // unchanged.
        municipio.remove("Recintos SigPac", "shapes/23_099/Recintos.shp");
        ShapeProjectManager leido = guardaYCarga(municipio);
        // The name is still there after the round trip, with an empty list rather than missing.
        assertEquals(0, leido.get("Recintos SigPac").size());
        assertEquals(Arrays.asList("shapes/23_099/Poligonos.shp"), leido.get("Poligonos SigPac"));
    }

    /**
     * Round-trips a project through a fresh temporary .pry file, which is deleted when the JVM
     * exits, and returns the manager that read it back.
     */
    private static ShapeProjectManager guardaYCarga(ShapeProjectManager proyecto) throws Exception {
        File fichero = File.createTempFile("proyecto", ".pry");
        fichero.deleteOnExit();
        assertTrue(proyecto.save(fichero.getPath()));
        ShapeProjectManager leido = new ShapeProjectManager(null);
        assertTrue(leido.load(fichero.getPath()));
        return leido;
    }

    @Test
    public void ortofotoDelServidorLocalYDeVueltaDelFichero() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from
        // servidor.getAddress().
        HttpServer servidor = ServidorWMS.arranca(0, new File("ortofoto/ortofoto.tif"));
        // The finally block stops the server even when an assertion fails.
        try {
            ConfiguracionOrtofotoDialog dialogo = new ConfiguracionOrtofotoDialog(contexto);
            boton(dialogo.getComponents(), "Servidor local").doClick();
            // campo reaches the dialog's private text fields by reflection.
            campo(dialogo, "jtxtIPServidorLocal").setText("127.0.0.1");
            campo(dialogo, "jtxtPuertoServidorLocal").setText("" + servidor.getAddress().getPort());
            // acepta clicks Aceptar and answers every message the dialog shows; the last one must
            // be the success text.
            assertEquals("Los cambios se han realizado con exito!", acepta(dialogo));
            // The stored accessor row is formatted as type, location, URL and the multiple flag,
            // with nulls printed as "null".
            assertEquals("SERVLET null http:127.0.0.1:" + servidor.getAddress().getPort() + ":/ams/servlet/wms false",
                    accesoOrtofoto());
            GridCoverage ortofoto = ortofoto();
            assertEquals("ServletGridCoverage", ortofoto.getClass().getSimpleName());
            // The file covers a 4000 m square, so the 10 m grid gives it 400 × 400 pixels.
            assertEquals(new Envelope(430000, 434000, 4190000, 4194000), ortofoto.getEnvelope());
            // a view on the 10 m pixel grid: one pixel of the file for each pixel of the answer
            BufferedImage vista = ortofoto.getBufferedImage(100, 150, new Envelope(431000, 432000, 4191000, 4192500));
            // The view starts 1000 m east of the file's left edge and 4194000 − 4192500 = 1500 m
            // below its top, so answer pixel (x, y) is file pixel (100 + x, 150 + y).
            BufferedImage fichero = ImageIO.read(new File("ortofoto/ortofoto.tif"));
            for (int x = 0; x < 100; x++) {
                for (int y = 0; y < 150; y++) {
                    // A grey sample times 0x10101 repeats the byte in red, green and blue; with
                    // opaque alpha, sample 0x80 gives 0xff808080.
                    assertEquals(0xff000000 | fichero.getRaster().getSample(100 + x, 150 + y, 0) * 0x10101,
                            vista.getRGB(x, y));
                }
            }
            // A new dialog is opened to switch back to the file source.
            dialogo = new ConfiguracionOrtofotoDialog(contexto);
            boton(dialogo.getComponents(), "Fichero").doClick();
            campo(dialogo, "jTxtRuta").setText("ortofoto/ortofoto.tif");
            assertEquals("Los cambios se han realizado con exito!", acepta(dialogo));
            // With the file source, the location is filled, the URL is null and the flag is true,
            // the reverse of the server case.
            assertEquals("FILE ortofoto/ortofoto.tif null true", accesoOrtofoto());
            assertEquals("FileGridCoverage", ortofoto().getClass().getSimpleName());
        } finally {
            // Stops the server with no delay.
            servidor.stop(0);
        }
    }

    /** Aceptar, answering its messages; gives the last one. */
    private static String acepta(ConfiguracionOrtofotoDialog dialogo) throws Exception {
        // The click is queued rather than awaited because it opens modal messages that would block
        // invokeAndWait until they were answered.
        SwingUtilities.invokeLater(boton(dialogo.getComponents(), "Aceptar")::doClick);
        String mensaje = null;
        // Polls for up to 60 s. Messages that start with "Se va" are answered and polling
        // continues; the first other message ends the loop.
        for (int i = 0; i < 600 && (mensaje == null || mensaje.startsWith("Se va")); i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                // Only visible windows are searched, so message windows already closed are not
                // answered again.
                JOptionPane aviso = w.isVisible() ? (JOptionPane) componente(w, JOptionPane.class) : null;
                if (aviso != null) {
                    mensaje = aviso.getMessage().toString();
                    // Setting the value on the event thread closes the message as if OK had been
                    // pressed.
                    SwingUtilities.invokeLater(() -> aviso.setValue(JOptionPane.OK_OPTION));
                }
            }
        }
        // The empty task runs after everything queued before it, so the dialog's handling of the
        // last answer is done before returning.
        SwingUtilities.invokeAndWait(() -> { });
        return mensaje;
    }

    /**
     * getDeclaredField finds only fields declared by the dialog's own class, not inherited ones;
     * setAccessible allows reading private fields.
     */
    private static JTextField campo(Object dialogo, String nombre) throws Exception {
        Field campo = dialogo.getClass().getDeclaredField(nombre);
        campo.setAccessible(true);
        return (JTextField) campo.get(dialogo);
    }

    private static String accesoOrtofoto() throws Exception {
        // Opens the application's file database directly; try-with-resources closes the connection
        // afterwards.
        try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL", "sa", "")) {
            // Joins the accessor to the column definition of scheme 1 to read where that raster is
            // loaded from.
            ResultSet rs = con.createStatement().executeQuery("SELECT a.TX_TYPE, a.TX_LOCATION, a.TX_URL, c.LG_MULTIPLE"
                    + " FROM ASIGD_RASTER_DATA_ACCESOR a JOIN ASIGD_RASTER_COLUMN_DEF c"
                    + " ON c.ID_RASTER_DATA_ACCESOR = a.ID_RASTER_DATA_ACCESOR WHERE c.ID_SCHEME = 1");
            // Only the first row is read; the query is expected to return one.
            rs.next();
            return rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getBoolean(4);
        }
    }

    /** The orthophoto layer's coverage, the layer back in its category. */
    private static GridCoverage ortofoto() {
        // Also checks that the layer is still in its category after a source change, then takes
        // the IMAGE attribute of its first feature.
        LayerManager layerManager = contexto.getLayerManager();
        Layer capa = layerManager.getLayer("Ortofoto 1:5.000  B/N 2001/03");
        assertEquals("Ortoimágenes", layerManager.getCategory(capa).getName());
        return (GridCoverage) ((Feature) capa.getFeatureCollectionWrapper().getFeatures().get(0)).getAttribute("IMAGE");
    }

    @Test
    public void imprimeElMapaConLaOrtofoto() throws Exception {
        // toolbar "Imprimir mapa", a title, then the dialog's page onto a PostScript printer job
        PrintDialog dialogo = abrePrintDialog();
        ((JCheckBox) componente(dialogo, JCheckBox.class)).doClick();
        ((JTextField) componente(dialogo, JTextField.class)).setText("Villanueva de Prueba");
        // The PostScript stream service writes the job into this buffer instead of to a printer;
        // the first factory found for that MIME type is used.
        ByteArrayOutputStream ps = new ByteArrayOutputStream();
        final PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(ps));
        // The print dialog itself is the Printable, laid out on the job's default page.
        pj.setPrintable(dialogo, pj.defaultPage());
        // what "Imprimir" does once the system's print dialog is accepted: "Imprimiendo..." prints and hides the dialog
        final Constructor espera = Class.forName("es.obnenia.sig.jump.plugin.dialogs.WaitDialog")
                .getDeclaredConstructor(PrinterJob.class, JDialog.class);
        espera.setAccessible(true);
        final PrintDialog impresion = dialogo;
        // Built on the event thread, with checked reflection exceptions rethrown unchecked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    espera.newInstance(pj, impresion);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Waits up to 30 s for printing to finish and hide the dialog.
        for (int i = 0; i < 300 && dialogo.isVisible(); i++) {
            Thread.sleep(100);
        }
        // ISO-8859-1 maps each byte to one char; "%%Page: 1 1" is the PostScript comment that
        // begins the first page.
        assertTrue(ps.toString("ISO-8859-1").contains("%%Page: 1 1"));
        // "Imprimir mapa" again opens the print dialog without the finished "Imprimiendo..."
        assertTrue(abrePrintDialog() == dialogo);
        for (Window w : Window.getWindows()) {
            // No visible dialog titled "Imprimiendo..." may remain after printing.
            assertTrue(!(w instanceof JDialog && w.isShowing() && "Imprimiendo...".equals(((JDialog) w).getTitle())));
        }

        // the map JUMPRenderer draws (as for the report) over the orthophoto: 400 px for its 400 px
        Envelope orto = contexto.getLayerManager().getLayer("Ortofoto 1:5.000  B/N 2001/03")
                .getFeatureCollectionWrapper().getEnvelope();
        // The orthophoto's 4000 m square drawn at 400 × 400 gives one map pixel for each 10 m file
        // pixel.
        BufferedImage mapa = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        new JUMPRenderer(orto).paint(mapa.createGraphics(), 400, 400, false, false,
                ModelJump2CoreModel.transform(contexto.getLayerManager().getVisibleLayers(true)));
        BufferedImage tif = ImageIO.read(new File("ortofoto/ortofoto.tif"));
        int iguales = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                // Compares the blue byte of each drawn pixel with the file's grey sample at the
                // same position.
                iguales += (mapa.getRGB(x, y) & 0xff) == tif.getRaster().getSample(x, y, 0) ? 1 : 0;
            }
        }
        // More than 80000 of the 160000 pixels must match, which leaves room for other visible
        // layers drawn over the photo.
        assertTrue("" + iguales, iguales > 400 * 400 / 2);
    }

    @Test
    public void olivosLocalizadosConSusMarcasYConUnTemaDeColor() throws Exception {
        // The municipality is reloaded so the olive layer below is present.
        cargaElMunicipio();
        final AppCropacApplicationContext ctx = AppCropacApplicationContext.getInstance();
        final List olivos = ctx.getLayer("Olivos Antes del 01/05/1998").getFeatureCollectionWrapper().getFeatures();
        // Builds the located-olives layer from the first two olives, on the event thread.
        SwingUtilities.invokeAndWait(() -> ctx.createLocalizationOlivosLayer(
                new Feature[] {(Feature) olivos.get(0), (Feature) olivos.get(1)}, contexto.getLayerManager()));
        Layer localizados = ctx.getLayer("Olivos localizados");
        // its basic style is disabled: the marks draw it
        assertTrue(pixeles(localizados, new Color(195, 251, 23)) > 0);
        // with a colour theme on, the theme's symbol draws the features of its attribute value
        Object recinto = ((Feature) olivos.get(0)).getAttribute("C_REC");
        // A red square for the first olive's C_REC value; the null third argument leaves no
        // default style for other values.
        SquareVertexStyle cuadrado = new SquareVertexStyle();
        cuadrado.setFillColor(Color.RED);
        ColorThemingStyle tema = new ColorThemingStyle("C_REC", Collections.singletonMap(recinto, cuadrado), null);
        tema.setEnabled(true);
        // The theme must be enabled and added to the layer before drawing picks it up.
        localizados.addStyle(tema);
        try {
            assertTrue(pixeles(localizados, Color.RED) > 0);
        } finally {
            // Removed even on failure, so the layer keeps only its own styles for later tests.
            localizados.removeStyle(tema);
        }
    }

    /** Pixels of that colour in the layer's map as JUMPRenderer draws it, 20 m around its features. */
    private static int pixeles(Layer capa, Color color) {
        // The envelope is copied so that expandBy, which widens each side by 20 m, does not change
        // the collection's own envelope.
        Envelope vista = new Envelope(capa.getFeatureCollectionWrapper().getEnvelope());
        vista.expandBy(20);
        BufferedImage mapa = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        new JUMPRenderer(vista).paint(mapa.createGraphics(), 300, 300, false, false,
                ModelJump2CoreModel.transform(Collections.singletonList(capa)));
        int pixeles = 0;
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Counts only exact RGB matches; anti-aliased edge pixels of another shade are not
                // counted.
                pixeles += mapa.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return pixeles;
    }

    @Test
    public void escalaDeUnaVistaDeTresMetros() throws Exception {
        final LayerViewPanel panel = contexto.getLayerViewPanel();
        // The image is sized to the panel so the panel paints into it at its real size.
        final BufferedImage vista = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            try {
                // A 3 m square view; zoom can throw if the transform cannot be inverted, so the
                // exception is rethrown unchecked inside the lambda.
                panel.getViewport().zoom(new Envelope(432000, 432003, 4192000, 4192003));
            } catch (NoninvertibleTransformException e) {
                throw new RuntimeException(e);
            }
            // Zoom and paint run in the same event-thread task, so the paint uses the new view.
            panel.paint(vista.createGraphics());
        });
        // the bar's first segment, red, 10 cm wide from (30, 30)
        assertEquals(Color.RED.getRGB(), vista.getRGB(33, 32));
    }

    @Test
    public void recintosContiguosAnyadidosYQuitadosEnCualquierOrden() throws Exception {
        cargaElMunicipio();
        final AppCropacApplicationContext ctx = AppCropacApplicationContext.getInstance();
        // A croquis must exist for the recinto tools to add recintos to it.
        ctx.createCroquis(new ImpresoBean(), "1", new CultivoBean(), null, new Double(37.5), null);
        // 1-1-1 and 1-2-1 touch only 1-1-2, between them
        final Feature[] parcela1 = ctx.obtenerRecintosOrdenados(new Object[] {23, 99, 1, 1});
        // parcela1[1] is recinto 1-1-2, the only one touching both others.
        final Feature[] parcela2 = ctx.obtenerRecintosOrdenados(new Object[] {23, 99, 1, 2});
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Zooms so that the recintos fall inside the panel, because the tools are clicked
                // at view coordinates.
                contexto.getLayerViewPanel().getViewport().zoom(new Envelope(430000, 430750, 4190000, 4190500));
            } catch (NoninvertibleTransformException e) {
                throw new RuntimeException(e);
            }
        });
        FeatureCollection croquis = ctx.getFeatureCollection("Parcela Croquis");
        try {
            // The order adds 1-1-1 and 1-2-1 first, which do not touch, and the joining recinto
            // last.
            pulsaEnOrden(new AnyadirRecintoTool(ctx), parcela1[0], parcela2[0], parcela1[1]);
            assertEquals(1, croquis.size());
            // A single feature of 375000 m² ± 1, that is three recintos of 125000 m², shows the
            // three were merged.
            assertEquals(3 * 125000, ((Feature) croquis.iterator().next()).getGeometry().getArea(), 1);
            // taking the three away leaves no croquis
            pulsaEnOrden(new EliminarRecintoTool(ctx), parcela1[0], parcela2[0], parcela1[1]);
            assertEquals(0, croquis.size());
        } finally {
            // Cleanup clears the croquis and removes it, even when an assertion fails.
            croquis.clear();
            ctx.eliminarCroquis();
        }
    }

    /** The tool gathers the first two recintos with shift held and then clicks the third. */
    private static void pulsaEnOrden(final SelectTool herramienta, final Feature a, final Feature b, final Feature c) throws Exception {
        // Activation and the two shift clicks run together in one event-thread task.
        SwingUtilities.invokeAndWait(() -> {
            herramienta.activate(contexto.getLayerViewPanel());
            pulsa(herramienta, a, true);
            pulsa(herramienta, b, true);
        });
        // a message, if any, waits on the event thread
        SwingUtilities.invokeLater(() -> pulsa(herramienta, c, false));
        // Returns once the queued third click has run; if that click opens a modal message, the
        // message's own event loop runs this empty task, so the test thread does not hang.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** A click of the tool in the middle of the recinto, with shift held or not. */
    private static void pulsa(SelectTool herramienta, Feature recinto, boolean shift) {
        // The interior point lies inside the recinto's geometry; it is converted to panel
        // coordinates for the events.
        Point2D p = contexto.getLayerViewPanel().getViewport().toViewPoint(recinto.getGeometry().getInteriorPoint().getCoordinate());
        // Button 1 is always held; shift is added for the gathering clicks.
        int teclas = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
        // A press and release at the same point with click count 1, sent straight to the tool's
        // handlers rather than through the panel.
        herramienta.mousePressed(new MouseEvent(contexto.getLayerViewPanel(), MouseEvent.MOUSE_PRESSED, 0, teclas,
                (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
        herramienta.mouseReleased(new MouseEvent(contexto.getLayerViewPanel(), MouseEvent.MOUSE_RELEASED, 0, teclas,
                (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Clicks every toolbar button whose tooltip is "Imprimir mapa", then returns the last visible
     * PrintDialog among all windows, or null if none is showing.
     */
    private PrintDialog abrePrintDialog() throws Exception {
        for (Component c : contexto.getWorkbench().getFrame().getToolBar().getComponents()) {
            if (c instanceof AbstractButton && "Imprimir mapa".equals(((AbstractButton) c).getToolTipText())) {
                final AbstractButton imprimir = (AbstractButton) c;
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        imprimir.doClick();
                    }
                });
            }
        }
        PrintDialog dialogo = null;
        for (Window w : Window.getWindows()) {
            dialogo = w instanceof PrintDialog && w.isVisible() ? (PrintDialog) w : dialogo;
        }
        return dialogo;
    }

    /**
     * Depth-first search by button text. A button's children are searched too, because
     * AbstractButton is a Container; returns the first match or null.
     */
    public static AbstractButton boton(Component[] componentes, String texto) {
        for (Component c : componentes) {
            if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = boton(((Container) c).getComponents(), texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first component of that class, testing each child before
     * descending into it; null if none.
     */
    public static Component componente(Container contenedor, Class clase) {
        for (Component c : contenedor.getComponents()) {
            if (clase.isInstance(c)) {
                return c;
            }
            Component hallado = c instanceof Container ? componente((Container) c, clase) : null;
            if (hallado != null) {
                return hallado;
            }
        }
        return null;
    }

    /**
     * The three heavy olive layers, which tests wait on as a combined total of features.
     */
    private static final String[] OLIVOS_PESADOS = {
            "Olivos Antes del 01/05/1998 Pesado", "Olivos Sustitutivos Pesado", "Olivos Adicionales Pesado"};

    /** Loads the sample municipality again and waits for its olives. */
    private static void cargaElMunicipio() throws InterruptedException {
        // Passing true, as in cargaUnMunicipio; waiting for the olives means the load has finished
        // for the tests that follow.
        SelectMunicipioPlugIn.getInstance().loadMunicipio("shapes/23_099/23_099.pry", true);
        esperaCapa(2400, OLIVOS_PESADOS);
    }

    /**
     * Polls up to 600 × 100 ms for the application context to have a workbench context, failing
     * after about 60 s.
     */
    private static WorkbenchContext esperaContexto() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            WorkbenchContext ctx = AppCropacApplicationContext.getInstance().getWorkbenchContext();
            if (ctx != null) {
                return ctx;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("El workbench no ha arrancado");
    }

    /** Waits until the named layers hold that many features between them. */
    public static void esperaCapa(int elementos, String... nombres) throws InterruptedException {
        // Starts at −1 so the loop always runs at least once, even when 0 elements are expected.
        int tiene = -1;
        // Sleeps before each count and stops at an exact match, so a count that goes past the
        // target waits out the full 60 s.
        for (int i = 0; i < 600 && tiene != elementos; i++) {
            Thread.sleep(100);
            tiene = 0;
            for (String nombre : nombres) {
                Layer layer = AppCropacApplicationContext.getInstance().getLayer(nombre);
                // A layer that does not exist yet counts as 0, so waiting can begin before the
                // load creates it.
                tiene += layer == null ? 0 : layer.getFeatureCollectionWrapper().size();
            }
        }
        // If time runs out, the failure names the layers and shows the last count.
        assertEquals(String.join(", ", nombres), elementos, tiene);
    }
}
