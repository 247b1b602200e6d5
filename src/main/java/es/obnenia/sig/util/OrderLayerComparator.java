/*
 * Orders catalogue objects by their own ordering value, choosing the accessor from the runtime
 * type of obj1.
 */
package es.obnenia.sig.util;

import es.obnenia.sig.catalog.control.ApplicationModule;
import es.obnenia.sig.catalog.extend.control.FunctionalTheme;
import es.obnenia.sig.catalog.geodatabase.AttributeLayer;

import java.util.Comparator;

/**
 * Comparador de capas.
 * 
 * 
 */
public class OrderLayerComparator implements Comparator{
    @Override
    public int compare(Object obj1,
                       Object obj2) {
        int valor = 0;
        // obj2 is cast to obj1's type, so mixing types throws ClassCastException, and a null
        // ordering value on obj1 throws NullPointerException.
        if (obj1 instanceof AttributeLayer)
            valor = ((AttributeLayer)obj1).getOrderBy().
                            compareTo(((AttributeLayer)obj2).getOrderBy());
        else if (obj1 instanceof ApplicationModule)
            valor = ((ApplicationModule)obj1).getOrder().
                            compareTo(((ApplicationModule)obj2).getOrder());
        else if (obj1 instanceof FunctionalTheme)
            valor = ((FunctionalTheme)obj1).getTheme().getOrderPick().
                            compareTo(((FunctionalTheme)obj2).getTheme().getOrderPick());
        // Objects of any other type compare as 0.
        return valor;
    }
}
