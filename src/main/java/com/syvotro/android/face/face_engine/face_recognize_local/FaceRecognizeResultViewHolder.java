/*
 * Holds one row of the search result list: photo, name and score, plus the click listener given at
 * bind time. bind fills the row from a view model and picks how to load the photo, and a tap
 * reports the row's adapter position.
 */
package com.syvotro.android.face.face_engine.face_recognize_local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;
import com.syvotro.android.image_loader.ImageLoader;

public class FaceRecognizeResultViewHolder extends RecyclerView.ViewHolder {

    private ImageView userPhotoImageView;

    private TextView nameTextView;

    private TextView scoreTextView;

    private OnItemClickListener onItemClickListener;

    public FaceRecognizeResultViewHolder(@NonNull View itemView) {
        super(itemView);

        userPhotoImageView = itemView.findViewById(R.id.image_view);

        nameTextView = itemView.findViewById(R.id.name_text_view);

        scoreTextView = itemView.findViewById(R.id.score_text_view);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = getAdapterPosition();
                // A position below zero means the row is no longer bound to adapter data, so the
                // tap is ignored.
                if (onItemClickListener != null && adapterPosition >= 0) {
                    onItemClickListener.onItemClick(adapterPosition);
                }
            }
        });
    }

    public static FaceRecognizeResultViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_face_recognize_local_result_item, parent, false);
        return new FaceRecognizeResultViewHolder(view);
    }

    public void bind(FaceRecognizeResultViewModel viewModel, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

        nameTextView.setText(viewModel.getUsername());

        scoreTextView.setText(viewModel.getScore());

        // Resetting to the default avatar first keeps a reused row from showing an earlier photo,
        // and the avatar stays when no load starts.
        userPhotoImageView.setImageResource(R.mipmap.face_engine_library_face_detail_piece_default_avatar);
        if (viewModel.isOssImage()) {
            // OSS paths are loaded only when non-empty.
            if(viewModel.getImagePath() != null && viewModel.getImagePath().length() > 0){
                ImageLoader.loadOss(userPhotoImageView, viewModel.getImagePath());
            }
        } else {
            // A URL ending in the bare aliyuncs.com host, with or without a trailing slash, names
            // no image, so it is skipped and the default avatar remains.
            if (viewModel.getImagePath() != null && !viewModel.getImagePath().endsWith("aliyuncs.com") && !viewModel.getImagePath().endsWith("aliyuncs.com/")) {
                ImageLoader.loadRemote(userPhotoImageView, viewModel.getImagePath());
            }

        }
    }

}
