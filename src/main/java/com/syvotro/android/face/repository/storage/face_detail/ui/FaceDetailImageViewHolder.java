/*
 * Row holder that shows a label and an image fetched by URL through ImageLoader.loadRemote,
 * falling back to a default avatar.
 */
package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class FaceDetailImageViewHolder extends FaceDetailViewHolder {
    private final TextView nameTextView;
    private final ImageView imageView;

    public FaceDetailImageViewHolder(View itemView) {
        super(itemView);
        this.nameTextView = itemView.findViewById(R.id.label_text_view);
        this.imageView = itemView.findViewById(R.id.image_view);
    }

    public static FaceDetailImageViewHolder create(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.face_engine_library_face_detail_piece_image, parent, false);
        return new FaceDetailImageViewHolder(view);
    }

    @Override
    public void bind(FaceDetailViewModel model) {
        // Models of other types are ignored, so the holder keeps whatever it showed before.
        if (model instanceof FaceDetailImageViewModel) {
            FaceDetailImageViewModel imageViewModel = (FaceDetailImageViewModel) model;
            nameTextView.setText(imageViewModel.getName());
            // A null path, or one ending in "aliyuncs.com" or "aliyuncs.com/", gets the default
            // avatar. For example, ".../x.aliyuncs.com/" falls back, while
            // ".../x.aliyuncs.com/a.jpg" is loaded remotely, and so is an empty string.
            if (imageViewModel.getImagePath() != null && !imageViewModel.getImagePath().endsWith("aliyuncs.com") && !imageViewModel.getImagePath().endsWith("aliyuncs.com/")) {
                ImageLoader.loadRemote(imageView, imageViewModel.getImagePath());
            } else {
                imageView.setImageResource(R.mipmap.face_engine_library_face_detail_piece_default_avatar);
            }
        }
    }
}
