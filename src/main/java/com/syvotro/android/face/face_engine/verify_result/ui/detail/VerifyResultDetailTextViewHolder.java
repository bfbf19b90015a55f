package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;

/**
 * Label and value row.
 */
public class VerifyResultDetailTextViewHolder extends VerifyResultDetailViewHolder {
    private final TextView nameTextView;
    private final TextView valueTextView;

    public VerifyResultDetailTextViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.label_text_view);
        valueTextView = itemView.findViewById(R.id.value_text_view);
    }

    public static VerifyResultDetailTextViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.face_engine_library_detail_text_item, parent, false);
        return new VerifyResultDetailTextViewHolder(view);
    }

    @Override
    protected void bindViewModel(VerifyResultDetailViewModel viewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        if (viewModel instanceof VerifyResultDetailTextViewModel) {
            VerifyResultDetailTextViewModel textViewModel = (VerifyResultDetailTextViewModel) viewModel;
            nameTextView.setText(textViewModel.getValueName());
            valueTextView.setText(textViewModel.getValue());
        }
    }
}
