/*
 * Serves rows of twelve mixed values (codes, counts, areas and text) to a JasperReports fill. Each
 * next call moves to one row, and each field is looked up by name.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class RecintosSigpacDataSource implements JRDataSource {
	
	private Vector data = new java.util.Vector();

	private int index = -1;
	
	/**
	 * Stores the arguments in slots 0 to 11 in the order of the array.
	 */
	public void add (String codRec, String coefreg, String incidencias, Integer numTipoA, Integer numTipoN, Integer numTipoS, Integer numTotal, String pdteMedia, Double superficie, String uso, Double supOl, Double supOlAdm) {
		this.add(new Object[] {codRec, coefreg, incidencias, numTipoA, numTipoN, numTipoS, numTotal, pdteMedia, superficie, uso, supOl, supOlAdm});
	}
	
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	/**
	 * Increments before comparing, so an empty data source returns false on the first call.
	 */
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	/**
	 * The else-if chain ends at slot 9. The two checks after it are plain ifs, and since every
	 * name is distinct, at most one assignment runs per call.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		if ("codRec".equals(fieldName)){
			value = ((Object[])data.get(index))[0];
		} else if ("coefreg".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("incidencias".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("numTipoA".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("numTipoN".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		} else if ("numTipoS".equals(fieldName)) {
			value = ((Object[])data.get(index))[5];
		} else if ("numTotal".equals(fieldName)) {
			value = ((Object[])data.get(index))[6];
		} else if ("pdteMedia".equals(fieldName)) {
			value = ((Object[])data.get(index))[7];
		} else if ("superficie".equals(fieldName)) {
			value = ((Object[])data.get(index))[8];
		} else if ("uso".equals(fieldName)) {
			value = ((Object[])data.get(index))[9];
		} 
		// Slot 10 answers "supOlAdm" and slot 11 answers "supOleicola". Renaming either field in
		// the report makes it return null.
		if ("supOlAdm".equals(fieldName)) {
			value = ((Object[])data.get(index))[10];
		}
		if ("supOleicola".equals(fieldName)) {
			value = ((Object[])data.get(index))[11];
		}
		return value;
	}
}
