/*
 * Shows a flattened, indented area tree in a RecyclerView and lets the user mark one node as
 * chosen. The constructor builds the full sorted node list with TreeHelper and derives the visible
 * subset from it. Binding reads rows from the visible list, an expand toggle rebuilds that list
 * from the full one, and a label tap clears the check marks under datas before marking the tapped
 * node. All three lists hold the same TreeNode objects, so expand and check state set here is what
 * later binds read. An empty data list is shown as a single placeholder row.
 */
package com.belvovio.smart_logistics.get_area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovex.treelist.EmptyLayoutViewHolder;
import com.jalrovex.treelist.TreeHelper;
import com.jalrovex.treelist.TreeNode;
import com.belvovio.smart_logistics.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(TreeNode treeNode);
    }

    private OnItemClickListener onItemClickListener;

    private static final int EMPTY_LAYOUT = 0;
    private static final int NORMAL_LAYOUT = 1;

    public SelectAreaAdapter(Context mContext, List<TreeNode> objects, int defaultExpandLevel, boolean selectChildOnly) {
        this.mContext = mContext;
        this.selectChildOnly = selectChildOnly;
        this.datas = objects;
        for(TreeNode treeNode : objects) {
            List<TreeNode> childList = treeNode.getChildren();
            childList.clear();
        }
        // mAllTreeNodes keeps every node TreeHelper returns for this expand depth, and mTreeNodes
        // is the subset it filters as visible; adapter positions index into mTreeNodes.
        mAllTreeNodes = TreeHelper.getSortedNodes(objects, defaultExpandLevel);
        mTreeNodes = TreeHelper.filterVisibleNode(mAllTreeNodes);
    }

    /**
     * Top-level nodes as passed in; unchecking walks down from these through getChildren, not
     * through the flattened lists.
     */
    protected List<TreeNode> datas = new ArrayList<>();

    /**
     * Rows currently shown; rebuilt from mAllTreeNodes whenever a node is expanded or collapsed.
     */
    protected List<TreeNode> mTreeNodes = new ArrayList<>();

    protected List<TreeNode> mAllTreeNodes = new ArrayList<>();

    protected Context mContext;

    /**
     * When true, only a leaf can become checked, though taps on branch nodes still reach the
     * listener.
     */
    protected boolean selectChildOnly;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            //空状态布局
            case EMPTY_LAYOUT:
                View view;
                RecyclerView.ViewHolder emptyViewHolder;
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_view, parent, false);
                emptyViewHolder = new EmptyLayoutViewHolder(view);
                return emptyViewHolder;
            //正常布局
            case NORMAL_LAYOUT:
                return new MyHoder(View.inflate(mContext, R.layout.select_area_item, null));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The type comes from getItemViewType, so each cast below matches the holder created for
        // that type in onCreateViewHolder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            // 空布局
            case EMPTY_LAYOUT:
                EmptyLayoutViewHolder emptyLayoutViewHolder = (EmptyLayoutViewHolder) viewHolder;
                emptyLayoutViewHolder.mTvMessage.setText("无数据");
                break;
            case NORMAL_LAYOUT:
                onBindNormalHolder((MyHoder) viewHolder, position);
                break ;
            default:
                break;
        }
    }

    private void onBindNormalHolder(MyHoder normalViewHolder, final int position){
        final TreeNode treeNode = mTreeNodes.get(position);
        // Indents by tree depth: a node at level 2 gets 80 px of left padding, while the other
        // sides stay at 3 px.
        normalViewHolder.itemView.setPadding(treeNode.getLevel() * 40,
                3, 3, 3);
        normalViewHolder.expand.setText((treeNode.isExpand()?"收起":"展开"));
        // A leaf has nothing to open or close, so its toggle is hidden.
        normalViewHolder.expand.setVisibility(treeNode.isLeaf() ? View.GONE : View.VISIBLE);
        normalViewHolder.label.setText(treeNode.getName());
        // The checked node is drawn in colorPrimary and every other node in textColor, which is
        // how the current choice shows.
        normalViewHolder.label.setTextColor(treeNode.isChecked() ? mContext.getResources().getColor(R.color.colorPrimary) : mContext.getResources().getColor(R.color.textColor));
        normalViewHolder.expand.setOnClickListener(v -> {
            if (treeNode.isLeaf()){
                return;
            }
            treeNode.setExpand(!treeNode.isExpand());
            // Only the visible list is rebuilt, because mAllTreeNodes already holds every node and
            // just the expand flag changed.
            mTreeNodes = TreeHelper.filterVisibleNode(mAllTreeNodes);
            notifyDataSetChanged();
        });
        normalViewHolder.label.setOnClickListener(v -> {
            // The listener hears every tap, before and whether or not the tap changes the checked
            // node.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(treeNode);
            }
            if (selectChildOnly) {
                if (treeNode.isLeaf()) {
                    // Clears every node reachable from datas first, so the tapped leaf is left as
                    // the one marked node among them.
                    setAllNodesUnChecked(datas);
                    treeNode.setChecked(true);
                    notifyDataSetChanged();
                }
            } else {
                setAllNodesUnChecked(datas);
                treeNode.setChecked(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty visible list still reports one row so the placeholder can be bound.
        if (mTreeNodes.size()==0){
            return 1;
        }
        return mTreeNodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Tests datas, not mTreeNodes, to choose between the placeholder and a normal row.
        if (datas.size()==0){
            return EMPTY_LAYOUT;
        }
        return NORMAL_LAYOUT;
    }

    /**
     * Recurses depth first into each node's children, so nested levels of any depth are cleared.
     */
    private void setAllNodesUnChecked(List<TreeNode> allList) {
        for (TreeNode node : allList) {
            node.setChecked(false);
            setAllNodesUnChecked(node.getChildren());
        }
    }

    public List<TreeNode> getAllNodes() {
        // Replaces a null list with an empty one so callers can iterate without a null check.
        if (mAllTreeNodes == null) {
            mAllTreeNodes = new ArrayList<>();
        }
        return mAllTreeNodes;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //自定义ViewHolder
    class MyHoder extends RecyclerView.ViewHolder {
        /**
         * Taps here select the node; expand is the separate open and close toggle.
         */
        public TextView label;
        public TextView expand;

        public MyHoder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.id_treenode_label);
            expand = itemView.findViewById(R.id.id_treenode_expand);
        }
    }

}
