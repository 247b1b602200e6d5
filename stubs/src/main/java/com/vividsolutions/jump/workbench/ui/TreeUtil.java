// Stand-in for the JUMP workbench (com.vividsolutions.jump), written from this project's callers:
// tree helpers.
package com.vividsolutions.jump.workbench.ui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeUtil {

    /** The path from the root to the node, or null when the node is not in the model. */
    public static TreePath findTreePath(Object node, TreeModel model) {
        return findTreePath(node, new TreePath(model.getRoot()), model);
    }

    private static TreePath findTreePath(Object node, TreePath path, TreeModel model) {
        Object last = path.getLastPathComponent();
        if (last == node || last.equals(node)) {
            return path;
        }
        for (int i = 0; i < model.getChildCount(last); i++) {
            TreePath found = findTreePath(node, path.pathByAddingChild(model.getChild(last, i)), model);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
