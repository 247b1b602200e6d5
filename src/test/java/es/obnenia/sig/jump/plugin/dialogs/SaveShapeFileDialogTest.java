/*
 * Checks that pressing the dialog's save button twice with the same path replaces the shapefile
 * instead of adding to it: a layer read from a sample shapefile is saved twice into a temporary
 * folder, and the file read back must hold as many features as the layer.
 */
package es.obnenia.sig.jump.plugin.dialogs;

import static org.junit.Assert.assertEquals;

import com.vividsolutions.jump.io.DriverProperties;
import com.vividsolutions.jump.io.ShapefileReader;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaveShapeFileDialogTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /** "Guardar" twice to the same file leaves the layer's features in it once. */
    @Test
    public void guardarDosVecesSustituyeElFichero() throws Exception {
        DriverProperties dp = new DriverProperties();
        // The sample path is relative, so it resolves against the directory the tests are run
        // from.
        dp.set("File", "shapes/23_099/Recintos.shp");
        LayerManager manager = new LayerManager();
        Layer capa = manager.addLayer("Auxiliares", "Recintos", new ShapefileReader().read(dp));
        SaveShapeFileDialog dialogo = new SaveShapeFileDialog(null, false, manager.getLayers());
        String fichero = new File(carpeta.getRoot(), "recintos.shp").getPath();
        dialogo.nombreFicheroText.setText(fichero);
        dialogo.guardarButton.doClick();
        dialogo.guardarButton.doClick();
        dp.set("File", fichero);
        assertEquals(capa.getFeatureCollectionWrapper().size(), new ShapefileReader().read(dp).size());
    }
}
