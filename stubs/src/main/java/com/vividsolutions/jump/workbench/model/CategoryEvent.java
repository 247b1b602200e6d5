// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a change of a category (the layer tree only needs to know that one happened).
package com.vividsolutions.jump.workbench.model;

public class CategoryEvent {
}
