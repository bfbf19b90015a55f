/*
 * Backs a RecyclerView with an in-memory list of face view models. The list can be replaced whole,
 * extended by appending a page, or trimmed from the tail, and each change is followed by the
 * matching adapter notification. Rows are built and bound by FaceRepositoryViewHolder, which
 * reports taps by adapter position through the listener set here.
 */
package com.syvotro.android.face.repository.storage.ui;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FaceRepositoryAdapter extends RecyclerView.Adapter {

    private final List<FaceRepositoryViewModel> data = new ArrayList<>();

    public void setData(List<FaceRepositoryViewModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * New rows go after the current end, so the inserted range starts at the old size: 20 rows
     * plus 10 new ones notifies (20, 10).
     */
    public void addData(List<FaceRepositoryViewModel> data) {
        int previousSize = this.data.size();
        this.data.addAll(data);
        notifyItemRangeInserted(previousSize, this.data.size() - previousSize);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FaceRepositoryViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FaceRepositoryViewHolder faceRepositoryViewHolder = (FaceRepositoryViewHolder) holder;
        // The listener may still be null if setOnItemClickListener has not been called; the holder
        // checks for null before using it.
        faceRepositoryViewHolder.bind(data.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(int index);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Keeps only the first size rows. It removes from the end so lower indices stay valid while
     * removing: 25 rows with size 20 removes indices 24 down to 20 and notifies (20, 5). Nothing
     * happens when size is at or above the row count.
     */
    public void removeData(int size) {
        if (data.size() > size) {
            int count = 0;
            for (int i = data.size() - 1; i >= size; i--) {
                data.remove(i);
                count++;
            }
            notifyItemRangeRemoved(size, count);
        }
    }

    public FaceRepositoryViewModel getItem(int position) {
        return data.get(position);
    }
}
