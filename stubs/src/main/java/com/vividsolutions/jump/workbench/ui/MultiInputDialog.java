// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a dialog of labelled fields with a description at the side and OK/Cancel buttons.
package com.vividsolutions.jump.workbench.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.model.LayerManager;

public class MultiInputDialog extends JDialog {

    private final JPanel fieldPanel = new JPanel(new GridBagLayout());

    private final JTextArea description = new JTextArea();

    private final Map fieldNameToComponent = new HashMap();

    private final JButton okButton = new JButton("Aceptar");

    private final JButton cancelButton = new JButton("Cancelar");

    private boolean okPressed = false;

    public MultiInputDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        description.setColumns(18);
        description.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        description.setVisible(false);
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed = true;
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okPressed = false;
                setVisible(false);
            }
        });
        getRootPane().setDefaultButton(okButton);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(description, BorderLayout.WEST);
        getContentPane().add(fieldPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setMinimumSize(new Dimension(300, 120));
    }

    public void setVisible(boolean b) {
        if (b) {
            okPressed = false;
        }
        super.setVisible(b);
    }

    public boolean wasOKPressed() {
        return okPressed;
    }

    public void setSideBarDescription(String text) {
        description.setText(text);
        description.setVisible(true);
        pack();
    }

    /** A combo box of the manager's layers, with the initial layer selected. */
    public JComboBox addLayerComboBox(String fieldName, Layer initialValue, String toolTipText,
            LayerManager layerManager) {
        JComboBox comboBox = new JComboBox(layerManager.getLayers().toArray());
        if (initialValue != null) {
            comboBox.setSelectedItem(initialValue);
        }
        comboBox.setToolTipText(toolTipText);
        comboBox.setRenderer(new DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list,
                        value instanceof Layer ? ((Layer) value).getName() : value, index, isSelected, cellHasFocus);
            }
        });
        addRow(fieldName, comboBox);
        return comboBox;
    }

    /** The layer chosen in the field's combo box. */
    public Layer getLayer(String fieldName) {
        return (Layer) ((JComboBox) fieldNameToComponent.get(fieldName)).getSelectedItem();
    }

    private void addRow(String fieldName, java.awt.Component component) {
        int row = fieldNameToComponent.size();
        fieldNameToComponent.put(fieldName, component);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.WEST;
        fieldPanel.add(new JLabel(fieldName), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        fieldPanel.add(component, c);
        pack();
    }
}
