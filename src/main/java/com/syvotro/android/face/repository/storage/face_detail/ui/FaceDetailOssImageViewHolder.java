/*
 * Row holder that shows a label and an image loaded by OSS key through ImageLoader.loadOss; it
 * uses the same layout as the URL image row.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class FaceDetailOssImageViewHolder extends FaceDetailViewHolder {
    private final TextView nameTextView;
    private final ImageView imageView;

    public FaceDetailOssImageViewHolder(View itemView) {
        super(itemView);
        this.nameTextView = itemView.findViewById(R.id.label_text_view);
        this.imageView = itemView.findViewById(R.id.image_view);
    }

    public static FaceDetailOssImageViewHolder create(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.face_engine_library_face_detail_piece_image, parent, false);
        return new FaceDetailOssImageViewHolder(view);
    }

    @Override
    public void bind(FaceDetailViewModel model) {
        // Models of other types are ignored, so the holder keeps its previous contents.
        if (model instanceof FaceDetailOssImageViewModel) {
            FaceDetailOssImageViewModel imageViewModel = (FaceDetailOssImageViewModel) model;
            nameTextView.setText(imageViewModel.getName());
            // A null or empty key shows the default avatar; any other key is passed to loadOss.
            if (imageViewModel.getOssKey() != null && imageViewModel.getOssKey().length() > 0) {
                ImageLoader.loadOss(imageView, imageViewModel.getOssKey());
            } else {
                imageView.setImageResource(R.mipmap.face_engine_library_face_detail_piece_default_avatar);
            }
        }
    }
}
