/*
 * Holds the label and editable field of a text filter row, looked up once when SidePullAdapter
 * inflates item_side_pull; the adapter fills both and attaches its text watcher to the field.
 */
package com.belvovio.smart_logistics.asset_admin_manage.asset_admin_outstorage.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;

public class SidePullViewHolder extends RecyclerView.ViewHolder {

    TextView key;
    EditText value;

    public SidePullViewHolder(@NonNull View itemView) {
        super(itemView);
        key = itemView.findViewById(R.id.tv_search_key);
        value = itemView.findViewById(R.id.ed_search_value);
    }
}
