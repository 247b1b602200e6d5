/*
 * Placement of labels along a line: it adds one perpendicular offset, a whole Long, to the
 * identifier inherited from LabelPlacement.
 */
package es.obnenia.sig.catalog.sld.symbolizer;

/**
 * Colocacion a lo largo de una linea.
 */
public class LinePlacement extends LabelPlacement {

    private Long perpendicularOffset;

    public LinePlacement() {
    }

    public Long getPerpendicularOffset() {
        return perpendicularOffset;
    }

    public void setPerpendicularOffset(Long perpendicularOffset) {
        this.perpendicularOffset = perpendicularOffset;
    }
}
