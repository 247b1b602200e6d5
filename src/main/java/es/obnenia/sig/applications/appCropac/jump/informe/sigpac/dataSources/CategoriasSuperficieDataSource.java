/*
 * Feeds a JasperReports fill with rows of seven strings, an identifier followed by six category
 * values. The rows are read back by field name through a forward-only cursor.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.sigpac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class CategoriasSuperficieDataSource implements JRDataSource {
	
	private Vector data = new java.util.Vector();

	private int index = -1;
	
	/**
	 * Packs the arguments in the order rec, cat1 to cat6, which matches the slots 0 to 6 that
	 * getFieldValue reads.
	 */
	public void add (String recinto, String cat1, String cat2, String cat3, String cat4, String cat5, String cat6) {
		this.add(new Object[] {recinto, cat1, cat2, cat3, cat4, cat5, cat6});
	}
	
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	/**
	 * Moves to the next row before testing it against the row count. Because index starts at -1,
	 * an empty list returns false at once.
	 */
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		if ("rec".equals(fieldName)){
			value = ((Object[])data.get(index))[0];
		} else if ("cat1".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("cat2".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("cat3".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("cat4".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		} else if ("cat5".equals(fieldName)) {
			value = ((Object[])data.get(index))[5];
		} 
		// This is a separate if rather than an else-if. The names are distinct, so at most one
		// branch assigns value, and unknown names give null.
		if ("cat6".equals(fieldName)){
			value = ((Object[])data.get(index))[6];
		}

		return value;
	}
}
