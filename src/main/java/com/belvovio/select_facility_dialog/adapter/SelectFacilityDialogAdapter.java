/*
 * Binds a list of facility models to grid cells that show each name, and marks selected ones with
 * a highlighted background and text color. Clicking a cell flips the selected flag on that model
 * in the very list passed to setData and redraws every cell, so the owner of that list sees the
 * change directly.
 */
package com.belvovio.select_facility_dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.select_facility_dialog.R;
import com.belvovio.select_facility_dialog.model.FacilityModel;

import java.util.List;

public class SelectFacilityDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        private RecyclerHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_select_facility_dialog_item_title);
        }
    }

    private Context mContext;

    /**
     * Held by reference and null until setData receives a non-null list, which must happen before
     * the RecyclerView asks for the item count.
     */
    private List<FacilityModel> dataList;

    public SelectFacilityDialogAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_facility_dialog_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just the positions.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, final int position) {
        // Skips any holder of another type and any position past the end of the list. A null model
        // leaves the cell as it was bound before.
        if (hd instanceof RecyclerHolder && position < dataList.size()) {
            RecyclerHolder holder = (RecyclerHolder) hd;
            final FacilityModel facilityModel = dataList.get(position);
            if (facilityModel != null) {
                // Appending an empty string turns a null name into the text "null".
                holder.tvTitle.setText(facilityModel.getResourceName() + "");
                //刷新初始化设备项的状态
                if (facilityModel.isSelected()) {
                    holder.tvTitle.setBackgroundResource(R.drawable.bg_select_facility_dialog_item_select);
                    holder.tvTitle.setTextColor(Color.parseColor("#FFAD33"));
                } else {
                    holder.tvTitle.setBackgroundResource(R.drawable.bg_select_facility_dialog_item_normal);
                    holder.tvTitle.setTextColor(Color.parseColor("#333333"));
                }
                // The listener captures the model, not the position, and each rebind of this
                // holder replaces it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //切换设备项选择状态
                        facilityModel.setSelected(!facilityModel.isSelected());
                        // Redraws all cells rather than only the tapped one.
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public void setData(List<FacilityModel> dataList) {
        // A null list is ignored, and the current one is kept.
        if (dataList != null) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }
}
