/*
 * Serves rows of Integer values to a JasperReports fill. next advances a cursor that starts at -1,
 * and getFieldValue reads the current row by field name.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class ParcelaSIGPACDataSource implements JRDataSource {
	
	private Vector data = new java.util.Vector();

	private int index = -1;
	
	/**
	 * Packs eight of the arguments into slots 0 to 7, in the order listed in the array.
	 */
	public void add (Integer codProv, Integer codMun, Integer codPol, Integer codParc, Integer codRec, Integer numTipoN, Integer numTipoS, Integer numTipoA, Integer numTotal) {
		this.add(new Object[] {codProv, codMun, codPol, codParc, numTipoN, numTipoS, numTipoA, numTotal});
	}
	
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	/**
	 * Reads only slots 0 to 4 of the current row, keyed by the five names below. Any other name
	 * yields null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		if ("recinto".equals(fieldName)){
			value = ((Object[])data.get(index))[0];
		} else if ("uso".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("superficie".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("incidencias".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("coefreg".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		}

		return value;
	}
}
