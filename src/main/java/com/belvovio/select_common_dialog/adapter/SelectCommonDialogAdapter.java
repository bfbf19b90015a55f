/*
 * Binds each option model to a text cell in the picker grid and handles taps that change
 * selection. Selected cells get the select drawable and a highlight text color, others the normal
 * ones. A tap changes the selected flags on the shared models, then notifyDataSetChanged redraws
 * every cell so the look follows the new flags.
 */
package com.belvovio.select_common_dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.select_common_dialog.R;
import com.belvovio.select_common_dialog.model.SelectCommonModel;

import java.util.ArrayList;
import java.util.List;

public class SelectCommonDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Its own list, refilled by setData; the elements are the caller's model objects, so flag
     * changes here are seen by SelectCommonDialog.
     */
    private List<SelectCommonModel> dataList = new ArrayList<>();
    private boolean isMmultiply;

    public SelectCommonDialogAdapter(Context context, boolean isMmultiply){
        this.mContext = context;
        this.isMmultiply = isMmultiply;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_common_dialog_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int i) {
        // Skips holders of another type and positions past the end of the list.
        if(hd instanceof RecyclerHolder && i < dataList.size()){
            RecyclerHolder holder= (RecyclerHolder)hd;
            SelectCommonModel selectCommonModel = dataList.get(i);
            if(selectCommonModel == null){
                return;
            }
            holder.tvTitle.setText(selectCommonModel.getName());
            if(selectCommonModel.isSelected()){
                holder.tvTitle.setBackgroundResource(R.drawable.bg_select_common_dialog_item_select);
                holder.tvTitle.setTextColor(Color.parseColor("#FFAD33"));
            }else{
                holder.tvTitle.setBackgroundResource(R.drawable.bg_select_common_dialog_item_normal);
                holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            }

            // The listener captures the model bound at this moment; a rebind sets a new listener.
            holder.itemView.setOnClickListener(view -> {
                if(isMmultiply){
                    // Multi mode with [全部, A, B]: tapping 全部 clears A and B and selects 全部, and
                    // tapping it again keeps it selected rather than toggling.
                    if(selectCommonModel.getName().equals("全部")){
                        for(SelectCommonModel model : dataList){
                            model.setSelected(false);
                        }
                        selectCommonModel.setSelected(true);
                    }else{
                        // Only position 0 is checked for 全部, so tapping A while 全部 is chosen
                        // clears 全部 and toggles A on.
                        if(dataList.get(0).getName().equals("全部")){
                            dataList.get(0).setSelected(false);
                        }
                        // A second tap on a chosen item clears it, so multi mode can end with
                        // nothing selected.
                        selectCommonModel.setSelected(!selectCommonModel.isSelected());
                    }
                }else{
                    // Single mode clears every flag and selects the tapped item, so tapping the
                    // chosen item again keeps it chosen.
                    for(SelectCommonModel model : dataList){
                        model.setSelected(false);
                    }
                    selectCommonModel.setSelected(true);
                }
                // Several flags may change in one tap, so every cell is rebound rather than only
                // the tapped one.
                notifyDataSetChanged();
            });
        }
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        private RecyclerHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_select_common_dialog_item_name);
        }
    }

    public void setData(List<SelectCommonModel> dataList) {
        // A null list is ignored and the previous items remain; otherwise the old items are
        // replaced by the new ones in order.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

}
