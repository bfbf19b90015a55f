/*
 * Keeps its own list of row view models for a RecyclerView and binds each one to a row holder made
 * by VerifyResultListItemViewHolder.create. Rows can be replaced, appended, or cut off from an
 * offset. Each change sends the matching notification, so only the affected range is redrawn.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VerifyResultListAdapter extends RecyclerView.Adapter {

    private List<VerifyResultListItemViewModel> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Copies the items into the internal list instead of keeping the caller's list, so later
     * changes to that list do not reach the adapter.
     */
    public void setData(List<VerifyResultListItemViewModel> data){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current end; with 20 rows and 20 new ones, it notifies an insertion of 20
     * rows at position 20.
     */
    public void addData(List<VerifyResultListItemViewModel> data) {
        int previousDataSize = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(previousDataSize, data.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VerifyResultListItemViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VerifyResultListItemViewHolder itemViewHolder = (VerifyResultListItemViewHolder)holder;
        VerifyResultListItemViewModel itemViewModel = data.get(position);
        // The listener is handed over at bind time, so a listener set later only reaches rows
        // bound after that.
        itemViewHolder.bind(itemViewModel, onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public VerifyResultListItemViewModel getItem(int position){
        return data.get(position);
    }

    /**
     * Removes every row at index start and beyond, walking backwards so the remaining indices stay
     * valid; with 45 rows and start 20 it removes 25 rows and notifies that range. Does nothing
     * when start is at or past the end.
     */
    public void removeFrom(int start){
        if(data.size() > start){
            int count = 0;
            for(int i = data.size() - 1; i >= start; i--){
                data.remove(i);
                count++;
            }
            notifyItemRangeRemoved(start, count);
        }
    }
}
