/*
 * Wraps a tree's own renderer. In a CheckBoxTree, each row whose node shows a check box is drawn
 * as that box at the left of the wrapped component, checked when its path is in the tree's checked
 * model.
 */
package com.ralnoro.swing.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Puts a check box before the component of another tree cell renderer; the box shows the checked
 * state of the row in a CheckBoxTree.
 */
public class CheckBoxTreeCellRendererWrapper implements TreeCellRenderer {

    private final TreeCellRenderer cellRenderer;
    /**
     * One panel and one box are reused for every row, so each call resets them before handing the
     * panel back.
     */
    private final JPanel panel = new JPanel(new BorderLayout());
    private final JCheckBox checkBox = new JCheckBox();

    public CheckBoxTreeCellRendererWrapper(TreeCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
        // Neither paints a background, so only the wrapped component's look shows around the box.
        panel.setOpaque(false);
        checkBox.setOpaque(false);
    }

    public TreeCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The wrapped renderer runs first for every row; other trees, rows with no path and nodes
        // without a box get its component unchanged.
        Component inner = cellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        TreePath path = tree.getPathForRow(row);
        if (!(tree instanceof CheckBoxTree) || path == null || !((CheckBoxTree) tree).hasCheckBox(path)) {
            return inner;
        }
        checkBox.setSelected(((CheckBoxTree) tree).getCheckedModel().isPathSelected(path));
        checkBox.setEnabled(tree.isEnabled());
        // Clearing drops the component the previous row left in the centre.
        panel.removeAll();
        panel.add(checkBox, BorderLayout.WEST);
        panel.add(inner, BorderLayout.CENTER);
        return panel;
    }
}
