/*
 * Shows a list of filter entries in a vertical RecyclerView and returns them when confirmed. The
 * same list object is held from construction, edited in place by the reset button, and handed back
 * with Result.OK on confirm, so the caller sees every change. onShown wires the views before it
 * fills the list and attaches the button listeners.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.ui;

import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.block.Result;
import com.syvotro.android.block.gui.GuiPiece;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullAdapter;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullEntity;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter.SidePullOptionsEntity;
import com.belvovio.smart_logistics.repair_manage.repair_main.view.RepairCommonAdapterEmptyView;

import java.util.ArrayList;
import java.util.List;

public class SidePullPiece extends GuiPiece {
    private RecyclerView searchRecyclerView;
    private TextView reset, confirm;
    private SidePullAdapter sidePullAdapter;
    private RepairCommonAdapterEmptyView emptyView;
    private List<ViewModel> entityList = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, so the field initializer's empty list
     * is replaced at once.
     */
    public SidePullPiece(List<ViewModel> entity) {
        entityList = entity;
    }

    @Override
    public void onShown() {
        super.onShown();
        // initView must run first, because setData and linsenter use the RecyclerView and buttons
        // that it looks up.
        initView();
        setData();
        linsenter();
    }

    private void linsenter() {
        reset.setOnClickListener(v -> {
            // Clears text entries to an empty string and puts option entries back to their first
            // choice, index 0; items of any other type are left as they are.
            for (int i = 0; i < entityList.size(); i++) {
                if (entityList.get(i) instanceof SidePullEntity) {
                    ((SidePullEntity) entityList.get(i)).value = "";
                } else if (entityList.get(i) instanceof SidePullOptionsEntity) {
                    ((SidePullOptionsEntity) entityList.get(i)).selectIndex = 0;
                }
            }
            // The adapter is null when the list was empty at onShown.
            if (sidePullAdapter != null) {
                sidePullAdapter.notifyDataSetChanged();
            }
        });

        confirm.setOnClickListener(v -> {
            remove(Result.OK, entityList);
        });
    }

    private void initView() {
        if (emptyView == null) {
            emptyView = new RepairCommonAdapterEmptyView(getContext(), "无筛选条件");
        }
        searchRecyclerView = findViewById(R.id.search_recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(linearLayoutManager);

        reset = findViewById(R.id.resetBtn);
        confirm = findViewById(R.id.sureBtn);
    }

    private void setData() {
        // With no entries no adapter is built, and setAdapter(null) leaves the list blank.
        if (entityList.size() > 0) {
            sidePullAdapter = new SidePullAdapter(entityList);
        }
        searchRecyclerView.setAdapter(sidePullAdapter);
        if (sidePullAdapter != null) {
            sidePullAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int layout() {
        return R.layout.side_pull_piece;
    }
}
