/*
 * Renders a row of quick-access tiles from HomeItemModel objects using the
 * quick_home_function_piece_item layout. A model with a modelId of 0 or more is drawn as a normal
 * tile with a title and an icon. A model with a negative modelId is drawn as an add button, with
 * the title and icon hidden and ivAdd shown. Whatever the mode, the model's own click listener is
 * placed on the whole row, or cleared when the model has none. setData and clear change the
 * backing list and then call notifyDataSetChanged, and getDataList returns that same list.
 */
package com.belvovio.smart_logistics.main.child_piece.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @任务描述: 功能占位
 */


public class HomeQuickItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The backing list shared by getItemCount, onBindViewHolder and the click lookup. Only its
     * contents change and the reference stays the same.
     */
    private List<HomeItemModel> dataList = new ArrayList<>();

    private Context mContext; // 上下文对象
    private onRecyclerItemClickerListener mListener;

    /**
     * 带参构造方法
     *
     */
    public HomeQuickItemAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.quick_home_function_piece_item, parent, false); // 加载布局
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row indexes, so they are not stable across insertions or removals.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        // Binding is skipped for a holder of another type or a position past the end of the list.
        if (hd instanceof RecyclerHolder && position < dataList.size()) {
            RecyclerHolder holder = (RecyclerHolder) hd;

            HomeItemModel homeItemModel = dataList.get(position);

            if (homeItemModel != null){
                // modelId 为负时展示添加按钮
                if (homeItemModel.getModelId() > -1){
                    holder.ivAdd.setVisibility(View.GONE);
                    // Visibility is set to VISIBLE only here. An empty title leaves the TextView
                    // in whatever state the holder already had, which may be GONE from an earlier
                    // add-button bind.
                    if (!TextUtils.isEmpty(homeItemModel.getTitle())){
                        holder.tvTitle.setVisibility(View.VISIBLE);
                        holder.tvTitle.setText(homeItemModel.getTitle());
                    }
                    // Likewise, an icon id of 0 or less leaves ivIcon's visibility and drawable
                    // unchanged.
                    if (homeItemModel.getIconId() > 0){
                        holder.ivIcon.setVisibility(View.VISIBLE);
                        holder.ivIcon.setImageResource(homeItemModel.getIconId());
                    }
                } else {
                    // In add-button mode both title and icon are hidden, so only ivAdd is visible
                    // in the tile.
                    holder.tvTitle.setVisibility(View.GONE);
                    holder.ivIcon.setVisibility(View.GONE);
                    holder.ivAdd.setVisibility(View.VISIBLE);
                }

                // The click handler comes from the model in both modes. A null handler is set
                // explicitly so a recycled row loses its old one.
                if (homeItemModel.getListener() != null){
                    holder.itemView.setOnClickListener(homeItemModel.getListener());
                } else {
                    holder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * 设置的recycler的监听器
     *
     * @param listener 监听器
     */
    public void setItemListener(onRecyclerItemClickerListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置数据
     */
    public void setData(List<HomeItemModel> dataList) {
        // A null argument keeps the existing tiles and triggers no refresh.
        if (dataList != null) {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取全部的数据
     *
     * @return 数据集合
     */
    public List<HomeItemModel> getDataList() {
        return this.dataList;
    }

    /**
     * 清空数据集合
     */
    public void clear() {
        if (dataList != null)
            dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取条目的监听器
     *
     * @param position 具体的条目索引
     * @return 单击事件
     */
    private View.OnClickListener getOnClickListener(final int position) {
        // The listener looks up dataList at click time using the position captured when it was
        // created.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null && v != null) {
                    mListener.onRecyclerItemClick(v, dataList.get(position), position);
                }
            }
        };
    }

    /**
     * @任务描述 -- Adapter的RecyclerHoler
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;
        ImageView ivAdd;
        View viewItem;

        /**
         * The views are found once per inflated row by their ids in the quick item layout.
         */
        private RecyclerHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_quick_home_icon);
            tvTitle = itemView.findViewById(R.id.tv_quick_home_title);
            ivAdd = itemView.findViewById(R.id.iv_quick_home_add);
            viewItem = itemView.findViewById(R.id.view_quick_home_item);
        }
    }

    /**
     * 获取侦听器方法
     */
    public interface onRecyclerItemClickerListener {

        /**
         * 获取侦听器方法 -- 单击事件
         *
         * @param view     控件
         * @param object   点击对象
         * @param position 位置索引
         */
        void onRecyclerItemClick(View view, Object object, int position);
    }
}
