package es.obnenia.sig.io.dataaccesor.cargadormappings;

import java.util.ArrayList;

/**
 * Lista de los mapeos shape -> fuente de datos leidos del fichero de carga.
 */
public class CargadorShapeMappings {

    private ArrayList mapeosShape = new ArrayList();

    public CargadorShapeMappings() {
    }

    public void addMapeoShape(MapeoShapeConvertir mapeo) {
        mapeosShape.add(mapeo);
    }
}
