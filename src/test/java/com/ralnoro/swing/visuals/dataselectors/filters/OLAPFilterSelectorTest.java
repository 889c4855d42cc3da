/*
 * Tests the OLAP side of the advanced filter selector panel against an in-memory cube. The cube
 * has a Year level and an All Years member with the children 2023 and 2024. MemberValue wraps
 * those members as filter values, so the panel can build its check-box tree from them. One test
 * checks that checks in that tree, whether set by code or by a mouse press on the box, reach the
 * selection node. The other test checks that enabling and editing qualifiers replaces the node's
 * qualifier list. Each test changes the shared year item before opening the panel on the event
 * dispatch thread through open.
 */
package com.ralnoro.swing.visuals.dataselectors.filters;

import static com.ralnoro.swing.visuals.SwingTestSupport.field;
import static com.ralnoro.swing.visuals.SwingTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.dataselectors.filters.BaseExpandedFilterSelectorModel;
import com.ralnoro.dataselectors.filters.DefaultFilterCondition;
import com.ralnoro.dataselectors.filters.DefaultFilterConditionList;
import com.ralnoro.dataselectors.filters.DefaultFilterItem;
import com.ralnoro.dataselectors.filters.DefaultFilterItemList;
import com.ralnoro.dataselectors.filters.FilterItemListInterface;
import com.ralnoro.dataselectors.filters.FilterLogicTestNodeInterface;
import com.ralnoro.dataselectors.filters.FilterQualifierInterface;
import com.ralnoro.dataselectors.filters.FilterQualifierListInterface;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.dataselectors.filters.FilterValuesInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.embedded.OLAPMetadata;
import com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface;
import com.ralnoro.swing.visuals.CheckBoxTree;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class OLAPFilterSelectorTest {

    /** An OLAP member of the in-memory data set as a filter value whose child members are its values. */
    static class MemberValue implements FilterValueInterface, FilterValuesInterface {
        /**
         * The wrapped member supplies the raw value (its unique name) and the display text (its
         * label).
         */
        final MemberInterface member;
        /**
         * The child values that getFirstValues hands to the panel as the next level of the tree.
         */
        final List children = new ArrayList();

        MemberValue(MemberInterface member, MemberValue... children) {
            this.member = member;
            this.children.addAll(Arrays.asList(children));
        }

        public Object getData() { return member; }
        public Object getUnformattedValue() { return member.getUniqueName(); }
        public String getFormattedValue() { return member.getLabel(); }
        public int getDataType() { return 0; }
        /**
         * Ignores count and always returns every child.
         */
        public List getFirstValues(int count) { return children; }
        public String toString() { return member.getLabel(); }
    }

    final OLAPMetadata cube = new OLAPMetadata();
    final LevelInterface years = cube.addLevel("Sales", "[Time].[Year]", "Year", 1);
    final MemberInterface all = cube.addMember("Sales", "[Time].[All]", "All Years", 2, null, null);
    /**
     * Root wraps All Years, and its two children wrap 2023 and 2024, in that order, so tree child
     * 0 is 2023 and child 1 is 2024.
     */
    final MemberValue root = new MemberValue(all,
            new MemberValue(cube.addMember("Sales", "[Time].[2023]", "2023", 1, years, all)),
            new MemberValue(cube.addMember("Sales", "[Time].[2024]", "2024", 1, years, all)));
    /**
     * Two empty qualifier markers: amount is the item's own qualifier list, and margin is what the
     * qualifier editor returns.
     */
    final FilterQualifierInterface amount = new FilterQualifierInterface() { };
    final FilterQualifierInterface margin = new FilterQualifierInterface() { };
    /**
     * Year offers IS_IN_LIST and IS_GREATER_THAN, and its qualifier list holds only amount.
     */
    final DefaultFilterItem year = new DefaultFilterItem("Year", new DefaultFilterConditionList(Arrays.asList(
            DefaultFilterCondition.IS_IN_LIST, DefaultFilterCondition.IS_GREATER_THAN)), true, (Object[]) null, (Object[]) null,
            (FilterQualifierListInterface) () -> Arrays.asList(amount), false);

    final BaseExpandedFilterSelectorModel model = new BaseExpandedFilterSelectorModel() {
        final FilterItemListInterface items = new DefaultFilterItemList(Arrays.asList(year));

        public FilterItemListInterface getDataSource() { return items; }

        // Marks the model as OLAP, so the panel treats the item's values as members.
        public boolean isOLAP() { return true; }

        public QualifiersEditorInterface getFilterQualifierEditor() {
            return new QualifiersEditorInterface() {
                // Shows nothing and reports OK, so the panel goes straight on to
                // applyFilterQualifierEditorChanges.
                public void showEditor(Frame owner) { }
                public boolean isEditOK() { return true; }
            };
        }

        public FilterQualifierInterface applyFilterQualifierEditorChanges(FilterLogicTestNodeInterface node) { return margin; }
    };

    /**
     * Makes qualifiers visible before the model is set, then shows the frame and sets the model.
     */
    private AdvancedFilterSelectorPanel open(JFrame frame) {
        AdvancedFilterSelectorPanel panel = new AdvancedFilterSelectorPanel();
        panel.setQualifiersVisible(true);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
        panel.setModel(model);
        return panel;
    }

    /**
     * Sends a left-button press at the given point straight to the component, with no real mouse
     * and no release.
     */
    private static void press(Component c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void memberTreeChecksReachTheNode() throws Exception {
        // Sets the possible values before the panel opens, so the tree is built from root. JUnit
        // makes a new test instance for each test, so this change does not carry over to the other
        // test.
        year.setPossibleValues(root);
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = open(frame);
            panel.setSelectedItem(year);
            panel.setSelectedCondition(DefaultFilterCondition.IS_IN_LIST);
            CheckBoxTree tree = field(panel, "checkBoxTreePicker");
            DefaultMutableTreeNode top = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Checks the second child (2024), which should leave exactly that MemberValue as the
            // node's test values, shown by its label as "Year in (2024)".
            tree.checkPath(new TreePath(((DefaultMutableTreeNode) top.getChildAt(1)).getPath()), true, true);
            assertEquals(Arrays.asList(root.children.get(1)), panel.getChangableSelectionModel().getTestValuesList());
            assertEquals("Year in (2024)", panel.getChangableSelectionModel().toString());
            TreePath first = new TreePath(((DefaultMutableTreeNode) top.getChildAt(0)).getPath());
            Rectangle row = tree.getPathBounds(first);
            // Presses two pixels in from the right end of the 2023 row, which lands on the label
            // rather than the box.
            press(tree, row.x + row.width - 2, row.y + row.height / 2);
            assertFalse(tree.getCheckedModel().isPathSelected(first), "a click on the label leaves the box alone");
            // Presses two pixels in from the left end of the same row, on the box, which checks
            // 2023.
            press(tree, row.x + 2, row.y + row.height / 2);
            assertTrue(tree.getCheckedModel().isPathSelected(first));
            frame.dispose();
        });
    }

    @Test
    void editedQualifierReachesTheNode() throws Exception {
        // Makes the qualifier required, so the selection stays incomplete until values are given.
        year.setQualifierRequired(true);
        onEdt(() -> {
            JFrame frame = new JFrame();
            AdvancedFilterSelectorPanel panel = open(frame);
            panel.setSelectedItem(year);
            ((JCheckBox) field(panel, "enableQualifiersChoice")).doClick();
            assertEquals(Arrays.asList(amount), panel.getChangableSelectionModel().getFilterItemQualifiers());
            ((JButton) field(panel, "qualifierEditButton")).doClick();
            assertEquals(1, panel.getChangableSelectionModel().getFilterItemQualifiers().size());
            assertSame(margin, panel.getChangableSelectionModel().getFilterItemQualifiers().get(0));
            panel.setSelectedCondition(DefaultFilterCondition.IS_GREATER_THAN);
            assertFalse(panel.isSelectionComplete(), "a required qualifier still needs the values");
            frame.dispose();
        });
    }
}
