package com.syvotro.android.face.repository.storage.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;

/**
 * Inflates and binds one row of the face list. It copies text fields of a FaceRepositoryViewModel
 * into its TextViews and turns a tap on the row into a position callback. Instances come only from
 * create, which inflates the row layout against the parent without attaching it, because
 * RecyclerView attaches rows itself.
 */
public class FaceRepositoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView number;
    private final TextView feature;
    private final TextView feature3d;
    private final TextView feature3d2;
    private final TextView isRisk;
    private final TextView name;
    private final TextView feature2;
    private final TextView supplier;
    private TextView contract;
    private TextView gender;

    private FaceRepositoryViewHolder(View itemView) {
        super(itemView);

        number = itemView.findViewById(R.id.number_text_view);
        name = itemView.findViewById(R.id.name_text_view);
        feature = itemView.findViewById(R.id.feature_text_view);
        feature2 = itemView.findViewById(R.id.feature2_text_view);
        feature3d = itemView.findViewById(R.id.feature3d_text_view);
        feature3d2 = itemView.findViewById(R.id.feature3d2_text_view);
        isRisk = itemView.findViewById(R.id.risk_text_view);
        supplier = itemView.findViewById(R.id.supplier_text_view);
    }

    public static FaceRepositoryViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item = inflater.inflate(R.layout.face_engine_library_face_repository_piece_item, parent, false);
        return new FaceRepositoryViewHolder(item);
    }

    public void bind(FaceRepositoryViewModel item, FaceRepositoryAdapter.OnItemClickListener onItemClickListener) {
        // Binds eight fields: number, name, the four feature labels, risk and supplier; the
        // model's contract state, gender and image URL are not shown by this method.
        number.setText(item.getNumber());
        name.setText(item.getName());
        feature.setText(item.getFeature());
        feature2.setText(item.getFeature2());
        feature3d.setText(item.getFeature3d());
        feature3d2.setText(item.getFeature3d2());
        isRisk.setText(item.getIsRisk());
        supplier.setText(item.getSupplierId());

        // The click listener is replaced on every bind, so taps use the listener passed most
        // recently. The position is read at click time rather than bind time, so it stays correct
        // after rows are inserted or removed. -1 is RecyclerView's no-position value, for example
        // while the row is being removed, and such taps are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition != -1) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(adapterPosition);
                    }
                }
            }
        });
    }
}
