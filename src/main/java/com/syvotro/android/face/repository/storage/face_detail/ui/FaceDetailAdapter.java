/*
 * RecyclerView adapter for detail rows. getItemViewType returns each row model's ItemViewType
 * ordinal, onCreateViewHolder maps that number back to the matching holder, and onBindViewHolder
 * passes the model to the holder's bind.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FaceDetailAdapter extends RecyclerView.Adapter {
    private final List<FaceDetailViewModel> data = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (FaceDetailImageViewModel.isViewType(viewType)) {
            return FaceDetailImageViewHolder.create(parent);
        } else if (FaceDetailTextViewModel.isViewType(viewType)) {
            return FaceDetailTextViewHolder.create(parent);
        } else if (FaceDetailOssImageViewModel.isViewType(viewType)) {
            return FaceDetailOssImageViewHolder.create(parent);
        }
        // An ordinal that matches none of the three row types yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FaceDetailViewHolder) holder).bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemViewType().ordinal();
    }

    /**
     * Replaces the whole list and refreshes every row.
     */
    public void setData(List<? extends FaceDetailViewModel> newData) {
        this.data.clear();
        this.data.addAll(newData);
        notifyDataSetChanged();
    }
}
