/*
 * Base holder that lets the adapter bind any row model through one call; each subclass checks the
 * model type itself.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FaceDetailViewHolder extends RecyclerView.ViewHolder {
    public FaceDetailViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(FaceDetailViewModel model);
}
