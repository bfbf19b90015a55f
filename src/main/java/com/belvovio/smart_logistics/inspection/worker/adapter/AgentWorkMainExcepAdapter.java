/*
 * Backs a list of untyped items with the inspection_agent_work_item2 layout. convert only looks up
 * the row views and wires the background click, setting no text from the item, so each row shows
 * what the layout itself holds. Taps go to the optional listener as the row's current layout
 * position.
 */
package com.belvovio.smart_logistics.inspection.worker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belvovio.smart_logistics.R;

import java.util.List;

public class AgentWorkMainExcepAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and a null listener means taps are
     * ignored. The lambda reads this field at tap time, so replacing the listener affects rows
     * that are already bound.
     */
    private AgentWorkMainExcepAdapter.OnItemClickListener onItemClickListener;

    public AgentWorkMainExcepAdapter(List<Object> data){
        super(R.layout.inspection_agent_work_item2, data);
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        if (helper == null || item == null) { //如果view和item有一个为空则不执行
            return;
        }
        View view_bg = helper.findView(R.id.view_inspection_item_bg); //整个大布局
        TextView tvTitle = helper.findView(R.id.tv_item_title); //标题
        TextView tvRight = helper.findView(R.id.tv_item_right); //右侧内容

        /**
         * 事件
         */
        view_bg.setOnClickListener(v -> {
            //调用item监听接口
            if (null != onItemClickListener) {
                // Taken at tap time, so the index matches the row's current place even after items
                // move.
                onItemClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onitemClickListener) {
        this.onItemClickListener = onitemClickListener;
    }
}
