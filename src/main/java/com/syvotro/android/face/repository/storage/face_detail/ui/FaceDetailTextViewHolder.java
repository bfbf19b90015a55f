package com.syvotro.android.face.repository.storage.face_detail.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;

/**
 * Label and value row.
 */
public class FaceDetailTextViewHolder extends FaceDetailViewHolder {
    private final TextView nameTextView;
    private final TextView valueTextView;

    public FaceDetailTextViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.label_text_view);
        valueTextView = itemView.findViewById(R.id.value_text_view);
    }

    public static FaceDetailTextViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.face_engine_library_detail_text_item, parent, false);
        return new FaceDetailTextViewHolder(view);
    }

    @Override
    public void bind(FaceDetailViewModel model) {
        if (model instanceof FaceDetailTextViewModel) {
            FaceDetailTextViewModel textViewModel = (FaceDetailTextViewModel) model;
            nameTextView.setText(textViewModel.getValueName());
            valueTextView.setText(textViewModel.getValue());
        }
    }
}
