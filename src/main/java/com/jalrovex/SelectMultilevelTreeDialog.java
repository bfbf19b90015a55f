/*
 * A translucent dialog that shows a title and a tree of TreeNodes in a RecyclerView and lets the
 * user check one or more of them. The constructors copy the caller's nodes into innerDatas, and
 * the adapter edits only those copies, so checks do not reach the caller's list until OK is
 * pressed. OK collects the checked nodes from the adapter, enforces mustSelect, replaces the
 * caller's list contents with the copies and closes with Result.OK. The caller then reads
 * getSelectedDatas. Cancel closes with remove(), and the back-is-all text closes with
 * Result.FAILED.
 */
package com.jalrovex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovex.treelist.R;
import com.jalrovex.treelist.TreeNode;
import com.jalrovex.treelist.TreeRecyclerAdapter;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;

import java.util.ArrayList;
import java.util.List;

public class SelectMultilevelTreeDialog extends GuiPiece {
    private ImageView iv_select_multilevel_tree_dialog_cancle;
    private TextView tv_select_multilevel_tree_dialog_ok;
    private RecyclerView mRecyclerView;
    private TreeRecyclerAdapter mAdapter;
    /**
     * The caller's list; its contents are replaced in place on OK.
     */
    private List<TreeNode> mDatas = new ArrayList<>();
    /**
     * Copies shown and edited by the adapter; each copy shares its bean object with the original
     * node.
     */
    private List<TreeNode> innerDatas = new ArrayList<>();
    /**
     * Empty until OK is pressed.
     */
    private List<TreeNode> selectedDatas = new ArrayList<>();
    private String title;
    private boolean multiSelect;
    private boolean selectChildOnly;
    private int expandLevel;
    private boolean mustSelect = true;
    private String unEnableId;
    private boolean backIsAll;

    public SelectMultilevelTreeDialog(String title, List<TreeNode> mDatas, boolean multiSelect, boolean selectChildOnly, int expandLevel, boolean mustSelect) {
        this.title = title;
        // With a null list every later field keeps its default, so the dialog shows an empty tree
        // with mustSelect true and expandLevel 0.
        if (mDatas == null) return;
        this.mDatas = mDatas;
        for (TreeNode treeNode : mDatas) {
            TreeNode innerTreeNode = new TreeNode();
            innerTreeNode.setId(treeNode.getId());
            innerTreeNode.setpId(treeNode.getpId());
            innerTreeNode.setName(treeNode.getName());
            innerTreeNode.setChecked(treeNode.isChecked());
            innerTreeNode.setBean(treeNode.getBean());
            innerDatas.add(innerTreeNode);
        }
        this.multiSelect = multiSelect;
        this.selectChildOnly = selectChildOnly;
        this.expandLevel = expandLevel;
        this.mustSelect = mustSelect;
    }

    public SelectMultilevelTreeDialog(String title, List<TreeNode> mDatas, boolean multiSelect, boolean selectChildOnly, int expandLevel, boolean mustSelect, String unEnableId) {
        this.title = title;
        if (mDatas == null) return;
        this.mDatas = mDatas;
        for (TreeNode treeNode : mDatas) {
            TreeNode innerTreeNode = new TreeNode();
            innerTreeNode.setId(treeNode.getId());
            innerTreeNode.setpId(treeNode.getpId());
            innerTreeNode.setName(treeNode.getName());
            innerTreeNode.setChecked(treeNode.isChecked());
            innerTreeNode.setBean(treeNode.getBean());
            innerDatas.add(innerTreeNode);
        }
        this.multiSelect = multiSelect;
        this.selectChildOnly = selectChildOnly;
        this.expandLevel = expandLevel;
        this.mustSelect = mustSelect;
        // Set after the null check, so it is lost when the list is null, whereas backIsAll in the
        // next constructor is set first and survives.
        this.unEnableId = unEnableId;
    }

