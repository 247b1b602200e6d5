// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// what the styles here share: the enabled flag, a plain copy and nothing to do when added to a layer.
package com.vividsolutions.jump.workbench.ui.renderer.style;

import com.vividsolutions.jump.workbench.model.Layer;

abstract class AbstractStyle implements Style {

    private boolean enabled = false;

    public void initialize(Layer layer) {
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
