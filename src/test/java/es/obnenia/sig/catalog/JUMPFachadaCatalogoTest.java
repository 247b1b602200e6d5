/*
 * These tests build JUMP layers from the local catalog into a shared LayerManager, using a stub
 * context whose only override is getLayerManager. They check each layer's name, geometry type,
 * styles, schema and envelope, and that unknown or unloadable layers give null. One test
 * temporarily changes a fill opacity in the HSQLDB catalog, and another moves the orthophoto's
 * world file aside. Both restore what they change in finally blocks.
 */
package es.obnenia.sig.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jump.feature.AttributeType;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.ui.renderer.style.TriangleVertexStyle;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;
import es.obnenia.sig.feature.FeatureSchemaWithPK;
import es.obnenia.sig.io.coverage.TfwNoAvailableException;
import es.obnenia.sig.jump.catalog.JUMPFachadaCatalogo;

import java.awt.Color;
import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds JUMP layers from the catalog shipped in HSQLDB/cropac2007-HSQL (the tests run in a copy
 * of runtime/).
 */
public class JUMPFachadaCatalogoTest {

    /**
     * The catalog singleton, shared by every test.
     */
    private static JUMPFachadaCatalogo catalogo;

    /**
     * Every added layer lands in this one manager, so layers accumulate across tests.
     */
    private static LayerManager manager;

    private static WorkbenchContext contexto;

    @BeforeClass
    public static void abreCatalogo() {
        catalogo = JUMPFachadaCatalogo.getInstance();
        manager = new LayerManager();
        // The catalog asks the context only for its layer manager.
        contexto = new WorkbenchContext(null) {
            public LayerManager getLayerManager() {
                return manager;
            }
        };
    }

    @Test
    public void capaPoligonalConSuEstilo() {
        Layer capa = catalogo.addLayer("Recintos SigPac", contexto, Boolean.FALSE, Boolean.TRUE);
        assertNotNull(capa);
        assertEquals("Recintos SigPac", capa.getName());
        assertEquals(2, capa.getGeometryType());
        assertTrue(capa.isVisible());
        assertFalse(capa.isEditable());
        assertEquals(Color.decode("#FFFF00"), capa.getBasicStyle().getLineColor());
        assertEquals(1, capa.getBasicStyle().getLineWidth());
        assertFalse(capa.getBasicStyle().isRenderingFill());
        assertEquals("Recintos SigPac", ((FunctionalLayer) capa.getOriginalLayer()).getLayer().getName());
        FeatureSchemaWithPK esquema = (FeatureSchemaWithPK) capa.getFeatureCollectionWrapper().getFeatureSchema();
        assertEquals(AttributeType.GEOMETRY, esquema.getAttributeType("GEOMETRY"));
        assertEquals(AttributeType.INTEGER, esquema.getAttributeType("C_REC"));
        assertEquals(AttributeType.DOUBLE, esquema.getAttributeType("FSIGSUPOLE"));
        // The layer is created with its schema but with no features.
        assertEquals(0, capa.getFeatureCollectionWrapper().size());
    }

    @Test
    public void capaDePuntosConSuSimbolo() {
        Layer capa = catalogo.addLayer("Olivos Sustitutivos", contexto, Boolean.FALSE, Boolean.TRUE);
        assertNotNull(capa);
        assertEquals(0, capa.getGeometryType());
        TriangleVertexStyle triangulo = (TriangleVertexStyle) capa.getVertexStyle();
        assertTrue(triangulo.isEnabled());
        assertEquals(6, triangulo.getSize());
        assertEquals(Color.decode("#00C0C0"), triangulo.getFillColor());
        // The point layer is drawn only through its vertex symbol, because the basic style is off.
        assertFalse(capa.getBasicStyle().isEnabled());
    }

    @Test
    public void simboloDePuntosConRellenoSemitransparente() throws Exception {
        // With opacity 0.5 the expected alpha is 127, and 0.5 × 255 = 127.5 shows the value is cut
        // down to an integer rather than rounded up.
        opacidadDelRelleno(0.5); // the square of "Olivos Adicionales"
        try {
            Layer capa = catalogo.addLayer("Olivos Adicionales", contexto, Boolean.FALSE, Boolean.TRUE);
            assertEquals(127, capa.getBasicStyle().getAlpha());
        } finally {
            // Writes back 1.0 even if the assertion fails, so later tests read an opaque fill.
            opacidadDelRelleno(1.0);
        }
    }

    private static void opacidadDelRelleno(double opacidad) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:hsqldb:file:HSQLDB/cropac2007-HSQL", "sa", "")) {
            // Updates fill 4 directly in the catalog's HSQLDB file before the layer is built, and
            // the catalog reads it from there.
            con.createStatement().executeUpdate("UPDATE ASIGD_FILL SET NU_FILL_OPACITY=" + opacidad + " WHERE ID_FILL=4");
        }
    }

    @Test
    public void ortofotoEnSuSitio() {
        Layer capa = catalogo.addLayer("ORTOFOTO", contexto, Boolean.FALSE, Boolean.TRUE);
        assertEquals("Ortofoto 1:5.000  B/N 2001/03", capa.getName());
        // The expected extent is x 430000 to 434000 and y 4190000 to 4194000, from the
        // orthophoto's world file.
        assertEquals(new Envelope(430000, 434000, 4190000, 4194000), capa.getFeatureCollectionWrapper().getEnvelope());
    }

    @Test
    public void ortofotoSinFicheroDeMundo() {
        File tfw = new File("ortofoto/ortofoto.tfw");
        File apartado = new File("ortofoto/ortofoto.tfw.aparte");
        // The .tfw is renamed rather than deleted, so that finally can put it back even when the
        // assertion fails.
        assertTrue(tfw.renameTo(apartado));
        StringWriter log = new StringWriter();
        WriterAppender apuntador = new WriterAppender(new PatternLayout("%m%n"), log);
        // The layout prints only the message, so the exception's class name must appear in the
        // logged message text itself.
        JUMPFachadaCatalogo.LOGGER.addAppender(apuntador);
        try {
            assertNull(catalogo.addLayer("ORTOFOTO", contexto, Boolean.FALSE, Boolean.TRUE));
        } finally {
            JUMPFachadaCatalogo.LOGGER.removeAppender(apuntador);
            apartado.renameTo(tfw);
        }
        // The load ends because the world file is missing, not for any other fault.
        assertTrue(log.toString().contains(TfwNoAvailableException.class.getName() + ": No existe el fichero .tfw"));
    }

    @Test
    public void capaDesconocida() {
        // An unknown layer name gives null instead of throwing.
        assertNull(catalogo.addLayer("No existe", contexto, Boolean.FALSE, Boolean.TRUE));
    }
}
