package com.ralnoro.swing.visuals.util;

import com.ralnoro.codepolicy.SASScope;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model helpers.
 */
@SASScope("ALL")
public class TreeUtil {

    /**
     * @return the path from the root of the model to the node, or null if the node isn't in it
     */
    public static TreePath getPathToRoot(TreeModel model, Object node) {
        Object root = model.getRoot();
        return root == null ? null : find(model, new TreePath(root), node);
    }

    private static TreePath find(TreeModel model, TreePath path, Object node) {
        Object last = path.getLastPathComponent();
        if (last.equals(node))
            return path;
        for (int i = 0; i < model.getChildCount(last); i++) {
            TreePath found = find(model, path.pathByAddingChild(model.getChild(last, i)), node);
            if (found != null)
                return found;
        }
        return null;
    }
}
