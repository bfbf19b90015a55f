/*
 * Backs a RecyclerView of station choices in which at most one entry is highlighted at a time.
 * setData copies the caller's entity references into dataList, and onBindViewHolder paints each
 * row from that entity's selected flag. A tap clears every flag, sets the tapped one, notifies the
 * registered listener and rebinds all rows. Because the references are shared, the selected flags
 * written here are visible to whoever supplied the list.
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

public class CommuteEnrollStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the same entity objects the caller passed to setData, not copies, so flag changes made
     * on click reach the caller's entities.
     */
    private List<SelectEnrollEntity> dataList = new ArrayList<>();
    private Context mContext;

    public CommuteEnrollStationAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.commute_enroll_station_item, viewGroup, false);
        return new RecyclerHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the adapter position, so it changes whenever the list is replaced.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int i) {
        // Skips holders of another type and positions past the current list size, so a stale bind
        // cannot throw.
        if (hd instanceof RecyclerHolder && i < dataList.size()) {
            final RecyclerHolder holder = (RecyclerHolder) hd;
            final SelectEnrollEntity selectItem = dataList.get(i);
            holder.tvTitle.setText(selectItem.name);

            // A row whose index equals the current list size is drawn gray and gets no click
            // handler. For example, with three entries, an entity whose index is 3 is shown
            // disabled.
            if (selectItem.index != dataList.size()) {
                if (!selectItem.selected) {
                    holder.tvTitle.setBackgroundResource(R.drawable.commute_button_corner_hollow_white_18dp);
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                } else {
                    holder.tvTitle.setBackgroundResource(R.drawable.commute_button_corner_hollow_yellow_18dp);
                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_white));
                }

                // Single-select behaviour: every flag is cleared before the tapped one is set, and
                // notifyDataSetChanged then redraws all rows so the previous highlight disappears.
                holder.itemView.setOnClickListener(view -> {
                    for (SelectEnrollEntity entity : dataList) {
                        entity.selected = false;
                    }

                    selectItem.selected = true;

                    if (onStationItemClickListener != null) {
                        onStationItemClickListener.onStationItemSelected(selectItem);
                    }

                    notifyDataSetChanged();
                });
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.commute_button_corner_hollow_gray_18dp);
                holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.textGrayColor));
                // The listener is cleared explicitly because recycled views may still carry a
                // handler from an earlier enabled row.
                holder.itemView.setOnClickListener(null);
            }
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
        // A null argument is ignored and the current rows stay; an empty list clears the adapter.
        if (stations != null) {
            dataList.clear();
            dataList.addAll(stations);

            notifyDataSetChanged();
        }
    }

    private OnStationItemClickListener onStationItemClickListener;

    public void setOnStationItemClickListener(OnStationItemClickListener listener) {
        this.onStationItemClickListener = listener;
    }

    public interface OnStationItemClickListener {
        void onStationItemSelected(SelectEnrollEntity selectEnrollEntity);
    }
}
