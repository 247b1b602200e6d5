/*
 * Builds and shows a Jasper report for the parcel currently chosen in the locator.
 * generarInformeParcela reads the province, municipality, polygon and parcel codes and fetches the
 * parcel's recinto features. It then walks them in rellenaRecintosDS to fill the report data
 * sources and the shared parametros map. Olive and nut-tree counts come from queries against an
 * HSQLDB file database whose path is derived from the active project, and each helper opens and
 * closes its own connection through the shared conn field. The helpers read state set earlier in
 * the same run, so the order of calls in generarInformeParcela matters.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.IShapeProject;
import com.vividsolutions.jump.workbench.ui.TaskFrame;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.jump.images.AppCropacIconLoader;
import es.obnenia.sig.applications.appCropac.jump.informe.VisorJasper;
import es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources.CategoriasSuperficieDataSource;
import es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources.FrutalesCascaraDataSource;
import es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources.RecintosSigpacDataSource;
import es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources.SuperficieUsosDataSource;
import es.obnenia.sig.jump.util.ModelJump2CoreModel;
import es.obnenia.sig.renderer.JUMPRenderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;

import org.apache.log4j.Logger;

public class InformeSIGPACDialog extends JDialog {
	
	WorkbenchContext workbenchContext;
	
	JButton botonParcela = new JButton();
	JButton botonPoligono = new JButton();
	JLabel textoInforme = new JLabel();
	LocalizadorVisorSigpac localizadorVisor;
	RecintosSigpacDataSource rds;
	SuperficieUsosDataSource supDS;
	CategoriasSuperficieDataSource cds;
	FrutalesCascaraDataSource frDS;
	private FeatureCollection seleccion;
	JFrame owner;
	VisorJasper jv;
	String nombreInforme=null;
	JUMPRenderer renderizador;
	/**
	 * Running hectare total per use description, rebuilt by rellenaRecintosDS through addSupUso
	 * and turned into the use-area data source by rellenaSupUsos.
	 */
	Hashtable supUsos=null;
	Hashtable provincias=new Hashtable();
	/**
	 * Maps a two-letter USO code to its printed description. Codes not present here are printed as
	 * the raw code.
	 */
	Hashtable usos = new Hashtable();
	/**
	 * Report parameters for one run, recreated at the start of generarInformeParcela. Helpers add
	 * subreport streams, data sources, counts and the map image to it, and the whole map is passed
	 * to JasperFillManager.
	 */
	HashMap parametros;
	/**
	 * Codes of the selected province, municipality, polygon and parcel, set by inicializaInforme
	 * and used as query keys and in the report header.
	 */
	Integer c_pv;
	Integer c_tm;
	Integer c_pol;
	Integer c_par;
	String d_pv;
	String d_tm;
	int totalRecintos=0;
	int numTipoNO;
	int numTipoAO;
	int numTipoSO;
	int numTotalO;
	int numTOTALA;
	int numTOTALN;
	int numTOTALS;
	int numAlmendros;
	int numAlgarrobos;
	int numAvellanos;
	int numNogales;
	int numPistachos;
	int numOlivarNoSIGO;
	int numOtrasEspecies;
	int numTotalFrutalesCascara;
	double superficieParcelaSIGO=0;
	Feature[] featsRecintos;
	ArrayList listaLayers = new ArrayList();
	Envelope zoom;
	
	String rutaFicheroScript = null;
	String rutaConexion;
	/**
	 * Shared by every query helper. Each helper overwrites it with a new connection and closes it
	 * in its own finally block, so at most one is open at a time.
	 */
	Connection conn = null;
	
	/**
	 * Olive counts of the recinto being processed, overwritten by calculoOlivosPorRecinto and read
	 * right after by rellenaRecintosDS. totalOlivosParcela holds the parcel-wide sum from
	 * calculaTotalOlivosParcela.
	 */
	int totalOlivosRecinto = 0;
	int totalOlivosParcela = 0;
	int totalOlivosN = 0;
	int totalOlivosS = 0;
	int totalOlivosA = 0;
	
	/**
	 * Becomes true once any recinto reports a nut-tree total above zero. It is passed to the
	 * report as bFrutales so the fruit-tree subreport can be shown or not.
	 */
	boolean bFrutales;
	/**
	 * Set when an olive query throws SQLException. The affected recinto keeps counts of 0, and
	 * generarInformeParcela shows a warning after the loop.
	 */
	boolean bErrorOlivos;
	
	private static final Logger LOGGER = Logger.getLogger(
	"org.dap.sig.applications.CatalogoSIIA.jump.plugins.dialogs.InformeDialog");
	
	/**
	 * Lazily loaded class used only as the anchor for getResourceAsStream, so the .jasper files
	 * are looked up relative to its package. A missing class becomes NoClassDefFoundError, which
	 * is an Error and escapes the catch (Exception) blocks around it.
	 */
	static Class reportLoaderClass;
	
	/**
	 * Any exception from jbInit is logged rather than thrown, so the dialog is still created, with
	 * an empty or partial usos table.
	 */
	public InformeSIGPACDialog(JFrame frame, String title, boolean modal) {
		super(frame, title, modal);
		this.owner=frame;
		try
		{
			jbInit();
		}
		catch(Exception ex)
		{
			LOGGER.error("InformeDialog",ex);
		}
	}
	
	/**
	 * Delegates with a fixed title and modal set to false.
	 */
	public InformeSIGPACDialog(JFrame owner, AppCropacApplicationContext contexto) {
		this(owner, "Generación de Informe", false);
	}
	
	/**
	 * Fills the usos lookup table. Running it twice only overwrites the same keys.
	 */
	private void jbInit() throws Exception {
		usos.put("AG","CORRIENTES Y SUPERFICIES DE AGUA");
		usos.put("CA","VIALES");
		usos.put("CI","CITRICOS");
		usos.put("ED","EDIFICACIONES");
		usos.put("FO","FORESTAL");
		usos.put("FY","FRUTAL");
		usos.put("IM","IMPRODUCTIVOS");
		usos.put("IS","ISLAS");
		usos.put("IV","INVERNADEROS Y CULTIVOS BAJO PLASTICO");
		usos.put("OF","ASOCIACIÓN OLIVAR - FRUTAL");
		usos.put("OV","OLIVAR");
		usos.put("PA","PASTO CON ARBOLADO");
		usos.put("PR","PASTO ARBUSTIVO");
		usos.put("PS","PASTIZAL");
		usos.put("TA","TIERRA ARABLE");
		usos.put("TH","HUERTA");
		usos.put("VF","ASOCIACIÓN FRUTAL - VIÑEDO");
		usos.put("VI","VIÑEDO");
		usos.put("FL","ASOCIACIÓN FRUTAL DE CÁSCARA - OLIVAR");
		usos.put("FV","ASOCIACIÓN FRUTAL DE CÁSCARA - VIÑEDO");
		usos.put("FS","FRUTAL DE CÁSCARA");
		usos.put("VO","ASOCIACIÓN OLIVAR - VINEDO");
		usos.put("ZC","ZONA CONCENTRADA NO REFLEJADA EN ORTOFOTO");
		usos.put("ZU","ZONA URBANA");
		usos.put("ZV","ZONA CENSURADA");
	}
	
	
	/**
	 * Order matters. parametros must exist before rellenaRecintosDS writes into it.
	 * rellenaRecintosDS sets rutaConexion, which the later parcel-level fruit query needs, and
	 * fills supUsos for rellenaSupUsos. zoom must be computed before renderLayersToImage, because
	 * the renderer is built from it.
	 */
	public void generarInformeParcela()
	{
		LOGGER.info( "Generando informe de la parcela");
		
		// Both flags are reset here because they are fields and would otherwise carry over from a
		// previous report.
		bFrutales = false;
		bErrorOlivos = false;
		
		DecimalFormat formateador = new DecimalFormat("##0.00");
		this.parametros = new HashMap();
		// Stays 0,0 when getCentroid returns null. The flight-year lookup and the printed
		// coordinates then use the origin.
		double utm_x = 0, utm_y = 0;
		
		localizadorVisor=AppCropacApplicationContext.getInstance().getLocalizador();
		inicializaInforme();
		// Lookup key in province, municipality, polygon, parcel order, as obtenerRecintosOrdenados
		// receives it.
		Integer valores[]={c_pv,c_tm,c_pol,c_par};
		featsRecintos=AppCropacApplicationContext.getInstance().obtenerRecintosOrdenados(valores);
		rellenaRecintosDS(featsRecintos);
		if (bErrorOlivos)
			JOptionPane.showMessageDialog(owner, "No se pudo consultar el número de olivos de algún recinto; se muestra como 0.", "Informe SIGPAC", JOptionPane.WARNING_MESSAGE);
		zoom=AppCropacApplicationContext.getInstance().getEnvelopeIncludeAllFeatures(featsRecintos);
		this.renderLayersToImage();
		calculaTotalFrutalesParcela();
		rellenaSupUsos();
		rellenaCategoriaSuperficie();
		
		Point centroParcela = AppCropacApplicationContext.getInstance().getCentroid(featsRecintos);
		if (centroParcela != null) {
			utm_x = centroParcela.getX();
			utm_y = centroParcela.getY();
		}
		Feature featMunicipio = AppCropacApplicationContext.getInstance().obtenerMunicipio(c_pv, c_tm);
		String anyo_vuelo = AppCropacApplicationContext.getInstance().getFechaVueloOrtofoto(utm_x, utm_y);
		String anyo_catastro = AppCropacApplicationContext.getInstance().getAnyoRenovacionCatastral(featMunicipio);
		String huso_municipio = AppCropacApplicationContext.getInstance().getHusoMunicipio(featMunicipio);
		String coord_x = formateador.format(utm_x);
		String coord_y = formateador.format(utm_y);
		ImageIcon logoIcon = AppCropacIconLoader.icon("logoSIGPAC.gif");
		Image logo = logoIcon.getImage();
		
		// Produces a string such as " 1 : 5000", using whatever getScale returns for the current
		// layer view panel.
		String escalaImpresion  = new String(" 1 : "+ AppCropacApplicationContext.getInstance().getScale(AppCropacApplicationContext.getInstance().getWorkbenchContext().getLayerViewPanel()));
		HashMap map = AppCropacApplicationContext.getInstance().deshabilitaBusyMonitors(listaLayers);
		AppCropacApplicationContext.getInstance().restauraBusyMonitors(map);
		
		try {
			
			// Header text such as "14 - name". The municipality line below builds the same form.
			parametros.put("provincia", new StringBuffer(c_pv.toString()).append(" - ").append(d_pv).toString());
			
			parametros.put("municipio", new StringBuffer().append(c_tm).append(" - ").append(d_tm).toString());
			
			parametros.put("poligono",c_pol );
			parametros.put("parcela",c_par);
			parametros.put("rencat", anyo_catastro);
			parametros.put("anyo", anyo_vuelo);
			parametros.put("x",coord_x );
			parametros.put("y", coord_y);
			parametros.put("fechaimp", AppCropacApplicationContext.getInstance().getFechaImpresion());
			parametros.put("escala", escalaImpresion);
			parametros.put("imagenLogo", logo);
			parametros.put("huso", huso_municipio);
			// Always false in this flow.
			parametros.put("bloqueada", new Boolean(false));
			
			// Same lazy class lookup as in rellenaRecintosDS and rellenaSupUsos. All three share
			// the static field, so only the first call does the lookup.
			Class c = reportLoaderClass;
             	if (c == null) {
             		try {
             			c = Class
             			.forName("es.obnenia.sig.applications.appCropac.jump.informe.sigpac.ReportSIGPACLoader");
             		} catch (ClassNotFoundException e) {
             			throw new NoClassDefFoundError(e.getMessage());
             		}
             	reportLoaderClass = c;
             	}
            
             	InputStream input = c.getResourceAsStream("informeSigpac.jasper");
			
			
			try {
				// The recinto data source rds is the main source. Subreports and the other sources
				// travel inside parametros under dirSub, dirSub2, dirSub3, supUsos, catSupDS and
				// frDS.
				jv = new VisorJasper(JasperFillManager.fillReport(input, parametros, rds));
				centraVisorJasper();
			} catch (JRException jex) {
				System.out.println("Jasper Exception :"+jex.getMessage());
				System.out.println("Jasper Exception :"+jex.fillInStackTrace());
				System.out.println("Jasper Exception :"+jex.getStackTrace());
				System.out.println("Jasper Exception :"+jex.getLocalizedMessage());
				LOGGER.error("", jex);
				JOptionPane.showMessageDialog(owner, "No se pudo generar el informe: " + jex.getMessage(), "Informe SIGPAC", JOptionPane.ERROR_MESSAGE);
			} finally {
				cerrarFlujo(input);
				cerrarFlujo(parametros.get("dirSub"));
				cerrarFlujo(parametros.get("dirSub2"));
				cerrarFlujo(parametros.get("dirSub3"));
			}
		}
		catch(Exception ex)
		{
			LOGGER.error("", ex);
		}
	}
	
	private void centraVisorJasper(){
		// getMaximumWindowBounds excludes areas such as a taskbar, so the viewer fills the usable
		// desktop.
		Rectangle tamEscritorio = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		jv.setSize(tamEscritorio.width,tamEscritorio.height);
		GUIUtil.centreOnScreen(jv);
		jv.setVisible(true);	
	}
	
	
	private void rellenaCategoriaSuperficie()
	{
	}
	
	/**
	 * Every locator id goes through toString and Integer.valueOf. A null id or a non-numeric value
	 * throws here, and generarInformeParcela does not catch it, because this call sits outside its
	 * try.
	 */
	private void inicializaInforme()
	{
		c_pv=Integer.valueOf(localizadorVisor.getIdProvinciaSeleccionada().toString());
		c_tm=Integer.valueOf(localizadorVisor.getIdMunicipioSeleccionado().toString());
		c_pol=Integer.valueOf(localizadorVisor.getIdPoligonoSeleccionado().toString());
		c_par=Integer.valueOf(localizadorVisor.getIdParcelaSeleccionada().toString());
		d_pv=localizadorVisor.getDescProvinciaSeleccionada();
		d_tm=localizadorVisor.getDescMunicipioSeleccionado();
	}
	
	/**
	 * Makes one pass over the recintos. For each one it adds a row to the recinto, category and
	 * fruit-tree data sources and accumulates use areas. Olive counts are recomputed per recinto,
	 * and the parcel olive total is stored in parametros at the end. An empty array leaves all
	 * data sources empty and the parcel total at 0.
	 */
	private void rellenaRecintosDS(Feature[] featsRecintos){
		DecimalFormat formateador = new DecimalFormat("##0.00");
		rds=new RecintosSigpacDataSource();
		cds= new CategoriasSuperficieDataSource();
		frDS = new FrutalesCascaraDataSource();
		
		double superficieParcelaSIGO=0;
		supUsos=new Hashtable();
		
		totalOlivosRecinto = 0;
		totalOlivosParcela = 0;
		totalOlivosN = 0;
		totalOlivosS = 0;
		totalOlivosA = 0;
		
		WorkbenchContext context = AppCropacApplicationContext.getInstance().getWorkbenchContext();
		// Assumes the active internal frame is a TaskFrame. Any other frame type throws
		// ClassCastException. The project name then selects the municipality's HSQLDB file.
		IShapeProject manejador = ((TaskFrame)context.getWorkbench().getFrame().getActiveInternalFrame()).getShapeProject();
		rutaFicheroScript = AppCropacApplicationContext.getInstance().getHSQLBDOfMunicipio(manejador.getNameProject());
		// Forms a URL such as jdbc:hsqldb:file:/path/db, reused by every query helper in this run.
		rutaConexion = new StringBuffer("jdbc:hsqldb:file:").append(rutaFicheroScript).toString();
	
		for (int i=0;i<featsRecintos.length;i++){
			Feature f=featsRecintos[i];
			
			Integer c_rec=(Integer)f.getAttribute("C_REC");
			
			String usoc = (String)usos.get(f.getAttribute("USO").toString());
			if(usoc==null)usoc=f.getAttribute("USO").toString();
			// Without an AREA attribute, the recinto contributes 0 to its use total and is printed
			// with area 0.
			Double superficieRecinto = new Double(0);
			double valorArea = 0;
			String valor = "0";
			if(f.getAttribute("AREA") != null)
			{
				superficieRecinto = new Double (f.getAttribute("AREA").toString());
				valorArea = superficieRecinto / 10000;
				// Divides by 10000 and rounds to four decimals. For example, 12345.6 becomes
				// 1.23456, and rint(12345.6)/10000 gives 1.2346.
				valor = "" +Math.rint(valorArea*10000)/10000;
			}
			addSupUso(usoc, new Double(valor));
			
			superficieParcelaSIGO += superficieRecinto;
						
			String coef = "0.0";
			if(f.getAttribute("COEF_REG") != null)
			{
				coef = f.getAttribute("COEF_REG").toString();
			}
			
			String incs = "-----";

			if(f.getAttribute("INCIDENCIA") != null)
			{
			 	incs = ((String)f.getAttribute("INCIDENCIA")).trim();
			}
			
			String uso = (String)usos.get(f.getAttribute("USO").toString());
			if(uso==null)uso=f.getAttribute("USO").toString();
			String pdteMedia = "--";
			if(f.getAttribute("PDTE_MEDIA") != null)
			{
				pdteMedia = formateador.format(((Double)f.getAttribute("PDTE_MEDIA")).doubleValue());
			}
		
				
			// Must run before rds.add below, because it overwrites the totalOlivos fields that the
			// new row reads.
			calculoOlivosPorRecinto(f);
			calculalFrutalesDS(f);
			Class c = reportLoaderClass;
			if (c == null) {
				try {
					c = Class.forName("es.obnenia.sig.applications.appCropac.jump.informe.sigpac.ReportSIGPACLoader");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				reportLoaderClass = c;
			}
			// Map.put returns the stream stored under this key by the previous recinto, and
			// cerrarFlujo closes it. Only the stream from the last iteration remains, and it is
			// closed in generarInformeParcela's finally.
			cerrarFlujo(parametros.put("dirSub3",c.getResourceAsStream("subInformeRecintosFrutales.jasper")));
			parametros.put("frDS",frDS);
			parametros.put("bFrutales", new Boolean(bFrutales));
			
			// Same replace-and-close pattern for the category subreport stream.
			cerrarFlujo(parametros.put("dirSub2",c.getResourceAsStream("subInformeCategoriaSup.jasper")));
			parametros.put("catSupDS",cds);
			
			Double supOleicola=new Double(0);
			double valorSupol=0;
			if(f.getAttribute("FSIGSUPOLE")!= null)
			{
				supOleicola=(Double) f.getAttribute("FSIGSUPOLE");
				valorSupol = supOleicola / 10000;
				// Same conversion as AREA: divide by 10000 and round to four decimals.
				supOleicola = new Double (Math.rint(valorSupol*10000)/10000);
			}
			
			Double supOlAdm=new Double(0);
			double valorSupOlAdm=0;
			if(f.getAttribute("FSIGSUPADM")!= null)
			{
				supOlAdm=(Double)f.getAttribute("FSIGSUPADM");
				valorSupOlAdm = supOlAdm / 10000;
				supOlAdm = new Double (Math.rint(valorSupOlAdm*10000)/10000);
			}

			// Runs the parcel-wide query once per recinto. Each run gives the same
			// totalOlivosParcela, which is then stored after the loop.
			calculaTotalOlivosParcela(f);
			
			// Receives the unrounded valorArea, not the four-decimal value printed in the row.
			categoriasSupDS(f,valorArea);
			
			Double sup=superficieRecinto;
			// Argument order is A, N, S, then the recinto total, matching the current values from
			// calculoOlivosPorRecinto.
			rds.add(f.getAttribute("C_REC").toString(), coef, incs, new Integer(totalOlivosA), new Integer(totalOlivosN),
					new Integer(totalOlivosS), new Integer(totalOlivosRecinto), pdteMedia,new Double(valor),uso,supOlAdm,supOleicola );
						
		}
		
		this.parametros.put("numTotalOlivosParcela", new Long(totalOlivosParcela));
		
		
	}

	/**
	 * Each CATn attribute is multiplied by the area and divided by 100 after rounding to a whole
	 * number. For example, area 1.2345 with CAT1 37 gives 45.6765, which rounds to 46 and prints
	 * as 0.46. A missing CATn stays an empty string.
	 */
	private void categoriasSupDS(Feature f, double valorArea) {
		
		String cat1 = "";
		if(f.getAttribute("CAT1") != null)
		{
			double valor1 = Math.rint(valorArea * (Double)f.getAttribute("CAT1"));
			double valorAux1 = valor1/100;
			cat1 = ""+valorAux1;
		}
		
		String cat2 = "";
		if(f.getAttribute("CAT2") != null)
		{
			double valor2 = Math.rint(valorArea * (Double)f.getAttribute("CAT2"));
			double valorAux2 = valor2/100;
			cat2 = ""+valorAux2;
		}
		
		String cat3 = "";
		if(f.getAttribute("CAT3") != null)
		{
			double valor3 = Math.rint(valorArea*(Double)f.getAttribute("CAT3"));
			double valorAux3 = valor3/100;
			cat3 = ""+valorAux3;
		}
		
		String cat4 = "";
		if(f.getAttribute("CAT4") != null)
		{
			double valor4 = Math.rint(valorArea*(Double)f.getAttribute("CAT4"));
			double valorAux4 = valor4/100;
			cat4 = ""+valorAux4;
		}
		
		String cat5 = "";
		if(f.getAttribute("CAT5") != null)
		{
			double valor5 = Math.rint(valorArea*(Double)f.getAttribute("CAT5"));
			double valorAux5 = valor5/100;
			cat5 = ""+valorAux5;
		}
		
		String cat6 = "";
		if(f.getAttribute("CAT6") != null)
		{
			double valor6 = Math.rint(valorArea*(Double)f.getAttribute("CAT6"));
			double valorAux6 = valor6/100;
			cat6 = ""+valorAux6;
		}
		cds.add(f.getAttribute("C_REC").toString(),cat1,cat2,cat3,cat4,cat5,cat6);
	} 
	
	/**
	 * Queries one recinto's nut-tree counts and adds a row to frDS only when the query ran. SQL
	 * SUM over no rows yields NULL, and getInt turns that into 0, so a recinto with no rows gets a
	 * row of zeros.
	 */
	private void calculalFrutalesDS(Feature f)
	{
		int numAlmendrosRecinto = 0;
		int numAlgarrobosRecinto = 0;
		int numAvellanosRecinto = 0;
		int numNogalesRecinto = 0;
		int numPistachosRecinto = 0;
		int numOlivarNoSIGORecinto = 0;
		int numOtrasEspeciesRecinto = 0;
		int numTotalFrutalesCascaraRecinto = 0;
		Integer c_rec = (Integer)f.getAttribute("C_REC");
		boolean consultaCorrecta = false;
		
		try {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try 
			{
				// Connects with user "sa" and an empty password to the file database chosen in
				// rellenaRecintosDS.
				conn = DriverManager.getConnection(rutaConexion, "sa", "");
				String consulta = "SELECT SUM(SIGFSALMENDRO), SUM(SIGFSALGARROBO), SUM(SIGFSNOGAL), SUM(SIGFSPISTACHO), SUM(SIGFSAVELLANO), SUM(SIGFSOLIVONOSIGO), SUM(SIGFSOTROS) FROM SIGPAC07D_INFO_FRUTALES where POL = ? and PARC = ? and REC = ?";
				ps = conn.prepareStatement(consulta);
				ps.setInt(1,c_pol);
				ps.setInt(2,c_par);
				ps.setInt(3,c_rec);
				LOGGER.info("Consulta contra info_frutales =" + consulta);
				rs = ps.executeQuery();
				// Set before rs.next(), so a query that ran but matched nothing still counts as
				// correct.
				consultaCorrecta = true;
				if(rs.next())
				{
					numAlmendrosRecinto+=rs.getInt(1);
					numAlgarrobosRecinto+=rs.getInt(2);
					numNogalesRecinto+=rs.getInt(3);
					numPistachosRecinto+=rs.getInt(4);
					numAvellanosRecinto+=rs.getInt(5);
					numOlivarNoSIGORecinto+=rs.getInt(6);
					numOtrasEspeciesRecinto+=rs.getInt(7);				
				}
			}
			catch (SQLException ex) {
				LOGGER.error("", ex);
			}
			finally {
				try {
					if (rs!=null)
						rs.close();
					if (ps!=null)
						ps.close();
					if (conn!=null) {
						conn.close();
					}
				} 
				catch (SQLException sqlexception) {
					LOGGER.error(sqlexception.toString());
				}
			} 
			
			// Sums all seven species columns, including the non-SIGO olive column.
			numTotalFrutalesCascaraRecinto = numAlgarrobosRecinto + numAlmendrosRecinto + numAvellanosRecinto + numNogalesRecinto + numOlivarNoSIGORecinto + numOtrasEspeciesRecinto + numPistachosRecinto;
	
			String referenciaParcelaSIGPAC= new StringBuffer().append(c_pv).append("-").append(c_tm).append("-").append(c_par).append("-").append(c_rec).toString();
			LOGGER.info("\nNúmero de frutales en la parcela "+referenciaParcelaSIGPAC+" = "+numTotalFrutalesCascaraRecinto);	

			if (consultaCorrecta)
			frDS.add(c_par.toString(), c_rec.toString(), new Integer(numAlmendrosRecinto), new Integer(numAlgarrobosRecinto),
					 new Integer(numAvellanosRecinto), new Integer(numNogalesRecinto), new Integer(numPistachosRecinto), 
					 new Integer(numOlivarNoSIGORecinto), new Integer(numOtrasEspeciesRecinto), new Integer(numTotalFrutalesCascaraRecinto));
			
			if(numTotalFrutalesCascaraRecinto > 0)
				if(!bFrutales)
					bFrutales = true;
			
		} catch (Exception e) {
			LOGGER.error(e.toString());
		}
			
		
		// These keys hold the parcel fields as they stand now. calculaTotalFrutalesParcela runs
		// after the loop and writes the same keys again with the parcel totals.
		parametros.put("numAlmendros", new Integer(numAlmendros));
		parametros.put("numAlgarrobos", new Integer(numAlgarrobos));	
		parametros.put("numAvellanos", new Integer(numAvellanos));
		parametros.put("numNogales", new Integer(numNogales));
		parametros.put("numPistachos", new Integer(numPistachos));
		parametros.put("numOlivosNoSIGO", new Integer(numOlivarNoSIGO));
		parametros.put("numOtrasEspecies", new Integer(numOtrasEspecies));
		parametros.put("numTotalFrutalesCascara", new Integer(numTotalFrutalesCascara));
	}
	
	/**
	 * Fills totalOlivosN, S and A for one recinto by summing every matching row, then sets
	 * totalOlivosRecinto to their sum. On SQLException, the counts keep whatever was added before
	 * the failure and bErrorOlivos is set.
	 */
	private void calculoOlivosPorRecinto (Feature f)
	{
		Integer c_rec = (Integer)f.getAttribute("C_REC");
		totalOlivosN = 0;
		totalOlivosS = 0;
		totalOlivosA = 0;
		try {
				PreparedStatement ps = null;
				ResultSet rs = null;
				try 
				{
					conn = DriverManager.getConnection(rutaConexion, "sa", "");
					// Column N is N_OLIVOS minus the A and S counts. For example, 100 trees with
					// 10 A and 5 S give N = 85, and the recinto total 85 + 5 + 10 returns 100.
					String consulta = "SELECT N_OLIVOS - (N_OLIVOS_A+ N_OLIVOS_S) as N_OLIVOS, N_OLIVOS_A, N_OLIVOS_S FROM SIGPAC07D_INFO_OLIVOS where POL = ? and PARC = ? AND R = ?";
					ps = conn.prepareStatement(consulta);
					ps.setInt(1,c_pol);
					ps.setInt(2,c_par);
					ps.setInt(3,c_rec);
					LOGGER.info("Consulta contra info_olivos =" + consulta);
					rs = ps.executeQuery();
					while(rs.next())
					{
						totalOlivosN+=rs.getInt("N_OLIVOS");
						totalOlivosS+=rs.getInt("N_OLIVOS_S");
						totalOlivosA+=rs.getInt("N_OLIVOS_A");
					}
				}
				catch (SQLException ex) {
					LOGGER.error("", ex);
					bErrorOlivos = true;
				}
				finally {
					try {
						if (rs!=null)
							rs.close();
						if (ps!=null)
							ps.close();
						if (conn!=null) {
							conn.close();
						}
					} 
					catch (SQLException sqlexception) {
						LOGGER.error(sqlexception.toString());
					}
				} 
				
				totalOlivosRecinto = totalOlivosN + totalOlivosS + totalOlivosA;
				String referenciaRecintoSIGPAC = new StringBuffer().append(c_pv).append("-").append(c_tm).append("-").append(c_par).append("-").append(c_rec).toString();
				LOGGER.info("Número de olivos N en el recinto "+referenciaRecintoSIGPAC+" = "+totalOlivosN);	
				LOGGER.info("Número de olivos S en el recinto "+referenciaRecintoSIGPAC+" = "+totalOlivosS);	
				LOGGER.info("Número de olivos A en el recinto "+referenciaRecintoSIGPAC+" = "+totalOlivosA);	
				LOGGER.info("\nNúmero de olivos en el recinto "+referenciaRecintoSIGPAC+" = "+totalOlivosRecinto);	
			} catch (Exception e) {
			LOGGER.error(e.toString());
		}
	}

	/**
	 * Parcel-wide version of the olive query, using SQL sums over polygon and parcel only. The
	 * recinto argument is not used in the query. A failed query leaves totalOlivosParcela at 0.
	 */
	private void calculaTotalOlivosParcela(Feature f) {
				
		int totalOlivosNParcela = 0;
		int totalOlivosSParcela = 0;
		int totalOlivosAParcela = 0;
		try {
			PreparedStatement ps = null;
			ResultSet rs = null;
			try 
			{
				conn = DriverManager.getConnection(rutaConexion, "sa", "");
				String consulta = "SELECT SUM(N_OLIVOS)- (SUM(N_OLIVOS_A)+ SUM(N_OLIVOS_S)) , SUM(N_OLIVOS_A), SUM(N_OLIVOS_S) FROM SIGPAC07D_INFO_OLIVOS where POL = ? and PARC = ?";
				ps = conn.prepareStatement(consulta);
				ps.setInt(1,c_pol);
				ps.setInt(2,c_par);
				LOGGER.info("Consulta contra info_olivos =" + consulta);
				rs = ps.executeQuery();
				if(rs.next())
				{
					// Column 1 is the N count, column 2 A and column 3 S. The S and A locals are
					// filled in that order.
					totalOlivosNParcela+=rs.getInt(1);
					totalOlivosAParcela+=rs.getInt(2);
					totalOlivosSParcela+=rs.getInt(3);
				}
			}
			catch (SQLException ex) {
				LOGGER.error("", ex);
			}
			finally {
				try {
					if (rs!=null)
						rs.close();
					if (ps!=null)
						ps.close();
					if (conn!=null) {
						conn.close();
					}
				} 
				catch (SQLException sqlexception) {
					LOGGER.error(sqlexception.toString());
				}
			} 

			totalOlivosParcela = totalOlivosNParcela + totalOlivosSParcela + totalOlivosAParcela;
			String referenciaParcelaSIGPAC = new StringBuffer().append(c_pv).append("-").append(c_tm).append("-").append(c_pol).append("-").append(c_par).toString();
			LOGGER.info("\nNúmero de olivos N en la parcela "+referenciaParcelaSIGPAC+" = "+totalOlivosNParcela);	
			LOGGER.info("\nNúmero de olivos S en la parcela "+referenciaParcelaSIGPAC+" = "+totalOlivosSParcela);	
			LOGGER.info("\nNúmero de olivos A en la parcela "+referenciaParcelaSIGPAC+" = "+totalOlivosAParcela);	
			LOGGER.info("\nNúmero de olivos en la parcela "+referenciaParcelaSIGPAC+" = "+totalOlivosParcela);	
		} catch (Exception e) {
			LOGGER.error(e.toString());
		}
	}
	
	
	/**
	 * Recomputes the parcel nut-tree totals into the num fields and overwrites the matching
	 * parametros keys. It depends on rutaConexion, which rellenaRecintosDS sets.
	 */
	void calculaTotalFrutalesParcela(){


		
			numAlmendros = 0;
			numAlgarrobos = 0;
			numAvellanos = 0;
			numNogales = 0;
			numPistachos = 0;
			numOlivarNoSIGO = 0;
			numOtrasEspecies = 0;
			numTotalFrutalesCascara = 0;
			
			PreparedStatement ps = null;
			ResultSet rs = null;
			try 
			{
				try 
				{
					conn = DriverManager.getConnection(rutaConexion, "sa", "");
					String consulta = "SELECT SUM(SIGFSALMENDRO), SUM(SIGFSALGARROBO), SUM(SIGFSNOGAL), SUM(SIGFSPISTACHO), SUM(SIGFSAVELLANO), SUM(SIGFSOLIVONOSIGO), SUM(SIGFSOTROS) FROM SIGPAC07D_INFO_FRUTALES where POL = ? and PARC = ?";
					ps = conn.prepareStatement(consulta);
					ps.setInt(1,c_pol);
					ps.setInt(2,c_par);
					LOGGER.info("Consulta contra info_olivos =" + consulta);
					rs = ps.executeQuery();
	
					if(rs.next())
					{
						numAlmendros = numAlmendros + rs.getInt(1);
						numAlgarrobos = numAlgarrobos + rs.getInt(2);
						numNogales = numNogales + rs.getInt(3);
						numPistachos = numPistachos + rs.getInt(4);
						numAvellanos = numAvellanos + rs.getInt(5);
						numOlivarNoSIGO = numOlivarNoSIGO + rs.getInt(6);
						numOtrasEspecies = numOtrasEspecies + rs.getInt(7);
					}
				}
				catch (SQLException ex) {
					LOGGER.error("", ex);
				}
				finally {
					try {
						if (rs!=null)
							rs.close();
						if (ps!=null)
							ps.close();
						if (conn!=null) {
							conn.close();
						}
					} 
					catch (SQLException sqlexception) {
						LOGGER.error(sqlexception.toString());
					}
				} 
				// The parcel total sums the same seven columns as the per-recinto total.
				numTotalFrutalesCascara = numAlgarrobos+numAlmendros+numAvellanos+numNogales+numOlivarNoSIGO+numOtrasEspecies+numPistachos;
				String referenciaParcelaSIGPAC = new StringBuffer().append(c_pv).append("-").append(c_tm).append("-").append(c_par).toString();
				LOGGER.info("\nNúmero de frutales en la parcela "+referenciaParcelaSIGPAC+" = "+numTotalFrutalesCascara);	
				
			} catch (Exception e) {
				LOGGER.error(e.toString());
			}
		
		parametros.put("numAlmendros", new Integer(numAlmendros));
		parametros.put("numAlgarrobos", new Integer(numAlgarrobos));	
		parametros.put("numAvellanos", new Integer(numAvellanos));
		parametros.put("numNogales", new Integer(numNogales));
		parametros.put("numPistachos", new Integer(numPistachos));
		parametros.put("numOlivosNoSIGO", new Integer(numOlivarNoSIGO));
		parametros.put("numOtrasEspecies", new Integer(numOtrasEspecies));
		parametros.put("numTotalFrutalesCascara", new Integer(numTotalFrutalesCascara));
	}
	
	/**
	 * Renders the available layers into a 620 by 650 image framed by zoom and stores it as
	 * imagenmapa. Layers are listed top to bottom: olive points first, then fruit trees, recinto
	 * outlines and finally the orthophoto. Layers that are not found are skipped.
	 */
	void renderLayersToImage() {
		
		listaLayers = new ArrayList();
		Layer locOlivar = AppCropacApplicationContext.getInstance().getLayer("Olivos localizados");
		Layer olivosNCropac = AppCropacApplicationContext.getInstance().getLayer("Olivos Antes del 01/05/1998");
		Layer olivosSCropac = AppCropacApplicationContext.getInstance().getLayer("Olivos Sustitutivos");
		Layer olivosACropac = AppCropacApplicationContext.getInstance().getLayer("Olivos Adicionales");
		Layer fruta = AppCropacApplicationContext.getInstance().getLayer("Frutales De Cascara");
		Layer locRecintos = AppCropacApplicationContext.getInstance().getLayer("Recintos localizados");
		Layer recintos = AppCropacApplicationContext.getInstance().getLayer("Recintos SigPac");
		Layer orto = AppCropacApplicationContext.getInstance().getLayer("Ortofoto 1:5.000  B/N 2001/03");
		// Forces the recinto layer visible before rendering.
		if (recintos != null) recintos.setVisible(true);
		
		// The located-olive layer is drawn only if it is currently visible. The other layers are
		// added whenever they exist.
		if ((locOlivar!=null) && (locOlivar.isVisible()))
		  listaLayers.add(locOlivar);
		if(olivosNCropac != null)
		  listaLayers.add(olivosNCropac);
		if(olivosSCropac!= null)
		  listaLayers.add(olivosSCropac);
		if(olivosACropac != null)
		  listaLayers.add(olivosACropac);
		if(fruta != null)
		  listaLayers.add(fruta);
		if (locRecintos!=null)
		  listaLayers.add(locRecintos);
        if (recintos!=null)
	  	  listaLayers.add(recintos);
        if(orto != null)
		  listaLayers.add(orto);
        
        
		// Busy monitors are disabled for the render and restored right after, using the map
		// returned here.
		HashMap hm = AppCropacApplicationContext.getInstance().deshabilitaBusyMonitors(listaLayers);
		List modelLayers =
			ModelJump2CoreModel.transform(listaLayers);
		BufferedImage imagen =new BufferedImage(620,650,BufferedImage.TYPE_INT_RGB);
		Graphics2D g=(Graphics2D)imagen.getGraphics();
		g.setColor(Color.WHITE);
		// Paints a white background first, so areas with no layer data show white instead of
		// black.
		g.fillRect(0,0,620,650);
		renderizador=new JUMPRenderer(zoom);
		renderizador.paint(g, imagen.getWidth(),
		   imagen.getHeight(),false, false,modelLayers);
		AppCropacApplicationContext.getInstance().restauraBusyMonitors(hm);
		parametros.put("imagenmapa",imagen);
			
	}
	
	/**
	 * Hides the dialog before building the report.
	 */
	void botonParcela_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.generarInformeParcela();
	}
	
	/**
	 * Adds sup to the running total for uso, starting a new entry on first sight. For example, 1.2
	 * then 0.3 for the same use gives 1.5.
	 */
	private void addSupUso(String uso, Double sup)
	{
		Double superficie=(Double)supUsos.get(uso);
		if(superficie==null)
			supUsos.put(uso,sup);
		else
			supUsos.put(uso,new Double(superficie.doubleValue()+sup.doubleValue()));
	}
	
	/**
	 * Closes the value only if it is an InputStream, so null and non-stream values are ignored.
	 * Close failures are logged.
	 */
	private void cerrarFlujo(Object flujo)
	{
		if (flujo instanceof InputStream) {
			try {
				((InputStream)flujo).close();
			} catch (IOException e) {
				LOGGER.error(e.toString());
			}
		}
	}
	
	/**
	 * Turns supUsos into the use-area data source, rounding each total to four decimals. Rows
	 * follow Hashtable key iteration order, which is not sorted. It also stores the usos subreport
	 * stream under dirSub.
	 */
	void rellenaSupUsos(){
		Iterator it=supUsos.keySet().iterator();
		supDS=new SuperficieUsosDataSource();
		while(it.hasNext()){
			String key=(String)it.next();
			double valorUsod = ((Double)supUsos.get(key)).doubleValue();
			double valorAux=Math.rint(valorUsod*10000)/10000;
			Double valor=new Double(valorAux);			
			supDS.add(key,valor);
		}
		Class c = reportLoaderClass;
		if (c == null) {
			try {
				c = Class.forName("es.obnenia.sig.applications.appCropac.jump.informe.sigpac.ReportSIGPACLoader");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			reportLoaderClass = c;
		}
		parametros.put("dirSub",c.getResourceAsStream("subInformeUsosSuperficie.jasper"));
		parametros.put("supUsos",supDS);
	}
	
	/**
	 * Returns a new list with the elements of l in reverse order. l itself is unchanged.
	 */
	private List reverseList(List l) {
		List rl = new ArrayList();
		for (int i = l.size() - 1; i >= 0; i--) {
			rl.add(l.get(i));
		}
		return rl;
	}
	
	
	/**
	 * Forwards button action events to botonParcela_actionPerformed on the dialog it was given.
	 */
	class InformeSIGPAC_botonParcela_actionAdapter implements ActionListener {
		InformeSIGPACDialog adaptee;
		
		InformeSIGPAC_botonParcela_actionAdapter(InformeSIGPACDialog adaptee) {
			this.adaptee = adaptee;
		}
		
		public void actionPerformed(ActionEvent e) {
			adaptee.botonParcela_actionPerformed(e);
		}
	}
	
}
