package com.syvotro.android.face.face_engine.verify_identity.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.face.face_engine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One box per digit the identity number can have, the digits typed so far filled in from the
 * left.
 */
public class NumberAdapter extends RecyclerView.Adapter<NumberViewHolder> {

    private final int maxNumber;

    private final List<String> numbers = new ArrayList<>();

    public NumberAdapter(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers.clear();
        this.numbers.addAll(numbers);
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.face_engine_library_verify_identity_number_item, parent, false);
        return new NumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
        holder.numberText.setText(position < numbers.size() ? numbers.get(position) : "");
    }

    @Override
    public int getItemCount() {
        return Math.max(maxNumber, numbers.size());
    }
}
