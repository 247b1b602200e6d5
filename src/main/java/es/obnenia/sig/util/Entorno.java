package es.obnenia.sig.util;

import java.sql.Timestamp;

/**
 * Constantes de entorno para la aplicación
 * 
 * 
 */
public class Entorno {

    /** Nombre de la columna de fecha de comienzo de vigencia en la base de datos. */
    public static final String FECHA_INICIO_COLUMN= "FECHA_INI";

    /** Nombre de la columna de fecha de finalización de vigencia en la base de datos. */
    public static final String FECHA_FIN_COLUMN= "FECHA_FIN";

    /** Fecha de fin de vigencia por defecto. */
    public static final Timestamp DEFAULT_FECHA_FIN= new Timestamp(2500,1,1,0,1,1,1);
    
    /** 
     * Usuario de catálogo por defecto validado en el catálogo. 
     */
    public static final String USUARIO_CATALOGO="_GIS_CTRL";
    
    /**
     * A relative path, so log files land in the process working directory. The trailing slash lets
     * a file name be appended directly.
     */
    public static final String FICHEROS_LOG = "./";
    

    /**
     * Constructor
     */
    private Entorno()
    {
    }

}
