/*
 * Holds a row that loads a local file through ImageLoader.loadLocal into the shared image layout.
 * Unlike the other image holders, it shows the search icon when a path is present and falls back
 * to the default avatar when the path is null.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class VerifyResultDetailLocalImageViewHolder extends VerifyResultDetailViewHolder {
    private TextView nameTextView;
    private ImageView imageView;
    private ImageView searchIconImageView;

    public VerifyResultDetailLocalImageViewHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.label_text_view);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        searchIconImageView = (ImageView) itemView.findViewById(R.id.search_icon);
    }

    public static VerifyResultDetailLocalImageViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_verify_result_detail_piece_image, parent, false);
        return new VerifyResultDetailLocalImageViewHolder(view);
    }

    @Override
    public void bindViewModel(VerifyResultDetailViewModel verifyResultDetailViewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        // Any other model type leaves the row unchanged.
        if (verifyResultDetailViewModel instanceof VerifyResultDetailLocalImageViewModel) {
            VerifyResultDetailLocalImageViewModel imageViewModel = (VerifyResultDetailLocalImageViewModel) verifyResultDetailViewModel;
            nameTextView.setText(imageViewModel.getName());
            // Both branches set the icon visibility, because a reused holder may still carry the
            // state of its previous row.
            if (imageViewModel.getImagePath() != null) {
                searchIconImageView.setVisibility(View.VISIBLE);
                ImageLoader.loadLocal(imageView, imageViewModel.getImagePath());
            } else {
                // INVISIBLE hides the icon but keeps its space, so the row layout matches the one
                // used when a path is present.
                searchIconImageView.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.mipmap.face_engine_library_verify_result_detail_piece_default_avatar);
            }
        }
    }
}
