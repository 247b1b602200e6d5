/*
 * Sets up the SigPac-CroPac application when the plug-in is initialized inside the JUMP workbench.
 * initialize takes the user and password from the workbench configuration, or from a login dialog
 * when that fails, then registers a listener on the workbench frame. When that frame is shown, the
 * listener maximizes the active internal frame, shows an undecorated loading dialog and starts a
 * thread. The thread loads the application through the shared context, moves the orthophoto layer
 * into the "Ortoimágenes" category, closes the dialog and loads the basic shape project. The
 * static fields shapeProject and contex hold the latest project and plug-in context for the whole
 * class.
 */
package es.obnenia.sig.applications.appCropac;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.vividsolutions.jump.workbench.JUMPWorkbench;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;
import com.vividsolutions.jump.workbench.plugin.AbstractPlugIn;
import com.vividsolutions.jump.workbench.plugin.PlugInContext;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.catalog.control.Application;
import es.obnenia.sig.jump.catalog.JUMPFachadaCatalogo;
import es.obnenia.sig.jump.plugin.dialogs.LoginDialog;
import es.obnenia.sig.jump.plugin.utils.shape.SelectMunicipioPlugIn;

import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyVetoException;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

public class AppCropacPlugIn extends AbstractPlugIn {
    
    /**
     * Singleton application context, obtained in the constructor and used by initialize, the
     * listener and the loading thread.
     */
    AppCropacApplicationContext contexto;
    
    /**
     * Created by the listener on the event thread and disposed by the loading thread once the
     * application and layers are loaded.
     */
    JDialog loadingScreen;
    
    /**
     * Static, so every instance shares the shape project taken from the active TaskFrame by the
     * most recent loading thread.
     */
    static IShapeProject shapeProject;
    
    static PlugInContext contex;
    
    static final Logger LOGGER = Logger.getLogger(AppCropacPlugIn.class);
    
    public AppCropacPlugIn() {
        
        // initialize must run before getInstance so that the instance returned here is set up
        // under this application name.
        AppCropacApplicationContext.initialize("SigPac-CroPac");
        contexto = AppCropacApplicationContext.getInstance();
    }
    
