// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// the usual enable checks, evaluated against the active task frame.
package com.vividsolutions.jump.workbench.plugin;

import java.util.Iterator;

import javax.swing.JComponent;

import com.vividsolutions.jump.workbench.WorkbenchContext;
import com.vividsolutions.jump.workbench.model.Layer;
import com.vividsolutions.jump.workbench.ui.FeatureSelection;

public class EnableCheckFactory {

    private final WorkbenchContext workbenchContext;

    public EnableCheckFactory(WorkbenchContext workbenchContext) {
        this.workbenchContext = workbenchContext;
    }

    public EnableCheck createTaskWindowMustBeActiveCheck() {
        return new EnableCheck() {
            public String check(JComponent component) {
                return workbenchContext.getTaskFrame() == null ? "Debe haber una ventana de tarea activa" : null;
            }
        };
    }

    public EnableCheck createWindowWithLayerManagerMustBeActiveCheck() {
        return new EnableCheck() {
            public String check(JComponent component) {
                return workbenchContext.getLayerManager() == null
                        ? "Debe haber una ventana con capas activa" : null;
            }
        };
    }

    public EnableCheck createWindowWithLayerViewPanelMustBeActiveCheck() {
        return new EnableCheck() {
            public String check(JComponent component) {
                return workbenchContext.getLayerViewPanel() == null
                        ? "Debe haber una ventana con vista de capas activa" : null;
            }
        };
    }

    public EnableCheck createAtLeastNLayersMustExistCheck(final int n) {
        return new EnableCheck() {
            public String check(JComponent component) {
                int capas = workbenchContext.getLayerManager() == null ? 0
                        : workbenchContext.getLayerManager().getLayers().size();
                return capas < n ? "Debe haber al menos " + n + " capa(s)" : null;
            }
        };
    }

    public EnableCheck createAtLeastNLayersMustBeEditableCheck(final int n) {
        return new EnableCheck() {
            public String check(JComponent component) {
                int editable = 0;
                if (workbenchContext.getLayerManager() != null) {
                    for (Iterator i = workbenchContext.getLayerManager().getLayers().iterator(); i.hasNext();) {
                        if (((Layer) i.next()).isEditable()) {
                            editable++;
                        }
                    }
                }
                return editable < n ? "Debe haber al menos " + n + " capa(s) editable(s)" : null;
            }
        };
    }

    public EnableCheck createOnlyOneLayerMayHaveSelectedFeaturesCheck() {
        return new EnableCheck() {
            public String check(JComponent component) {
                FeatureSelection selection = selection();
                return selection != null && selection.getLayersWithSelectedItems().size() > 1
                        ? "Sólo una capa puede tener elementos seleccionados" : null;
            }
        };
    }

    public EnableCheck createAtLeastNFeaturesMustHaveSelectedItemsCheck(final int n) {
        return new EnableCheck() {
            public String check(JComponent component) {
                FeatureSelection selection = selection();
                int count = selection == null ? 0 : selection.getFeaturesWithSelectedItems().size();
                return count < n ? "Debe haber al menos " + n + " elemento(s) seleccionado(s)" : null;
            }
        };
    }

    public EnableCheck createExactlyNFeaturesMustBeSelectedCheck(final int n) {
        return new EnableCheck() {
            public String check(JComponent component) {
                FeatureSelection selection = selection();
                int count = selection == null ? 0 : selection.getFeaturesWithSelectedItems().size();
                return count != n ? "Debe haber exactamente " + n + " elemento(s) seleccionado(s)" : null;
            }
        };
    }

    private FeatureSelection selection() {
        return workbenchContext.getLayerViewPanel() == null ? null
                : workbenchContext.getLayerViewPanel().getSelectionManager().getFeatureSelection();
    }
}
