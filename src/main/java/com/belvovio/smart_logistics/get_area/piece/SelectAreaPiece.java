/*
 * Shows a closable panel that lists tree nodes in a RecyclerView and lets the user tick some of
 * them. The panel works on copies, so the caller's list is not touched until the user confirms.
 * The constructor builds the copies, and onCreateView binds them to a SelectAreaAdapter and wires
 * the close and submit taps. A submit with at least one ticked node refills the caller's list with
 * the copies and removes the piece with Result.OK. Closing removes the piece without a result.
 */
package com.belvovio.smart_logistics.get_area.piece;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovex.treelist.TreeNode;
import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.get_area.adapter.SelectAreaAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaPiece extends GuiPiece {
    private TextView tv_select_area_title;
    private ImageView iv_select_area_close;
    private RecyclerView rv_select_area_piece;
    private TextView tv_select_area_submit;


    private SelectAreaAdapter adapter;

    /**
     * This is the same list object the caller passed in, not a copy; on submit its contents are
     * cleared and refilled, so the caller sees the edited nodes through its own reference.
     */
    private List<TreeNode> mDatas = new ArrayList<>();
    /**
     * Copies handed to the adapter, so ticking and unticking never touches the caller's nodes
     * before submit.
     */
    private List<TreeNode> innerDatas = new ArrayList<>();
    private List<TreeNode> selectedDatas = new ArrayList<>();
    private String title;
    private boolean selectChildOnly;
    private int expandLevel;


    public SelectAreaPiece(String title,  List<TreeNode> mDatas, boolean selectChildOnly, int expandLevel){
        this.title = title;
        // With a null list the piece shows an empty tree, and selectChildOnly and expandLevel keep
        // their defaults of false and 0.
        if (mDatas == null){
            return;
        }
        this.mDatas = mDatas;
        for (TreeNode treeNode : mDatas){
            // Each copy is a new node whose id, parent id, name, checked state and bean are set
            // from the original.
            TreeNode innerTreeNode = new TreeNode<>();
            innerTreeNode.setId(treeNode.getId());
            innerTreeNode.setpId(treeNode.getpId());
            innerTreeNode.setName(treeNode.getName());
            innerTreeNode.setChecked(treeNode.isChecked());
            innerTreeNode.setBean(treeNode.getBean());
            innerDatas.add(innerTreeNode);
        }
        this.selectChildOnly = selectChildOnly;
        this.expandLevel = expandLevel;
    }

    @Override
    public int layout() {
        return R.layout.select_area_piece;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public void onCreateView(ViewGroup group, Context context) {
        super.onCreateView(group, context);

        tv_select_area_title = (TextView) findViewById(R.id.tv_select_area_title);
        tv_select_area_title.setText(title);
        iv_select_area_close = (ImageView) findViewById(R.id.iv_select_area_close);
        iv_select_area_close.setOnClickListener(v -> remove());
        rv_select_area_piece = (RecyclerView) findViewById(R.id.rv_select_area_piece);
        tv_select_area_submit = (TextView) findViewById(R.id.tv_select_area_submit);

        adapter = new SelectAreaAdapter(getContext(), innerDatas, expandLevel, selectChildOnly);
        rv_select_area_piece.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_select_area_piece.setAdapter(adapter);

        tv_select_area_submit.setOnClickListener(v -> {
            // A fresh list is made on each submit, so after an empty submit is rejected
            // getSelectedDatas returns an empty list.
            selectedDatas = new ArrayList<>();
            for (TreeNode treeNode : adapter.getAllNodes()){
                if (treeNode.isChecked()){
                    selectedDatas.add(treeNode);
                }
            }
            if (selectedDatas.size() == 0){
                Toast.makeText(getContext(), "请至少选择一条数据", Toast.LENGTH_SHORT).show();
                return;
            }
            // This runs only after the empty check, so an empty submit leaves the caller's list as
            // it was.
            mDatas.clear();
            mDatas.addAll(innerDatas);
            remove(Result.OK);
        });
    }

    public List<TreeNode> getSelectedDatas(){
        return selectedDatas;
    }
}
