/*
 * RecyclerView adapter that renders function tiles for both grids of the quick-function editor. It
 * keeps two lists: allList, the full set passed to setData, and dataList, the rows actually shown.
 * notifyShit and initShit rebuild dataList from allList according to each model's status. In edit
 * (transformable) mode tile clicks are switched off, and a status button lets the owner add or
 * remove items through OnFunctionStatusClick. Callers also change dataList directly through
 * getDataList and then notify.
 */
package com.belvovio.smart_logistics.main.child_piece.qucik_function.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovio.smart_logistics.R;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionItemHolder;
import com.belvovio.smart_logistics.main.child_piece.function.adapter.FunctionStatus;
import com.belvovio.smart_logistics.main.child_piece.function.model.FunctionItemModel;

import java.util.ArrayList;
import java.util.List;

public class QuickFunctionItemAdapter extends RecyclerView.Adapter<FunctionItemHolder> {

    private Context mContext;

    /**
     * Full set from the last setData call; the filtering methods never change it.
     */
    private List<FunctionItemModel> allList = new ArrayList<>();
    private List<FunctionItemModel> dataList = new ArrayList<>();

    private boolean isTransformable;

    private OnFunctionStatusClick onStatusClickListener;

    public QuickFunctionItemAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public FunctionItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.quick_function_piece_item, parent, false);
        return new FunctionItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(FunctionItemHolder holder, int position) {
        FunctionItemModel functionItemModel = dataList.get(position);
        if (functionItemModel != null) {
            // The concatenation turns a null title into the text "null" instead of failing.
            holder.title.setText("" + functionItemModel.getTitle());
            if (functionItemModel.getIconId() > 0) {
                holder.icon.setImageResource(functionItemModel.getIconId());
            }
            // The bottom badge is cleared when absent, so a recycled row does not keep another
            // item's badge.
            if (functionItemModel.getBottomIconId() > 0) {
                holder.bottom.setImageResource(functionItemModel.getBottomIconId());
            } else {
                holder.bottom.setImageDrawable(null);
            }
            // 可以排序时 不加点击事件
            if (isTransformable) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener(functionItemModel.getListener());
            }

            // 设置状态按钮
            holder.status.setOnClickListener(view -> {
                if (onStatusClickListener != null) {
                    onStatusClickListener.onFunctionStatusClick(position);
                }
            });

            // 可以排序且排除不可删除的选项 才显示
            if (isTransformable && functionItemModel.getModelId() > 1) {
                switch (functionItemModel.status) {
                    case Show:
                        holder.status.setImageResource(R.mipmap.icon_function_delete);
                        break;
                    case Hidden:
                        holder.status.setImageResource(R.mipmap.icon_function_add);
                        break;
                }
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
        }
    }

    // 设置可否调整顺序
    public void setTransformable(boolean transformable) {
        isTransformable = transformable;
        notifyDataSetChanged();
    }

    // 更新数据
    public void notifyShit() {
        dataList.clear();
        // 可以排序时 只显示隐藏项
        if (isTransformable) {
            for (FunctionItemModel model : allList) {
                if (model.status == FunctionStatus.Hidden) {
                    dataList.add(model);
                }
            }
        } else {
            dataList.addAll(allList);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike notifyShit, this filters to Hidden models whatever the mode is.
     */
    public void initShit() {
        dataList.clear();
        for (FunctionItemModel model : allList) {
            if (model.status == FunctionStatus.Hidden) {
                dataList.add(model);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and leaves the current contents as they were. Both lists get the same
     * items, so every item shows until a filter runs.
     */
    public void setData(List<FunctionItemModel> data) {
        if (data != null) {
            allList.clear();
            allList.addAll(data);
            dataList.clear();
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy. The owner removes and inserts into it directly and
     * must then call notifyDataSetChanged itself.
     */
    public List<FunctionItemModel> getDataList() {
        return dataList;
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnStatusClickListener(OnFunctionStatusClick onStatusClickListener) {
        this.onStatusClickListener = onStatusClickListener;
    }

    public interface OnFunctionStatusClick{
        public void onFunctionStatusClick(int position);
    }
}
