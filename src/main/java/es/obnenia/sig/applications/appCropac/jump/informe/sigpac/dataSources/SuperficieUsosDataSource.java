/*
 * Supplies rows of a use label and its Double area to a JasperReports fill. The rows are advanced
 * by next and read by field name.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SuperficieUsosDataSource implements JRDataSource {
	
	private Vector data = new java.util.Vector();

	private int index = -1;
	
	public void add (String uso, Double superficie) {
		this.add(new Object[] {uso, superficie});
	}
	
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	/**
	 * Only "uso" and "superficie" map to values, which sit in slots 0 and 1 of the current row.
	 * Any other name gives null.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;

		String fieldName = field.getName();
		
		if ("uso".equals(fieldName)){
			value = ((Object[])data.get(index))[0];
		} else if ("superficie".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} 

		return value;
	}
}
