/*
 * These tests open the local catalog with the application profile and password read from
 * workbench.properties. They check the SigPac-CroPac session it builds: modules in strictly rising
 * order with known first, second and last plug-ins, themes in strictly rising pick order, expected
 * layer names and one style for "Recintos SigPac". An unknown application id, an unknown profile
 * or a wrong password must each give no session. compruebaSesion is package-visible so that
 * another catalog can be checked the same way.
 */
package es.obnenia.sig.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import es.obnenia.sig.catalog.control.Application;
import es.obnenia.sig.catalog.control.ApplicationModule;
import es.obnenia.sig.catalog.control.Plugin;
import es.obnenia.sig.catalog.extend.control.FunctionalSessiongis;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads the catalog shipped in HSQLDB/cropac2007-HSQL (the tests run in a copy of runtime/).
 */
public class CatalogoLocalTest {

    private static AbstractCatalog catalogo;

    private static String perfil;

    private static String password;

    @BeforeClass
    public static void abreCatalogo() throws Exception {
        Properties conf = new Properties();
        FileInputStream in = new FileInputStream("workbench.properties");
        conf.load(in);
        in.close();
        perfil = conf.getProperty("USER_APP_NAME");
        password = conf.getProperty("USER_APP_PASSWORD");
        // The no-argument constructor opens the local catalog that these checks read.
        catalogo = new AbstractCatalog();
    }

    @Test
    public void sesionDelPerfilConSusModulosYTemas() {
        compruebaSesion(catalogo, perfil, password);
    }

    /** The profile's session of SigPac-CroPac: its modules in order and its themes (also read by CatalogoRemotoTest). */
    static void compruebaSesion(AbstractCatalog catalogo, String perfil, String password) {
        Application app = catalogo.getAplicacion("SigPac-CroPac");
        assertNotNull(app);
        // A session needs the profile, its password and the application's numeric id taken from
        // the catalog.
        FunctionalSessiongis sesion = catalogo.getNewSessionGIS(perfil, password, app.getIdApplication().longValue());
        assertNotNull(sesion);
        assertEquals("SigPac-CroPac", sesion.getApplicationName());

        List clases = new ArrayList();
        long ordenAnterior = Long.MIN_VALUE;
        for (Object o : sesion.getModulos()) {
            ApplicationModule modulo = (ApplicationModule) o;
            // The test requires strictly greater order values, so two modules with the same order
            // fail. Starting from Long.MIN_VALUE lets any first value pass.
            assertTrue(modulo.getOrder().longValue() > ordenAnterior);
            ordenAnterior = modulo.getOrder().longValue();
            // Each module's plug-in class name is collected so the start, end and membership of
            // the list can be checked.
            clases.add(((Plugin) (Object) modulo.getModules()).getClassName());
        }
        assertEquals("es.obnenia.sig.jump.plugin.utils.RemoveWindowMenuPlugIn", clases.get(0));
        assertEquals("es.obnenia.sig.jump.plugin.utils.RemoveToolsFromToolbarPlugIn", clases.get(1));
        assertEquals("es.obnenia.sig.jump.plugin.utils.SalirPlugIn", clases.get(clases.size() - 1));
        assertTrue(clases.contains("es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn"));

        FunctionalTheme[] temas = sesion.getTemasOrdenados();
        List nombres = new ArrayList();
        for (int i = 0; i < temas.length; i++) {
            if (i > 0) {
                // The compareTo result must be below zero, so equal pick orders between neighbours
                // also fail.
                assertTrue(temas[i - 1].getTheme().getOrderPick().compareTo(temas[i].getTheme().getOrderPick()) < 0);
            }
            nombres.add(temas[i].getFunctionalLayer().getLayer().getPublicName());
        }
        assertEquals("Ortofoto 1:5.000  B/N 2001/03", nombres.get(0));
        assertTrue(nombres.contains("Recintos SigPac"));
        assertTrue(nombres.contains("Poligonos SigPac"));
        assertTrue(nombres.contains("Parcela Croquis"));
        assertTrue(nombres.contains("Olivos Adicionales Pesado"));
        // Exactly one style is registered for the recinto layer.
        assertEquals(1, catalogo.getLayerStyles("Recintos SigPac").size());
    }

    @Test
    public void perfilSinLaAplicacionNoTieneSesion() {
        // 999 is an application id the profile is not given. The next call uses a profile name
        // that does not exist.
        assertNull(catalogo.getNewSessionGIS(perfil, password, 999L));
        assertNull(catalogo.getNewSessionGIS("perfil-inexistente", password, 1L));
        // the profile's name with another password
        assertNull(catalogo.getNewSessionGIS(perfil, "", 1L));
    }
}
