// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a scale range (view width in model units) attached to a layer with Layer.addRule.
package com.vividsolutions.jump.workbench.model;

public class Rule {

    private double minScale = 0;
    private double maxScale = Double.MAX_VALUE;

    public Rule() {
    }

    public Rule(double minScaleDenominator, double maxScaleDenominator) {
        this.minScale = minScaleDenominator;
        this.maxScale = maxScaleDenominator;
    }

    public void setMinScale(double d) {
        this.minScale = d;
    }

    public void setMaxScale(double d) {
        this.maxScale = d;
    }
}
