/*
 * Holds only constants for the SIGPAC map queries: map layer names, year keys, olive filter codes,
 * database table names, Oracle optimizer hint strings and the labels shown in query results. Table
 * names and hints come in parallel 2006 and 2007 sets whose suffix matches the year constant, so a
 * caller picks one coherent set per year. Mixing sets would pair a hint with indexes of another
 * table. Since every member is a static final constant, nothing here changes at run time or
 * depends on call order.
 */
package es.obnenia.sig.staticNames;

import org.apache.log4j.Logger;

public class StaticNames {
    private final static Logger LOGGER = Logger.getLogger("es.obnenia.sig.staticNames.StaticNames");
    
  	// layers

    public final static String LOCALIZADOR_PARCELAS_SIGPAC = "LOCALIZADOR_PARCELAS_SIGPAC"; 
    public final static String INSERCION_EN_MAPA = "INSERCION_EN_MAPA";
    /**
     * The stored value carries an _AUX suffix that the constant name lacks, so lookups must use
     * the constant rather than its name.
     */
    public final static String PARCELA_CROQUIS ="PARCELA_CROQUIS_AUX" ;
    /**
     * Layer names are separate from table names: POLIGONOS_LAYER has the same text as
     * POLIGONOS_SIGPAC_T2006, but RECINTOS_SIGPAC_LAYER matches neither recintos table.
     */
    public final static String RECINTOS_SIGPAC_LAYER = "RECINTOS_SIGPAC";
    public final static String POLIGONOS_LAYER = "POLIGONOS_SIGPAC";

    // tablas por fecha
    public final static int DATE_2006 = 2006; 
    /**
     * Year keys whose values are the years themselves, pairing by suffix with the T2006/T2007
     * tables and the _2006/_2007 hints.
     */
    public final static int DATE_2007 = 2007;

    //filtro olivar
    public final static String OLIVOS_TIPO_N = "N";
    /**
     * Single-letter olive filter codes; the olive label constants further down carry the same
     * letters in their names.
     */
    public final static String OLIVOS_TIPO_A = "A";
    public final static String OLIVOS_TIPO_S = "S";

    //tablas 2006
    public final static String RECINTOS_SIGPAC_T2006 = "RECINTOS_SIGPAC_OK";
    public final static String POLIGONOS_SIGPAC_T2006 = "POLIGONOS_SIGPAC";
    public final static String OLIVAR_T2006 = "OLIVAR_OK";
    public final static String FRUTALES_DE_CASCARA_T2006 = "FCASCARA_OK";
    public final static String LOCALIZA_SO_SP_T2006 = "LOCALIZA_SO_SP";
    public final static String INFO_OLIVOS_T2006 = "INFO_OLIVOS";
    
    //INDICES 2006
    public final static String HINT_INDEX_COMBINE_OLIVARSP_2006 =
        "/*+ INDEX_COMBINE (T OLIVAR_OK_IB_PROV_SP OLIVAR_OK_IB_MUN_SP OLIVAR_OK_IB_POL_SP OLIVAR_OK_IB_PARC_SP) */";
    public final static String HINT_INDEX_COMBINE_OLIVARSO_2006 =
        "/*+ INDEX_COMBINE (OL OLIVAR_OK_IB_PROV OLIVAR_OK_IB_MUN OLIVAR_OK_IB_POL OLIVAR_OK_IB_PARC) */";
    public final static String HINT_INDEX_COMBINE_LOCALIZASO_2006 =
        "/*+ INDEX_COMBINE (SO_SP NL_PROV_SO_I NL_MUN_SO_I NL_POL_SO_I NL_PARC_SO_I) */";

    public final static String HINT_INDEX_COMBINE_INFOLIVOSO_2006 =
        "/*+ INDEX_COMBINE (I_O OK_PROV_SO_I OK_MUN_SO_I OK_POL_SO_I OK_PARC_SO_I) */";
    /**
     * Identical to HINT_INDEX_COMBINE_RECINTOS_2007; the extra spaces between index names are
     * plain whitespace inside the hint.
     */
    public final static String HINT_INDEX_COMBINE_RECINTOS_2006 =
        "/*+ INDEX_COMBINE (RS REC_PV_BP_I   REC_TM_BP_I   REC_POL_BP_I REC_PARC_BP_I) */";
    public final static String HINT_INDEX_COMBINE_INFOLIVOSP_2006 =
        "/*+ INDEX_COMBINE (I_O OK_PROV_I OK_MUN_I OK_POL_I OK_PARC_I) */";
    public final static String HINT_INDEX_COMBINE_FRUTALES_2006 =
        "/*+ INDEX_COMBINE (FRU    FCASCARA_OK_IB_PROV FCASCARA_OK_IB_MUN FCASCARA_OK_IB_POL FCASCARA_OK_IB_PARC) */";


    //tablas 2007
    public final static String RECINTOS_SIGPAC_T2007 = "SIGPAC07D_RECINTOS";
    /**
     * Every 2007 table shares the SIGPAC07D_ prefix, and this set adds an info table for nut trees
     * that the 2006 set lacks.
     */
    public final static String POLIGONOS_SIGPAC_T2007 = "SIGPAC07D_POLIGONOS";
    public final static String OLIVAR_T2007 = "SIGPAC07D_OLIVOS";
    public final static String FRUTALES_DE_CASCARA_T2007 = "SIGPAC07D_FRUTALES_CASCARA";
    public final static String LOCALIZA_SO_SP_T2007 = "SIGPAC07D_LOCALIZA_SO_SP";
    public final static String INFO_OLIVOS_T2007 = "SIGPAC07D_INFO_OLIVOS";
    public final static String INFO_FRUTALES_T2007 = "SIGPAC07D_INFO_FRUTALES";

