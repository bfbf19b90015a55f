/*
 * Holds an image row that loads its picture through ImageLoader.loadRemote. It shares its layout
 * with the local and oss image holders. Here the search icon is always hidden, and a null path
 * shows the default avatar.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class VerifyResultDetailImageViewHolder extends VerifyResultDetailViewHolder {
    private TextView nameTextView;
    private ImageView imageView;
    private ImageView searchIconImageView;

    /**
     * The three child views are looked up once, so each bind only updates them.
     */
    public VerifyResultDetailImageViewHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.label_text_view);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        searchIconImageView = (ImageView) itemView.findViewById(R.id.search_icon);
    }

    public static VerifyResultDetailImageViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_verify_result_detail_piece_image, parent, false);
        return new VerifyResultDetailImageViewHolder(view);
    }

    @Override
    public void bindViewModel(VerifyResultDetailViewModel verifyResultDetailViewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        if (verifyResultDetailViewModel instanceof VerifyResultDetailImageViewModel) {
            // Visibility is set on each bind rather than once, so the hidden state does not depend
            // on the layout's default; GONE also removes the icon's space from the row.
            searchIconImageView.setVisibility(View.GONE);
            VerifyResultDetailImageViewModel imageViewModel = (VerifyResultDetailImageViewModel) verifyResultDetailViewModel;
            nameTextView.setText(imageViewModel.getName());
            // Only null selects the default avatar; an empty string is still passed to the loader.
            if (imageViewModel.getImagePath() != null) {
                ImageLoader.loadRemote(imageView, imageViewModel.getImagePath());
            } else {
                imageView.setImageResource(R.mipmap.face_engine_library_verify_result_detail_piece_default_avatar);
            }
        }
    }
}
