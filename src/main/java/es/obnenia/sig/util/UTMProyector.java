/*
 * Converts coordinates between UTM, geographic and the Espanolas and Lambert forms, using
 * closed-form series with fixed coefficients. Angles are carried in seconds of arc.
 * geograficasToUTM and getGeograficas work in opposite directions, and getHusoSiguiente and
 * getHusoAnterior chain them to reproject a point into a neighbouring zone. getGeograficas relies
 * on getFi to recover an angle from the northing, while getEspanolas, espanolasToUTM and
 * lambertToUTM wrap the core conversions with linear corrections. All methods are static and share
 * only the constants.
 */
package es.obnenia.sig.util;

/**
 * Utilidad de conversión entre proyecciones
 * 
 * 
 */
public class UTMProyector {
	
	/**
	 * Constantes
	 */
	
	private static final double EXC=.006722670022;
	private static final double EXCP=.006768170197;
	private static final double EX=.00677436;
	
	private static final double NN=.642787609;
	private static final double DK=.9996;
	private static final double DA=6378388;
	
	private static final double DB=.00336133501;
	private static final double DC=-.0006553191426;
	private static final double DD=.00005604996521;
	private static final double DE=-.000001747160727;
	private static final double DF=-.0000001202345451;	
	
	/**
	 * Retorna longitud y latitud
	 * Geograficas
	 */
	public static double[] getGeograficas(double x,double y,boolean norte,int huso){	
		double solucion[]= new double[2];
		// Removes the 500000 offset that geograficasToUTM adds to the easting; the southern branch
		// likewise removes the 10000000 that it adds.
		double xu=x-500000.000;
		double yu=y;
		if(!norte)
			yu=yu-10000000.00000;
	    // Starts the search at 43, which getFi reads as degrees and converts to radians.
	    double fi=getFi(yu,43);
		double tfi=Math.tan(fi);
        double tfi2=tfi*tfi;
        double dn=DA/Math.sqrt(1-EXC*Math.sin(fi)*Math.sin(fi));
        double du=EXCP*Math.cos(fi)*Math.cos(fi);
        double kn=DK*dn;
        double v=xu/kn;
        double yg=-v*v*(1+du)/2+(Math.pow(v,4)*(5+3*tfi2+6*du*(1+tfi2)-3*du*du*(1+3*tfi2))/24)-(Math.pow(v,6)*(61+90*tfi2+45*tfi2*tfi2*(1-du)+du*(107-162*tfi2))/720);
        double xg=v-Math.pow(v,3)*(1+2*tfi2+du)/6+(Math.pow(v,5)*(5+28*tfi2+24*tfi2*tfi2+du*(6+8*tfi2))/120);
        // 60*60*180/PI is about 206264.8, so the sine of its reciprocal is one second of arc in
        // radians. Dividing by it turns the radian terms into seconds, and fi*648000/PI does the
        // same for fi.
        yg=fi*648000/Math.PI+yg*tfi/Math.sin(1/(60*60*180/Math.PI));
        xg=xg/(Math.cos(fi)*Math.sin(1/(60*60*180/Math.PI)));
        // Adds the zone's central meridian in seconds: huso 30 gives (30-30.5)*6*3600 = -10800.
        xg=xg+(huso -30.5)*6*3600;
        // The result is {longitude, latitude} in seconds of arc, longitude first.
        solucion[0]=xg;
        solucion[1]=yg;
        return solucion;
	}
	
	// Para un valor dado "y", calculamos el equivalente en f(i) 
    private static double getFi(double yu,double fi0) {
    	double dm=yu/DK/(DA*(1-EXC));
    	double dfi=(fi0*Math.PI)/180;
        double dff;
        double fp;
        double fi2;
        double err;
        // Refines dfi by err = dff/fp for at most 50 rounds and stops once the step falls below
        // 1e-10. If it never gets there, the 50th estimate is returned.
        for (int i = 1; i <= 50; i++) {
            fi2=dfi*dfi;
            dff= -dm+dfi*(1+fi2*(DB+fi2*(DC+fi2*(DD+fi2*(DE+fi2*DF)))));
            fp=1+fi2*((3*DB)+fi2*((5*DC)+fi2*((7*DD)+fi2*((9*DE)+11*fi2*dff))));
            err = dff/fp;
            if (Math.abs(err)< .0000000001)
                break;
            else
               dfi=dfi-err;
        }
        return dfi;
    }
		
