/*
 * Feeds a RecyclerView a list of detail view models, using each model's ItemViewType ordinal as
 * the view type and building the matching holder for it. Header, image, local image, text and oss
 * image types each have a holder. Binding passes the model and the click listener to the holder's
 * bind. setData replaces the whole list and redraws every row.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VerifyResultDetailAdapter extends RecyclerView.Adapter {

    private List<VerifyResultDetailViewModel> data = new ArrayList<>();
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each model's isViewType compares against the same ordinal its getItemViewType returns; a
        // type that matches none of them yields null.
        if (VerifyResultDetailImageViewModel.isViewType(viewType)) {
            return VerifyResultDetailImageViewHolder.create(parent);
        } else if (VerifyResultDetailLocalImageViewModel.isViewType(viewType)) {
            return VerifyResultDetailLocalImageViewHolder.create(parent);
        } else if (VerifyResultDetailTextViewModel.isViewType(viewType)) {
            return VerifyResultDetailTextViewHolder.create(parent);
        } else if (VerifyResultDetailHeaderViewModel.isViewType(viewType)) {
            return VerifyResultDetailHeaderViewHolder.create(parent);
        } else if (VerifyResultDetailOssImageViewModel.isViewType(viewType)) {
            return VerifyResultDetailOssImageViewHolder.create(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VerifyResultDetailViewHolder)holder).bind(data.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        VerifyResultDetailViewModel viewModel = data.get(position);
        return viewModel.getItemViewType().ordinal();
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    public void setData(List<? extends VerifyResultDetailViewModel> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, VerifyResultDetailViewModel verifyResultDetailViewModel);

        void onItemLongClick(int position, VerifyResultDetailViewModel verifyResultDetailViewModel);
    }
}