    public void initialize(PlugInContext context) throws Exception {
        JUMPFachadaCatalogo catalogo = AppCropacApplicationContext.catalog;
        contex=context;
        
        final String user; 
        final String passwd; 
        
        String user_temp = ""; 
        String passwd_temp = "";
               
        // Looked up before the credentials are known; its name goes into the log message and it is
        // passed to loadApplication.
        final Application aplication = catalogo.getAplicacion(contexto.getContext());        
        Properties prop = JUMPWorkbench.getConfiguration();
        contexto.setWorkbenchContext(context.getWorkbenchContext());
        
        // Credentials come from the configuration only when it exists and checkConfigFile accepts
        // it; otherwise the user types them into the login dialog.
        if((prop!=null)&&(contexto.checkConfigFile(prop))){
            user_temp = prop.getProperty("USER_APP_NAME");
            passwd_temp = prop.getProperty("USER_APP_PASSWORD");
        } else {
            LoginDialog dialogo = new LoginDialog(context.getWorkbenchFrame(), true);            
            dialogo.setVisible(true);        
            user_temp = dialogo.getUsuario();
            passwd_temp = dialogo.getPassword();
            
            // The password is masked in the log; only the application name and user name are
            // written.
            LOGGER.info("Cargando aplicación "+aplication.getName()+" con el usuario "+
                                    user_temp+" y el password ????? desde el dialogo");
        }
        // Copied into final locals because the anonymous listener and thread classes can only
        // capture final variables.
        user=user_temp;
        passwd=passwd_temp;
        final Application aplicacion=aplication;
        // The work waits for componentShown so that the active internal frame exists and the
        // loading dialog can be centred on a visible workbench frame.
        final ComponentListener componentListener= new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                try{
                    JInternalFrame ventanaInternaJump = context.getWorkbenchFrame().getActiveInternalFrame();          
                    ventanaInternaJump.setMaximum(true);            
                    ventanaInternaJump.setTitle("SigPac-CroPac");
                    context.getWorkbenchFrame().activateFrame(ventanaInternaJump);                    
                    loadingScreen = new JDialog(context.getWorkbenchFrame());
                    loadingScreen.getContentPane().setLayout(new VerticalFlowLayout());
                    
                    JLabel lab = new JLabel("Cargando datos");
                    lab.setIcon(AppCropacIconLoader.icon("loading.gif"));
                    loadingScreen.getContentPane().add(lab);
                    loadingScreen.setUndecorated(true);
                    JProgressBar jpb = new JProgressBar();
                    jpb.setIndeterminate(true);
                    loadingScreen.getContentPane().add(jpb);
                    loadingScreen.pack();
                    loadingScreen.setLocationRelativeTo(context.getWorkbenchFrame());
                    // Shown before the thread starts, so the dialog stays up during
                    // loadApplication and is disposed by the thread.
                    loadingScreen.setVisible(true);
                    
                    final String usuario=user;
                    final String password=passwd;
                    final PlugInContext context2=context;
                    // Loading runs off the event dispatch thread so the loading dialog and its
                    // indeterminate progress bar keep painting while data loads.
                    final Thread threadAppCropac = new Thread(){
                        public void run(){
                            contexto.loadApplication(context2,usuario,password,aplicacion);
                            context2.getWorkbenchContext().getWorkbench().getFrame().setTitle("SigPac-CroPac");
                            LayerManager layerManager = contexto.getWorkbenchContext().getLayerManager();
                            Layer  ortofotoLayer = layerManager.getLayer("Ortofoto 1:5.000  B/N 2001/03");
                            layerManager.getCategory("Ortoimágenes");
                            try {
                                // When the layer exists it is removed from its current place and
                                // added again under "Ortoimágenes"; a failure is only logged and
                                // loading continues.
                                if(ortofotoLayer!=null){
                                    layerManager.remove(ortofotoLayer);
                                	layerManager.addLayer("Ortoimágenes", ortofotoLayer);
                                }
                            }catch(Exception ops){
                                LOGGER.error("Error al cambiar la capa de la ortofoto de sitio en la leyenda");
                            } 
                            loadingScreen.dispose();
                            // The active internal frame must be a TaskFrame here; otherwise the
                            // cast throws inside the thread and the project is not loaded.
                            shapeProject = ((TaskFrame)context2.getWorkbenchFrame().getActiveInternalFrame()).getShapeProject();
                            // Only when the first load reports success are the directory paths
                            // loaded and the project loaded a second time, before the municipality
                            // plug-in refreshes its layers and stops its progress bar.
                            if(shapeProject.load("resources/BasicProject.pry")) {
                                shapeProject.loadPathDirectory();
                                shapeProject.load("resources/BasicProject.pry");
                                SelectMunicipioPlugIn shapeProjectPlugIn = SelectMunicipioPlugIn.getInstance();
                                if(shapeProjectPlugIn!=null) {
                                    shapeProjectPlugIn.actualizaCapas(shapeProject);
                                    shapeProjectPlugIn.endProgressBar(context2.getWorkbenchContext());
                                }
                                else
                                    LOGGER.error("Error en el appCropacPlugIn al cargar el plugin de proyectos con shapes");
                            }
                            else{        
                                // A failed load shows a message in the status bar in white text on
                                // a red background instead of throwing.
                                context2.getWorkbenchContext().getWorkbench().getFrame().setStatusBarText("Error al cargar el proyecto básico con información de las provincias y municipios.", Color.WHITE,new Color(222,35,31));                                
                            }
                        }
                    };                    
                    threadAppCropac.start();
                    
                    
                    // Activates the same internal frame again now that the loading dialog is
                    // visible over the workbench.
                    context.getWorkbenchFrame().activateFrame(ventanaInternaJump);
                } catch(PropertyVetoException ex) {
                    LOGGER.error("",ex);
                } catch(Exception ex) {
                    LOGGER.error("",ex);
                }
                
            }
        };
        // Nothing loads until the workbench frame fires componentShown.
        context.getWorkbenchFrame().addComponentListener(componentListener);
        
        
    }
}
