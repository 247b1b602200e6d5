/*
 * Orders LabelProperty objects by ascending getOrder() value, so sorting puts lower order numbers
 * first.
 */
package es.obnenia.sig.jump.catalog;

import es.obnenia.sig.catalog.sld.symbolizer.LabelProperty;

import java.util.Comparator;

public class LabelPropertiesComparator implements Comparator
{

	public int compare(Object labelProperty1, Object labelProperty2) 
	{
		Long order1 = ((LabelProperty)labelProperty1).getOrder();
		Long order2 = ((LabelProperty)labelProperty2).getOrder();
		// Unboxing throws NullPointerException if either order is null.
		if (order1>order2)
		    return 1;
		else if (order1<order2)
			return -1;	
		else
			return 0;
	}

}
