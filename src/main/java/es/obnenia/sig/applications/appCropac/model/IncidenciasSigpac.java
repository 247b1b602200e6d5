package es.obnenia.sig.applications.appCropac.model;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Incidencias SIGPAC: busca los códigos en la capa "Incidencias SIGPAC".
 */
public class IncidenciasSigpac {

	/**
	 * @return las features de la capa cuyo campo INCIDENCIA vale alguno de los códigos dados;
	 *         vacía si la capa no está cargada
	 */
	public static List getListaIncidencias(AppCropacApplicationContext contexto, Object[] codIncidencias) {
		List lista = new ArrayList();
		for (int i = 0; i < codIncidencias.length; i++) {
			List encontradas = contexto.findByAttribute("INCIDENCIA", codIncidencias[i],
					AppCropacApplicationContext.INCIDENCIAS_SIGPAC);
			if (encontradas != null)
				lista.addAll(encontradas);
		}
		return lista;
	}
}
