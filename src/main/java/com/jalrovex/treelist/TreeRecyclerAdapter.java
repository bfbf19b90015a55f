/*
 * Links and sorts the given nodes once in the constructor, keeping the full depth-first list in
 * allNodes and the shown subset in visibleNodes. Each bound row indents by level and shows an
 * expand arrow for inner nodes and a check box named after the node. Taps either toggle checking
 * or expand and collapse, and both refresh the whole list. Checked and expand state live on the
 * TreeNode objects, so callers read the selection through getAllNodes. An empty input shows one
 * placeholder row instead.
 */
package com.jalrovex.treelist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree list rows with an expand arrow and a check box. Single selection keeps one node checked,
 * multiSelect lets each box toggle; with selectChildOnly only leaves can be checked, and a node
 * whose id is unEnableId cannot be checked at all.
 */
public class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the single placeholder row when datas is empty.
     */
    private static final int EMPTY_LAYOUT = 0;
    private static final int NORMAL_LAYOUT = 1;

    private final Context context;
    /**
     * After the constructor it is only checked for emptiness; rows come from allNodes and
     * visibleNodes.
     */
    private final List<TreeNode> datas;
    private final int iconExpand;
    private final int iconNoExpand;
    private final boolean multiSelect;
    private final boolean selectChildOnly;
    private final String unEnableId;
    private final List<TreeNode> allNodes;
    /**
     * Recomputed after every expand toggle; adapter positions index into it.
     */
    private List<TreeNode> visibleNodes;

    public TreeRecyclerAdapter(Context context, List<TreeNode> datas, int defaultExpandLevel, int iconExpand, int iconNoExpand,
                               boolean multiSelect, boolean selectChildOnly, String unEnableId) {
        this.context = context;
        this.datas = datas;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        this.multiSelect = multiSelect;
        this.selectChildOnly = selectChildOnly;
        this.unEnableId = unEnableId;
        allNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
    }

    public List<TreeNode> getAllNodes() {
        return allNodes;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, since the list is either all nodes or one
        // placeholder.
        return datas.isEmpty() ? EMPTY_LAYOUT : NORMAL_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // Empty input still yields one row, so the placeholder appears.
        return datas.isEmpty() ? 1 : visibleNodes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_LAYOUT) {
            return new EmptyLayoutViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_view, parent, false));
        }
        return new NodeHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyLayoutViewHolder) {
            ((EmptyLayoutViewHolder) holder).mTvMessage.setText("无数据");
            return;
        }
        // Only NodeHolder reaches here, since the empty case returned above.
        NodeHolder nodeHolder = (NodeHolder) holder;
        TreeNode node = visibleNodes.get(position);
        boolean enabled = isSelectable(node);
        // The indent grows 16 dp per level on a 12 dp base: a level-2 node starts 44 dp in.
        nodeHolder.itemView.setPadding(dp(16) * node.getLevel() + dp(12), dp(10), dp(12), dp(10));
        if (node.isLeaf()) {
            // INVISIBLE, not GONE, so leaves keep the arrow's 20 dp slot and their text lines up
            // with their siblings.
            nodeHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            nodeHolder.icon.setVisibility(View.VISIBLE);
            nodeHolder.icon.setImageResource(node.isExpand() ? iconExpand : iconNoExpand);
        }
        nodeHolder.checkBox.setText(node.getName());
        nodeHolder.checkBox.setChecked(node.isChecked());
        nodeHolder.checkBox.setEnabled(enabled);
        // Only the unEnableId node is greyed; a parent made unselectable by selectChildOnly keeps
        // the normal colour.
        nodeHolder.checkBox.setTextColor(isUnEnabled(node) ? Color.GRAY : Color.parseColor("#333333"));
        // Listeners are set again on every bind because holders are recycled between nodes.
        nodeHolder.icon.setOnClickListener(v -> toggleExpand(node));
        nodeHolder.itemView.setOnClickListener(v -> {
            // On a row that cannot be checked, a tap expands or collapses instead, so parents
            // under selectChildOnly still open on tap.
            if (enabled) {
                check(node);
            } else {
                toggleExpand(node);
            }
        });
        // The box's own toggle is overwritten on the rebind that check triggers, so it always ends
        // up showing the node's state.
        nodeHolder.checkBox.setOnClickListener(v -> check(node));
    }

    private boolean isUnEnabled(TreeNode node) {
        // Compared as strings, so an Integer id 5 matches unEnableId "5".
        return unEnableId != null && node.getId() != null && unEnableId.equals(String.valueOf(node.getId()));
    }

    private boolean isSelectable(TreeNode node) {
        // With selectChildOnly, a node that has children cannot be checked even when it is not the
        // unEnableId node.
        return !isUnEnabled(node) && (!selectChildOnly || node.isLeaf());
    }

    private void toggleExpand(TreeNode node) {
        // Leaves have nothing to show or hide.
        if (node.isLeaf()) return;
        node.setExpand(!node.isExpand());
        // Refiltering from the full list keeps each descendant's own expand flag, so collapsing
        // and reopening a parent restores its open subtrees.
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
        notifyDataSetChanged();
    }

    private void check(TreeNode node) {
        if (multiSelect) {
            node.setChecked(!node.isChecked());
        } else {
            // Every node is cleared, then this one flips: tapping the checked node leaves nothing
            // checked, and tapping another moves the check to it.
            boolean wasChecked = node.isChecked();
            for (TreeNode other : allNodes) {
                other.setChecked(false);
            }
            node.setChecked(!wasChecked);
        }
        // The whole list is rebound, since any other row may have lost its check.
        notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    static class NodeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final CheckBox checkBox;

        NodeHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            // Set here because the row is built in code rather than inflated into the parent.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            icon = new ImageView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            checkBox = new CheckBox(context);
            // Weight 1 lets the check box take the row width left of the 20 dp arrow.
            row.addView(checkBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
