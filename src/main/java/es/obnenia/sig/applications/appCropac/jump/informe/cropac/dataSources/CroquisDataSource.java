/*
 * Supplies rows to a JasperReports fill as a cursor over a list of object arrays, one array per
 * report record. Callers add all rows first. The engine then calls next to advance and
 * getFieldValue to read named fields from the current row. Each field name maps to a fixed array
 * position, so a row's layout must follow the order of the chain below.
 */
package es.obnenia.sig.applications.appCropac.jump.informe.cropac.dataSources;

import java.util.Vector;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class CroquisDataSource implements JRDataSource {
	
	/**
	 * Rows in insertion order. Each element must be an Object[] long enough for every field the
	 * report asks for, or getFieldValue throws.
	 */
	private Vector data = new java.util.Vector();

	/**
	 * Cursor position. Starting at -1 means the first next call lands on row 0, and calling
	 * getFieldValue before any next asks for row -1 and throws.
	 */
	private int index = -1;
	
	/**
	 * Stores the array reference itself, so later changes to that array show up in the report.
	 */
	public void add(Object[] o) {
		this.data.add(o);
	}
	
	/**
	 * Advances first, then checks bounds: with two rows, successive calls return true, true,
	 * false. The index is never reset, so the rows can be read through only once.
	 */
	public boolean next() throws JRException {
		index++;
        return (index < data.size());
	}

	/**
	 * Reads from the row chosen by the latest next call, matching the field name exactly and
	 * case-sensitively against the chain below. A name not listed yields null rather than an
	 * error.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		
		Object value = null;
		
		String fieldName = field.getName();
		
		if ("imagen".equals(fieldName)) {
			value = ((Object[])data.get(index))[0];
		} else if ("impreso".equals(fieldName)) {
			value = ((Object[])data.get(index))[1];
		} else if ("cultivo".equals(fieldName)) {
			value = ((Object[])data.get(index))[2];
		} else if ("variedad".equals(fieldName)) {
			value = ((Object[])data.get(index))[3];
		} else if ("superficieSembrada".equals(fieldName)) {
			value = ((Object[])data.get(index))[4];
		} else if ("pv".equals(fieldName)) {
			value = ((Object[])data.get(index))[5];
		} else if ("mun".equals(fieldName)) {
			value = ((Object[])data.get(index))[6];
		} else if ("pol".equals(fieldName)) {
			// Slots follow the listed order one by one, so "pol" reads slot 7 and "numOlivos"
			// reads slot 15. Inserting a value in the middle of a row shifts every later field.
			value = ((Object[])data.get(index))[7];
		} else if ("par".equals(fieldName)) {
			value = ((Object[])data.get(index))[8];
		} else if ("rec".equals(fieldName)) {
			value = ((Object[])data.get(index))[9];
		} else if ("cat".equals(fieldName)) {
			value = ((Object[])data.get(index))[10];
		} else if ("dec".equals(fieldName)) {
			value = ((Object[])data.get(index))[11];
		} else if ("uso".equals(fieldName)) {
			value = ((Object[])data.get(index))[12];
		} else if ("totAreaParcela".equals(fieldName)) {
			value = ((Object[])data.get(index))[13];
		} else if ("totAreaDecParcela".equals(fieldName)) {
			value = ((Object[])data.get(index))[14];
		} else if ("numOlivos".equals(fieldName)) {
			value = ((Object[])data.get(index))[15];
		} else if ("numOlivosRecinto".equals(fieldName)) {
			value = ((Object[])data.get(index))[16];
		} else if ("origAdicional".equals(fieldName)) {
			value = ((Object[])data.get(index))[17];
		} else if ("origSustitutivo".equals(fieldName)) {
			value = ((Object[])data.get(index))[18];
		} else if ("origAntes98".equals(fieldName)) {
			value = ((Object[])data.get(index))[19];
		} else if ("olAdmReemp".equals(fieldName)) {
			value = ((Object[])data.get(index))[20];
		} else if ("olAdiPlantado".equals(fieldName)) {
			value = ((Object[])data.get(index))[21];
		} else if ("olAdmArrancado".equals(fieldName)) {
			value = ((Object[])data.get(index))[22];
		} else if ("olAdmNoReemp".equals(fieldName)) {
			value = ((Object[])data.get(index))[23];
		} else if ("olAdicArrancado".equals(fieldName)) {
			value = ((Object[])data.get(index))[24];
		} else if ("totalOlivosN".equals(fieldName)) {
			value = ((Object[])data.get(index))[25];
		} else if ("totalOlivosA".equals(fieldName)) {
			value = ((Object[])data.get(index))[26];
		} else if ("totalOlivosS".equals(fieldName)) {
			value = ((Object[])data.get(index))[27];
		} else if ("totalOlivosParcela".equals(fieldName)) {
			value = ((Object[])data.get(index))[28];
		} else if ("numAlmendros".equals(fieldName)) {
			value = ((Object[])data.get(index))[29];
		} else if ("numAlgarrobos".equals(fieldName)) {
			value = ((Object[])data.get(index))[30];
		} else if ("numAvellanos".equals(fieldName)) {
			value = ((Object[])data.get(index))[31];
		} else if ("numNogales".equals(fieldName)) {
			value = ((Object[])data.get(index))[32];
		} else if ("numPistachos".equals(fieldName)) {
			value = ((Object[])data.get(index))[33];
		} else if ("numOlivosNoSIGO".equals(fieldName)) {
			value = ((Object[])data.get(index))[34];
		} else if ("numOtrasEspecies".equals(fieldName)) {
			value = ((Object[])data.get(index))[35];
		} else if ("numTotalFrutalesCascara".equals(fieldName)) {
			value = ((Object[])data.get(index))[36];
		} else if ("SupOleicolaAdmDec".equals(fieldName)) {
			value = ((Object[])data.get(index))[37];
		} else if ("numTotalOlivosRecinto".equals(fieldName)) {
			value = ((Object[])data.get(index))[38];
		} else if ("numTotalOlAdmReemp".equals(fieldName)) {
			value = ((Object[])data.get(index))[39];
		} else if ("numTotalOlAdiPlantado".equals(fieldName)) {
			value = ((Object[])data.get(index))[40];
		} else if ("numTotalOlAdmArrancado".equals(fieldName)) {
			value = ((Object[])data.get(index))[41];
		} else if ("numTotalOlAdmNoReemp".equals(fieldName)) {
			value = ((Object[])data.get(index))[42];
		} else if ("numTotalOlAdiArrancado".equals(fieldName)) {
			value = ((Object[])data.get(index))[43];
		} else if ("numTotalOliNoSIGPAC".equals(fieldName)) {
			// Slot 44 is the highest one read, so a row needs 45 elements for this field to
			// resolve.
			value = ((Object[])data.get(index))[44];
		}

		return value;
	}
}