	/**
	 * Convertimos a proyección Españolas
	 */
	public static double[] getEspanolas(double x,double y,int huso){
		double solucion[]= new double[2];
		// Always reads the input as northern before applying the fixed linear mix of the longitude
		// and latitude seconds.
		double dg[]=getGeograficas(x, y, true, huso);  
        double da=dg[0];
        double db=dg[1];	    
        double dxe=(0.000023200*db-0.99997026700*da-13273.597640000)/-0.99996786700;
        double dye=(0.99999760000*db+0.000010700*da-11.186720100)/0.99996786700; 
        solucion[0]=dxe;
        solucion[1]=dye;
        return solucion;
	}
	
	/**
	 * Retorna el Huso UTM siguiente
	 */
	public static double[] getHusoSiguiente(double x,double y,boolean norte,int huso){
		double solucion[]= new double[2];
		double geograficas[]=getGeograficas(x, y, norte, huso);
		double latitud=geograficas[1];
		double longitud=geograficas[0];
		// Shifting the longitude by 21600 seconds while keeping huso is the same as projecting
		// with huso+1, because x-21600-(huso-30.5)*21600 equals x-(huso+1-30.5)*21600.
		longitud=longitud-21600.000000;
	    solucion=geograficasToUTM(longitud,latitud,norte,huso);
		return solucion;

	}
	
	/**
	 * Retorna el Huso UTM anterior
	 */
	public static double[] getHusoAnterior(double x,double y,boolean norte,int huso){
		double solucion[]= new double[2];
		double geograficas[]=getGeograficas(x, y, norte, huso);
		double latitud=geograficas[1];
		double longitud=geograficas[0];
		// By the same identity, adding 21600 is the same as projecting with huso-1.
		longitud=longitud+21600.000000;
	    solucion=geograficasToUTM(longitud,latitud,norte,huso);
		return solucion;

	}
	
	/**
	 * Convertimos una proyección Españolas a UTM
	 * Norte
	 */
	public static double[] espanolasToUTM(double x,double y,int huso){
		double solucion[]= new double[2];
        // Applies a linear correction that yields seconds for geograficasToUTM, which this method
        // always calls as northern.
        double xg=x+2.5079425-0.0000024000*x+0.0000232*y-13276.500000;
        double yg=y+11.328779-0.0000107*x-0.0000892*y/3;
        solucion=geograficasToUTM(xg,yg,true,huso);
		return solucion;	
	}
	

