package com.syvotro.android.face.face_engine.verify_identity.choose_face;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFaceAdapter extends RecyclerView.Adapter<ChooseFaceViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<ChooseFaceViewModel> items = new ArrayList<>();

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void showItems(List<ChooseFaceViewModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChooseFaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ChooseFaceViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseFaceViewHolder holder, int position) {
        holder.bind(items.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
