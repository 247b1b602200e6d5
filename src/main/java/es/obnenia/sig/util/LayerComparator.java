/*
 * Orders workbench layers by the order-pick value of the functional layer that each one wraps as
 * its original layer.
 */
package es.obnenia.sig.util;

import com.vividsolutions.jump.workbench.model.Layer;

import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;

import java.util.Comparator;

/**
 * Comparador de capas para capas funcionales.
 * 
 * 
 */
public class LayerComparator implements Comparator{
    @Override
    public int compare(Object obj1,
                       Object obj2) {
        int valor = 0;
        // Only obj1 is type-checked; obj2 is cast directly, and a non-Layer obj1 gives 0.
        if (obj1 instanceof Layer){
            valor = ((FunctionalLayer)((Layer)obj1).getOriginalLayer()).getLayer().getOrderPick().
                        compareTo(((FunctionalLayer)((Layer)obj2).getOriginalLayer()).getLayer().getOrderPick());
        }
        return valor;
    }
}
