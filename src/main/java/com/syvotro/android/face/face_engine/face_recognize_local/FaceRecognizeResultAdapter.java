package com.syvotro.android.face.face_engine.face_recognize_local;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FaceRecognizeResultAdapter extends RecyclerView.Adapter<FaceRecognizeResultViewHolder> {

    private final List<FaceRecognizeResultViewModel> viewModels = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void updateViewModels(List<FaceRecognizeResultViewModel> viewModels) {
        this.viewModels.clear();
        this.viewModels.addAll(viewModels);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FaceRecognizeResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FaceRecognizeResultViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceRecognizeResultViewHolder holder, int position) {
        holder.bind(viewModels.get(position), onItemClickListener);
    }

    @Override
    public int getItemCount() {
        return viewModels.size();
    }
}
