/*
 * Shows a list of titled, dated steps as RecyclerView rows, each with a circle icon and two
 * connector lines. The caller fills the public datas list and calls setClolr to choose the two
 * icon backgrounds. onBindViewHolder then sets the connector lines from the row's position in
 * datas: line1 is hidden on the first row and line2 on the last.
 */
package com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.dormitory_approval.approval_dormitory.list.entity.StepDateEntity;

import java.util.ArrayList;
import java.util.List;

public class StepDateAdapter extends RecyclerView.Adapter<StepDateAdapter.MyViewHolder> {

    /**
     * Owned and filled by the caller. The adapter never calls a notify method, so whoever changes
     * this list must notify the adapter.
     */
    public List<StepDateEntity> datas = new ArrayList<>();

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.step_date_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.step_date_item_title.setText(datas.get(position).title);
        // The date is shown after a fixed label; a null date appears as the text "null" through
        // string concatenation.
        holder.step_date_item_date.setText("时间:" + datas.get(position).date);

        // Each branch sets both lines because recycled rows may keep the visibility of an earlier
        // position. With three items, position 0 shows only line2, 1 shows both and 2 shows only
        // line1; a single item shows neither.
        if (datas.size() == 1) {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        } else if (position == 0) {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
        } else if (position == datas.size() - 1) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
        } else {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        }

        // Only the first row gets color1; every later row gets color2.
        if (position == 0) {
            holder.icon_circle.setBackgroundResource(color1);
        } else {
            holder.icon_circle.setBackgroundResource(color2);
        }
    }

    /**
     * Background resource ids set by setClolr. Both stay 0 until it is called, so call it before
     * rows bind.
     */
    private int color1;
    private int color2;

    public void setClolr(int blue_circle, int blue_circle1) {
        color1 = blue_circle;
        color2 = blue_circle1;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView step_date_item_title;
        TextView step_date_item_date;
        View line1;
        View line2;
        View icon_circle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            step_date_item_title = itemView.findViewById(R.id.step_date_item_title);
            step_date_item_date = itemView.findViewById(R.id.step_date_item_date);
            line1 = itemView.findViewById(R.id.line1);
            line2 = itemView.findViewById(R.id.line2);
            icon_circle = itemView.findViewById(R.id.icon_circle);
        }
    }
}
