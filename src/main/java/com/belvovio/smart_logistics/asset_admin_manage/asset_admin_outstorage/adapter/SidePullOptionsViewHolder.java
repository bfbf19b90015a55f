/*
 * Holds the label and nested grid views of an option row, looked up once when SidePullAdapter
 * inflates item_side_pull_options; the fields are package-private so the adapter in this package
 * binds them directly.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;

public class SidePullOptionsViewHolder extends RecyclerView.ViewHolder {

    TextView key;
    RecyclerView recycler;

    public SidePullOptionsViewHolder(@NonNull View itemView) {
        super(itemView);
        key = itemView.findViewById(R.id.tv_search_key);
        recycler = itemView.findViewById(R.id.item_side_pull_options_recycler);
    }
}
