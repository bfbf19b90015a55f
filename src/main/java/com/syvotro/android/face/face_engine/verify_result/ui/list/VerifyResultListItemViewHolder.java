/*
 * Inflates one result row and shows a view model's id, name, score, capture, candidates and date
 * in its text views. The row number shown is the holder's adapter position at bind time. The click
 * handler reports the position at click time to the adapter's listener.
 */
package com.syvotro.android.face.face_engine.verify_result.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;

public class VerifyResultListItemViewHolder extends RecyclerView.ViewHolder {
    private TextView number;
    private TextView id;
    private TextView name;
    private TextView score;
    private TextView capture;
    private TextView candidate;
    private TextView date;

    /**
     * Looks up each text view once, so every later bind reuses them; the constructor is private,
     * so holders come only from create.
     */
    private VerifyResultListItemViewHolder(@NonNull View itemView) {
        super(itemView);
        number = itemView.findViewById(R.id.number_text_view);
        id = itemView.findViewById(R.id.id_text_view);
        name = itemView.findViewById(R.id.name_text_view);
        score = itemView.findViewById(R.id.score_text_view);
        capture = itemView.findViewById(R.id.capture_text_view);
        candidate = itemView.findViewById(R.id.candidate_text_view);
        date = itemView.findViewById(R.id.date_text_view);
    }

    public static VerifyResultListItemViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.face_engine_library_verify_result_piece_item, parent, false);
        return new VerifyResultListItemViewHolder(view);
    }

    public void bind(VerifyResultListItemViewModel viewModel,
                     VerifyResultListAdapter.OnItemClickListener onItemClickListener) {
        // Shows the adapter position, not the view model's number.
        number.setText(String.valueOf(getAdapterPosition()));
        id.setText(viewModel.getId());
        name.setText(viewModel.getName());
        score.setText(viewModel.getScore());
        capture.setText(viewModel.getCapture());
        candidate.setText(viewModel.getCandidates());
        date.setText(viewModel.getCreateDate());

        // The listener is replaced on every bind. The position is read again on click, so a row
        // shifted by later inserts or removals reports where it is now. Clicks are ignored while
        // the holder has no position or no listener is set.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClicked(position);
                }
            }
        });
    }
}
