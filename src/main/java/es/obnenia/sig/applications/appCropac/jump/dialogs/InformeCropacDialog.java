/*
 * Builds and shows a JasperReports report for the current parcel sketch, one detail row per land
 * unit ("recinto") it covers. generarInformeParcela loads the map layers from the application
 * context and pauses their busy monitors. For each recinto it intersects the recinto with the
 * sketch geometry and runs the olive and fruit-tree layers through three crossing helpers, which
 * add to counter fields on this object. Once the loop ends, parcel-wide totals and a rendered map
 * image are written into every row. The report is then filled with a subreport of individually
 * located olive points and opened in a VisorJasper window. The counter fields and the c_* location
 * fields are shared between the main method and the helpers, so they must be reset before each
 * recinto is crossed.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryCollection;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.GUIUtil;
import com.vividsolutions.jump.workbench.ui.images.IconLoader;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.applications.appCropac.jump.informe.VisorJasper;
import es.obnenia.sig.applications.appCropac.jump.informe.cropac.dataSources.CroquisDataSource;
import es.obnenia.sig.applications.appCropac.jump.informe.cropac.dataSources.subinformeCropacDS;
import es.obnenia.sig.jump.util.ModelJump2CoreModel;
import es.obnenia.sig.renderer.JUMPRenderer;
import es.obnenia.sig.util.RecintosComparator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;

import org.apache.log4j.Logger;

public class InformeCropacDialog extends JDialog
{
  /**
   * Set by the two-argument constructor, but generarInformeParcela replaces it with the singleton
   * instance before using it.
   */
  AppCropacApplicationContext appContext;
	JFrame owner;
  VisorJasper jv;
  
	String nombreInforme = null;

	/**
	 * Per-recinto counters; generarInformeParcela zeroes them at the start of each recinto, and
	 * the crossing helpers increment them.
	 */
	int numOlivosPorRecinto;
	int numOlivosAdmReemplazado;
	int numOlivosAdicPlantado;
	int numOlivosAdmArrancado;
	int numOlivosAdmNoReemp;
	int numOlivosAdicArrancado;
	/**
	 * Parcel-wide counters for auxiliary olive types; they are zeroed once per report and keep
	 * growing over all recintos.
	 */
	int numTotalOlAdmReemp;
	int numTotalOlAdiPlantado;
	int numTotalOlAdmArrancado;
	int numTotalOlAdmNoReemp;
	int numTotalOlAdiArrancado;
	int numTotalOliNoSIGPAC;
	int numOrigAdicional;
	int numOrigSustitutivo;
	int numOrigAntes98;

	/**
	 * Parcel-wide counts of original olives by origin (N = before 1998, A = adicional, S =
	 * sustitutivo), incremented by cruceOlivosOriginales.
	 */
	int totalOlivosN;
	int totalOlivosA;
	int totalOlivosS;
	int totalOlivosParcela;

	/**
	 * Species counters are zeroed only once per report, not per recinto, so each row's species
	 * columns hold running totals up to and including that recinto.
	 */
	int numAlmendros;
	int numAlgarrobos;
	int numAvellanos;
	int numNogales;
	int numPistachos;
	int numOlivosNoSIGO;
	int numOtrasEspecies;
	int numTotalFrutalesCascara;
	int numTotalOlivosOrRecinto;
	/**
	 * Sequence number stamped into slot 8 of each subreport olive row; it starts at 1 per report.
	 * The recinto loop declares its own local i, which hides this field inside the loop body, but
	 * the helpers still use this field.
	 */
	int i;

	/**
	 * Codes of the recinto being processed; cruceOlivosNoIncluidosSIGPAC copies them into each
	 * olive row, so they must be set before that helper runs.
	 */
	String c_poligono;
	String c_parcela;
	String c_recinto;
	String c_provincia;
	String c_municipio;

	Layer olivosAuxiliarParaImagen;
	/**
	 * Receives every auxiliary olive feature accepted by cruceOlivosNoIncluidosSIGPAC; the shown
	 * code only adds to it.
	 */
	List olivosCroquis = new ArrayList();
	Vector vectorOlivosAux;
	/**
	 * Subreport rows of nine slots each, recreated at the start of every report; a local variable
	 * with the same name inside the recinto loop hides it.
	 */
	Vector vectorOlivos;

	private static final Logger LOGGER = Logger.getLogger(
			"es.obnenia.sig.applications.appCropac.jump.plugins.dialogs.InformeCropacDialog");
  
  
	/**
	 * Any exception from jbInit is logged rather than thrown, so the dialog is still built.
	 */
	public InformeCropacDialog(JFrame frame, String title, boolean modal)
	{
		super(frame, title, modal);
    owner=frame;
		try
		{
			jbInit();

		}
		catch (Exception ex)
		{
			LOGGER.error("InformeCropacDialog", ex);
		}
	}
  
  /**
   * Opens non-modal with a fixed title and keeps the context passed in.
   */
  public InformeCropacDialog(JFrame owner, AppCropacApplicationContext contexto)
  {
    
    this(owner,"Generación de Informe",false);
    appContext = contexto;

  }

	private void jbInit() throws Exception
	{
	  
		
	}
  /**
   * Runs the whole report pipeline synchronously. The busy monitors are always restored, and both
   * report streams are closed, by the finally block even when an unchecked exception escapes.
   */
  public void generarInformeParcela(){ 
  	LOGGER.info("Generando informe de la parcela");
    appContext = AppCropacApplicationContext.getInstance();
    
    // listaLayersImagen feeds the map image and listaLayers feeds the busy-monitor toggle; layers
    // the context does not return are left out of both lists.
    ArrayList listaLayersImagen = new ArrayList();
    ArrayList listaLayers = new ArrayList();
    
    Layer olivosAux = appContext.getLayer("Olivar Alegado");
    Layer frutales = appContext.getLayer("Frutales De Cascara");
    
    Layer olivosCropac = appContext.getLayer("Olivos_Shp_Cropac_2007");
    Layer olivosNCropac = appContext.getLayer("Olivos Antes del 01/05/1998");
    Layer olivosSCropac = appContext.getLayer("Olivos Sustitutivos");
    Layer olivosACropac = appContext.getLayer("Olivos Adicionales");
    Layer locCroquis = appContext.getLayer("Parcela Croquis");
    Layer recintos = appContext.getLayer("Recintos SigPac");
    Layer orto = appContext.getLayer("Ortofoto 1:5.000  B/N 2001/03");
	    
	if(olivosAux!=null){
	    listaLayersImagen.add(olivosAux);  
	    listaLayers.add(olivosAux);  
	}
	if(frutales!=null){
	    listaLayersImagen.add(frutales);
	    listaLayers.add(frutales);
	}
	if(locCroquis!=null){
	    listaLayersImagen.add(locCroquis);
	    listaLayers.add(locCroquis);
	}
	// The CROPAC 2007 olive layer has its monitor paused, but it is not drawn on the map image.
	if(olivosCropac!=null)
	    listaLayers.add(olivosCropac);
	if(olivosNCropac!=null){
	    listaLayersImagen.add(olivosNCropac);
	    listaLayers.add(olivosNCropac);
	}
	if(olivosSCropac!=null){
	    listaLayersImagen.add(olivosSCropac);
	    listaLayers.add(olivosSCropac);
	}
	if(olivosACropac!=null){
		listaLayersImagen.add(olivosACropac);
		listaLayers.add(olivosACropac);
	}
	if(recintos!=null){
		listaLayersImagen.add(recintos);
		listaLayers.add(recintos);
	}
	if(orto!=null){
		listaLayersImagen.add(orto);
		listaLayers.add(orto);
	}
	
	// The returned map holds the prior monitor state; restauraBusyMonitors needs it, and setting
	// it to null later marks it as already restored.
	HashMap hm = appContext.deshabilitaBusyMonitors(listaLayers); 
    
	InputStream dirSub = null;
	InputStream input = null;
	CroquisDataSource croquisds = new CroquisDataSource();
	DecimalFormat formateador = new DecimalFormat("##0.00");
    try 
	{
	    
      Date fecha = new Date();
      // getMonth is zero-based, so month index 2 becomes 3 and is padded to "03"; the day is not
      // padded, and getYear counts from 1900, hence the +1900.
      int mes = fecha.getMonth() + 1;
      String mesString = new StringBuffer().append(mes).toString();
      if (mes < 10) {
          mesString = new StringBuffer().append("0").append(mesString).toString();
      }       
      String fechaString = new StringBuffer().append(fecha.getDate()).append("/").append(mesString).append("/").append(fecha.getYear()+1900).toString();

       Usuario userCroquis = appContext.getUsuario();
       
       this.vectorOlivos = new Vector();
       Map hs = new HashMap();
      
       hs.put("cifnif", userCroquis.getCifnif());
       // With both surnames empty only the name or company name is printed; otherwise the three
       // parts are joined with single spaces.
       if (userCroquis.getPrimerApellido().equals("") && userCroquis.getSegundoApellido().equals("")){
           hs.put("nombreRazonSocial", userCroquis.getNombreRazonSocial());
       }
       else{
           hs.put("nombreRazonSocial", new StringBuffer().append(userCroquis.getNombreRazonSocial()).append(" ").append(userCroquis.getPrimerApellido()).append(" ").append(userCroquis.getSegundoApellido()).toString());
       }       
         
       hs.put("fecha", fechaString);
       
      
       Croquis croquisActual=appContext.getCroquis();
       hs.put("numeroParcela", croquisActual.getIdParcela());
       hs.put("superficieDeclarada",croquisActual.getSuperficieDeclarada());
	    
       subinformeCropacDS subCropac = new subinformeCropacDS();
       
       // Resolves the ReportLoader class once and caches it in the static field; the .jasper
       // resources are looked up relative to that class. A missing class is rethrown as
       // NoClassDefFoundError, which the JRException catch does not handle.
       Class reportLoader = reportLoaderClass;
       if (reportLoader == null) {
         try {
           reportLoader = Class.forName("es.obnenia.sig.applications.appCropac.jump.informe.cropac.ReportLoader");
         } catch (ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
         }
         reportLoaderClass = reportLoader;
       }
       
       dirSub = reportLoader.getResourceAsStream("subinformeCropac.jasper");
       
       hs.put("dirSub", dirSub);
       
       // Legend images for the five auxiliary olive types; the same file names are used per point
       // in cruceOlivosNoIncluidosSIGPAC.
       hs.put("AdmisibleA", IconLoader.icon("OlivosAdmisiblesArrancadosBN.gif").getImage());
       hs.put("AdmisibleR", IconLoader.icon("OlivosAdmisiblesReemplazadoBN.gif").getImage());
       hs.put("AdmisibleANR", IconLoader.icon("OlivosAdmisiblesArrancadosYNoReemplazadoBN.gif").getImage());
       hs.put("AdicionalA", IconLoader.icon("OlivoAdicionalArrancadoBN.gif").getImage());
       hs.put("AdicionalP", IconLoader.icon("OlivoAdicionalPlantadoBN.gif").getImage());

       
       String dCultivo = croquisActual.getCultivoBean().getDCultivo();
       String dVariedad ="";
       // A sketch without a variety bean produces a NullPointerException here, which leaves the
       // variety blank instead of stopping the report.
       try{
           dVariedad = croquisActual.getVariedadBean().getDVariedad();
       } catch (NullPointerException e)
	    {
	        dVariedad="";
	    }
       String cImpreso = croquisActual.getImpresoBean().getDImpreso();
       
       Vector vectorCroquis = new Vector();

       double totAreaAux = 0.0, totAreaDeclAux = 0.0;
       c_poligono = "";
       c_parcela = "";
       c_recinto = "";
       c_provincia = "";
       c_municipio = "";
       String c_uso = "";
       
       String areaEnHectareasRecintoDecimales = "";
       String areaRecintoEnCroquisDecimales = "";
       
       // Must run before the recinto map is read, because it builds the id-to-recinto and
       // id-to-area maps.
       croquisActual.generaMapaCroquisRecintos();
       
       Object[] idRecintos = croquisActual.getMapIdRecinto_Recinto().keySet().toArray();
       // The comparator's order decides the order of the detail rows in the report.
       Arrays.sort(idRecintos, new RecintosComparator());
       
       // Parcel-wide state reset for this report; the per-recinto counters are reset inside the
       // loop.
       this.i=1;
       totalOlivosN = 0;
       totalOlivosA = 0;
       totalOlivosS = 0;
       totalOlivosParcela = 0;
       numTotalOlAdiArrancado = 0;
       numTotalOlAdiPlantado = 0;
       numTotalOlAdmArrancado = 0;
       numTotalOlAdmNoReemp = 0;
       numTotalOlAdmReemp = 0;
       numAlmendros = 0;
       numAlgarrobos = 0;
       numAvellanos = 0;
       numNogales = 0;
       numPistachos = 0;
       numOlivosNoSIGO = 0;
       numOtrasEspecies = 0;

       numTotalFrutalesCascara = 0;

       for(int i=0;i<idRecintos.length;i++)
       {
           // The map is read with the string form of each sorted key.
           String idRecinto = new StringBuffer().append(idRecintos[i]).toString();
           Feature recinto = (Feature) croquisActual.getMapIdRecinto_Recinto().get(idRecinto);
           
           c_provincia = recinto.getAttribute("C_PROV").toString();
           c_municipio = recinto.getAttribute("C_MUN").toString();
           c_poligono = recinto.getAttribute("C_POL").toString();
           c_recinto = recinto.getAttribute("C_REC").toString();
           c_parcela = recinto.getAttribute("C_PAR").toString();
           c_uso = recinto.getAttribute("USO").toString();
           
           Geometry gRecinto = recinto.getGeometry(); 
           
           // The raw geometry area is converted to hectares and rounded; any comma decimal
           // separator becomes a dot for the report.
           double areaRecintoMetros = recinto.getGeometry().getArea();    
           double areaEnHectareasRecinto = appContext.metros2hectareas(areaRecintoMetros); 
           areaEnHectareasRecintoDecimales = appContext.a2Decimales(areaEnHectareasRecinto).replace(',', '.');
           
           Map mapaAreasRecintos = croquisActual.getMapIdRecinto_AreaEnCroquis();
           String idRec = appContext.calculaID(recinto);
       
           LOGGER.info("Id de recinto = " + idRec);
          
           // The sketch geometry is the first feature of the sketch layer. If the intersection
           // fails, gIntersects stays null and every later contains call on it throws, so the
           // per-feature catches leave that recinto's counts at zero.
           Geometry gCroquis = ((Feature)appContext.getFeatureCollection("Parcela Croquis").getFeatures().get(0)).getGeometry();
           Geometry gIntersects=null;

           try{
               gIntersects = gRecinto.intersection(gCroquis);
           }catch(Exception ex)
           {
               LOGGER.error(ex.toString());
           }                      
           // Candidates are fetched by the bounding box of the whole sketch, not of the recinto;
           // the helpers then keep only features strictly contained in the recinto-sketch
           // intersection.
           Envelope envelope = gCroquis.getEnvelopeInternal();
           
           numOlivosPorRecinto=0;
           numTotalOlivosOrRecinto = 0;
           numOlivosAdmReemplazado=0;
           numOlivosAdicPlantado=0;
           numOlivosAdmArrancado=0;
           numOlivosAdmNoReemp=0;
           numOlivosAdicArrancado=0;
           numOrigAdicional = 0;
           numOrigSustitutivo = 0;
           numOrigAntes98 = 0;
           
           // Additional original olives; any exception per feature is discarded silently.
           List featuresOlivosAList = olivosACropac.getFeatureCollectionWrapper().getWrappee().query(envelope); 
           Iterator iter = featuresOlivosAList.iterator();
           while (iter.hasNext()) 
           {
               Feature olivoOriginal = (Feature) iter.next();
               
               try{
               	   // A multi-part intersection (MultiPolygon is a GeometryCollection in JTS) is
               	   // tested one part at a time, so a point inside any part is counted.
               	   if(gIntersects instanceof GeometryCollection)
	               {
	               	 for(int j=0;j<gIntersects.getNumGeometries();j++)
	                 {
	                   Geometry geometryAux=gIntersects.getGeometryN( j);
	                   cruceOlivosOriginales(geometryAux,olivoOriginal,"A");
	                 }
	               }else
	               {
	               	                     
                       cruceOlivosOriginales(gIntersects,olivoOriginal,"A");
	               }

               }catch(Exception ex)
               {
               }
           }
           // Same crossing for substitute original olives, tagged "S".
           List featuresOlivosSList = olivosSCropac.getFeatureCollectionWrapper().getWrappee().query(envelope); 
           Iterator iter1 = featuresOlivosSList.iterator();
           while (iter1.hasNext()) 
           {
               Feature olivoOriginal = (Feature) iter1.next();
               try{
               	   if(gIntersects instanceof GeometryCollection)
	               {
	               	 for(int j=0;j<gIntersects.getNumGeometries();j++)
	                 {
	                   Geometry geometryAux=gIntersects.getGeometryN( j);
					   cruceOlivosOriginales(geometryAux,olivoOriginal,"S");	               	 }
	               }else
	               {
	               						cruceOlivosOriginales(gIntersects,olivoOriginal,"S");
	                     	               }

               }catch(Exception ex)
	           {
	           }
           }
           // Original olives planted before 1998, tagged "N"; cruceOlivosOriginales counts any tag
           // other than "A" or "S" in this bucket.
           List featuresOlivosNList = olivosNCropac.getFeatureCollectionWrapper().getWrappee().query(envelope); 
           Iterator iter2 = featuresOlivosNList.iterator();
           while (iter2.hasNext()) 
           {
               Feature olivoOriginal = (Feature) iter2.next();
               try
               {
               	   if(gIntersects instanceof GeometryCollection)
	               {
	               	 for(int j=0;j<gIntersects.getNumGeometries();j++)
	                 {
	                   Geometry geometryAux=gIntersects.getGeometryN( j);
	                   cruceOlivosOriginales(geometryAux,olivoOriginal,"N");
	                 }
	               }else
	               {
	               	cruceOlivosOriginales(gIntersects,olivoOriginal,"N");
	               }               
               } catch (Exception e) {}

           }
           // Olives claimed by the user; each match also adds a located row to the subreport, and
           // exceptions here are logged.
           List featuresOlivosAuxList = olivosAux.getFeatureCollectionWrapper().getWrappee().query(envelope); 
           Iterator iterador = featuresOlivosAuxList.iterator();
           while (iterador.hasNext()) {
               Feature olivoAuxiliar = (Feature) iterador.next();
               try{
	               if(gIntersects instanceof GeometryCollection)
	               {
	               	 for(int j=0;j<gIntersects.getNumGeometries();j++)
	                 {
	                   Geometry geometryAux=gIntersects.getGeometryN( j);
	                   cruceOlivosNoIncluidosSIGPAC(geometryAux,olivoAuxiliar);
	                 }
	               }else
	               {
						cruceOlivosNoIncluidosSIGPAC(gIntersects,olivoAuxiliar);
	               }
               }catch(Exception ex)
               {
                   LOGGER.error(ex.toString());
               }

           }
           // Nut and other fruit trees, counted by species code.
           List featuresList = frutales.getFeatureCollectionWrapper().getWrappee().query(envelope); 
           Iterator featuresListIt = featuresList.iterator();

           while (featuresListIt.hasNext()) {
               Feature frutal = (Feature) featuresListIt.next();
               try{
               	if(gIntersects instanceof GeometryCollection)
	               {
	               	 for(int j=0;j<gIntersects.getNumGeometries();j++)
	                 {
	                   Geometry geometryAux=gIntersects.getGeometryN( j);
						cruceFrutales(geometryAux,frutal);
	                 }
	               }else
	               {
	               					cruceFrutales(gIntersects,frutal);
	               }                    
               }catch(Exception ex)
               {
                   LOGGER.error(ex.toString());
               }

           }
          // The recinto's area inside the sketch is looked up by the context-computed id, not by
          // the sorted map key.
          Double areaRecintoEnCroquis = (Double)mapaAreasRecintos.get(idRec);           
          double areaRecintoCroquis = Double.parseDouble(areaRecintoEnCroquis.toString());
          areaRecintoEnCroquisDecimales = appContext.a2Decimales(areaRecintoEnCroquis).replace(',', '.');           
          // Local nine-slot input for calculaSuperficieOleicola: slots 0-2 original counts by
          // origin, 3-7 auxiliary counts by type, 8 the recinto area inside the sketch.
          Vector vectorOlivos = new Vector();
          String superfOleicaDec="0.0";
          vectorOlivos.add(0, new Integer(numOrigAdicional));
          vectorOlivos.add(1, new Integer(numOrigSustitutivo));
          vectorOlivos.add(2, new Integer(numOrigAntes98));          
          vectorOlivos.add(3, new Integer(numOlivosAdmReemplazado));
          vectorOlivos.add(4, new Integer(numOlivosAdicPlantado));
          vectorOlivos.add(5, new Integer(numOlivosAdmArrancado));
          vectorOlivos.add(6, new Integer(numOlivosAdmNoReemp));
          vectorOlivos.add(7, new Integer(numOlivosAdicArrancado));
          vectorOlivos.add(8, new Double(areaRecintoCroquis));
          
          double superfOlDec = appContext.calculaSuperficieOleicola(vectorOlivos);
          // The pattern "##0.00" formats 12.5 as "12.50"; the locale's comma is replaced with a
          // dot.
          superfOleicaDec = formateador.format(superfOlDec).replace(',','.');
          
           totAreaAux = areaEnHectareasRecinto + totAreaAux;
           totAreaDeclAux = areaRecintoCroquis + totAreaDeclAux;
           Vector vectorRecinto = new Vector();
           // Combines auxiliary olives that fell in this recinto with the three kinds of original
           // olives.
           numTotalOlivosOrRecinto = numOlivosPorRecinto+numOrigAdicional+numOrigSustitutivo+numOrigAntes98 ;
           // Each row has 45 slots whose positions match the report fields; the null slots (0, 4,
           // 13-15, 25-28, 36, 39-44) are filled after the loop, once parcel totals are known.
           vectorRecinto.add(0,null);
           vectorRecinto.add(1,cImpreso);
           vectorRecinto.add(2,dCultivo);
           vectorRecinto.add(3,dVariedad);
           vectorRecinto.add(4,null);
           vectorRecinto.add(5,c_provincia);
           vectorRecinto.add(6,c_municipio);
           vectorRecinto.add(7,c_poligono);
           vectorRecinto.add(8,c_parcela);
           vectorRecinto.add(9,c_recinto);
           vectorRecinto.add(10,areaEnHectareasRecintoDecimales);
           vectorRecinto.add(11,areaRecintoEnCroquisDecimales);
           vectorRecinto.add(12,c_uso);
           vectorRecinto.add(13,null);
           vectorRecinto.add(14,null);
           vectorRecinto.add(15,null);
           vectorRecinto.add(16, String.valueOf(numOlivosPorRecinto));
           vectorRecinto.add(17, String.valueOf(numOrigAdicional));
           vectorRecinto.add(18, String.valueOf(numOrigSustitutivo));
           vectorRecinto.add(19, String.valueOf(numOrigAntes98));                     
           vectorRecinto.add(20, String.valueOf(numOlivosAdmReemplazado));
           vectorRecinto.add(21, String.valueOf(numOlivosAdicPlantado));
           vectorRecinto.add(22, String.valueOf(numOlivosAdmArrancado));
           vectorRecinto.add(23, String.valueOf(numOlivosAdmNoReemp));
           vectorRecinto.add(24, String.valueOf(numOlivosAdicArrancado));
           vectorRecinto.add(25,null);
           vectorRecinto.add(26,null);
           vectorRecinto.add(27,null);
           vectorRecinto.add(28,null);
           vectorRecinto.add(29,String.valueOf(numAlmendros));
           vectorRecinto.add(30,String.valueOf(numAlgarrobos));
           vectorRecinto.add(31,String.valueOf(numAvellanos));
           vectorRecinto.add(32,String.valueOf(numNogales));
           vectorRecinto.add(33,String.valueOf(numPistachos));
           vectorRecinto.add(34,String.valueOf(numOlivosNoSIGO));
           vectorRecinto.add(35,String.valueOf(numOtrasEspecies));
           vectorRecinto.add(36,null);
           vectorRecinto.add(37,superfOleicaDec);
           vectorRecinto.add(38,new Integer(numTotalOlivosOrRecinto));
           vectorRecinto.add(39,null);
           vectorRecinto.add(40,null);
           vectorRecinto.add(41,null);
           vectorRecinto.add(42,null);
           vectorRecinto.add(43,null);
           vectorRecinto.add(44,null);
           vectorCroquis.add(vectorRecinto);
       }

		  // Sum of the hectare areas of all recintos.
		  String sTotAreaAuxHect = appContext.a2Decimales(totAreaAux).replace(',', '.');
       
		  totalOlivosParcela = totalOlivosN+totalOlivosA+totalOlivosS;

		  // Total auxiliary olives, found by adding the five type totals.
		  numTotalOliNoSIGPAC =numTotalOlAdmReemp+numTotalOlAdiPlantado+numTotalOlAdmArrancado+numTotalOlAdmNoReemp+numTotalOlAdiArrancado;
      // Fixed 620x650 canvas painted white before the layers are drawn on it.
      BufferedImage mapa = new BufferedImage(620,650, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = (Graphics2D)mapa.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0,0,620,650);
      
      List l = appContext.getFeatureCollection("Parcela Croquis").getFeatures();
      
      Feature[] features = (Feature[]) l.toArray(new Feature[l.size()]);
      
      // The map extent covers every feature in the sketch layer.
      com.vividsolutions.jts.geom.Envelope zoom = appContext.getEnvelopeIncludeAllFeatures(features);
      
      
      // The renderer draws listaLayersImagen, which leaves out olivosCropac, in the order they
      // were added.
      List modelLayers = ModelJump2CoreModel.transform(listaLayersImagen);
      JUMPRenderer renderizador = new JUMPRenderer(zoom);
      
      renderizador.paint(g, mapa.getWidth(),mapa.getHeight(), true, false, modelLayers);
      
      Iterator iter = vectorCroquis.iterator();
      
      

		  // Every row receives the same image object and the same parcel-wide totals, so the
		  // report can print them once per group.
		  while(iter.hasNext())
		  {
		      Vector v = (Vector) iter.next();
		      v.set(0, mapa);
		      v.set(4, String.valueOf(croquisActual.getSuperficieDeclarada()));
		      v.set(13,sTotAreaAuxHect);
		      v.set(14, appContext.a2Decimales(totAreaDeclAux).replace(',', '.'));
		      v.set(25, String.valueOf(totalOlivosN));
		      v.set(26, String.valueOf(totalOlivosA));
		      v.set(27, String.valueOf(totalOlivosS));
		      v.set(28, String.valueOf(totalOlivosParcela));

		      v.set(36, String.valueOf(numTotalFrutalesCascara));

		      
		      v.set(39,String.valueOf(numTotalOlAdmReemp));
		      v.set(40,String.valueOf(numTotalOlAdiPlantado));
		      v.set(41,String.valueOf(numTotalOlAdmArrancado));
		      v.set(42,String.valueOf(numTotalOlAdmNoReemp));
		      v.set(43,String.valueOf(numTotalOlAdiArrancado));
		      v.set(44,new Integer(numTotalOliNoSIGPAC) );
		      
		      // Copies all 45 slots in order into one data source record.
		      croquisds.add(
		              new Object[] 
	                 {v.get(0),v.get(1),v.get(2),v.get(3),v.get(4),v.get(5),v.get(6),
		            v.get(7),v.get(8),v.get(9),v.get(10),v.get(11),v.get(12),
                    v.get(13),v.get(14),v.get(15),v.get(16),v.get(17),v.get(18),v.get(19),v.get(20),
                    v.get(21),v.get(22),v.get(23),v.get(24),v.get(25),v.get(26),v.get(27),v.get(28),
                    v.get(29),v.get(30),v.get(31),v.get(32),v.get(33),v.get(34),v.get(35),v.get(36),
                    v.get(37),v.get(38),v.get(39),v.get(40),v.get(41),
                    v.get(42),v.get(43),v.get(44)});
		  }
		  // Only olive rows with both coordinate slots set reach the subreport.
		  Iterator iter1 = this.vectorOlivos.iterator();
		  while(iter1.hasNext())
		  {
		      Vector element = (Vector) iter1.next();
		      if(element.get(5) != null && element.get(6) != null)
		      {
		          
		          subCropac.add(new Object[] {element.get(0),element.get(1),element.get(2),element.get(3),element.get(4),element.get(5),element.get(6),
                          element.get(7),element.get(8)});
		      }
		  }
		  
		  hs.put("subCropac", subCropac);
		  
         
        // Repeats the lazy ReportLoader lookup, which the cached static field usually satisfies.
        Class informeLoader = reportLoaderClass;
        if (informeLoader == null) {
          try {
            informeLoader = Class.forName("es.obnenia.sig.applications.appCropac.jump.informe.cropac.ReportLoader");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
          reportLoaderClass = informeLoader;
        }
        
        input = informeLoader.getResourceAsStream("informeCropac.jasper");
        
        // The monitors are restored here after a successful fill, or in the finally block otherwise.
        jv = new  VisorJasper(JasperFillManager.fillReport(input, hs , croquisds));
        appContext.restauraBusyMonitors(hm);
        hm = null;
        
        // Sizes the viewer to the usable desktop area, excluding taskbars.
        Rectangle tamEscritorio = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds(); 
        
        jv.setSize(tamEscritorio.width, tamEscritorio.height);
        GUIUtil.centreOnScreen(jv);
        jv.setVisible(true);

      } catch (JRException ex) 
	  {
	      LOGGER.error("Error al generar el informe", ex);
	  }
	  finally
	  {
	      // Non-null only if filling did not complete, so the monitors are restored exactly once.
	      if (hm != null)
	          appContext.restauraBusyMonitors(hm);
	      cierra(dirSub);
	      cierra(input);
	  }
	  
	  
   
	}

	/**
	 * Records one auxiliary olive if it lies strictly inside the geometry passed in. The nine-slot
	 * row holds the current recinto codes (0-4), x and y as strings (5-6), the icon for its TIPO
	 * (7) and the running number i (8). An unknown TIPO still adds a row with a null icon and
	 * counts toward numOlivosPorRecinto, but toward no type counter. A non-point geometry raises
	 * ClassCastException, which the caller logs.
	 */
	private void cruceOlivosNoIncluidosSIGPAC(Geometry gIntersects,Feature olivoAuxiliar) {
		if(gIntersects.contains(olivoAuxiliar.getGeometry()))
      	{
      		String tipo= olivoAuxiliar.getAttribute("TIPO").toString();
      		Point p = (Point) olivoAuxiliar.getGeometry();
            Coordinate coords[]= p.getCoordinates();
                      
            vectorOlivosAux = new Vector();
            vectorOlivosAux.add(0,c_provincia);
            vectorOlivosAux.add(1,c_municipio);
            vectorOlivosAux.add(2,c_poligono);
            vectorOlivosAux.add(3,c_parcela);
            vectorOlivosAux.add(4,c_recinto);                 
            vectorOlivosAux.add(5,new Double(coords[0].x).toString());
            vectorOlivosAux.add(6,new Double(coords[0].y).toString());
            Image tipoOlivo=null;
            if(tipo.equals("+"))                       	
                tipoOlivo=IconLoader.icon("OlivosAdmisiblesArrancadosYNoReemplazadoBN.gif").getImage();
            else if (tipo.equals("p"))                       	
                tipoOlivo=IconLoader.icon("OlivoAdicionalPlantadoBN.gif").getImage();
            else if (tipo.equals("a"))                         	
                tipoOlivo=IconLoader.icon("OlivoAdicionalArrancadoBN.gif").getImage();
            else if (tipo.equals("A"))
                tipoOlivo=IconLoader.icon("OlivosAdmisiblesArrancadosBN.gif").getImage();
            else if(tipo.equals("P"))
                tipoOlivo=IconLoader.icon("OlivosAdmisiblesReemplazadoBN.gif").getImage();
                         
            vectorOlivosAux.add(7,tipoOlivo);                           
            vectorOlivosAux.add(8,new String (new StringBuffer().append(i).toString()));
            i++;
            vectorOlivos.add(vectorOlivosAux);
            vectorOlivosAux = null;
            
			if(tipo.equals("+"))
            {
           		this.numOlivosAdmNoReemp++;
           		this.numTotalOlAdmNoReemp++;
            }
            else if (tipo.equals("p"))
            {
               	this.numOlivosAdicPlantado++;
               	this.numTotalOlAdiPlantado++;
            }
            else if (tipo.equals("a"))
            {
               	this.numOlivosAdicArrancado++;
               	this.numTotalOlAdiArrancado++;
            }
            else if (tipo.equals("A"))
            {
               	this.numOlivosAdmArrancado++;
               	this.numTotalOlAdmArrancado++;
            }
            else if(tipo.equals("P"))
            {
               	this.numOlivosAdmReemplazado++;
               	this.numTotalOlAdmReemp++;
            }
            this.olivosCroquis.add(olivoAuxiliar);  
            this.numOlivosPorRecinto++;
		}
	}

	/**
	 * Counts an original olive strictly inside the geometry: "A" goes to adicional, "S" to
	 * sustitutivo, and any other tag to before 1998. It updates both the recinto counter and the
	 * parcel total.
	 */
	private void cruceOlivosOriginales(Geometry gIntersects,Feature olivoOriginal,String tipoOlOriginal)
	{
		if(gIntersects.contains(olivoOriginal.getGeometry()))
        {
			if(tipoOlOriginal.equals("A"))
            {
            	this.numOrigAdicional++;
            	this.totalOlivosA++;
            }
            else if (tipoOlOriginal.equals("S"))
            {
            	this.numOrigSustitutivo++;
            	this.totalOlivosS++;
            }
            else if (tipoOlOriginal!=null)
            {
            	this.numOrigAntes98++;
            	this.totalOlivosN++;
            }
        }
		
	}
	
	/**
	 * ESPECIE is read as a Double and truncated, so 3.0 counts as one avellano. Codes outside 1-7
	 * match no species counter but still add to numTotalFrutalesCascara.
	 */
	private void cruceFrutales(Geometry gIntersects,Feature frutal)
	{
		if(gIntersects.contains(frutal.getGeometry())){
            switch((((Double)frutal.getAttribute("ESPECIE")).intValue())){
                case 1:
                    this.numAlmendros++;
                break;
             
                case 2:
            		this.numAlgarrobos++;
                break;
             
               	case 3:
            		this.numAvellanos++;
               	break;
                  
               	case 4:
            		this.numNogales++;
                break;
                  
                case 5:
            		this.numPistachos++;
                break;
                  
                case 6:
            		this.numOlivosNoSIGO++;
                break;
                  
                case 7:
                 	this.numOtrasEspecies++;
                break;
             
                default:
                break;
             
            }
            this.numTotalFrutalesCascara++;
         }
	}

  /**
   * Static cache shared by all dialogs, filled the first time a report is generated.
   */
  static Class reportLoaderClass;

  /**
   * Null-tolerant close; an IOException is logged instead of thrown, so closing one stream cannot
   * stop the other from closing.
   */
  private static void cierra(InputStream is)
  {
    if (is != null)
    {
      try
      {
        is.close();
      }
      catch (IOException e)
      {
        LOGGER.error("cierra", e);
      }
    }
  }
  
   
}
