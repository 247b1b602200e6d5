// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// a list kept in natural order: each added element goes to its sorted position.
package com.vividsolutions.jump.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SortedList extends ArrayList {

    public SortedList() {
    }

    public boolean add(Object o) {
        int index = Collections.binarySearch(this, o);
        super.add(index < 0 ? -index - 1 : index, o);
        return true;
    }

    /** The index is ignored: the element goes to its sorted position. */
    public void add(int index, Object o) {
        add(o);
    }

    public boolean addAll(Collection c) {
        for (Iterator i = c.iterator(); i.hasNext();) {
            add(i.next());
        }
        return !c.isEmpty();
    }
}
