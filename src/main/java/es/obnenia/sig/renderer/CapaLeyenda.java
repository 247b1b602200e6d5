package es.obnenia.sig.renderer;

import es.obnenia.sig.catalog.sld.symbolizer.Symbolizer;

import java.awt.Color;
import java.awt.Image;
import java.awt.Stroke;

public class CapaLeyenda {

	public static final int TIPO_SIMPLE = 0;
	public static final int TIPO_IMAGEN = 1;
	public static final int TIPO_TEXTO = 2;
	public static final int TIPO_REGLA = 3;

	public String leyenda;
	public Color color; //color principal
	public int tipo;    //tipo de símbolo. Una de las constantes TIPO_*
	public Stroke stroke; // estilo de trazo
	public Image img;

	public Symbolizer sym; 

	/**
	 * Constructor de la clase Capa de Leyenda.
	 * @param leyenda String. etiqueta.
	 * @param sym Symbolizer. Simbolizador asociado.
	 * @param color Color. Color principal.
	 * @param stroke Stroke. Estilo de linea.
	 * @param img Image. Imagen.
	 * @param tipo tipo de símbolo. Una de las constantes TIPO_*.
	 */
	public CapaLeyenda(String leyenda, Symbolizer sym, Color color, Stroke stroke, Image img, int tipo) {
		this.leyenda = leyenda;
		this.color = color;
		this.tipo = tipo;
		this.stroke = stroke;
		this.img = img;
		this.sym = sym;
	}

}
