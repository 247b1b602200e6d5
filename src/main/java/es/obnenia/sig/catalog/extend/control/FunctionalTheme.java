/*
 * Pairs a catalog Theme with the FunctionalLayer that holds its data, the FunctionalSessiongis it
 * belongs to, a set of symbols, and flags for editing and selection. Both query checks delegate to
 * the layer, so setFunctionalLayer must be called before either isConsultable method.
 */
package es.obnenia.sig.catalog.extend.control;

import es.obnenia.sig.catalog.control.Theme;
import es.obnenia.sig.catalog.extend.geodatabase.FunctionalLayer;

import java.util.Set;

public class FunctionalTheme {

    private Theme tema;

    private FunctionalSessiongis session;

    private FunctionalLayer layer;

    /**
     * False until setLEdit is called.
     */
    private boolean LEdit;

    private Set simbolos;

    private boolean LSelectionable;

    public FunctionalTheme(Theme tema) {
        this.tema = tema;
    }

    /**
        ------------------------------------------------------------------
            Getter
       *-----------------------------------------------------------------
     */

    public FunctionalLayer getFunctionalLayer() {
        return layer;
    }

    public FunctionalSessiongis getFunctionalSession() {
        return session;
    }

    /**
        ------------------------------------------------------------------
            Setter Genericos
       *-----------------------------------------------------------------
     */
    public void setFunctionalLayer(FunctionalLayer layer) {
        this.layer = layer;
    }

    public void setFunctionalSession(FunctionalSessiongis session) {
        this.session = session;
    }

    public Theme getTheme() {
        return tema;
    }
    /*
        Establece si el theme es editable
    */

    public boolean getLEdit() {
        return LEdit;
    }

    public void setLEdit(boolean LEdit) {
        this.LEdit = LEdit;
    }

    /*
        Identificacion de acciones: consulta/seleccion
    */

    public boolean getLSelectionable() {
        return LSelectionable;
    }

    /**
     * Unboxes the value, so a null Boolean throws NullPointerException.
     */
    public void setLSelectionable(Boolean LSelectionable) {
        this.LSelectionable = LSelectionable.booleanValue();
    }

    /**
     * Only the exact string "1" turns selection on; "0", "true", an empty string or null all leave
     * it false.
     */
    public void setLSelectionable(String LSelectionable) {
        if (("1").equals(LSelectionable)) {
            this.LSelectionable = true;
        } else {
            this.LSelectionable = false;
        }
    }

    // Funcionalidades
    public Set getSimbolos() {
        return simbolos;
    }

    public void setSimbolos(Set aSimbolos) {
        simbolos = aSimbolos;
    }

    public boolean isConsultable() {
        // Throws NullPointerException when no layer has been set.
        return layer.isConsultable();
    }

    public boolean isConsultable(double scale) {
        // isVisibleInScale returns true for every scale, so this answers exactly as
        // isConsultable() does.
        if (layer.isConsultable() && isVisibleInScale(scale)) {
            return true;
        }
        return false;
    }

    public boolean isVisibleInScale(double scale) {
        return true;
    }
}
