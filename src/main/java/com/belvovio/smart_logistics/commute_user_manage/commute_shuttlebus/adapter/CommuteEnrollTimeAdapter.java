/*
 * Backs a RecyclerView of time options with single selection, rendering each entity's name and
 * selected flag. setData replaces the rows with the caller's entity references. A tap clears all
 * flags, marks the tapped entity, reports it through OnTimeItemClickListener and rebinds every
 * row. Unlike the station list, no row here is ever disabled.
 */
package com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.commute_user_manage.commute_shuttlebus.entity.SelectEnrollEntity;

import java.util.ArrayList;
import java.util.List;

public class CommuteEnrollTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectEnrollEntity> dataList = new ArrayList<>();
    private Context mContext;

    public CommuteEnrollTimeAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.commute_enroll_time_item, viewGroup, false);
        return new RecyclerHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int i) {
        // Position is reused as the item id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int i) {
        // Ignores foreign holder types and positions beyond dataList, avoiding an index error on
        // an outdated bind.
        if (hd instanceof RecyclerHolder && i < dataList.size()) {
            final RecyclerHolder holder = (RecyclerHolder) hd;
            final SelectEnrollEntity selectItem = dataList.get(i);
            holder.tvTitle.setText(selectItem.name);

            // The unselected and selected rows differ in background drawable and in text colour
            // (primary versus white).
            if (!selectItem.selected) {
                holder.tvTitle.setBackgroundResource(R.drawable.asset_button_corner_hollow_yellow);
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.asset_button_corner_hollow_yellow1);
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_white));
            }

            // Clearing all flags first keeps at most one entry selected; notifyDataSetChanged then
            // repaints every row so old highlights vanish.
            holder.itemView.setOnClickListener(view -> {
                for (SelectEnrollEntity entity : dataList) {
                    entity.selected = false;
                }

                selectItem.selected = true;

                if (onTimeItemClickListener != null) {
                    onTimeItemClickListener.onTimeItemSelected(selectItem);
                }

                notifyDataSetChanged();
            });
        }
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        private RecyclerHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_item_name);
        }
    }

    public void setData(List<SelectEnrollEntity> stations) {
        // Null input leaves the existing rows untouched; the list holds the caller's objects, so
        // selection flags mutate them.
        if (stations != null) {
            dataList.clear();
            dataList.addAll(stations);

            notifyDataSetChanged();
        }
    }

    private OnTimeItemClickListener onTimeItemClickListener;

    public void setOnTimeItemClickListener(OnTimeItemClickListener listener) {
        this.onTimeItemClickListener = listener;
    }

    public interface OnTimeItemClickListener {
        void onTimeItemSelected(SelectEnrollEntity data);
    }
}
