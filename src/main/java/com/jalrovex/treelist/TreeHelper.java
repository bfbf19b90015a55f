/*
 * Turns a flat list of TreeNode records into linked parent/child trees and flattens them back into
 * a depth-first display list. A second pass picks the rows that should show under the current
 * expand flags. getSortedNodes must run first, because filterVisibleNode reads the parent links it
 * sets.
 */
package com.jalrovex.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the tree from flat nodes and lists it in display order.
 */
public class TreeHelper {

    /**
     * Links each node to the node whose id equals its pId (a node with no such node is a root) and
     * returns all nodes depth first, roots in their given order. Nodes above defaultExpandLevel
     * (level less than it) start expanded.
     */
    @SuppressWarnings("unchecked")
    public static List<TreeNode> getSortedNodes(List<TreeNode> nodes, int defaultExpandLevel) {
        // Resetting the links first means a second call on the same nodes does not add children
        // twice.
        for (TreeNode node : nodes) {
            node.setParent(null);
            node.getChildren().clear();
        }
        for (TreeNode child : nodes) {
            // Quadratic search in which the first node whose id equals the child's pId wins, so
            // with duplicate ids a child attaches to the earliest one. child != parent keeps a
            // node whose pId equals its own id from becoming its own parent, which leaves it a
            // root.
            for (TreeNode parent : nodes) {
                if (child != parent && parent.getId() != null && parent.getId().equals(child.getpId())) {
                    child.setParent(parent);
                    parent.getChildren().add(child);
                    break;
                }
            }
        }
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel);
            }
        }
        return result;
    }

    private static void addNode(List<TreeNode> result, TreeNode node, int defaultExpandLevel) {
        result.add(node);
        // Only sets the flag, so a node already expanded stays expanded. With level 1, roots open
        // and their children show, but grandchildren stay hidden.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Object child : node.getChildren()) {
            addNode(result, (TreeNode) child, defaultExpandLevel);
        }
    }

    /** The nodes whose ancestors are all expanded, in the given order. */
    public static List<TreeNode> filterVisibleNode(List<TreeNode> nodes) {
        List<TreeNode> result = new ArrayList<>();
        for (TreeNode node : nodes) {
            if (node.isRoot() || isParentExpanded(node)) {
                result.add(node);
            }
        }
        return result;
    }

    private static boolean isParentExpanded(TreeNode node) {
        TreeNode parent = node.getParent();
        // A node is visible only if every ancestor is expanded: a level-2 node needs both its
        // parent and the root open.
        return parent == null || (parent.isExpand() && isParentExpanded(parent));
    }
}
