/*
 * Renders a mixed list of filter rows. Each SidePullEntity becomes a label with an editable text
 * field, and each SidePullOptionsEntity becomes a label over a three-column grid of choices.
 * getItemViewType picks the row kind from the item's class, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts both holder and item to that kind. Typed text and
 * picked choices are written back into the list items, so a caller reading getDataList sees the
 * current input.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter_options.SidePullOptionsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SidePullAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int NORMAL_LAYOUT = 1;
    private static final int UNDONE_ORDER_LAYOUT = 2;

    private Context context;
    /**
     * Shared with the caller: the constructor stores the given list itself, and keeps this empty
     * list when given null.
     */
    public List<ViewModel> list = new ArrayList<>();
    /**
     * The watcher currently attached to each text-row holder, so a recycled holder can drop it
     * before being bound to another item.
     */
    private final Map<SidePullViewHolder, TextWatcher> valueWatchers = new HashMap<>();

    public SidePullAdapter(List<ViewModel> list) {
        if (list != null) {
            this.list = list;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case NORMAL_LAYOUT:
                return createHomeShopViewHolder(viewGroup);
            case UNDONE_ORDER_LAYOUT:
                return createUnDoneOrderViewHolder(viewGroup);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case NORMAL_LAYOUT:
                bindHomeShopViewHolder(((SidePullViewHolder) holder), ((SidePullEntity) list.get(position)), position);
                break;
            case UNDONE_ORDER_LAYOUT:
                bindUnDoneOrderViewHolder(((SidePullOptionsViewHolder) holder), ((SidePullOptionsEntity) list.get(position)), position);
                break;
        }
    }

    private void bindHomeShopViewHolder(SidePullViewHolder holder, SidePullEntity bean, int position) {
        holder.key.setText(bean.key);
        // Detach the previous watcher before setText; otherwise setting this row's text would fire
        // the old watcher and write the new text into the previously bound item.
        TextWatcher oldWatcher = valueWatchers.get(holder);
        if (oldWatcher != null) {
            holder.value.removeTextChangedListener(oldWatcher);
        }
        holder.value.setText(bean.value);

        // Attached only after setText, so the initial fill does not trigger it; afterwards every
        // edit copies the whole text into bean.value.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bean.value = s.toString();
            }
        };
        holder.value.addTextChangedListener(watcher);
        valueWatchers.put(holder, watcher);
    }

    private void bindUnDoneOrderViewHolder(SidePullOptionsViewHolder holder, SidePullOptionsEntity bean, int position) {
        holder.key.setText(bean.key);

        // A new grid manager and options adapter are built on every bind, seeded with
        // bean.selectIndex, so the highlighted choice comes from the item rather than from the
        // recycled view.
        holder.recycler.setLayoutManager(new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false));
        SidePullOptionsAdapter itemTemplateAdapter = new SidePullOptionsAdapter(bean.values);
        itemTemplateAdapter.setIndex(bean.selectIndex);
        itemTemplateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Store the pick in the item first so it survives rebinding, then update this
                // adapter's index and redraw the grid.
                bean.selectIndex = i;
                itemTemplateAdapter.setIndex(i);
                itemTemplateAdapter.notifyDataSetChanged();
            }
        });
        holder.recycler.setAdapter(itemTemplateAdapter);
    }

    private SidePullViewHolder createHomeShopViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_side_pull, viewGroup, false);
        return new SidePullViewHolder(view);
    }

    private SidePullOptionsViewHolder createUnDoneOrderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_side_pull_options, viewGroup, false);
        return new SidePullOptionsViewHolder(view);
    }

    /**
     * Returns the same list the adapter renders, including values entered in the rows.
     */
    public List<ViewModel> getDataList() {
        return list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind is chosen by runtime class: a SidePullEntity gives NORMAL_LAYOUT (1), a
        // SidePullOptionsEntity gives UNDONE_ORDER_LAYOUT (2).
        ViewModel listBean = list.get(position);
        if (listBean instanceof SidePullEntity) {
            return NORMAL_LAYOUT;
        } else if (listBean instanceof SidePullOptionsEntity) {
            return UNDONE_ORDER_LAYOUT;
        }
        return -1;
    }
}
