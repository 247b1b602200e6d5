/*
 * Shows a modal Swing dialog that asks the user to confirm adding an Olivo at a point given to the
 * constructor, choosing one of two types from a combo box. On Añadir the point is tested against
 * the croquis geometry held by the shared application context. If the point lies inside it, the
 * point and the selected label go to the context's añadeOlivoCroquisLayer; otherwise a warning is
 * shown. Both buttons then refresh the map through the context and hide the dialog.
 */
package es.obnenia.sig.applications.appCropac.jump.dialogs;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.zoom.PanTool;

import es.obnenia.sig.applications.appCropac.AppCropacApplicationContext;
import es.obnenia.sig.applications.appCropac.Croquis;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AnyadirOlivoDialog extends JDialog
{
	private JPanel jPanelContent = null;
	private JLabel jLabelTitle = null;
	private JComboBox jComboBoxTipoOlivo = null;
	private JLabel jLabelCombo = null;
	private Button buttonAceptar = null;
	private Button button = null;
	private String tipoOlivo;
	private String idRecinto;
	AppCropacApplicationContext appContext;
	Layer olivarCroquisAux;
	private Point geometriaPunto;
	private JLabel jLabel = null;

	public AnyadirOlivoDialog(Point punto)
	{
		super();
		appContext  = AppCropacApplicationContext.getInstance();
		geometriaPunto = punto;
		initialize();
	}

	private void initialize()
	{
		this.setSize(new Dimension(429, 252));
		this.setTitle("Añadir Olivo");
		this.setContentPane(getJPanelContent());
		AppCropacApplicationContext appContext  = AppCropacApplicationContext.getInstance();
		appContext.centraVentana(this);
		// Because the dialog is modal, setVisible(true) in muestraDialogo blocks the caller until
		// cerrarVentana hides the dialog.
		this.setModal(true);
	}

	private JPanel getJPanelContent()
	{
		// Built lazily once; with the null layout every component depends on its explicit bounds,
		// so resizing the dialog does not rearrange anything.
		if (jPanelContent == null)
		{
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(20, 147, 395, 24));
			jLabel.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
			jLabel.setText("¿Está seguro de que desea añadir un Olivo en el punto seleccionado? ");
			jLabelCombo = new JLabel();
			jLabelCombo.setBounds(new Rectangle(108, 63, 186, 22));
			jLabelCombo.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelCombo.setText("Seleccione el tipo de Olivo: ");
			jLabelTitle = new JLabel();
			jLabelTitle.setText("AÑADIR OLIVO A PARCELA AGRÍCOLA");
			jLabelTitle.setHorizontalAlignment(SwingConstants.CENTER);
			jLabelTitle.setFont(new Font("MS Sans Serif", Font.BOLD, 12));
			jLabelTitle.setBounds(new Rectangle(94, 18, 225, 18));
			jPanelContent = new JPanel();
			jPanelContent.setLayout(null);
			jPanelContent.add(jLabelTitle, null);
			jPanelContent.add(getJComboBoxTipoOlivo(), null);
			jPanelContent.add(jLabelCombo, null);
			jPanelContent.add(getButtonAceptar(), null);
			jPanelContent.add(getButton(), null);
			jPanelContent.add(jLabel, null);
		}
		return jPanelContent;
	}

	private JComboBox getJComboBoxTipoOlivo()
	{
		if (jComboBoxTipoOlivo == null)
		{
			jComboBoxTipoOlivo = new JComboBox();
			jComboBoxTipoOlivo.setBounds(new Rectangle(84, 90, 229, 19));
			// These two labels are the exact strings handed to the layer call, so changing their
			// text changes what the context receives.
			jComboBoxTipoOlivo.setMaximumRowCount(2);
			jComboBoxTipoOlivo.addItem("Olivo admisible reemplazado");
			jComboBoxTipoOlivo.addItem("Olivo adicional plantado");
		}
		return jComboBoxTipoOlivo;
	}

	private Button getButtonAceptar()
	{
		if (buttonAceptar == null)
		{
			buttonAceptar = new Button();
			buttonAceptar.setBounds(new Rectangle(108, 176, 83, 23));
			buttonAceptar.setLabel("Añadir");
			buttonAceptar.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					
					// The add is attempted before refresh and close, so when the point is rejected
					// the warning appears and the dialog still closes afterwards.
					añadeOlivoCapaAux();

					appContext.refreshJump();
					cerrarVentana();
				}
			});
		}
		return buttonAceptar;
	}

	protected void añadeOlivoCapaAux()
	{
		Croquis croquis = appContext.getCroquis();
		Geometry geomParcelaCroquis = croquis.getGeometry();

		// A missing croquis geometry and a point outside it lead to the same warning; contains is
		// strict, so a point lying exactly on the croquis boundary is rejected too.
		if (geomParcelaCroquis == null || (!geomParcelaCroquis.contains(geometriaPunto)))
		{
			JOptionPane.showMessageDialog(this, "Sólo puede arrancar olivos pertenecientes a un croquis de parcela agrícola previamente dibujado", "Atención",
					JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			// getSelectedItem is not null here, because the combo always holds two items and
			// selects the first one by default.
			appContext.añadeOlivoCroquisLayer(geometriaPunto, jComboBoxTipoOlivo.getSelectedItem().toString());
		}
	}

	private Button getButton()
	{
		if (button == null)
		{
			button = new Button();
			button.setLabel("Cancelar");
			button.setSize(new Dimension(83, 23));
			button.setLocation(new java.awt.Point(209, 176));
			button.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(java.awt.event.ActionEvent e)
				{
					System.out.println("actionPerformed()");
					appContext.refreshJump();
					cerrarVentana();
				}
			});
		}
		return button;
	}

	protected void resetCursor()
	{
		appContext.setCurrentCursorTool(new PanTool());
	}

	public String getTipoOlivo()
	{
		return tipoOlivo;
	}

	public void setTipoOlivo(String tipoOlivo)
	{
		this.tipoOlivo = tipoOlivo;
	}
	/**
	 * Only hides the dialog, so it can be shown again with its earlier combo selection.
	 */
	private void cerrarVentana()
	{
		setVisible(false);
		AppCropacApplicationContext.getInstance();
	}

	/**
	 * Centres the dialog from the screen size and its current bounds, then shows it. For example,
	 * a 1920x1080 screen and the 429x252 size give the location (745, 414).
	 */
	public void muestraDialogo()
	{
		this.setTitle("Añadir Olivo");

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		setLocation((d.width - r.width) / 2, (d.height - r.height) / 2);
		this.setVisible(true);
	}
}
