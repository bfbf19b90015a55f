/*
 * Holds a header row in the verify result detail list. create inflates the header item layout
 * without attaching it to the parent, and bindViewModel writes the header model's valueName into
 * the label text view.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotro.android.face.face_engine.R;

public class VerifyResultDetailHeaderViewHolder extends VerifyResultDetailViewHolder {
    private TextView nameTextView;

    public VerifyResultDetailHeaderViewHolder(View itemView) {
        super(itemView);
        // The label is looked up once here and reused on every bind.
        nameTextView = (TextView) itemView.findViewById(R.id.label_text_view);
    }

    public static VerifyResultDetailHeaderViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.face_engine_library_verify_result_detail_piece_item_header, parent, false);
        return new VerifyResultDetailHeaderViewHolder(view);
    }

    @Override
    public void bindViewModel(VerifyResultDetailViewModel verifyResultDetailViewModel, VerifyResultDetailAdapter.OnItemClickListener listener) {
        // Any other model type leaves the label showing whatever text it had from an earlier bind.
        if (verifyResultDetailViewModel instanceof VerifyResultDetailHeaderViewModel) {
            VerifyResultDetailHeaderViewModel textViewModel = (VerifyResultDetailHeaderViewModel) verifyResultDetailViewModel;
            nameTextView.setText(textViewModel.getValueName());
        }
    }
}
