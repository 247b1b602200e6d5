/*
 * Placement of a label relative to a point: an anchor, a displacement and a rotation, each stored
 * as a separate Double that stays null until set.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Colocacion respecto a un punto.
 */
public class PointPlacement extends LabelPlacement {

    /**
     * X and Y are independent fields, so a caller can set one axis and leave the other null;
     * nothing here pairs them or supplies a default.
     */
    private Double anchorPointX;
    private Double anchorPointY;
    private Double displacementX;
    private Double displacementY;
    /**
     * This label rotation is separate from the rotation field that a Graphic carries.
     */
    private Double rotation;

    public PointPlacement() {
    }

    public Double getAnchorPointX() {
        return anchorPointX;
    }

    public void setAnchorPointX(Double anchorPointX) {
        this.anchorPointX = anchorPointX;
    }

    public Double getAnchorPointY() {
        return anchorPointY;
    }

    public void setAnchorPointY(Double anchorPointY) {
        this.anchorPointY = anchorPointY;
    }

    public Double getDisplacementX() {
        return displacementX;
    }

    public void setDisplacementX(Double displacementX) {
        this.displacementX = displacementX;
    }

    public Double getDisplacementY() {
        return displacementY;
    }

    public void setDisplacementY(Double displacementY) {
        this.displacementY = displacementY;
    }

    public Double getRotation() {
        return rotation;
    }

    public void setRotation(Double rotation) {
        this.rotation = rotation;
    }
}
