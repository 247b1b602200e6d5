package es.obnenia.sig.applications.appCropac.model;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Usos SIGPAC: busca los códigos en la capa "Usos SIGPAC".
 */
public class UsosSigpac {

	/**
	 * @return las features de la capa cuyo campo USO vale alguno de los códigos dados; vacía si
	 *         la capa no está cargada
	 */
	public static List getListaUsos(AppCropacApplicationContext contexto, Object[] codUsos) {
		List lista = new ArrayList();
		for (int i = 0; i < codUsos.length; i++) {
			List encontradas = contexto.findByAttribute("USO", codUsos[i],
					AppCropacApplicationContext.USOS_SIGPAC);
			if (encontradas != null)
				lista.addAll(encontradas);
		}
		return lista;
	}
}