  	public final static String HINT_INDEX_COMBINE_LOCALIZASO_2007 =
        "/*+ INDEX_COMBINE (SO_SP LOC_OL_PROV_SO_I LOC_OL_MUN_SO_I LOC_OL_POL_SO_I LOC_OL_PARC_SO_I) */";
    public final static String HINT_INDEX_COMBINE_RECINTOS_2007 =
        "/*+ INDEX_COMBINE (RS REC_PV_BP_I   REC_TM_BP_I   REC_POL_BP_I REC_PARC_BP_I) */";
    /**
     * Unlike its 2006 counterpart, which uses alias I_O, this hint names alias RS and lists one
     * more index, so the query using it must alias its table RS.
     */
    public final static String HINT_INDEX_COMBINE_INFOLIVOSP_2007 =
        "/*+ INDEX_COMBINE (RS INFO_OL_PROV_I INFO_OL_MUN_I INFO_OL_POL_I INFO_OL_PARC_I INFO_OL_R_I) */";
    public final static String HINT_INDEX_COMBINE_INFOLIVOSO_2007 =
        "/*+ INDEX_COMBINE (I_O INFO_OL_PROV_SO_I INFO_OL_MUN_SO_I INFO_OL_POL_SO_I INFO_OL_PARC_SO_I) */";
    public final static String HINT_INDEX_COMBINE_OLIVARSP_2007 =
        "/*+ INDEX_COMBINE (T SIGPAC07D_OLIVOS_IB_PROV_SP SIGPAC07D_OLIVOS_IB_MUN_SP SIGPAC07D_OLIVOS_IB_POL_SP SIGPAC07D_OLIVOS_IB_PARC_SP) */";
    public final static String HINT_INDEX_COMBINE_OLIVARSO_2007 =
        "/*+ INDEX_COMBINE (OL SIGPAC07D_OLIVOS_IB_PROV SIGPAC07D_OLIVOS_IB_MUN SIGPAC07D_OLIVOS_IB_POL SIGPAC07D_OLIVOS_IB_PARC) */";
  	public final static String HINT_INDEX_COMBINE_FRUTALES_2007 =
        "/*+ INDEX_COMBINE (FRU SIGPAC07D_FCASCARA_IB_PROV SIGPAC07D_FCASCARA_IB_MUN SIGPAC07D_FCASCARA_IB_POL SIGPAC07D_FCASCARA_IB_PARC) */";
//FIN INDICES 2007

    // Consultas recintos
    // Elementos de las consultas de parcelas.
    public final static String ORTOFOTO = "Ortofoto 1:5.000  B/N";
    public final static String FECHA_ORTO = "Fecha de vuelo de la Ortofoto";
    public final static String INCIDENCIAS_SIGPAC = "Incidencias SIGPAC";
    public final static String USOS_SIGPAC = "Usos SIGPAC";
    public final static String PROVINCIAS = "Provincias";
    public final static String MUNICIPIOS_SIGPAC = "Municipios";
    /**
     * These labels contain accented characters, so the source file must be compiled with the
     * encoding it is saved in or users see garbled text.
     */
    public final static String POLIGONOS_SIGPAC = "Polígonos SigPac";
    public final static String PARCELAS_SIGPAC = "Parcelas SigPac";

    // Elementos de las consulta de olivares 2.006.
    public final static String POLIGONOS_SIGPAC_2006 = "Polígonos SigPac";
    public final static String RECINTOS_SIGPAC_2006 = "Recintos SigPac 2006";
    public final static String OLIVAR_SIGPAC_2006 = "Olivar 2006";
    public final static String OLIVARN_SIGPAC_2006 = "Olivos Antes del 01/05/1998 2006";

    public final static String OLIVARS_SIGPAC_2006 = "Olivos Sustitutivos 2006";
    public final static String OLIVARA_SIGPAC_2006 = "Olivos Adicionales 2006";
    public final static String FRUTALESC_SIGPAC_2006 = "Frutales De Cáscara 2006";

    // Elementos de las consulta de olivares 2007.
    public final static String POLIGONOS_SIGPAC_2007 = "Polígonos SigPac";
    /**
     * Same text as POLIGONOS_SIGPAC and POLIGONOS_SIGPAC_2006, so the three labels cannot be told
     * apart by value.
     */
    public final static String RECINTOS_SIGPAC_2007 = "Recintos SigPac 2007";
    public final static String OLIVAR_SIGPAC_2007 = "Olivar 2007";
    public final static String OLIVARN_SIGPAC_2007 = "Olivos Antes del 01/05/1998 2007";

    public final static String OLIVARS_SIGPAC_2007 = "Olivos Sustitutivos 2007";
    public final static String OLIVARA_SIGPAC_2007 = "Olivos Adicionales 2007";
    public final static String FRUTALESC_SIGPAC_2007 = "Frutales De Cáscara 2007";


}
