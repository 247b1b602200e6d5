package es.obnenia.sig.jump.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jump.workbench.ui.cursortool.MultiClickTool;

import es.obnenia.sig.jump.images.IconLoader;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.Icon;

/**
 * Herramienta para medir distancias: se pincha una línea quebrada y la barra de estado muestra su
 * longitud en metros mientras se dibuja y al terminarla con doble click.
 */
public class MedirDistanciaTool extends MultiClickTool {

	public static final Color COLOR = Color.BLUE;

	public MedirDistanciaTool() {
		super();
		setColor(COLOR);
		setStroke(new BasicStroke(2));
	}

	public String getName() {
		return "Medir distancia";
	}

	public Icon getIcon() {
		return IconLoader.icon("Ruler.gif");
	}

	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		muestraDistancia();
	}

	protected void gestureFinished() {
		// Medir no cambia datos: no hay nada que deshacer.
		reportNothingToUndoYet();
		muestraDistancia();
	}

	/**
	 * Longitud de la línea que une los puntos pinchados, en unidades del modelo (metros).
	 */
	private double getDistancia() {
		List coordenadas = getCoordinates();
		double distancia = 0;
		for (int i = 1; i < coordenadas.size(); i++) {
			distancia += ((Coordinate) coordenadas.get(i - 1)).distance((Coordinate) coordenadas.get(i));
		}
		return distancia;
	}

	private void muestraDistancia() {
		if (getPanel() == null || getCoordinates().size() < 2) {
			return;
		}
		DecimalFormat formateador = new DecimalFormat("##0.00");
		getPanel().getContext().setStatusMessage(
				new StringBuffer("Distancia: ").append(formateador.format(getDistancia())).append(" m.").toString());
	}
}
