/*
 * These tests read the sample municipality's recintos shapefile once and apply filters to it
 * through getByExpresion, as the renderer does. One filter comes from the XML file named by a rule
 * and must select four known recintos. The others are OGC Filter fragments, each wrapped in a
 * Filter element and read by XMLFilterReader, whose selection counts are checked against the
 * attribute counts the class comment gives.
 */
package es.obnenia.sig.catalog.sld.filter;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;

import es.obnenia.sig.catalog.extend.sld.symbolizer.FunctionalRule;
import es.obnenia.sig.catalog.sld.symbolizer.Rule;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.geotools.filter.Filter;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rule filters read from OGC Filter XML and applied, as the renderer does, to the sample municipality's
 * recintos (116: 29 per polygon; USO OV 8, FO 7, FS 2, ZU 4; no null attribute).
 */
public class XMLFilterReaderTest {

    private static FeatureCollection recintos;

    @BeforeClass
    public static void leeRecintos() throws Exception {
        DriverProperties dp = new DriverProperties();
        dp.set("File", "shapes/23_099/Recintos.shp");
        recintos = new ShapefileReader().read(dp);
    }

    private static Feature[] selecciona(Filter filtro) {
        // The expression string and the whole envelope are passed too, but the expected counts
        // match the filter alone: USO not OV gives 116 − 8 = 108.
        return (Feature[]) recintos.getByExpresion(filtro, "USO = 'XX'", recintos.getEnvelope());
    }

    @Test
    public void reglaConFiltroUrlSeleccionaRecintos() {
        Rule regla = new Rule();
        regla.setUrlFilter("olivarSinIncidencia12.xml");
        List claves = new ArrayList();
        Feature[] features = selecciona(new FunctionalRule(regla).getFilter());
        for (int i = 0; i < features.length; i++) {
            claves.add(features[i].getAttribute("C_PAR") + "-" + features[i].getAttribute("C_REC"));
        }
        // The keys are parcel-recinto, in the order the features are returned.
        assertEquals("[2-1, 3-1, 3-2, 4-2]", claves.toString());
    }

    @Test
    public void operadores() throws Exception {
        // With 29 recintos per polygon, C_POL < 2 gives 29, C_POL ≤ 2 gives 58 and C_POL ≥ 2 gives
        // 87, which is 3 × 29. "F." with '.' as the single-character wildcard gives FO 7 + FS 2 =
        // 9, the Or gives FS 2 + ZU 4 = 6, and no attribute is null, so that case gives 0.
        String[][] casos = {
            {"<PropertyIsNotEqualTo><PropertyName>USO</PropertyName><Literal>OV</Literal></PropertyIsNotEqualTo>", "108"},
            {"<PropertyIsLessThan><PropertyName>C_POL</PropertyName><Literal>2</Literal></PropertyIsLessThan>", "29"},
            {"<PropertyIsGreaterThan><PropertyName>C_POL</PropertyName><Literal>3</Literal></PropertyIsGreaterThan>", "29"},
            {"<PropertyIsLessThanOrEqualTo><PropertyName>C_POL</PropertyName><Literal>2</Literal></PropertyIsLessThanOrEqualTo>", "58"},
            {"<PropertyIsGreaterThanOrEqualTo><PropertyName>C_POL</PropertyName><Literal>2</Literal></PropertyIsGreaterThanOrEqualTo>", "87"},
            {"<PropertyIsLike wildCard='*' singleChar='.' escapeChar='!'><PropertyName>USO</PropertyName><Literal>F.</Literal></PropertyIsLike>", "9"},
            {"<Or><PropertyIsEqualTo><PropertyName>USO</PropertyName><Literal>FS</Literal></PropertyIsEqualTo>"
                + "<PropertyIsEqualTo><PropertyName>USO</PropertyName><Literal>ZU</Literal></PropertyIsEqualTo></Or>", "6"},
            {"<PropertyIsNull><PropertyName>INCIDENCIA</PropertyName></PropertyIsNull>", "0"},
        };
        for (int i = 0; i < casos.length; i++) {
            Filter filtro = new XMLFilterReader().readFilter(new StringReader("<Filter>" + casos[i][0] + "</Filter>"));
            // The filter's SQL form is the failure message, so a wrong count shows which case
            // failed.
            assertEquals(filtro.toSQL(), Integer.parseInt(casos[i][1]), selecciona(filtro).length);
        }
    }
}
