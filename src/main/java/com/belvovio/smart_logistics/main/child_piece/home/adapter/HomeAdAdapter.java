/*
 * Shows advertisement images in a RecyclerView, one home_ad_item row per HomeAdModel, with each
 * row's ImageView filled from the model's image resource id through ImageLoader. All rows read
 * from one internal list. setData replaces that list's contents and clear empties it, and both
 * then call notifyDataSetChanged so the RecyclerView rebinds. getDataList hands out that same list
 * instance, so edits made through it are not announced to the RecyclerView until one of those
 * methods or another notify call runs.
 */
package com.belvovio.smart_logistics.main.child_piece.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotro.android.image_loader.ImageLoader;
import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.home.model.HomeAdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @任务描述: 首页广告占位
 */


public class HomeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once and never reassigned, so setData and clear change its contents in place while
     * getItemCount and onBindViewHolder keep reading the same object.
     */
    private List<HomeAdModel> dataList = new ArrayList<>();

    private Context mContext; // 上下文对象
    private onRecyclerItemClickerListener mListener;

    /**
     * 带参构造方法
     *
     */
    public HomeAdAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params resolve against it, and attachToRoot is
        // false because RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_ad_item, parent, false); // 加载布局
        return new RecyclerHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hd, int position) {
        if (hd != null){
            RecyclerHolder holder = (RecyclerHolder) hd;

            // The position comes from RecyclerView and stays below getItemCount, which is the size
            // of this same list.
            HomeAdModel homeAdModel = dataList.get(position);

            // The image is loaded from the model's resource id rather than a URL.
            ImageLoader.load(holder.ivIcon, homeAdModel.getImgResourceId());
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
    public void setData(List<HomeAdModel> dataList) {
        // A null argument is ignored, so the previously shown ads stay in place and no refresh is
        // triggered.
        if (dataList != null) {
            this.dataList.clear();
            // Only the element references are copied, so later additions or removals on the
            // caller's list do not reach this adapter.
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取全部的数据
     *
     * @return 数据集合
     */
    public List<HomeAdModel> getDataList() {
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
        // The position is fixed when the listener is created, and the model is looked up in
        // dataList only when the click happens.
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

        private RecyclerHolder(View itemView) {
            super(itemView);
            // The lookup runs once per inflated row, so rebinding a recycled holder does not
            // search the view tree again.
            ivIcon = itemView.findViewById(R.id.iv_home_ad_item);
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