	/**
	 * Convertimos unas coordenadas Geograficas a UTM
	 */
	public static double[] geograficasToUTM(double x,double y,boolean norte,int huso){
		double utm[]= new double[2];
		// Inputs are seconds of arc. Subtracting the central meridian (huso-30.5)*6*3600 and
		// multiplying by PI/648000 gives radians relative to that meridian.
		x=(x-(huso-30.5)*6*3600)*Math.PI/(180*60*60);
		y=y*Math.PI/(180*60*60);
	        
		double ds2f = Math.sin(2.*y);
		double ds4f = Math.sin(4.*y);
		double ds6f = Math.sin(6.*y);
		double ds8f = Math.sin(8.*y);
	        
		// dbet is the base term of the northing, built as a series in y and the sines of 2y, 4y,
		// 6y and 8y.
		double dbet = DA*(1-EXC)*(y
    	     + .0100840050330000*(.5*y - .25*ds2f)
    	     + .00008473929792130777*(.375*y - .25*ds2f + .03125*ds4f)
    	     + (35./16.)*Math.pow(EXC, 3)*(.3125*y - (15./64.)*ds2f + (3./64.)*ds4f - ds6f/192.)
    	     + 2.4609375*Math.pow(EXC, 4)*(.2734375*y - (7./32.)*ds2f + (7./128.)*ds4f - ds6f/96. + ds8f/1024.));


		double dn = DA/Math.sqrt(1 - EXC*Math.sin(y)*Math.sin(y));
		double du = EXCP*Math.cos(y)*Math.cos(y);
		double dg = x*Math.cos(y);
		double tfi = Math.tan(y);
		double tfi2 = tfi*tfi;

		double dy = (dbet + dg*dg*dn*tfi/2
		     + Math.pow(dg,4)*dn*tfi*(5-tfi2+9*du+4*du*du)/24
		    	     + Math.pow(dg,6)*dn*tfi*(61 - 58*tfi2 + tfi2*tfi2 + 270*du - 330*tfi2*du + 445*du*du - 680*du*du*tfi2)/720
		    	     + Math.pow(dg,8)*dn*tfi*(1354 - 3111*tfi2 + 543*tfi2*tfi2)/40320);
	                                   
		double dx = (dg*dn + Math.pow(dg,3)*dn*(1-tfi2+du)/6
		    + Math.pow(dg,5)*dn*(5-18*tfi2+tfi2*tfi2+14*du-58*tfi2*du+13*du*du-64*du*du*tfi2)/120
		    + Math.pow(dg,7)*dn*(56 - 479*tfi2 + 179*tfi2*tfi2)/5040.);
		// Scales both values by DK and offsets the easting by 500000. Southern points also get
		// 10000000 added, which getGeograficas subtracts again.
		dx = DK*dx + 500000;
		dy = DK*dy;
		if(!norte)
 	       dy = dy + 10000000;
		 utm[0]=dx;
		 utm[1]=dy;
		return utm;

	}

	/**
	 * Convertimos una proyección Lambert a UTM
	 */	
	public static double[] lambertToUTM(double x,double y,int huso){
		double utm[]= new double[2];
		double da,db,ds,dr,dx3,dq,dw;
	    double dxl,dyl,dfi2,dfi3;
		dyl=y;
		dxl=x;
		da=(dxl-600000.)/(8202950.900-dyl);
		dw=Math.atan(da);
		dfi2=dw*648000./2.0193768302529485;	      // fi2 en segundos
		dr=(dxl-600000.)/(Math.sin(dw)*12380512.99);
		dx3= Math.pow(dr,3.111447657044055);
		da=(dx3-1)/.0000458919534096;
		db=(dx3-0.01354872+1)/.0000458919534096;
		double da2=294.23084099457367;
		dq=(3*db-da2*da2)/9;
		ds=(9*da2*db-27*da-2*Math.pow(da2, 3))/54;
		dx3=0;
		// dw is the cubic's discriminant q^3 + s^2. Below zero there are three real roots and the
		// trigonometric form picks one; otherwise Cardano's sum of cube roots is used.
		dw=Math.pow(dq, 3)+ds*ds;
		if(dw<0){
			double fi= Math.acos(-ds/Math.pow(dq, 1.5))/3;
			dx3=2*Math.sqrt(-dq)*Math.cos(fi)-da2/3;
		}else{
			double fi=1./3;
			// Math.pow returns NaN for a negative base with exponent 1/3, so each cube root takes
			// the magnitude and restores the sign with signum.
			dx3=Math.signum(ds+Math.sqrt(dw))*Math.pow(Math.abs(ds+Math.sqrt(dw)),fi)+Math.signum(ds-Math.sqrt(dw))*Math.pow(Math.abs(ds-Math.sqrt(dw)),fi)-da2/3;
		}
		//Transformamos el radián a segundos
		dfi3=(Math.PI/2-Math.acos(dx3))*648000/Math.PI;
	          // dfi2 and dfi3 are passed as the x and y of espanolasToUTM, so the result goes
	          // through its linear correction and its northern projection.
	          double utmEspanola[]= espanolasToUTM(dfi2, dfi3, huso);
	          
		utm[0]=utmEspanola[0];
		utm[1]=utmEspanola[1];
		return utm;
	}
}
