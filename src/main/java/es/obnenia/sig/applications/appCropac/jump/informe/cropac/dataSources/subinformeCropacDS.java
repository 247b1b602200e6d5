package es.obnenia.sig.applications.appCropac.jump.informe.cropac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Feeds the CroPac sub-report (subinformeCropac.jasper) with one row per olive added or removed
 * in the croquis, in the order they were added. Each row is
 * {pv, mun, pol, par, rec, x, y, imagen, numOlivo}: the SIGPAC codes of its recinto, its
 * coordinates as text, the icon of its type (java.awt.Image) and its sequence number as text.
 */
public class subinformeCropacDS implements JRDataSource {

	private Vector data = new java.util.Vector();

	/**
	 * Starts before the first row, so next() must be called before getFieldValue reads anything.
	 */
	private int index = -1;

	public void add(Object[] o) {
		this.data.add(o);
	}

	public boolean next() throws JRException {
		index++;
		return (index < data.size());
	}

	/**
	 * Maps a report field name to its position in the current row. Unknown names return null.
	 */
	public Object getFieldValue(JRField field) throws JRException {

		Object value = null;

		String fieldName = field.getName();

		if ("pv".equals(fieldName)) {
			value = ((Object[])data.get(index))[0];
		} else if ("mun".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("pol".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("par".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("rec".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		} else if ("x".equals(fieldName)) {
			value = ((Object[])data.get(index))[5];
		} else if ("y".equals(fieldName)) {
			value = ((Object[])data.get(index))[6];
		} else if ("imagen".equals(fieldName)) {
			value = ((Object[])data.get(index))[7];
		} else if ("numOlivo".equals(fieldName)) {
			value = ((Object[])data.get(index))[8];
		}
		return value;
	}
}