    public SelectMultilevelTreeDialog(String title, List<TreeNode> mDatas, boolean multiSelect, boolean selectChildOnly, int expandLevel, boolean mustSelect, boolean backIsAll) {
        // When true, the cancel icon is hidden and a text button that closes with Result.FAILED is
        // shown instead.
        this.backIsAll = backIsAll;
        this.title = title;
        if (mDatas == null) return;
        this.mDatas = mDatas;
        for (TreeNode treeNode : mDatas) {
            TreeNode innerTreeNode = new TreeNode();
            innerTreeNode.setId(treeNode.getId());
            innerTreeNode.setpId(treeNode.getpId());
            innerTreeNode.setName(treeNode.getName());
            innerTreeNode.setChecked(treeNode.isChecked());
            innerTreeNode.setBean(treeNode.getBean());
            innerDatas.add(innerTreeNode);
        }
        this.multiSelect = multiSelect;
        this.selectChildOnly = selectChildOnly;
        this.expandLevel = expandLevel;
        this.mustSelect = mustSelect;
    }

    @Override
    public int layout() {
        return R.layout.select_multilevel_tree_dialog;
    }


    @Override
    public void onCreateView(ViewGroup vg, Context context) {
        super.onCreateView(vg, context);
        // initView must run first, since initData and initListener use the views and adapter it
        // assigns.
        initView();
        initData();
        initListener();
    }

    private TextView tv_select_multilevel_tree_title;
    private TextView tvBackIsAll;

    private void initView() {
        tv_select_multilevel_tree_title = findViewById(R.id.tv_select_multilevel_tree_title);
        iv_select_multilevel_tree_dialog_cancle = findViewById(R.id.iv_select_multilevel_tree_dialog_cancle);
        tvBackIsAll = findViewById(R.id.tv_select_multilevel_tree_back_is_all);
        if (backIsAll) {
            iv_select_multilevel_tree_dialog_cancle.setVisibility(View.GONE);
            tvBackIsAll.setVisibility(View.VISIBLE);
        } else {
            tvBackIsAll.setVisibility(View.GONE);
            iv_select_multilevel_tree_dialog_cancle.setVisibility(View.VISIBLE);
        }

        mRecyclerView = findViewById(R.id.recycleview_select_multilevel_tree_dialog);
        // The adapter gets the copies, not mDatas, along with the down and right triangle icons
        // and the select options.
        mAdapter = new TreeRecyclerAdapter(getContext(), innerDatas, expandLevel, R.mipmap.ic_triangle_down, R.mipmap.ic_triangle_right, multiSelect, selectChildOnly, unEnableId);
        mRecyclerView.setAdapter(mAdapter);
        tv_select_multilevel_tree_dialog_ok = findViewById(R.id.tv_select_multilevel_tree_dialog_ok);
    }

    private void initData() {
        tv_select_multilevel_tree_title.setText(title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void initListener() {
        // Closes without passing a result, unlike the other two buttons.
        iv_select_multilevel_tree_dialog_cancle.setOnClickListener(v -> remove());
        tvBackIsAll.setOnClickListener(v -> remove(Result.FAILED));

        tv_select_multilevel_tree_dialog_ok.setOnClickListener(v -> {
            // A fresh list is made on each press, so a list returned earlier by getSelectedDatas
            // is left as it was.
            selectedDatas = new ArrayList<>();
            // The selected entries are the adapter's node objects, not the caller's originals.
            for (TreeNode treeNode : mAdapter.getAllNodes()) {
                if (treeNode.isChecked()) {
                    selectedDatas.add(treeNode);
                }
            }
            if (mustSelect) {
                // With nothing checked, a toast is shown and the dialog stays open; mDatas is left
                // untouched.
                if (selectedDatas.size() == 0) {
                    Toast.makeText(getContext(), "请至少选择一条数据", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Clearing and refilling keeps the caller's list reference valid while swapping its
            // elements for the edited copies.
            mDatas.clear();
            mDatas.addAll(innerDatas);
            remove(Result.OK);
        });
    }

    @Override
    public BackgroundType getBackgroundType(GuiBox guiBox) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    /**
     * Empty before OK; after OK it holds the nodes that were checked at that press.
     */
    public List<TreeNode> getSelectedDatas() {
        return selectedDatas;
    }
}
