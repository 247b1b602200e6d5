/*
 * Holds the data of one sketch of a parcel: its geometry, declared and total areas, user, crop,
 * variety, form and aid-scheme beans, olive count and municipality, plus maps keyed by recinto id.
 * generaMapaCroquisRecintos fills two of those maps. It intersects the first feature of the
 * "Parcela Croquis" layer with the features of the "Recintos SigPac" layer whose envelopes overlap
 * it, storing each recinto feature and its covered area. The olive maps are only held, replaced or
 * cleared here. inicializaMapasCroquis swaps in new empty maps, whereas limpiaMapasCroquis empties
 * the existing ones, so holders of earlier references see different results.
 */
package es.obnenia.sig.applications.appCropac;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureCollection;
import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.applications.appCropac.beans.CultivoBean;
import es.obnenia.sig.applications.appCropac.beans.ImpresoBean;
import es.obnenia.sig.applications.appCropac.beans.RegimenAyudaBean;
import es.obnenia.sig.applications.appCropac.beans.Usuario;
import es.obnenia.sig.applications.appCropac.beans.VariedadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class Croquis{
    
    private Geometry geometry;
    
    private Double superficieDeclarada;
    
    private Long idUsuario;
    
    private Usuario usuario;
    
    private String idParcela;
    
    private CultivoBean cultivoBean;
    
    private VariedadBean variedadBean;
    
    private ImpresoBean impresoBean;
    
    private RegimenAyudaBean regimenBean;
    
    private Double superficieTotal;
    
    private List recintosDeclarados;
    
    /**
     * Recinto id, as given by calculaID, mapped to its feature from "Recintos SigPac"; filled by
     * generaMapaCroquisRecintos.
     */
    private Map mapIdRecinto_Recinto;
    
    /**
     * Same keys as mapIdRecinto_Recinto, each mapped to a Double: the area of that recinto covered
     * by the sketch, divided by 10000.
     */
    private Map mapIdRecinto_AreaEnCroquis;
    
    private Map mapaIdRecintosTipoOlivos;
    
    private Map mapaIdRecintosNOlivosOriginales;
    
    /**
     * Running olive total; setNumOlivos overwrites it and incrementaNumOLivos adds to it.
     */
    private int numOlivos=0;
    
    /**
     * Starts as an empty string rather than null, so getMunicipio returns a non-null value until a
     * null is set.
     */
    private String municipio="";
    /**
     * Logger para esta clase
     */
    private static final Logger LOGGER = Logger.getLogger(Croquis.class);
    
    /**
     * Starts with four empty maps and a user id of 0; the other object fields stay null until set.
     */
    public Croquis(){
        mapIdRecinto_Recinto= new HashMap();
        mapIdRecinto_AreaEnCroquis=new HashMap();
        mapaIdRecintosTipoOlivos = new HashMap();
        mapaIdRecintosNOlivosOriginales = new HashMap();
        idUsuario = new Long(0);
    }
    
    public Croquis(Long id){
        
    }
    
    
    public Geometry getGeometry() {
        return geometry;
    }
    
    
    
    public String getIdParcela() {
        return idParcela;
    }
    
    public Long getIdUsuario() {
        return idUsuario;
    }
    
    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }
    
    public void setIdParcela(String idParcela) {
        this.idParcela = idParcela;
    }
    
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }
    
    
    public Double getSuperficieDeclarada() {
        return superficieDeclarada;
    }
    
    public void setSuperficieDeclarada(Double superficieDeclarada) {
        this.superficieDeclarada = superficieDeclarada;
    }
    
    public Double getSuperficieTotal() {
        return superficieTotal;
    }
    
    public Map getMapIdRecinto_Recinto() {
        return mapIdRecinto_Recinto;
    }
    
    public Map getMapIdRecinto_AreaEnCroquis() {
        return mapIdRecinto_AreaEnCroquis;
    }
    
    public Map getMapIdRecintos_NOriginales(){
        return mapaIdRecintosNOlivosOriginales;
    }
    
    public void setMapIdRecinto_AreaEnCroquis(Map mapIdRecinto_AreaEnCroquis) {
        this.mapIdRecinto_AreaEnCroquis = mapIdRecinto_AreaEnCroquis;
    }
    
    public void setMapIdRecinto_Recinto(Map mapIdRecinto_Recinto) {
        this.mapIdRecinto_Recinto = mapIdRecinto_Recinto;
    }
    
    public void setMapIdRecintos_NOriginales(Map mapaIdRecintosNOlivosOriginales){
        this.mapaIdRecintosNOlivosOriginales=mapaIdRecintosNOlivosOriginales;
    }
    
    public void setSuperficieTotal(Double superficieTotal) {
        this.superficieTotal = superficieTotal;
    }
    
    public int getNumOlivos() {
        return numOlivos;
    }
    
    public void setNumOlivos(int numOlivos) {
        this.numOlivos = numOlivos;
    }
    
    /**
     * Adds the given amount to the current total, e.g. 40 followed by incrementaNumOLivos(15)
     * gives 55; a negative argument lowers it.
     */
    public void incrementaNumOLivos(int numOLivos){
        this.numOlivos+=numOLivos;
    }
    
    public Map getMapaIdRecintosTipoOlivos() {
        return mapaIdRecintosTipoOlivos;
    }
    
    public void setMapaIdRecintosTipoOlivos(Map mapaIdRecintosTipoOlivos) {
        this.mapaIdRecintosTipoOlivos = mapaIdRecintosTipoOlivos;
    }
    
    /**
     * Se crean de nuevo los mapas del croquis
     */
    public void inicializaMapasCroquis(){
        // New instances replace the old ones, so maps already obtained from the getters keep their
        // contents and are no longer those of this sketch.
        mapIdRecinto_Recinto = new HashMap();
        mapIdRecinto_AreaEnCroquis = new HashMap();
        mapaIdRecintosTipoOlivos = new HashMap();
        mapaIdRecintosNOlivosOriginales = new HashMap();
        
    }
    
    public void generaMapaRecintosOlivos () {
        // Only delegates, so it fills the recinto and area maps and leaves both olive maps
        // untouched.
        generaMapaCroquisRecintos();
    }
    
    public void setMunicipio(String mun) {
        municipio=mun;
    }
    
    public String getMunicipio() {
        return municipio;
    }
    
    /**
     * Rebuilds the recinto and area maps from the current layers; the sketch geometry is read from
     * the "Parcela Croquis" layer, not from the geometry field. The busy monitors of both layers
     * are disabled during the work and restored at the end.
     */
    public void generaMapaCroquisRecintos() {
        try{
            double areaCubiertaCroquis=0;
            Double areaTotalCroquis = null;
            Feature featureDeCroquis;
            Feature feature;
            Geometry geometriaCroquis;
            Geometry geometriaDeRecintosSIGPAC;
            
            
            // Cleared through the getters so maps installed by the setters are emptied too;
            // recintos from an earlier calculation never survive a recalculation.
            getMapIdRecinto_AreaEnCroquis().clear();
            getMapIdRecinto_Recinto().clear();
            
            List layers = new ArrayList();
                        
            AppCropacApplicationContext appCropac = AppCropacApplicationContext.getInstance();
            
            Layer parcelaCroquis = appCropac.getLayer("Parcela Croquis");
            Layer capaRecintosSigPac = appCropac.getLayer("Recintos SigPac");
            
            layers.add(parcelaCroquis);
            layers.add(capaRecintosSigPac);
            // The returned map must be handed back to restauraBusyMonitors, which the finally
            // block does even when the calculation fails.
            HashMap hm = appCropac.deshabilitaBusyMonitors(layers);
            
            try{
                FeatureCollection croquisFC = appCropac.getFeatureCollection("Parcela Croquis");
                // A missing or empty sketch layer leaves both maps empty.
                if (croquisFC!=null && croquisFC.size()>0) {
                    // Only the first feature of the sketch layer is used; any further features are
                    // ignored.
                    featureDeCroquis = (Feature)croquisFC.getFeatures().get(0);
                    
                    areaTotalCroquis = new Double(featureDeCroquis.getGeometry().getArea());
                    Envelope envelope = featureDeCroquis.getGeometry().getEnvelopeInternal();
                    
                    /*
                     * Recintos cuyo envolvente se cruza con el del croquis
                     */
                    List featuresList = capaRecintosSigPac.getFeatureCollectionWrapper().query(envelope);
                    // The envelope query only preselects candidates; the exact intersection below
                    // decides whether a recinto counts.
                    Iterator features = featuresList.iterator();
                    geometriaCroquis =  featureDeCroquis.getGeometry();
                    while (features.hasNext()) {
                        feature = (Feature)features.next();
                        geometriaDeRecintosSIGPAC =  feature.getGeometry();
                        // Reset for every recinto so a failure on one does not carry over the area
                        // of the previous one.
                        areaCubiertaCroquis = 0;
                        Geometry intersection=null;
                        try {
                            try {
                                intersection = geometriaDeRecintosSIGPAC.intersection(geometriaCroquis);                            
                            } catch (Exception ex) {                           
                                LOGGER.error(ex+"\n"+appCropac.calculaID(feature));
                            }
                            
                            // If intersection threw, intersection is still null, this call throws,
                            // the outer catch logs it and the area stays 0, so the recinto is
                            // skipped.
                            areaCubiertaCroquis = intersection.getArea();                        
                            // An invalid intersection geometry counts as no overlap.
                            if (!intersection.isValid())
                                areaCubiertaCroquis = 0;
                        } catch (Exception ex1) {
                            LOGGER.error(ex1);
                        }
                                            
                        // Overlaps of 0.001 square units or less, such as recintos that only touch
                        // the sketch along an edge, are left out of both maps.
                        if (areaCubiertaCroquis>0.001){
                            AppCropacApplicationContext contextoAppCropac = AppCropacApplicationContext.getInstance();
                            // Recintos that produce the same id overwrite each other in both maps;
                            // the last one read wins.
                            String idRec = contextoAppCropac.calculaID(feature);
                            // With metre coordinates this stores hectares: an overlap of 25000 m²
                            // is stored as 2.5.
                            getMapIdRecinto_AreaEnCroquis().put(idRec,new Double(areaCubiertaCroquis/10000));
                            getMapIdRecinto_Recinto().put(idRec,feature);
                        }
                    }
                }
            } catch(Exception ex) {
                // Any failure inside the loop empties both maps, so a partial result is not left
                // behind.
                LOGGER.error(ex);
                getMapIdRecinto_AreaEnCroquis().clear();
                getMapIdRecinto_Recinto().clear();
            } finally {
                appCropac.restauraBusyMonitors(hm);
            }
        }catch(Exception ex){
            LOGGER.error(ex);        	
        }
    }
    
    /**
     * Returns the component of a multi-part geometry with the largest area, or the geometry itself
     * when it has a single part. The comparison starts at Double.MIN_VALUE, the smallest positive
     * double, so a part with zero area never wins: a collection of two points returns null, while
     * polygons of 3 and 7 square units return the 7 one. On equal areas the earlier part is kept
     * because the test is strictly greater.
     */
    private Geometry calculaGeometriaMayorArea(Geometry geomParametro){
        Geometry geometriaActual;
        Geometry geometriaMayorArea = null;
        int numGeoms=geomParametro.getNumGeometries();
        if (numGeoms>1){
            double areaMax = Double.MIN_VALUE;
            double areaGeomActual;
            for (int i=0;i<numGeoms;i++){
                geometriaActual = geomParametro.getGeometryN(i);
                areaGeomActual = geometriaActual.getArea();
                if (areaGeomActual>areaMax){
                    geometriaMayorArea = geometriaActual;
                    areaMax = areaGeomActual;
                }
            }
            return geometriaMayorArea;
        }
        else
            return geomParametro;
    }
    
    /**
     * @return cultivoBean
     */
    public CultivoBean getCultivoBean() {
        return cultivoBean;
    }
    
    /**
     * @param cultivoBean Establece el cultivoBean
     */
    public void setCultivoBean(CultivoBean cultivoBean) {
        this.cultivoBean = cultivoBean;
    }
    
    /**
     * @return impresoBean
     */
    public ImpresoBean getImpresoBean() {
        return impresoBean;
    }
    
    /**
     * @param impresoBean Establece el impresoBean
     */
    public void setImpresoBean(ImpresoBean impresoBean) {
        this.impresoBean = impresoBean;
    }
    
    /**
     * @return regimenBean
     */
    public RegimenAyudaBean getRegimenBean() {
        return regimenBean;
    }
    
    /**
     * @param regimenBean Establece el regimenBean
     */
    public void setRegimenBean(RegimenAyudaBean regimenBean) {
        this.regimenBean = regimenBean;
    }
    
    /**
     * @return variedadBean
     */
    public VariedadBean getVariedadBean() {
        return variedadBean;
    }
    
    /**
     * @param variedadBean Establece el variedadBean
     */
    public void setVariedadBean(VariedadBean variedadBean) {
        this.variedadBean = variedadBean;
    }
    
    /**
     * @return recintosDeclarados
     */
    public List getRecintosDeclarados() {
        return recintosDeclarados;
    }
    
    /**
     * @param recintosDeclarados Establece el recintosDeclarados
     */
    public void setRecintosDeclarados(List recintosDeclarados) {
        this.recintosDeclarados = recintosDeclarados;
    }
    
    /**
     * @return usuario
     */
    public Usuario getUsuario() {
        return usuario;
    }
    
    /**
     * @param usuario Establece el usuario
     */
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
    
    /**
     *
     * Reseteamos los mapas del croquis
     */
    public void limpiaMapasCroquis(){
        // Clears the existing map instances instead of replacing them, so every holder of a
        // reference obtained from the getters sees them empty.
        this.mapaIdRecintosNOlivosOriginales.clear();
        this.mapaIdRecintosTipoOlivos.clear();
        this.mapIdRecinto_AreaEnCroquis.clear();
        this.mapIdRecinto_Recinto.clear();
    }
}
