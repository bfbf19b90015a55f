/*
 * Holds a row that loads its picture through ImageLoader.loadOss, using the same layout as the
 * other image holders. The search icon is always hidden, and a null path shows the default avatar
 * instead of calling the loader.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class VerifyResultDetailOssImageViewHolder extends VerifyResultDetailViewHolder {
    private TextView nameTextView;
    private ImageView imageView;
    private ImageView searchIconImageView;

    public VerifyResultDetailOssImageViewHolder(View itemView) {
        super(itemView);
        nameTextView = (TextView) itemView.findViewById(R.id.label_text_view);
        imageView = (ImageView) itemView.findViewById(R.id.image_view);
        searchIconImageView = (ImageView) itemView.findViewById(R.id.search_icon);
    }

    public static VerifyResultDetailOssImageViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_verify_result_detail_piece_image, parent, false);
        return new VerifyResultDetailOssImageViewHolder(view);
    }

    @Override
    public void bindViewModel(VerifyResultDetailViewModel verifyResultDetailViewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        // Models of any other type leave the row as it was.
        if (verifyResultDetailViewModel instanceof VerifyResultDetailOssImageViewModel) {
            // Visibility is set on each bind rather than once, so the hidden state does not depend
            // on the layout's default; GONE also frees the icon's space.
            searchIconImageView.setVisibility(View.GONE);
            VerifyResultDetailOssImageViewModel imageViewModel = (VerifyResultDetailOssImageViewModel) verifyResultDetailViewModel;
            nameTextView.setText(imageViewModel.getName());
            // Only null selects the default avatar; an empty string is still passed to loadOss.
            if (imageViewModel.getImagePath() != null) {
                ImageLoader.loadOss(imageView, imageViewModel.getImagePath());
            } else {
                imageView.setImageResource(R.mipmap.face_engine_library_verify_result_detail_piece_default_avatar);
            }
        }
    }
}
