package com.ralnoro.swing.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree whose nodes carry check boxes. The checked paths are kept in their own selection model
 * (getCheckedModel()), apart from the tree's selection. A click on a row's check box toggles it;
 * parent nodes have check boxes only when setCheckBoxOnParentNodes(true).
 */
public class CheckBoxTree extends JTree {

    private final TreeSelectionModel checkedModel = new DefaultTreeSelectionModel();
    private boolean checkBoxOnParentNodes = false;

    public CheckBoxTree() {
        checkedModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setCellRenderer(new CheckBoxTreeCellRendererWrapper(getCellRenderer()));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
                    return;
                }
                TreePath path = getPathForLocation(e.getX(), e.getY());
                // The renderer puts the check box at the left of the row, at its preferred width.
                if (path != null && hasCheckBox(path)
                        && e.getX() < getPathBounds(path).x + new JCheckBox().getPreferredSize().width) {
                    setCheckedPathsState(new TreePath[] { path }, !checkedModel.isPathSelected(path));
                }
            }
        });
    }

    public TreeSelectionModel getCheckedModel() {
        return checkedModel;
    }

    public void setCheckBoxOnParentNodes(boolean value) {
        checkBoxOnParentNodes = value;
        repaint();
    }

    public boolean isCheckBoxOnParentNodes() {
        return checkBoxOnParentNodes;
    }

    /**
     * @return whether the node of the path shows a check box
     */
    public boolean hasCheckBox(TreePath path) {
        return checkBoxOnParentNodes || getModel().isLeaf(path.getLastPathComponent());
    }

    /**
     * Checks or clears the paths.
     *
     * @return the paths whose state changed
     */
    public TreePath[] setCheckedPathsState(TreePath[] paths, boolean checked) {
        List changed = new ArrayList();
        for (int i = 0; i < paths.length; i++) {
            if (checkedModel.isPathSelected(paths[i]) != checked) {
                changed.add(paths[i]);
            }
        }
        TreePath[] result = (TreePath[]) changed.toArray(new TreePath[changed.size()]);
        if (result.length > 0) {
            if (checked) {
                checkedModel.addSelectionPaths(result);
            } else {
                checkedModel.removeSelectionPaths(result);
            }
            repaint();
        }
        return result;
    }

    /**
     * Checks or clears one path, optionally scrolling it into view.
     */
    public void checkPath(TreePath path, boolean checked, boolean makeVisible) {
        setCheckedPathsState(new TreePath[] { path }, checked);
        if (makeVisible) {
            scrollPathToVisible(path);
        }
    }

    /**
     * @return the nodes of the checked paths
     */
    public Object[] getCheckedObjects() {
        TreePath[] paths = checkedModel.getSelectionPaths();
        if (paths == null) {
            return new Object[0];
        }
        Object[] objects = new Object[paths.length];
        for (int i = 0; i < paths.length; i++) {
            objects[i] = paths[i].getLastPathComponent();
        }
        return objects;
    }
}
