package es.obnenia.sig.feature;

import com.vividsolutions.jump.feature.Feature;
import com.vividsolutions.jump.feature.FeatureDataset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Coleccion de features guardada en memoria (normalmente BasicFeatureWithPK), con las consultas por
 * atributo que los data accesors hacen contra la base de datos.
 */
public class FeatureCollectionOnMemory extends FeatureDataset {

    /**
     * Copia los features dados a una lista propia, a la que se anaden y de la que se quitan los siguientes.
     */
    public FeatureCollectionOnMemory(Collection features, FeatureSchemaWithPK schema) {
        super(features, schema);
    }

    public void removeAll(Collection quitar) {
        // se copia por si se pasa la propia lista de getFeatures()
        super.removeAll(new ArrayList(quitar));
    }

    /**
     * Features cuyo atributo vale lo indicado.
     */
    public List getByAttribute(String atributeName, Object atributeValue) {
        return getByAttribute(new String[] {atributeName}, new Object[] {atributeValue});
    }

    /**
     * Features en los que cada atributo vale lo indicado (condiciones unidas por AND).
     */
    public List getByAttribute(String[] atributeNames, Object[] atributeValues) {
        ArrayList solucion = new ArrayList();
        for (Iterator it = getFeatures().iterator(); it.hasNext();) {
            Feature feature = (Feature) it.next();
            if (cumple(feature, atributeNames, atributeValues)) {
                solucion.add(feature);
            }
        }
        return solucion;
    }

    /**
     * Igual que la consulta de los data accesors: filtra por igualdad (AND), ordena por atributesOrdered y
     * devuelve filas Object[] con los atributesSelect. Si clausulaSELECT es "DISTINCT" se quitan las filas
     * repetidas.
     */
    public List getByAttribute(String[] atributeNames, Object[] atributeValues, final String[] atributesOrdered,
                               String[] atributesSelect, String clausulaSELECT) {
        List seleccionados = getByAttribute(atributeNames, atributeValues);
        if (atributesOrdered != null && atributesOrdered.length > 0) {
            Collections.sort(seleccionados, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Feature f1 = (Feature) o1;
                    Feature f2 = (Feature) o2;
                    for (int i = 0; i < atributesOrdered.length; i++) {
                        int comp = comparaValores(f1.getAttribute(atributesOrdered[i]),
                                f2.getAttribute(atributesOrdered[i]));
                        if (comp != 0) {
                            return comp;
                        }
                    }
                    return 0;
                }
            });
        }
        boolean distinct = clausulaSELECT != null && clausulaSELECT.trim().equalsIgnoreCase("DISTINCT");
        ArrayList solucion = new ArrayList();
        for (Iterator it = seleccionados.iterator(); it.hasNext();) {
            Feature feature = (Feature) it.next();
            Object[] fila = new Object[atributesSelect.length];
            for (int i = 0; i < atributesSelect.length; i++) {
                fila[i] = feature.getAttribute(atributesSelect[i]);
            }
            if (distinct && contieneFila(solucion, fila)) {
                continue;
            }
            solucion.add(fila);
        }
        return solucion;
    }

    private boolean cumple(Feature feature, String[] atributeNames, Object[] atributeValues) {
        for (int i = 0; i < atributeNames.length; i++) {
            if (!valoresIguales(feature.getAttribute(atributeNames[i]), atributeValues[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Igualdad como en SQL: los numeros se comparan por su valor (Integer 3 = Long 3) y un numero con un
     * texto por su representacion.
     */
    private static boolean valoresIguales(Object valor, Object buscado) {
        if (valor == null || buscado == null) {
            return valor == buscado;
        }
        if (valor instanceof Number && buscado instanceof Number) {
            return ((Number) valor).doubleValue() == ((Number) buscado).doubleValue();
        }
        if (valor instanceof String || buscado instanceof String) {
            return valor.toString().trim().equals(buscado.toString().trim());
        }
        return valor.equals(buscado);
    }

    /**
     * Los nulos van primero, los numeros por su valor y el resto por su orden natural o su texto.
     */
    private static int comparaValores(Object v1, Object v2) {
        if (v1 == null || v2 == null) {
            return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        }
        if (v1 instanceof Comparable && v1.getClass().equals(v2.getClass())) {
            return ((Comparable) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }

    private static boolean contieneFila(List filas, Object[] fila) {
        for (Iterator it = filas.iterator(); it.hasNext();) {
            Object[] otra = (Object[]) it.next();
            boolean iguales = true;
            for (int i = 0; i < fila.length && iguales; i++) {
                iguales = valoresIguales(otra[i], fila[i]);
            }
            if (iguales) {
                return true;
            }
        }
        return false;
    }
}
