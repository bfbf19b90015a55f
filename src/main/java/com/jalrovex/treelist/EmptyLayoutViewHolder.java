/*
 * Holds the message TextView of an empty-state row, found once when the holder is created so that
 * binding needs no further lookup.
 */
package com.jalrovex.treelist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EmptyLayoutViewHolder extends RecyclerView.ViewHolder {
    public TextView mTvMessage;

    public EmptyLayoutViewHolder(@NonNull View itemView) {
        super(itemView);
        mTvMessage = itemView.findViewById(R.id.tv_layout_empty_view_title);

    }
}
