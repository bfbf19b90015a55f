/*
 * Holds a node's own data (id, pId, name, bean) plus display state. The checked and expand flags
 * are set by the adapter and TreeHelper, and TreeHelper rebuilds the parent and children links.
 * isRoot, isLeaf and getLevel derive from those links alone, so they mean something only after
 * TreeHelper.getSortedNodes has linked the nodes.
 */
package com.jalrovex.treelist;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree list, linked to its parent through pId == parent's id. bean is the record the
 * node stands for. TreeHelper fills parent and children.
 */
public class TreeNode<T, B> {

    private T id;
    private T pId;
    private String name;
    private B bean;
    private boolean checked;
    private boolean expand;
    private TreeNode<T, B> parent;
    /**
     * Raw element type, so readers cast. Never null; TreeHelper clears and refills this list in
     * place.
     */
    private List<TreeNode> children = new ArrayList<>();

    public TreeNode() {
    }

    public TreeNode(T id, T pId, String name, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public T getId() {
        return id;
    }

    public void setId(T id) {
        this.id = id;
    }

    public T getpId() {
        return pId;
    }

    public void setpId(T pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public B getBean() {
        return bean;
    }

    public void setBean(B bean) {
        this.bean = bean;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public TreeNode<T, B> getParent() {
        return parent;
    }

    public void setParent(TreeNode<T, B> parent) {
        this.parent = parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isRoot() {
        // Root means no linked parent, not a null pId: before linking, every node counts as a
        // root.
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, one more for each step down. */
    public int getLevel() {
        // Walks up on each call, so the cost grows with depth; a node two steps below a root
        // returns 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
