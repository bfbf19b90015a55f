/*
 * Builds a grid or list of home feature tiles from HomeItemModel objects, each tile inflated from
 * home_piece_item with a title, a main icon and a bottom icon. onBindViewHolder copies the fields
 * of one model into a recycled holder and installs the model's own click listener on the whole
 * row. setData replaces the backing list and clear empties it, and both then call
 * notifyDataSetChanged. getDataList returns the backing list itself. Because holders are reused,
 * each bind sets or clears the title visibility, the bottom icon and the click listener
 * explicitly, so values from an earlier item are not carried over.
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


public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The single backing list read by getItemCount and onBindViewHolder. Its contents are replaced
     * by setData and emptied by clear.
     */
    private List<HomeItemModel> dataList = new ArrayList<>();

    private Context mContext; // 上下文对象
    private onRecyclerItemClickerListener mListener;

    /**
     * 带参构造方法
     *
     */
    public HomeItemAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView requires.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_piece_item, parent, false); // 加载布局
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it moves when earlier items are inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        // The instanceof check and the bounds check make a foreign holder or a stale position skip
        // binding instead of throwing.
        if (hd instanceof RecyclerHolder && position < dataList.size()) {
            RecyclerHolder holder = (RecyclerHolder) hd;

            HomeItemModel homeItemModel = dataList.get(position);

            // A null model leaves the holder exactly as its previous bind left it.
            if (homeItemModel != null){
                // An empty or null title hides the TextView, so the tile shows only its icons.
                if (!TextUtils.isEmpty(homeItemModel.getTitle())){
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string passes a String to setText.
                    holder.tvTitle.setText("" + homeItemModel.getTitle());
                } else {
                    holder.tvTitle.setVisibility(View.GONE);
                }
                // Only ids above 0 are applied. An id of 0 or less leaves ivIcon with whatever
                // drawable it already had.
                if (homeItemModel.getIconId() > 0){
                    holder.ivIcon.setImageResource(homeItemModel.getIconId());
                }
                // An id of 0 or less clears the bottom image with null, so a reused holder does
                // not show the previous item's bottom icon.
                if (homeItemModel.getBottomIconId() > 0) {
                    holder.bottom.setImageResource(homeItemModel.getBottomIconId());
                } else {
                    holder.bottom.setImageDrawable(null);
                }

                // Each tile's click behaviour is carried by its model. Setting null removes a
                // listener left on a recycled row from an earlier item.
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
        // A null list is ignored and the current tiles stay. Otherwise the contents are replaced
        // and the whole list is redrawn.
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
        // The captured position is resolved against dataList at click time, so the clicked object
        // is whatever currently sits at that index.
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
        View llRoot;
        ImageView bottom;

        /**
         * The four views are looked up once per inflated row by their ids in the item layout.
         */
        private RecyclerHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_home_piece_item_icon);
            tvTitle = itemView.findViewById(R.id.tv_home_piece_item_title);
            llRoot = itemView.findViewById(R.id.ll_home_piece_item_root);
            bottom = itemView.findViewById(R.id.iv_function_piece_item_icon_bottom);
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
