package es.obnenia.sig.applications.appCropac.util;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateFilter;

/**
 * Filtro de Coordenadas que dota de una rotación alrededor
 * del eje Z a una Geometría tomando como centro la coordenada
 * indicada.
 */
class RotacionZ implements CoordinateFilter {

    // ángulo de giro (en radianes)
	double angle;
    // coordenada central de la rotación 
    Coordinate tr;
    
    
    /**
     * Construye un filtro de giro alrededor de la coordenada <tt>coord</tt>
     * y con un ángulo de <tt>angle</tt> radianes 
     * @param coord punto sobre el que se centra la rotación
     * @param angle ángulo de giro
     */
    public RotacionZ(Coordinate coord, double angle) {    	   	    
    	this.angle = angle;
    	// Copied, so later changes to the caller's coordinate do not move the centre.
    	this.tr = new Coordinate(coord.x, coord.y, coord.z);    	
    }

    
    
    /**
     * Trasforma la coordenada <code>coord</code>.
     * @param coord coordenada
     */
    public void filter(Coordinate coord) {    	
    	double c = Math.cos(angle);
    	double s = Math.sin(angle);
    	// Offsets are taken before either field is written, so setting y first cannot affect the
    	// new x.
    	double Djx = coord.x - tr.x;
    	double Djy = coord.y - tr.y;
    	   	
    	// Counter-clockwise for positive angles: rotating (1,0) around the origin by π/2 gives
    	// (0,1). z is left unchanged.
    	coord.y = tr.y + c * Djy + s * Djx;
    	coord.x = tr.x + c * Djx - s * Djy;
    }

}
