/*
 * Shows a vertical list of office-area nodes in a node adapter and reports the chosen area's org
 * id and name to a registered callback. Nodes arrive through setNewData, which can come before or
 * after the view exists, and are kept in the dialog's own list that initData hands to the adapter.
 * Each time nodes are given to the adapter, collapseAndChild is called for every index below the
 * node count. Confirm reports the selection when both a selection and a listener exist, then
 * closes in every case, while cancel just closes.
 */
package com.belvovio.select_office_area_dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.syvotro.android.block.gui.BackgroundType;
import com.syvotro.android.block.gui.GuiBox;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.select_facility_dialog.R;
import com.belvovio.select_office_area_dialog.adapter.SelectOfficeAreaAdapter;
import com.belvovio.select_office_area_dialog.model.OfficeAreaBaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 办公区域选择弹窗
 */
public class SelectOfficeAreaDialog extends GuiPiece {

    private ImageView ivSelectOfficeAreaDialogCancle;
    private RecyclerView recycleviewSelectOfficeAreaDialog;
    private TextView tvSelectOfficeAreaDialogDetermine;
    private SelectOfficeAreaAdapter selectOfficeAreaAdapter;
    /**
     * Owned by the dialog and never reassigned; setNewData changes only its contents.
     */
    private List<BaseNode> data = new ArrayList<>();
    /**
     * Optional. While it is null, confirm only closes the dialog.
     */
    private onDetermineButtonClickListener listener;

    @Override
    public BackgroundType getBackgroundType(GuiBox container) {
        return BackgroundType.Translucent;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean back() {
        return true;
    }

    @Override
    public int layout() {
        return R.layout.select_office_area_dialog;
    }

    @Override
    public void onCreateView(ViewGroup viewGroup, Context context) {
        super.onCreateView(viewGroup, context);

        initView();

        initData();

        initListener();
    }

    private void initView() {
        ivSelectOfficeAreaDialogCancle = findViewById(R.id.iv_select_office_area_dialog_cancle);
        recycleviewSelectOfficeAreaDialog = findViewById(R.id.recycleview_select_office_area_dialog);
        tvSelectOfficeAreaDialogDetermine = findViewById(R.id.tv_select_office_area_dialog_determine);
    }

    private void initData() {
        recycleviewSelectOfficeAreaDialog.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleviewSelectOfficeAreaDialog.setHasFixedSize(true);
        selectOfficeAreaAdapter = new SelectOfficeAreaAdapter(data);
        recycleviewSelectOfficeAreaDialog.setAdapter(selectOfficeAreaAdapter);
        // Indices run from 0 to one less than the number of nodes given, so with no nodes nothing
        // is collapsed.
        for (int i = 0; i < data.size(); i++) {
            selectOfficeAreaAdapter.collapseAndChild(i);
        }
    }

    private void initListener() {
        ivSelectOfficeAreaDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove();
            }
        });

        tvSelectOfficeAreaDialogDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectOfficeAreaAdapter != null) {
                    OfficeAreaBaseNode selectOfficeAreaModel = selectOfficeAreaAdapter.getSelectOfficeAreaModel();
                    // Nothing is reported when the adapter has no selected node or no listener was
                    // set.
                    if (selectOfficeAreaModel != null && listener != null) {
                        listener.onClick(selectOfficeAreaModel.getOrgId(), selectOfficeAreaModel.getOrgName());
                    }
                }

                // Runs outside the checks, so confirm closes the dialog even when nothing was
                // reported.
                remove();
            }
        });
    }

    /**
     * May be called before the view exists. The nodes are then just kept here, and initData passes
     * them to the adapter. Once the adapter exists, the nodes are handed to it and then collapsed.
     */
    public void setNewData(List<BaseNode> data) {
        // Clearing first makes a repeat call replace the nodes instead of appending to them.
        this.data.clear();
        this.data.addAll(data);
        if (selectOfficeAreaAdapter != null) {
            selectOfficeAreaAdapter.setList(this.data);
            // The parameter shadows the field here, but both have the same size after addAll.
            for (int i = 0; i < data.size(); i++) {
                selectOfficeAreaAdapter.collapseAndChild(i);
            }
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns reporting off.
     */
    public void setDetermineButtonListener(onDetermineButtonClickListener mListener) {
        listener = mListener;
    }

    /**
     * 确定按钮点击回调
     */
    public interface onDetermineButtonClickListener {
        /**
         * Receives the org id and name of the node that the adapter reports as selected.
         */
        void onClick(int orgId, String orgName);
    }
}
