package com.ralnoro.dataselectors.filters;

import com.ralnoro.dataselectors.filters.tree.LogicalConditionNodeInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.swing.tree.TreeNode;

/**
 * Builds the text of a filter expression from a filter logic tree.
 */
public class Util {

    public static final String HTML_NBSP = "&nbsp;"; //$NON-NLS-1$
    public static final String HTML_BREAK = "<br>"; //$NON-NLS-1$
    public static final String TEXT_SPACE = " "; //$NON-NLS-1$
    public static final String TEXT_NEWLINE = "\n"; //$NON-NLS-1$

    private static final String RB_KEY = "Util."; //$NON-NLS-1$

    private Util() {
    }

    /**
     * Describes each leaf of the tree, left to right, in a Map: "Text" the leaf's wording with its
     * NOT and the parentheses of the groups it opens or closes, "VirText" the same text for a table
     * row (indented two spaces per group level when indentGroups is set), "Nest" (Integer) the
     * number of groups around the leaf and "Cond" the localized AND/OR to the next leaf ("" for the
     * last one). The texts are plain; the formatter escapes them for HTML (type 0).
     */
    public static List getExpressionInfo(SimpleFilterLogicTreeInterface tree, int type, Locale locale,
            boolean indentGroups) {
        List info = new ArrayList();
        if (tree == null) {
            return info;
        }
        String not = RB.getStringResource(RB_KEY + "Boolean.NOT.Label.txt", locale); //$NON-NLS-1$
        List leaves = tree.getUnderstoodTestNodeList();
        for (int i = 0; i < leaves.size(); i++) {
            FilterLogicTestNodeInterface leaf = (FilterLogicTestNodeInterface) leaves.get(i);
            StringBuffer open = new StringBuffer();
            StringBuffer close = new StringBuffer();
            int nest = 0;
            for (TreeNode p = leaf.getParent(); p != null; p = p.getParent()) {
                if (p instanceof LogicalConditionNodeInterface && ((LogicalConditionNodeInterface) p).isExplicitlyCreated()) {
                    nest++;
                    if (firstLeaf(p) == leaf) {
                        open.insert(0, isNegated(p) ? not + " (" : "("); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                    if (lastLeaf(p) == leaf) {
                        close.append(")"); //$NON-NLS-1$
                    }
                }
            }
            StringBuffer text = new StringBuffer(open);
            if (isNegated(leaf)) {
                text.append(not).append(' ');
            }
            text.append(getLeafText(leaf)).append(close);

            String relation = tree.getLeafConditionalRelationType(i);
            String cond = "";
            if (relation != null) {
                cond = RB.getStringResource(RB_KEY + "Boolean." + relation + ".Label.txt", locale); //$NON-NLS-1$ //$NON-NLS-2$
            }
            StringBuffer virText = new StringBuffer();
            for (int n = 0; indentGroups && n < nest; n++) {
                virText.append("  "); //$NON-NLS-1$
            }
            virText.append(text);

            Map map = new HashMap();
            map.put("Text", text.toString()); //$NON-NLS-1$
            map.put("VirText", virText.toString()); //$NON-NLS-1$
            map.put("Nest", Integer.valueOf(nest)); //$NON-NLS-1$
            map.put("Cond", cond); //$NON-NLS-1$
            info.add(map);
        }
        return info;
    }

    /**
     * The whole expression of the tree, or the leaves from start to end (-1 = the last).
     */
    public static String getFormattedExpressionString(SimpleFilterLogicTreeInterface tree, Locale locale,
            int type, int start, int end) {
        return getFormattedExpressionString(getExpressionInfo(tree, type, locale, false), type, start, end);
    }

    /**
     * Lays out the entries of getExpressionInfo from start to end (a negative end = the last): each
     * text and each AND/OR on a line of its own, indented two spaces per group level. Type 0 gives
     * escaped HTML, any other type plain text.
     */
    public static String getFormattedExpressionString(List texts, int type, int start, int end) {
        if (texts == null || texts.isEmpty()) {
            return ""; //$NON-NLS-1$
        }
        String space = (type == 0) ? HTML_NBSP : TEXT_SPACE;
        String newline = (type == 0) ? HTML_BREAK : TEXT_NEWLINE;
        int last = texts.size() - 1;
        start = Math.max(0, Math.min(start, last));
        end = (end < 0 || end > last) ? last : end;
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        StringBuffer result = new StringBuffer();
        for (int i = start; i <= end; i++) {
            Map entry = (Map) texts.get(i);
            int nest = ((Integer) entry.get("Nest")).intValue(); //$NON-NLS-1$
            appendIndent(result, space, nest);
            String text = ((String) entry.get("Text")).trim(); //$NON-NLS-1$
            result.append((type == 0) ? escape(text) : text);
            if (i < end) {
                int nextNest = ((Integer) ((Map) texts.get(i + 1)).get("Nest")).intValue(); //$NON-NLS-1$
                result.append(newline);
                appendIndent(result, space, Math.min(nest, nextNest));
                result.append((String) entry.get("Cond")).append(newline); //$NON-NLS-1$
            }
        }
        return result.toString();
    }

    private static void appendIndent(StringBuffer buffer, String space, int levels) {
        for (int i = 0; i < levels * 2; i++) {
            buffer.append(space);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    }

    private static String getLeafText(FilterLogicTestNodeInterface leaf) {
        if (leaf.getCondition() == null) {
            return (leaf.getFilterItem() == null) ? "" : leaf.getFilterItem().toString(); //$NON-NLS-1$
        }
        return DefaultFilterCondition.format(leaf.getFilterItem(), leaf.getCondition(), leaf.getTestValuesList());
    }

    private static boolean isNegated(TreeNode node) {
        return (node instanceof AbstractFilterLogicBaseNode) && ((AbstractFilterLogicBaseNode) node).isNegated();
    }

    static TreeNode firstLeaf(TreeNode node) {
        while (!(node instanceof FilterLogicTestNodeInterface) && node.getChildCount() > 0) {
            node = node.getChildAt(0);
        }
        return node;
    }

    static TreeNode lastLeaf(TreeNode node) {
        while (!(node instanceof FilterLogicTestNodeInterface) && node.getChildCount() > 0) {
            node = node.getChildAt(node.getChildCount() - 1);
        }
        return node;
    }
}
