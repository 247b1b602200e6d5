/*
 * Holds rows of two string codes followed by eight Integer counts. It serves them to a
 * JasperReports fill one row at a time, looking each field up by name.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class FrutalesCascaraDataSource implements JRDataSource {
	
	private Vector data = new java.util.Vector();

	private int index = -1;
	
	/**
	 * Fixes the slot layout: codParc in slot 0, codRec in slot 1, the counts in slots 2 to 8 and
	 * numTotal in slot 9. The total is stored as given and is not computed from the other counts.
	 */
	public void add (String codParc, String codRec, Integer numAlmendros, Integer numAlgarrobos, Integer numAvellanos, Integer numNogales, Integer numPistachos, Integer numOlivosNoSIGO, Integer numOtrasEspecies, Integer numTotal) {
		this.add(new Object[] {codParc, codRec, numAlmendros, numAlgarrobos, numAvellanos, numNogales, numPistachos, numOlivosNoSIGO, numOtrasEspecies, numTotal});
	}
	
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	/**
	 * index starts at -1, so the first call selects row 0. After the last row it keeps returning
	 * false.
	 */
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	/**
	 * Names outside the ten listed return null. Calling this before next has reached a row fails
	 * inside data.get.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		if ("codParc".equals(fieldName)) {
			value = ((Object[])data.get(index))[0];
		} else if ("codRec".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("numAlmendros".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("numAlgarrobos".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("numAvellanos".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		} else if ("numNogales".equals(fieldName)) {
			value = ((Object[])data.get(index))[5];
		} else if ("numPistachos".equals(fieldName)) {
			value = ((Object[])data.get(index))[6];
		} else if ("numOlivosNoSIGO".equals(fieldName)) {
			value = ((Object[])data.get(index))[7];
		} else if ("numOtrasEspecies".equals(fieldName)) {
			value = ((Object[])data.get(index))[8];
		} else if ("numTotal".equals(fieldName)) {
			value = ((Object[])data.get(index))[9];
		} 

		return value;
	}
}
