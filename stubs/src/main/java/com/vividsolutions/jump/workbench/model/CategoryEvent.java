// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of a category.
package com.vividsolutions.jump.workbench.model;

public class CategoryEvent {

    private final Category category;
    private final LayerEventType type;
    private final int categoryIndex;

    public CategoryEvent(Category category, LayerEventType type, int categoryIndex) {
        this.category = category;
        this.type = type;
        this.categoryIndex = categoryIndex;
    }

    public Category getCategory() {
        return category;
    }

    public LayerEventType getType() {
        return type;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }
}
