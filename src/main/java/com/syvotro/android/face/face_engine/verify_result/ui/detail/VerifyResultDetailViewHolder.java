/*
 * Base row holder for the detail list that records the bound row and listener and forwards taps
 * and long presses to that listener along with the current adapter position. Subclasses draw the
 * row in bindViewModel, which bind calls after storing both values.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class VerifyResultDetailViewHolder extends RecyclerView.ViewHolder {
    private VerifyResultDetailViewModel viewModel;
    private VerifyResultDetailAdapter.OnItemClickListener listener;

    public VerifyResultDetailViewHolder(View itemView) {
        super(itemView);
        // The listeners are attached once and read the fields at tap time, so rebinding a recycled
        // holder changes what they report without attaching them again.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // A tap is skipped when no listener is bound or when the holder has no adapter
                // position, for example while its item is being removed.
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                listener.onItemClick(position, viewModel);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    // Returns true even when the tap is skipped, so every long press is consumed.
                    return true;
                }
                listener.onItemLongClick(position, viewModel);
                return true;
            }
        });
    }

    public void bind(VerifyResultDetailViewModel viewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
        bindViewModel(viewModel, listener);
    }

    protected abstract void bindViewModel(VerifyResultDetailViewModel viewModel, VerifyResultDetailAdapter.OnItemClickListener listener);
}
