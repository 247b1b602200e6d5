/*
 * Reloads the basic provinces and municipalities project on a separate thread. It takes the shape
 * project of the active workbench frame, stores it in the dialog's static shapeProject, and loads
 * resources/BasicProject.pry. If that succeeds, the path directory is re-read, the file is loaded
 * again, and the SelectMunicipioPlugIn singleton clears its filter layers and rebuilds them from
 * the project. If the first load fails, an error appears in the status bar. The active internal
 * frame must be a TaskFrame, or the cast throws.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn;

import java.awt.Color;

 final class CargaProyectoThread extends Thread{
    final AceptarActionListener owner;

    CargaProyectoThread(AceptarActionListener a){
        owner=a;
    }

    /**
     * The thread is started by AceptarActionListener after the new path has been saved in the
     * application context.
     */
    public void run(){
        WorkbenchContext context	= 
            AppCropacApplicationContext.getInstance().getWorkbenchContext();
        ConfiguracionDatosDialog.shapeProject = ((TaskFrame) context.getWorkbench().
            getFrame().getActiveInternalFrame()).getShapeProject();
            
        // Only this first load's result chooses between rebuilding the layers and the status-bar
        // error; the second load below is not checked.
        if (ConfiguracionDatosDialog.shapeProject.load("resources/BasicProject.pry")){

            ConfiguracionDatosDialog.shapeProject.loadPathDirectory();
            ConfiguracionDatosDialog.shapeProject.load("resources/BasicProject.pry");
            SelectMunicipioPlugIn shapeProjectPlugIn = 
                SelectMunicipioPlugIn.getInstance();

            // getInstance can return null, and that case is only logged, so the layers keep their
            // old contents.
            if (shapeProjectPlugIn != null){
                //Elimina todos los shapes cargados actualmente:   
                shapeProjectPlugIn.borraContenidoCapasFiltro();

                //Actualiza las capas con el proyecto cargado:
                shapeProjectPlugIn.actualizaCapas(ConfiguracionDatosDialog.shapeProject); 
            }
            else
                ConfiguracionDatosDialog.LOGGER.error("Error en " +
                    "el appCropacPlugIn al cargar el plugin de " +
                    "proyectos con shapes");
        }
        else
            context.getWorkbench().getFrame().
                setStatusBarText("Error al cargar el proyecto básico " +
                    "con información de las provincias y municipios.", 
                    Color.WHITE, new Color(222,35,31));
    }
}
